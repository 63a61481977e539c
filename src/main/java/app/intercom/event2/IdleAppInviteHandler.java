/*
 * Handles an invite that arrives while idle. It sets the shared call state to 1 and forwards the
 * invite's addressing fields to the peer as notify 262. It then arms the shared I/O control timer
 * for 15 seconds.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class IdleAppInviteHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("IdleAppInviteEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().callState = 1;
        StringBuffer sbData = new StringBuffer();
        // Each field goes out as a Key=value line ending in a newline, and DID carries the device
        // mark.
        sbData.append("From=" + info.from).append("\n")
                .append("To=" + info.to).append("\n")
                .append("RID=" + info.rid).append("\n")
                .append("DID=" + info.deviceMark).append("\n");
        MessageSender.getInstance().sendNotify((short) 262, sbData.toString());
        //启动超时定时器
        CallManager.getInstance().startIoCtrlTimer(15 * 1000);
    }
}
