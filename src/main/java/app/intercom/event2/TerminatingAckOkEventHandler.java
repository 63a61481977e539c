/*
 * Tears the session down by stopping all five CallManager timers, releasing the MessageSender, and
 * only then setting callState to 9 and creating event 272.
 */
package app.intercom.event2;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

public class TerminatingAckOkEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("TerminatingAckOkEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopConnectTimer();
        CallManager.getInstance().stopIoCtrlTimer();
        CallManager.getInstance().stopFullTimer();
        CallManager.getInstance().stopHeartBeatTimer();
        CallManager.getInstance().stopRateTimer();

        // Comes after every timer is stopped and before the state change, so event 272 is created
        // with the sender already released.
        MessageSender.getInstance().release();

        CallManager.getInstance().callState = 9;
        CallManager.getInstance().createSendEvent(272);
    }

}
