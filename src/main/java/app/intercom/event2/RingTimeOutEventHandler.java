/*
 * Handles a timeout event by stopping the I/O-control timer and then branching on eventType.
 * Depending on the type, it ends the session by setting callState 7 and creating event 272,
 * notifies an acknowledgement with code 3, or creates event 261.
 */
package app.intercom.event2;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

public class RingTimeOutEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("RingTimeOutEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer();
        switch (info.eventType) {
            case 4:
                CallManager.getInstance().callState = 7;
                CallManager.getInstance().createSendEvent(272);
                break;
            case 8:
                // Type 8 acts only when MessageSender reports no connection: listeners get network
                // error 3 and event 261 is created; while still connected, nothing happens.
                if (!MessageSender.getInstance().isConnected()) {
                    CallManager.getInstance().notifyNetworkErr(3);
                    CallManager.getInstance().createSendEvent(261);
                }
                break;
            case 10:
                // The timer stopped on entry is restarted with 0 ms before event 261 is created
                // with flag 1.
                CallManager.getInstance().startIoCtrlTimer(0);
                CallManager.getInstance().createSendEventWithFlag(261, 1);
                break;
            case 7:
                CallManager.getInstance().notifyCloseVideoAck(3);
                break;
            case 6:
                CallManager.getInstance().notifyOpenVideoAck(3);
                break;
            case 5:
                CallManager.getInstance().notifyOpenAck(3);
                break;
            // Any other type, including 9, ends the same way as type 4: callState 7, then event
            // 272.
            default:
                CallManager.getInstance().callState = 7;
                CallManager.getInstance().createSendEvent(272);
                break;
        }
    }

}
