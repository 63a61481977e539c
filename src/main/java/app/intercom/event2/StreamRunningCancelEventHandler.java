/*
 * Handles a cancel during an active call and follows the ringing-cancel flow. The IoCtrl timer is
 * stopped first. A request sets callState to 7, starts a 0.1-second timer and replies with message
 * 261. A reply may trigger a transfer, then sends message 272, sets callState to 7 and creates
 * event 272.
 */
package app.intercom.event2;

import android.text.TextUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 通话中取消事件处理器
 */
public class StreamRunningCancelEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("StreamRunningCancelEvent", "eventHandle(): event info -> " + eventInfo);
        //停止IOCTRL定时
        CallManager.getInstance().stopIoCtrlTimer();
        //收到取消请求
        if (eventInfo.isRequest) {
            IntercomLogUtils.i("StreamRunningCancelEvent", "eventHandle(): request");
            CallManager.getInstance().callState = 7;
            //启动IOCTRL 0.1S定时器
            CallManager.getInstance().startIoCtrlTimer(100);
            // Unlike the ringing case, the request reply carries no reason, only from, to and rid.
            String sdp = CallManager.getInstance().wrapNormalSdp(eventInfo.from, eventInfo.to, eventInfo.rid);
            IntercomLogUtils.i("StreamRunningCancelEvent", "eventHandle(): sdp = " + sdp);
            MessageSender.getInstance().send((short) 261, sdp);
            IntercomLogUtils.i("StreamRunningCancelEvent", "StreamCancelRet:0");
        } else {
            //收到应答
            //原因为"10"且带转接地址时，通知转接呼叫
            if(eventInfo.deviceType == 774
                    && "10".equals(eventInfo.reason) && !TextUtils.isEmpty(eventInfo.transfer)){
                // Here the transfer needs reason "10" together with deviceType 774 and a non-empty
                // transfer. Reason "0", which the ringing cancel handler also accepts, does not
                // trigger it.
                CallManager.getInstance().notifyTransferCall(eventInfo.transfer);
            }

            IntercomLogUtils.i("StreamRunningCancelEvent", "eventHandle(): ack");
            String sdp = CallManager.getInstance().wrapNormalSdp(eventInfo.to, eventInfo.from, eventInfo.rid);
            MessageSender.getInstance().send((short) 272, sdp);

            CallManager.getInstance().callState = 7;
            CallManager.getInstance().createSendEvent(272);
        }
    }
}
