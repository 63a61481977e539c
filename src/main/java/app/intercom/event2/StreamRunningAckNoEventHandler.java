/*
 * Handles a no-response event during an active call. After the IoCtrl timer is stopped, a request
 * is answered with message 274. Otherwise eventType picks the follow-up: either ending the call,
 * or reporting result 2 to the matching open, open-video, close-video or reconnect
 * acknowledgement.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 通话中接收无响应处理器
 */
public class StreamRunningAckNoEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("StreamRunningAckNoEvent", "eventHandle(): event info -> " + eventInfo);
        //停止IOCtrl定时
        CallManager.getInstance().stopIoCtrlTimer();
        CallManager.getInstance().stopIoCtrlTimer();
        if (eventInfo.isRequest) {
            // Only the request path sends anything through MessageSender. The other branch acts
            // through CallManager alone.
            String sdp = CallManager.getInstance().wrapNormalSdp(eventInfo.from, eventInfo.to, eventInfo.rid);
            MessageSender.getInstance().send((short) 274, sdp);
            IntercomLogUtils.i("StreamRunningAckNoEvent", "eventHandle(): result = 0");
        } else {
            // Examples: eventType 6 calls notifyOpenVideoAck(2). Type 4 sets callState to 7 and
            // creates event 272. Type 8, and any value outside 4 to 9, does nothing.
            switch (eventInfo.eventType) {
                case 4:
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
                case 8:
                    break;
                case 9:
                    CallManager.getInstance().notifyReconnectAck(2);
                    break;
            }
        }
    }
}
