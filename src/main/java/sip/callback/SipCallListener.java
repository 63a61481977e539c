package sip.callback;

import com.melrarel.core.LinphoneCall;

public class SipCallListener {

    /** Engine settings shared by the intercom manager and the client manager. */
    public String serverAddress;
    public int audioSampleRate;
    public int audioChannelType;
    public int sessionId;
    public int serverIndex;

    public interface CallStateListener {
        SipCallListener INSTANCE = new SipCallListener();
        SipCallListener instance = INSTANCE;

        /**
         * sip 语音呼叫监听
         * Callback for call state notification
         */
        void onCallStateChanged(
                LinphoneCall call,
                LinphoneCall.State state,
                String message);
    }

    interface LinphoneCallStateListener extends CallStateListener {
    }
}
