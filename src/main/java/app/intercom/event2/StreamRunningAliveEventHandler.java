/*
 * Answers a keep-alive request during a call by starting a 10-second IoCtrl timer and replying
 * with message 293. Non-request events are only logged.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 通话中保活请求处理器
 */
public class StreamRunningAliveEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("StreamRunningAliveEvent", "eventHandle(): event info -> " + eventInfo);
        if (eventInfo.isRequest) {
            //启动IOCTRL 10S定时器
            CallManager.getInstance().startIoCtrlTimer(10000);
            String sdp = CallManager.getInstance().wrapNormalSdp(eventInfo.from, eventInfo.to, eventInfo.rid);
            MessageSender.getInstance().send((short) 293, sdp);
            IntercomLogUtils.i("StreamRunningAliveEvent", "eventHandle(): result = 0");
        }
    }
}
