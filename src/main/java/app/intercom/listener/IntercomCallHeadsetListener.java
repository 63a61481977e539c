/*
 * Passes the headset plug state to the call activity's audio routing, but only once the call is
 * connected; this listener drops plug changes that come before that.
 */
package app.intercom.listener;

import com.telvozo.community.home.intercom.view.activity.IntercomCallActivity;
import com.telvozo.core.utils.HeadsetBroadcastReceiver;

/**
 * 呼叫界面耳机监听
 *
 */
public class IntercomCallHeadsetListener implements HeadsetBroadcastReceiver.HeadsetPlugListener {
    public final IntercomCallActivity activity;

    public IntercomCallHeadsetListener(IntercomCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadsetPlug(int state) {
        if (!activity.connected) {
            return;
        }
        activity.applyAudioRoute(state);
    }
}
