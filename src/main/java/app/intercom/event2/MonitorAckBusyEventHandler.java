/*
 * Handles one event by first stopping the I/O-control timer on the shared CallManager, then
 * branching on info.isRequest. A request is answered with message 273, whose payload is built from
 * the event's from, to and rid. Any other event is dispatched on eventType either to a CallManager
 * notification with argument 2 or to a state change.
 */
package app.intercom.event2;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

public class MonitorAckBusyEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("MonitorAckBusyEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer();
        // Requests never reach the eventType switch below.
        if (info.isRequest) {
            String sdp = CallManager.getInstance().wrapNormalSdp(info.from, info.to, info.rid);
            MessageSender.getInstance().sendMessage((short) 273, sdp);
            IntercomLogUtils.i("MonitorAckBusyEvent", "eventHandle(): result = " + 0);
        } else {
            // Event types not listed, such as 8, do nothing beyond the timer stop above.
            switch (info.eventType) {
                case 4:
                    // Set before event 272 is created, so callState already holds 7 when that call
                    // runs.
                    CallManager.getInstance().callState = 7;
                    CallManager.getInstance().createSendEvent(272);
                    break;
                case 5:
                    CallManager.getInstance().notifyOpenAck(2);
                    break;
                case 6:
                    CallManager.getInstance().notifyOpenVideoAck(2);
                    break;
                case 7:
                    CallManager.getInstance().notifyCloseVideoAck(2);
                    break;
                case 9:
                    CallManager.getInstance().notifyReconnectAck(2);
                    break;
            }
        }
    }

}
