/*
 * Offers an audio back channel for a ring recording, but only for device type 774. It builds a
 * Key=value block with the addressing fields, the back channel and three codec lines, then sends
 * it as message 263. Other device types are just logged.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public class RingRecordHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("RingRecordEvent", "eventHandle(): event info -> " + info);
        if (info.deviceType == 774) {
            StringBuffer sbData = new StringBuffer();
            sbData.append("From=" + info.from).append("\n")
                    .append("To=" + info.to).append("\n")
                    .append("RID=" + info.rid).append("\n")
                    .append("AudioBackChannel=" + info.channel).append("\n")
                    .append("Audio=AMR/8000").append("\n")
                    .append("Audio=PCMA/8000").append("\n")
                    .append("Audio=PCMU/8000").append("\n");

            MessageSender.getInstance().send((short) 263, sbData.toString());
            int result = 0;
            IntercomLogUtils.i("RingRecordEvent", "eventHandle(): result = " + result);
        }
    }
}
