package sip.callback;

import com.melrarel.core.LinphoneCall;

public interface SipCallListener {

    interface CallStateListener extends SipCallListener {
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
