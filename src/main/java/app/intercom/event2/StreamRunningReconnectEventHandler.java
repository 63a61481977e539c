/*
 * On a request event, stops the I/O-control timer, re-arms it at 10000 ms and sends message 260
 * built from the event's from, to, rid, cid and deviceMark. Any other event only stops the timer.
 */
package app.intercom.event2;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

public class StreamRunningReconnectEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("StreamRunningReconnectEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer();

        // Non-request events do nothing after the timer stop; this handler has no eventType
        // switch.
        if (info.isRequest) {
            // Unlike wrapNormalSdp, this also carries cid and deviceMark.
            String sdp = CallManager.getInstance().wrapReconnectSdp(info.from, info.to, info.rid, info.cid, info.deviceMark);
            CallManager.getInstance().startIoCtrlTimer(10000);
            MessageSender.getInstance().sendMessage((short) 260, sdp);
            IntercomLogUtils.i("StreamRunningReconnectEvent", "eventHandle(): result = " + 0);
        }
    }

}
