package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 呼叫中接听处理器: the user answers a ringing door call, or talks from a monitor's live view (258,
 * carrying the audio back channel). The call then runs as a stream (state 3) and the listeners get
 * answerAck(1).
 */
public class RingAnswerEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("RingAnswerEvent", "eventHandle(): event info -> " + info);
        StringBuffer sbData = new StringBuffer();
        sbData.append("From=" + info.from).append("\n")
                .append("To=" + info.to).append("\n")
                .append("RID=" + info.rid).append("\n")
                .append("AudioBackChannel=" + info.channel).append("\n")
                .append("Audio=AMR/8000").append("\n");
        MessageSender.getInstance().send((short) 258, sbData.toString());
        CallManager.getInstance().callState = 3;
        CallManager.getInstance().notifyAnswerAck(1);
    }
}
