/*
 * Answers a monitor keep-alive request with a wrapped SDP sent as message 293. Events without the
 * request flag are only logged.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class MonitorAliveHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("MonitorAliveEvent", "eventHandle(): event info -> " + info);
        if (info.isRequest) {  //请求
            // The 10-second timer is armed before the reply is sent, so the timeout window opens
            // ahead of the reply.
            CallManager.getInstance().startIoCtrlTimer(10 * 1000);
            String sdp = CallManager.getInstance().wrapNormalSdp(info.from, info.to, info.rid);
            MessageSender.getInstance().send((short) 293, sdp);
            int result = 0;
            IntercomLogUtils.i("MonitorAliveEvent", "eventHandle(): MonitorAliveRet:" + result);
        }
    }
}
