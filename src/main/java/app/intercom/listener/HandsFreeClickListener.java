/*
 * Marks hands-free as switched by the user and leaves the actual change to the activity's handler,
 * which receives message 15 half a second after the click.
 */
package app.intercom.listener;

import android.view.View;

import com.telvozo.community.home.intercom.view.activity.IntercomCallActivity;
import com.telvozo.core.utils.LogUtils;

/**
 * 免提按钮监听
 *
 */
public class HandsFreeClickListener implements View.OnClickListener {
    public final IntercomCallActivity activity;

    public HandsFreeClickListener(IntercomCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LogUtils.i(activity.tag, "mCbHandsFree OnClick");
        activity.handsFreeManual = true;
        activity.messageHandler.sendEmptyMessageDelayed(15, 500L);
    }
}
