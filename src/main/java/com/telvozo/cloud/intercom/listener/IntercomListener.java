package com.telvozo.cloud.intercom.listener;

import com.telvozo.cloud.intercom.entity.EventInfo;

/** What the intercom engine reports to the screens. */
public interface IntercomListener {
    void deviceCallSuccess(EventInfo eventInfo);

    void closeVideoAck(int i);

    void videoStopAck();

    void houseChangeAck(byte[] bytes);

    void monitorSuccess(int i);

    void reconnectAck(int connected);

    void networkBadAck();

    void wanLoginoutAck();

    void deviceHookSuccess();

    void appCallSuccess(int i);

    void monitorSuccess(int i, boolean b, boolean b1);

    void rcvHangUp(int i);

    void rcvHookNotify(String s);

    void rcvFirstVideo();

    void playFirstVideo();

    void networkErr(int errCode);

    void onError(String error);

    void cameraOffline();

    void transferCall(String s);

    void netStateAck();

    void leaveWordAck(int i);

    void openVideoAck(int i);

    void answerAck(int i);

    void hangupReasonAck(String s);

    void openAck(int i);
}
