/*
 * Forwards the headset plug state to the monitor activity's audio routing once the monitored call
 * has been answered; before that, this listener drops plug changes.
 */
package app.intercom.listener;

import com.telvozo.community.home.intercom.view.activity.IntercomMonitorActivity;
import com.telvozo.core.utils.HeadsetBroadcastReceiver;

/**
 * 监视界面耳机监听
 *
 */
public class IntercomMonitorHeadsetListener implements HeadsetBroadcastReceiver.HeadsetPlugListener {
    public final IntercomMonitorActivity activity;

    public IntercomMonitorHeadsetListener(IntercomMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadsetPlug(int state) {
        if (!activity.callAnswered) {
            return;
        }
        activity.applyAudioRoute(state);
    }
}
