/*
 * Handles a positive monitor acknowledgement, first stopping the shared I/O control timer. It then
 * dispatches on the event type. Type 4 ends the stream and type 9 restores the session. Types 5 to
 * 7 report code 1 to the open, open-video and close-video callbacks.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class MonitorAckOkHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("MonitorAckOkEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer();  //停止超时定时器
        switch (info.eventType) {
            case 4:  //停流
            {
                CallManager.getInstance().callState = 7;
                CallManager.getInstance().createSendEvent(272);
            }
            break;
            case 9:  // 重新连接
            {
                // A type-0 notify with no body is flushed out before the 15-second heartbeat timer
                // restarts and event 293 is queued. Listeners hear of the reconnect only after all
                // of that.
                MessageSender.getInstance().sendNotify((short) 0, null);
                MessageSender.getInstance().flush();
                //启动心跳定时器
                CallManager.getInstance().startHeartBeatTimer(
                        15000);
                CallManager.getInstance().createSendEvent(293);
                CallManager.getInstance().notifyReconnectAck(1);
            }
            break;
            case 5:  // 开锁
                CallManager.getInstance().notifyOpenAck(1);
                break;
            case 6:  // 开启视频流
                CallManager.getInstance().notifyOpenVideoAck(1);
                break;
            case 7:  // 关闭视频流
                CallManager.getInstance().notifyCloseVideoAck(1);
                break;
            default:
                break;
        }
    }
}
