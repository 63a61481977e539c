/*
 * Handles a reconnect while ringing. Any running IoCtrl timer is stopped first. Only for a request
 * is a reconnect SDP built, with cid and deviceMark, and sent as message 260 under a new 10-second
 * timer.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 呼叫中重连处理器
 */
public class RingReconnectEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("RingReconnectEvent", "eventHandle(): event info -> " + eventInfo);
        //停止IOCTRL定时
        CallManager.getInstance().stopIoCtrlTimer();
        // A non-request event ends here with the timer stopped and nothing sent.
        if (eventInfo.isRequest) {
            String sdp = CallManager.getInstance().wrapReconnectSdp(eventInfo.from, eventInfo.to, eventInfo.rid, eventInfo.cid, eventInfo.deviceMark);
            //启动重连IOCTRL 10S定时器
            CallManager.getInstance().startIoCtrlTimer(10000);
            MessageSender.getInstance().send((short) 260, sdp);
            IntercomLogUtils.i("RingReconnectEvent", "eventHandle(): result = 0");
        }
    }
}
