/*
 * Callback interface with 25 abstract methods and no defaults, so an implementer must provide
 * every one of them, including both monitorSuccess overloads. The names and parameters are all the
 * shown code tells about when each is called.
 */
package com.telvozo.cloud.intercom.listener;

import com.telvozo.cloud.intercom.entity.EventInfo;

/** What the intercom engine reports to the screens. */
public interface IntercomListener {
    void deviceCallSuccess(EventInfo eventInfo);

    void closeVideoAck(int code);

    void videoStopAck();

    void houseChangeAck(byte[] bytes);

    void monitorSuccess(int code);

    void reconnectAck(int connected);

    void networkBadAck();

    void wanLoginoutAck();

    void deviceHookSuccess();

    void appCallSuccess(int code);

    /**
     * An overload of monitorSuccess(int); an implementer has to write both, and which one a call
     * reaches depends on the arguments the caller passes.
     */
    void monitorSuccess(int code, boolean monitorHookSupported, boolean cameraOnline);

    void rcvHangUp(int code);

    void rcvHookNotify(String hookStatus);

    void rcvFirstVideo();

    void playFirstVideo();

    void networkErr(int errCode);

    void onError(String error);

    void cameraOffline();

    void transferCall(String targetAddress);

    void netStateAck();

    void leaveWordAck(int success);

    void openVideoAck(int code);

    void answerAck(int success);

    void hangupReasonAck(String reason);

    void openAck(int success);
}
