/*
 * Cancels media playback in both directions, first stopping any pending I/O control timer. A
 * request sets state 7, sends message 261 with reason 5 and arms a brief timer. An acknowledgement
 * replies with message 272 and queues event 272.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class PlayMediaCancelHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("PlayMediaCancelEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer();
        if (info.isRequest) {  //请求
            IntercomLogUtils.i("PlayMediaCancelEvent", "eventHandle(): request");
            CallManager.getInstance().callState = 7;  //设置状态
            // This timer gets 100, against 10 * 1000 or 15 * 1000 elsewhere in these handlers, so
            // the cancel has only a brief window.
            CallManager.getInstance().startIoCtrlTimer(100);  //启动多媒体命令超时定时器
            String sdp = CallManager.getInstance().wrapNormalSdpWithReason(info.from, info.to, info.rid, "5");
            IntercomLogUtils.i("PlayMediaCancelEvent", "eventHandle(): sdp = " + sdp);
            MessageSender.getInstance().send((short) 261, sdp);
            int result = 0;
            IntercomLogUtils.i("PlayMediaCancelEvent", "eventHandle(): result = " + result);
        } else {  // 确认
            IntercomLogUtils.i("PlayMediaCancelEvent", "eventHandle(): ack");
            // Unlike the request branch, from and to are swapped here, so the reply is addressed
            // back to the sender of the acknowledgement.
            String sdp = CallManager.getInstance().wrapNormalSdp(info.to, info.from, info.rid);
            MessageSender.getInstance().send((short) 272, sdp);
            CallManager.getInstance().callState = 7;
            CallManager.getInstance().createSendEvent(272);
        }
    }
}
