/*
 * Asks the peer to open video on a running stream. It wraps the from, to and rid fields as an SDP,
 * arms a 10-second I/O control timer and sends the SDP as message 288. The ack and timeout
 * handlers stop that timer when the answer or timeout arrives.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class StreamRunningOpenVideoHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("StreamRunningOpenVideoEvent", "eventHandle(): event info -> " + info);
        String sdp = CallManager.getInstance().wrapNormalSdp(info.from, info.to, info.rid);
        CallManager.getInstance().startIoCtrlTimer(10 * 1000);  //启动开启视频超时定时器
        MessageSender.getInstance().send((short) 288, sdp);
        int result = 0;
        IntercomLogUtils.i("StreamRunningOpenVideoEvent", "eventHandle(): result = " + result);
    }
}
