/*
 * The back button ends the intercom call with hangUp code 2, the same call the phone-state
 * listener makes when the phone goes off-hook.
 */
package app.intercom.listener;

import android.view.View;

import com.telvozo.community.home.intercom.view.activity.IntercomCallActivity;
import com.telvozo.core.utils.LogUtils;

/**
 * 呼叫界面返回按钮监听
 *
 */
public class IntercomCallBackClickListener implements View.OnClickListener {
    public final IntercomCallActivity activity;

    public IntercomCallBackClickListener(IntercomCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LogUtils.i(activity.tag, "iv_back onClick");
        activity.hangUp(2);
    }
}
