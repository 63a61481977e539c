/* Stand-in for linphone's manager (inside the talkback SDK): holds the core, the ringing, and whether a call's streams run. */
package org.linphone;

import android.content.Context;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;

public class LinphoneManager {
    private static LinphoneManager instance;
    private final Context context;
    private final LinphoneCore lc;
    private boolean ringing;

    private LinphoneManager(Context context) {
        this.context = context.getApplicationContext();
        lc = new LinphoneCore(this.context);
    }

    public static synchronized LinphoneManager createAndStart(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LinphoneManager(context);
        }
        return instance;
    }

    /**
     * Drops the instance without stopping the core, whereas linphone's destroy shuts the core
     * down.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    public static synchronized LinphoneManager getInstance() {
        return instance;
    }

    public static synchronized LinphoneCore getLc() {
        return instance == null ? null : instance.lc;
    }

    public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        return getLc();
    }

    /** True while the current call's audio/video streams run. */
    public static boolean getStreamsRunningFlag() {
        LinphoneCore lc = getLc();
        LinphoneCall call = lc == null ? null : lc.getCurrentCall();
        return call != null && call.getState() == LinphoneCall.State.StreamsRunning;
    }

    public Context getContext() {
        return context;
    }

    /** Puts video back on the current call. */
    public void addVideo() {
        LinphoneCall call = lc.getCurrentCall();
        if (call != null && !call.getCurrentParamsCopy().getVideoEnabled()) {
            lc.updateCall(call, new LinphoneCallParams(true));
        }
    }

    /**
     * Only sets a flag, whereas linphone's startRinging plays the ringtone and vibrates.
     */
    public void startRinging() {
        ringing = true;
    }

    public void stopRinging() {
        ringing = false;
    }

    public boolean isRinging() {
        return ringing;
    }
}
