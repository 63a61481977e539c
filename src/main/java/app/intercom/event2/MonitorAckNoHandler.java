/*
 * Handles a negative monitor acknowledgement, starting by stopping the shared I/O control timer. A
 * request is answered with a wrapped SDP sent as message 274. A reply is mapped by event type onto
 * the matching CallManager callback, which is passed 2 where the ok handler passes 1 and the
 * timeout handler passes 3.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class MonitorAckNoHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("MonitorAckNoEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer();  //停止超时定时器
        if (info.isRequest) {  //响应请求
            String sdp = CallManager.getInstance().wrapNormalSdp(info.from, info.to, info.rid);
            MessageSender.getInstance().send((short) 274, sdp);
            int result = 0;
            IntercomLogUtils.i("MonitorAckNoEvent", "eventHandle(): result = " + result);
        } else {  //停流，开流，停视频和重新连接的失败 retCode=2
            switch (info.eventType) {
                case 4:  //停流
                {
                    // Setting state 7 and then queuing event 272 is the same stop path the ok and
                    // timeout handlers use, so a refused stop is handled like an accepted one.
                    CallManager.getInstance().callState = 7;
                    CallManager.getInstance().createSendEvent(272);
                }
                break;
                case 5:  // 开启视频音频流
                {
                    CallManager.getInstance().notifyOpenAck(2);
                }
                break;
                case 6:  // 开启视频流
                {
                    CallManager.getInstance().notifyOpenVideoAck(2);
                }
                break;
                case 7:  // 关闭视频流
                {
                    CallManager.getInstance().notifyCloseVideoAck(2);
                }
                break;
                // Heartbeat replies and unknown types leave everything as it is except the timer,
                // which was already stopped above.
                case 8:  // 心跳，不处理
                break;
                case 9:  // 重新连接
                {
                    CallManager.getInstance().notifyReconnectAck(2); // 重连失败
                }
                break;
                default:
                    break;
            }
        }
    }
}
