/*
 * Handles a success reply by stopping the I/O-control timer, then setting a new callState and
 * telling listeners for event types 1, 2, 3 and 12. Types 1 and 2 loop over CallManager.listeners,
 * while types 3 and 12 go through notifyMonitorSuccess with the monitorHookSupported and
 * videoDeviceEnabled flags. For every event type, the rate and heartbeat timers are then started
 * and event 293 is created.
 */
package app.intercom.event2;

import android.text.TextUtils;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import app.intercom.event.EventHandler;
import app.intercom.timer.CallManager;
import app.intercom.timer.MessageSender;

public class TryingAckOkEventHandler implements EventHandler {

    @Override
    public void eventHandle(EventInfo info) {
        IntercomLogUtils.i("TryingAckOkEvent", "eventHandle(): event info -> " + info);
        CallManager.getInstance().stopIoCtrlTimer();
        switch (info.eventType) {
            case 1:
                //设备呼叫
                IntercomLogUtils.i("TryingAckOkEvent", "eventHandle(): device call success");
                CallManager.getInstance().callState = 2;
                // Filled in before the loop, so every listener's deviceCallSuccess receives the
                // event with cameraOnline already set.
                info.cameraOnline = CallManager.getInstance().videoDeviceEnabled;
                for (IntercomListener listener : CallManager.getInstance().listeners) {
                    listener.deviceCallSuccess(info);
                }

                break;
            case 2:
                //APP端呼叫
                IntercomLogUtils.i("TryingAckOkEvent", "eventHandle(): app call success");
                CallManager.getInstance().callState = 2;
                info.cameraOnline = CallManager.getInstance().videoDeviceEnabled;
                for (IntercomListener listener : CallManager.getInstance().listeners) {
                    // Listeners receive the constant 1 rather than info.
                    listener.appCallSuccess(1);
                }

                break;
            case 3:
                //监视成功
                IntercomLogUtils.i("TryingAckOkEvent", "eventHandle(): monitor success");
                CallManager.getInstance().callState = 3;
                CallManager.getInstance().notifyMonitorSuccess(1,
                        CallManager.getInstance().monitorHookSupported,
                        CallManager.getInstance().videoDeviceEnabled);

                break;
            case 12:
                //监视成功, 播放音频
                IntercomLogUtils.i("TryingAckOkEvent", "eventHandle(): play media");
                // State 4 differs from type 3's state 3, but listeners get the same
                // notifyMonitorSuccess call.
                CallManager.getInstance().callState = 4;

                CallManager.getInstance().notifyMonitorSuccess(1,
                        CallManager.getInstance().monitorHookSupported,
                        CallManager.getInstance().videoDeviceEnabled);

                // stopAudio runs on every type-12 event; sendAudioState(false) follows only when
                // info.audio is neither null nor empty.
                MessageSender.getInstance().stopAudio();

                //如果播放音频文件
                if (!TextUtils.isEmpty(info.audio)) {
                    MessageSender.getInstance().sendAudioState(false);
                }
                break;
        }

        // Reached for any eventType, including types the switch skips, so the timers start and
        // event 293 is created even when callState was left unchanged.
        IntercomLogUtils.i("TryingAckOkEvent", "eventHandle(): send heart beat");
        //状态正常，开始心跳包及流量上报数据发送
        CallManager.getInstance().startRateTimer(5000);//第5秒开始流量上报数据
        CallManager.getInstance().startHeartBeatTimer(15000);//第15秒开始发送心跳包
        CallManager.getInstance().createSendEvent(293);
    }

}
