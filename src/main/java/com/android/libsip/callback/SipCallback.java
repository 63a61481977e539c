package com.android.libsip.callback;

/**
 * Receiver of events from the SIP layer: login state, incoming calls, call progress, messages and
 * request results.
 */
public interface SipCallback {
    void onLoginState(boolean isConnect, String errStr);

    void onNewCallIn(String number, int type);

    void onCallState(String number);

    void onCallStart();

    void onCallEnd(int id, String number);

    void onMessage(String number, String msg);

    void onRequest(String number, int id, String result);

}
