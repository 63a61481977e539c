/*
 * Handles a cancel while ringing, in both directions. It first stops any running IoCtrl timer. An
 * incoming cancel request is answered with message 261 under a 0.1-second timer. A cancel reply
 * may trigger a call transfer and is followed by message 272. Both branches set callState to 7.
 */
package app.intercom.event2;

import android.text.TextUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 呼叫中取消请求和应答处理器
 */
public class RingCancelEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("RingCancelEvent", "eventHandle(): event info -> " + eventInfo);
        //停止IOCtrl定时
        CallManager.getInstance().stopIoCtrlTimer();
        if (eventInfo.isRequest) {
            //收到取消请求
            IntercomLogUtils.i("RingCancelEvent", "eventHandle(): request");
            CallManager.getInstance().callState = 7;
            //启动IOCTRL 0.1S定时器
            CallManager.getInstance().startIoCtrlTimer(100);
            // The request reply keeps from and to in the order they were received and adds the
            // reason. The reply branch below swaps to and from and sends no reason.
            String sdp = CallManager.getInstance().wrapNormalSdpWithReason(eventInfo.from, eventInfo.to, eventInfo.rid, eventInfo.reason);
            MessageSender.getInstance().send((short) 261, sdp);
            IntercomLogUtils.i("RingCancelEvent", "eventHandle(): result = 0");
        } else {
            //收到应答
            //原因为"0"或"10"且带转接地址时，通知转接呼叫
            if(eventInfo.deviceType == 774
                    && ("10".equals(eventInfo.reason) || "0".equals(eventInfo.reason)) && !TextUtils.isEmpty(eventInfo.transfer)){
                // A transfer is notified only when deviceType is 774, reason is "0" or "10", and
                // transfer is non-empty. For example, deviceType 774 with reason "10" and a
                // transfer address gets here; reason "3" does not.
                CallManager.getInstance().notifyTransferCall(eventInfo.transfer);
            }

            IntercomLogUtils.i("RingCancelEvent", "eventHandle(): ack");
            String sdp = CallManager.getInstance().wrapNormalSdp(eventInfo.to, eventInfo.from, eventInfo.rid);
            MessageSender.getInstance().send((short) 272, sdp);

            CallManager.getInstance().callState = 7;
            CallManager.getInstance().createSendEvent(272);
        }
    }
}
