package com.android.libsip.sip;

import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Receives events that MyAccount and MyCall raise through the static MyApp.observer.
 */
public interface MyAppObserver {
    void notifyRegState(pjsip_status_code code, String reason,
                               int expiration);

    void notifyIncomingCall(MyCall call);

    void notifyCallState(MyCall call) ;

    void notifyCallMediaState(MyCall call) ;

    void notifyBuddyState(MyBuddy buddy) ;
}
