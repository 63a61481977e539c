/*
 * Hands screen orientation back to the user's choice each time it is invoked; the Long it receives
 * is ignored, so only when it fires matters.
 */
package app.intercom.listener;

import android.content.pm.ActivityInfo;

import com.telvozo.community.home.intercom.view.activity.IntercomMonitorActivity;

import io.reactivex.functions.Consumer;

/**
 * 恢复由用户决定的屏幕方向
 *
 */
public class MonitorOrientationConsumer implements Consumer<Long> {
    public final IntercomMonitorActivity activity;

    public MonitorOrientationConsumer(IntercomMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
