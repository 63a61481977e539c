/*
 * Handles a timeout on a running stream, first stopping the I/O control timer. For types 5 to 7 it
 * reports code 3 to the same callbacks the ack handlers call with 1 and 2. For the remaining types
 * it ends either the call or the stream.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class StreamRunningTimeOutHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("StreamRunningTimeOutEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer(); //停止超时定时器

        switch (info.eventType) {
            case 5:  //开启视频音频流超时无回应
            {
                CallManager.getInstance().notifyOpenAck(3);
            } break;
            case 6:  //开启视频流超时无回应
            {
                CallManager.getInstance().notifyOpenVideoAck(3);
            } break;
            case 7:  //关闭视频流超时无回应
            {
                CallManager.getInstance().notifyCloseVideoAck(3);
            } break;
            case 8:  //心跳超时无回应
            {
                // A heartbeat timeout ends the call only when the sender is both disconnected and
                // not busy. If the link is up or a send is in progress, nothing happens.
                if (!MessageSender.getInstance().isConnected() && !MessageSender.getInstance().isBusy()) {
                    CallManager.getInstance().notifyNetworkErr(3);
                    //发送结束通话事件
                    CallManager.getInstance().createSendEvent(261);
                }
            } break;
            case 10:
            {
                // Type 10 re-arms the timer with 0 right after it was stopped at the top. It then
                // queues the end-call event without checking the connection.
                CallManager.getInstance().startIoCtrlTimer(0);
                //发送结束通话事件
                CallManager.getInstance().createSendEvent(261);
            } break;
            case 4:  //关闭流
            {
                CallManager.getInstance().callState = 7;
                CallManager.getInstance().createSendEvent(272);
            } break;
            // Any type not listed is treated exactly like type 4.
            default:
            {
                CallManager.getInstance().callState = 7;
                CallManager.getInstance().createSendEvent(272);
            }
        }
    }
}
