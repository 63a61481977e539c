/*
 * Handles a successful hang-up acknowledgement. It releases the shared TimerManager timer, resets
 * the shared CallManager callState to 0, then calls rcvHangUp(1) on every registered
 * IntercomListener.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.TimerManager;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 挂断应答成功时事件处理器
 */
public class EndAckOkEventHandler implements EventHandler{

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("EndAckOkEvent", "eventHandle(): event info -> " + eventInfo);
        //停止超时定时器
        TimerManager.getInstance().release();
        // The reset comes before the listener loop, so a listener that reads callState inside
        // rcvHangUp already sees 0.
        CallManager.getInstance().callState = 0;
        //本端挂断，回调应答结果
        for(IntercomListener listener : CallManager.getInstance().listeners){
            listener.rcvHangUp(1);
        }
    }
}
