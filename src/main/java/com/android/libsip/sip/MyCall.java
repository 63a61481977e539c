package com.android.libsip.sip;

import com.android.libsip.utils.LogTools;

import java.io.Serializable;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class MyCall extends Call implements Serializable {
    private static final long serialVersionUID = -6470574927973900913L;
    public String remoteAccount = null;
    public AudioMedia audmedia;
    public VideoWindow vidWin = null;

    private static final String TAG = MyCall.class.getSimpleName();

    public MyCall(MyAccount acc, int call_id) {
        super(acc, call_id);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        // The observer is notified before a disconnected call is deleted, so it still sees a live
        // object.
        MyApp.observer.notifyCallState(this);
        try {
            CallInfo ci = getInfo();
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                LogTools.print(TAG, "call hangup .....");
                dump(true, " ");
                LogTools.print(TAG, "call hangup1 .....");
                // Frees the native call once it reaches DISCONNECTED; the object must not be used
                // after this point.
                delete();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;
        try {
            ci = getInfo();
        } catch (Exception e) {
            // If call info can't be read, nothing is connected and the observer is not notified.
            return;
        }
        CallMediaInfoVector cmiv = ci.getMedia();
        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);
            // Remote hold still counts as usable audio, so the audio path stays connected while
            // the remote side holds.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {
                // connect remote media to bridge
                audmedia = AudioMedia.typecastFromMedia
                        (getMedia(i));
                // Connects both directions: microphone to call and call to speaker. A failure here
                // is ignored and leaves the call without local audio.
                try {
                    // connect microphone to remote media
                    MyApp.ep.audDevManager().getCaptureDevMedia()
                            .startTransmit(audmedia);

                    // connect remote media to speaker
                    audmedia.startTransmit(MyApp.ep.audDevManager()
                            .getPlaybackDevMedia());

                } catch (Exception e) {

                }
            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                    cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID) {
                // Only an active video stream with a valid incoming window replaces vidWin. With
                // several matches, the last one wins.
                vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
            }
        }
        LogTools.print(TAG, "MyCall vidWin=" + vidWin);
        // Called whether or not any audio or video stream matched.
        MyApp.observer.notifyCallMediaState(this);
    }

}
