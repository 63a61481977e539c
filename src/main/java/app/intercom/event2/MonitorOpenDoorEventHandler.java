/*
 * Arms the I/O-control timer for 10000 ms, then sends message 290 with a payload built from the
 * event's from, to and rid.
 */
package app.intercom.event2;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

public class MonitorOpenDoorEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("MonitorOpenDoorEvent", "eventHandle(): event info -> " + info);
        String sdp = CallManager.getInstance().wrapNormalSdp(info.from, info.to, info.rid);
        // Armed before the send, so the timer is already running when message 290 goes out;
        // several handlers here stop it on entry.
        CallManager.getInstance().startIoCtrlTimer(10000);
        MessageSender.getInstance().sendMessage((short) 290, sdp);
        // The logged result is the constant 0, not a value returned by sendMessage.
        IntercomLogUtils.i("MonitorOpenDoorEvent", "eventHandle(): result =  " + 0);
    }
}
