/*
 * Handles a timeout during the intercom flow. It stops the IoCtrl timer, sets callState to 7 and
 * creates event 272, the same ending used by the cancel replies, but sends no message itself.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 对讲流程中超时处理器
 */
public class TerminatingTimeOutEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("TerminatingTimeOutEvent", "eventHandle(): event info -> " + eventInfo);
        //停止IOCTRL定时
        CallManager.getInstance().stopIoCtrlTimer();
        CallManager.getInstance().callState = 7;
        CallManager.getInstance().createSendEvent(272);
    }
}
