/*
 * Abandons a pending attempt by stopping the connect and I/O-control timers and resetting
 * callState to 0. Every listener then receives onError with the string "0", and the TimerManager
 * is released last.
 */
package app.intercom.event2;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.TimerManager;

public class TryingTimeOutEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("TryingTimeOutEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopConnectTimer();
        CallManager.getInstance().stopIoCtrlTimer();
        // Reset before the listeners run, so any listener that reads callState sees 0.
        CallManager.getInstance().callState = 0;
        for (IntercomListener listener : CallManager.getInstance().listeners) {
            listener.onError("0");
        }
        TimerManager.getInstance().release();
    }

}
