/*
 * Buffers incoming intercom events and handles them one at a time on a single background thread
 * that fires every 20 ms. Each run first advances CallManager's timers, then looks up the oldest
 * queued event in CommandTable by its command and the current call state, and passes it to that
 * entry's handler. addEventInfo enqueues an event and makes sure the timer is running. release
 * stops the timer but keeps the queue, and the queue is a synchronized list shared by callers and
 * the timer thread.
 */
package app.intercom.timer;

import android.os.SystemClock;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;
import com.melrarel.core.LinphoneCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.intercom.event2.CommandTable;
import event.EventPacket;
import sip.callback.LinphoneCallListener;

/**
 * 事件管理者
 * 接收各中事件，统一进入此被管理
 * 单例
 * 内部线程持续监控状态，得以进行事件的处理
 */

public class TimerManager implements LinphoneCallListener.LinphoneCallStateListener {
    /**
     * Null means the timer is not running; startTimer builds a new executor only in that case,
     * and release sets it back to null.
     */
    public ScheduledThreadPoolExecutor mExecutor;

    /**
     * Elapsed-realtime milliseconds of the last tickTimers call. It starts at 0, so the first run
     * always ticks.
     */
    public long mLastTickTime;
    /**
     * The timer thread takes only index 0 on each run, so at most one event is handled every 20
     * ms.
     */
    public List<EventInfo> mEventInfoList = Collections.synchronizedList(new ArrayList<EventInfo>());

    /**
     * The JVM creates INSTANCE when Holder is first accessed, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static final TimerManager INSTANCE = new TimerManager();
    }

    /**
     * 获取单例
     * @return TimerManager
     */
    public static synchronized TimerManager getInstance() {
        return Holder.INSTANCE;
    }



    public void addEventInfo(EventInfo eventInfo) {
        IntercomLogUtils.i("TimerManager", "addEventInfo(): eventInfo.toString():" + eventInfo.toString());
        IntercomLogUtils.i("TimerManager", "addEventInfo(): current state = " + CallManager.getInstance().callState);
        IntercomLogUtils.i("TimerManager", "addEventInfo(): mEventInfoList.size():" + mEventInfoList.size());
        // The timer is started before the backlog check, so any newly queued event will be drained
        // even when the executor was stopped.
        startTimer();

        // 队列积压时遇到这些命令则清空队列、重启定时器，并将该事件改为命令261
        if (mEventInfoList.size() > 3) {
            // Example: with 4 events queued, an incoming cmdType 257 clears all 4 without handling
            // them. The executor is then replaced, and this event is queued alone as a cmdType 261
            // request.
            int cmdType = eventInfo.cmdType;
            if (cmdType == 256
                    || cmdType == 273
                    || cmdType == 257) {
                mEventInfoList.clear();
                // shutdownNow interrupts any dispatch in progress, and the startTimer call that
                // follows builds a fresh executor because release set it to null.
                release();
                startTimer();
                eventInfo.cmdType = 261;
                eventInfo.isRequest = true;
            }
        }
        mEventInfoList.add(eventInfo);
    }

    /**
     * Synchronized together with release, so checking and creating the executor cannot interleave
     * with a shutdown.
     */
    public final synchronized void startTimer() {
        IntercomLogUtils.i("TimerManager", "startTimer()");

        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
            IntercomLogUtils.i("TimerManager", "startTimer() new");
            IntercomLogUtils.i("TimerManager", "mExecutor.isShutdown():" + mExecutor.isShutdown());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminated():" + mExecutor.isTerminated());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminating():" + mExecutor.isTerminating());
            // First run comes after 20 ms and then every 20 ms. A single-thread pool means runs
            // never overlap.
            mExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // elapsedRealtime is monotonic, so changes to the wall clock do not skip or
                    // repeat ticks.
                    long curTime = SystemClock.elapsedRealtime();
                    // 每20毫秒驱动一次通话管理的计时
                    if (curTime - mLastTickTime >= 20L) {
                        CallManager.getInstance().tickTimers();
                        mLastTickTime = curTime;
                    }

                    try {
                        if (mEventInfoList.size() == 0) {
                            return;
                        }
                        // The event is only read here. It is removed at the end of the run, after
                        // dispatch.
                        EventInfo eventInfo = mEventInfoList.get(0);
                        boolean notFindCmd = true;
                        int state = CallManager.getInstance().callState;
                        IntercomLogUtils.i("TimerManager", "startTimer(): eventInfoSize = "+ mEventInfoList.size() + ",cmd = " + eventInfo.cmdType + ",state = " + state);
                        // 查找与当前命令和状态匹配的处理者
                        for (EventPacket eventPacket : CommandTable.commands) {
                            // The break below means the first matching entry in CommandTable wins,
                            // even if later entries also match.
                            if (eventInfo.cmdType == eventPacket.cmdType && state == eventPacket.stateType) {
                                notFindCmd = false;
                                IntercomLogUtils.i("TimerManager", "startTimer(): " + eventPacket.toString());
                                try {
                                    if (false) {
                                        throw (IOException) null;
                                    }
                                    eventPacket.header.eventHandle(eventInfo);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    IntercomLogUtils.e("TimerManager", "startTimer(): IOException:" + e.getMessage());
                                }
                                break;
                            }
                        }
                        if (notFindCmd) {
                            IntercomLogUtils.e("TimerManager", "startTimer(): notFindCmd: " + eventInfo.cmdType + ",state=" + state);
                        }
                        // The event is removed whether or not a handler matched. If a handler
                        // throws a runtime exception, this line is skipped, so the same event
                        // stays at the head and is retried on the next run.
                        mEventInfoList.remove(eventInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        IntercomLogUtils.e("TimerManager", "startTimer(): tragic!!!");
                    }
                }
            }, 20L, 20L, TimeUnit.MILLISECONDS);
            IntercomLogUtils.i("TimerManager", "startTimer() scheduleAtFixedRate");
            IntercomLogUtils.i("TimerManager", "mExecutor.isShutdown():" + mExecutor.isShutdown());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminated():" + mExecutor.isTerminated());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminating():" + mExecutor.isTerminating());
        }
    }


    /**
     * Queued events survive the shutdown and are dispatched again after the next startTimer call.
     */
    public synchronized void release() {
        IntercomLogUtils.i("TimerManager", "release()");
        if (mExecutor != null) {
            IntercomLogUtils.i("TimerManager", "mExecutor.isShutdown():" + mExecutor.isShutdown());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminated():" + mExecutor.isTerminated());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminating():" + mExecutor.isTerminating());
            mExecutor.shutdownNow();
            IntercomLogUtils.i("TimerManager", "release() shutdownNow");
            IntercomLogUtils.i("TimerManager", "mExecutor.isShutdown():" + mExecutor.isShutdown());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminated():" + mExecutor.isTerminated());
            IntercomLogUtils.i("TimerManager", "mExecutor.isTerminating():" + mExecutor.isTerminating());
            mExecutor = null;
        }
    }

    /**
     * Call state changes are ignored here, and dispatch reads CallManager's callState on each run
     * instead.
     */
    @Override
    public void onCallStateChanged(LinphoneCall call, LinphoneCall.State state, String message) {

    }
}
