/*
 * Passes the hook status already held by CallManager to each registered listener. The EventInfo is
 * only logged and is never read for the status.
 */
package app.intercom.event2;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * 监听摘机通知时事件处理器
 */
public class MonitorHookNotifyEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo eventInfo) {
        IntercomLogUtils.i("MonitorHookNotifyEvent", "eventHandle(): event info -> " + eventInfo);
        // The status is read once before the loop, so every listener gets the same value even if
        // CallManager's field changes while the loop runs.
        String hookStatus = CallManager.getInstance().hookStatus;
        IntercomLogUtils.i("MonitorHookNotifyEvent", "eventHandle(): hook state: " + hookStatus);
        for (IntercomListener listener : CallManager.getInstance().listeners) {
            listener.rcvHookNotify(hookStatus);
        }
    }

}
