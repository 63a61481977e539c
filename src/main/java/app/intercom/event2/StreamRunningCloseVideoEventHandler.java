/*
 * Answers a close-video event during a call. It builds an SDP from from, to and rid, starts a
 * 10-second IoCtrl timer, and sends message 289.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 通话中关闭视频事件处理器
 */
public class StreamRunningCloseVideoEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("StreamRunningCloseVideoEvent", "eventHandle(): event info -> " + eventInfo);
        // As in the open-video handler, isRequest is never checked, so each event routed here
        // sends the message.
        String sdp = CallManager.getInstance().wrapNormalSdp(eventInfo.from, eventInfo.to, eventInfo.rid);
        //启动IOCTRL 10S定时器
        CallManager.getInstance().startIoCtrlTimer(10000);
        MessageSender.getInstance().send((short) 289, sdp);
        IntercomLogUtils.i("StreamRunningCloseVideoEvent", "eventHandle(): result = 0");
    }
}
