package sip.callback;

/** The linphone call-state listener the engine's timer manager registers. */
public interface LinphoneCallListener {

    interface LinphoneCallStateListener extends SipCallListener.CallStateListener {
    }
}
