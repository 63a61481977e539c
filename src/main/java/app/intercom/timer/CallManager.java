/*
 * Holds the state of one intercom call session in a process-wide singleton and turns it into
 * outgoing and incoming EventInfo objects for TimerManager. initCall fills the caller and callee
 * addresses and the device fields from a request. createSendEvent, createSendEventWithFlag and
 * tickTimers then build requests from those fields, recording each tracked request's event type
 * under its timestamp RID in pendingEvents. createRcvEvent uses that record to restore the type
 * when a reply with the same RID is parsed. Five EventInfo objects act as countdown timers: start
 * methods arm them, stop methods zero their timeout, and tickTimers advances them to send timeout
 * or heartbeat events, reconnect, or report frame rates to the listeners. The wrap methods write
 * the newline-separated Key=value text that parseSdp reads back.
 */
package app.intercom.timer;

import android.text.TextUtils;

import app.intercom.sdk.core.timer.ClientManager;
import auth.token.AccountCodec;
import event.EventRecord;
import com.telvozo.cloud.intercom.common.IntercomDeviceType;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Only the five timer objects are accessed under a lock, each locking on itself; every other field
 * is read and written directly by whichever thread calls in.
 */
public class CallManager{

    /**
     * Returns the one instance created when SingletonHolder is initialised; every caller shares
     * its fields, so values from one call remain until initCall overwrites them.
     */
    public static synchronized CallManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * initCall sets this to whatever command it receives, including commands it then rejects.
     */
    public int lastCmdType;
    /**
     * Zero is treated as idle: initCall refuses cmdType 257 and 295 while this is non-zero, and
     * forceReset puts it back to 0.
     */
    public int callState = 0;
    
    /**
     * Event type and timestamp of each tracked request. createRcvEvent removes an entry when a
     * reply with the same RID arrives, and a successful initCall clears the list. Once it holds
     * 100 entries, further sends are not recorded.
     */
    public List<EventRecord> pendingEvents = new ArrayList<>();
    /**
     * Notified in list order by every notify method, by parseSdp on a Reason line and by the rate
     * check in tickTimers. A listener must not add or remove listeners inside a callback, because
     * the ArrayList iterator would then throw ConcurrentModificationException.
     */
    public List<IntercomListener> listeners = new ArrayList<>();

    /**
     * Both flags start true and are overwritten only by parseSdp, which sets each to whether the
     * received value is exactly "1".
     */
    public boolean monitorHookSupported = true;
    public boolean videoDeviceEnabled = true;

    /**
     * Raw HookStatus value from the last parsed payload; null until one arrives.
     */
    public String hookStatus;
    
    /**
     * Frame counts for the current rate window. tickTimers divides them by 5 when the rate timer
     * expires and then zeroes them, as stopRateTimer does.
     */
    public int audioFrameCount;
    public int videoFrameCount;

    /**
     * Each timer uses only cmdType, timeOut and runTime of its EventInfo, and the object is also
     * the lock for its own start, stop and tick code. A timeOut of 0 or less means stopped.
     */
    public EventInfo connectTimer = new EventInfo();
    public EventInfo ioCtrlTimer = new EventInfo();
    public EventInfo fullTimer = new EventInfo();
    public EventInfo heartBeatTimer = new EventInfo();
    public EventInfo rateTimer = new EventInfo();

    /**
     * initCall builds fromAddress as id?11 or id/aaaa-bbbb?11 and toAddress as a formatted device
     * address plus '?' and a device type tail; both are copied into every request.
     */
    public String fromAddress;
    public String toAddress;

    public String deviceMark;
    public String cid;

    public String dstDid;
    public String deviceName;
    public int deviceType;
    
    /**
     * Counts connect-timer expiries. tickTimers stops reconnecting once it reaches 3 and then sets
     * it back to 0.
     */
    public int reconnectCount = 0;

    public String sn;
    /** Push tokens handed to the engine (set through IntercomManager.set*Token). */
    public String jiguanToken;
    public String xiaomiToken;
    public String huaweiToken;

    /**
     * Set only by initCall for cmdType 295, and sent as recordID on every request.
     */
    public String recordId;
    public String buildingNo;
    public String peerId;
    
    public String neighStructure;
    public String neighNo;

    /**
     * Copied into every sent and received event; it changes only when initCall accepts a request.
     */
    public int videoOpen;

    public String sessionKey;

    /**
     * The JVM creates instance when this holder class is first initialised, and does so once,
     * which gives the singleton without explicit locking.
     */
    public static class SingletonHolder {
        public static final CallManager instance = new CallManager();
    }

    /**
     * Arms ioCtrlTimer: runTime restarts at 0 and tickTimers fires it once runTime reaches
     * millSeconds. Exactly 5000 is the value createSendEvent checks to give the timeout event type
     * 10. A value of 0 or less leaves the timer stopped.
     */
    public void startIoCtrlTimer(int millSeconds) {
        synchronized (ioCtrlTimer) {
            IntercomLogUtils.i("CallManager", "startTimerA() - mill second = " + millSeconds);
            ioCtrlTimer.cmdType = 513;
            ioCtrlTimer.timeOut = millSeconds;
            ioCtrlTimer.runTime = 0;
            IntercomLogUtils.i("CallManager", "startTimerA() - timer A = " + ioCtrlTimer);
        }
    }
    
    /**
     * Only timeOut is cleared; the next tickTimers pass sets runTime back to 0.
     */
    public void stopFullTimer() {
        synchronized (fullTimer) {
            IntercomLogUtils.i("CallManager", "stopTimerB()");
            fullTimer.timeOut = 0;
        }
    }

    /**
     * Same pattern as stopFullTimer: a later start re-arms the timer from zero.
     */
    public void stopIoCtrlTimer() {
        synchronized (ioCtrlTimer) {
            IntercomLogUtils.i("CallManager", "stopTimerA()");
            ioCtrlTimer.timeOut = 0;
        }
    }

    /**
     * Builds a request EventInfo from the session fields set by initCall and queues it with
     * TimerManager. The RID is the current time in milliseconds, and the same number keys the
     * pendingEvents record, so a reply echoing that RID gets its event type back in
     * createRcvEvent.
     */
    public void createSendEvent(int cmdType) {
        IntercomLogUtils.i("CallManager", "createNewSendEvent(): " + cmdType);
        EventInfo eventInfo = new EventInfo();
        long currentTimeStamp = System.currentTimeMillis();
        eventInfo.cmdType = cmdType;
        eventInfo.isRequest = true;
        eventInfo.from = fromAddress;
        eventInfo.to = toAddress;
        eventInfo.sn = sn;
        // Example: a send at 123456 ms carries rid "123456" and its record has recordId 123456.
        // Two sends in the same millisecond share one RID.
        eventInfo.rid = String.valueOf(currentTimeStamp);
        eventInfo.cid = cid;
        eventInfo.eventType = commandToEventType(cmdType);
        eventInfo.deviceMark = deviceMark;
        eventInfo.dstDid = dstDid;
        eventInfo.deviceName = deviceName;
        eventInfo.deviceType = deviceType;
        eventInfo.recordID = recordId;
        IntercomLogUtils.i("CallManager", "createNewSendEvent(): eventInfo.deviceName:" + eventInfo.deviceName);
        // Falls back to the callee address and also stores it in the field, so later events reuse
        // that name.
        if (eventInfo.deviceName == null) {
            deviceName = eventInfo.deviceName = toAddress;
        }
        eventInfo.timeOut = 0;
        eventInfo.videoOpen = videoOpen;

        // Only commands mapped by commandToEventType are recorded. With 100 records pending the
        // event is still sent, but its reply cannot be matched.
        if (eventInfo.eventType != 0) {
            if (pendingEvents.size() < 100) {
                EventRecord record = new EventRecord();
                record.eventType = eventInfo.eventType;
                record.recordId = currentTimeStamp;
                pendingEvents.add(record);
            }
        }

        // Only these two commands carry the ClientManager server channel.
        if (cmdType == 258 ||
                cmdType == 263) {
            eventInfo.channel = ClientManager.getInstance().getServerChannel();
        }

        // Command 512 maps to event type 0, so its type is set here. If ioCtrlTimer was armed with
        // exactly 5000 ms the type becomes 10; otherwise it copies the most recently recorded
        // request, and with no records it stays 0. tickTimers calls this before zeroing
        // ioCtrlTimer.timeOut, which keeps the 5000 visible.
        if (cmdType == 512) {
            if (ioCtrlTimer.timeOut == 5000) {
                eventInfo.eventType = 10;
            } else {
                try {
                    int size = pendingEvents.size();
                    if (size > 0) {
                        EventRecord record = pendingEvents.get(size - 1);
                        eventInfo.eventType = record.eventType;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            IntercomLogUtils.i("CallManager", "createNewSendEvent(): TimeoutEventType = "
                + eventInfo.eventType);
        }

        IntercomLogUtils.i("CallManager", "createNewSendEvent(): sendState = " +
            callState + ",eventType = " + eventInfo.eventType);
        TimerManager.getInstance().addEventInfo(eventInfo);
    }

    /**
     * Stores addresses and device fields for a new session and returns whether cmdType was
     * accepted. 256 and 262 always reset the connection first and always succeed. 257 and 295
     * return false after a forced reset when callState is non-zero. Any other command returns
     * false and changes only lastCmdType.
     */
    public boolean initCall(int cmdType, EventInfo eventInfo) {
        String resultAddress;

        IntercomLogUtils.e("CallManager", "initCall(): event info = " + eventInfo);
        String callerLockId;
        lastCmdType = cmdType;
        if (cmdType == 256 ||
                cmdType == 262) {
            // The reset comes before the request is read, so a call in progress is dropped rather
            // than refused.
            forceReset();
            if (!TextUtils.isEmpty(eventInfo.authorizedId)) {
                callerLockId = eventInfo.authorizedId;
            } else {
                // Without authorizedId, the id comes from accountId encoded twice with its last
                // four characters replaced by "0100". The encoded text needs at least four
                // characters, or substring throws.
                callerLockId = AccountCodec.encode(AccountCodec.encode(eventInfo.accountId));
                callerLockId = callerLockId.substring(0, callerLockId.length() - 4) + "0100";
            }
            // Only the first eight characters are used: houseNo "12345678" gives "1234-5678" and
            // fromAddress id/1234-5678?11. A shorter or empty houseNo gives id?11.
            if (!TextUtils.isEmpty(eventInfo.houseNo) && eventInfo.houseNo.length() >= 8) {
                resultAddress = eventInfo.houseNo.substring(0, 4) + "-" + eventInfo.houseNo.substring(4, 8);
                fromAddress = callerLockId + "/" + resultAddress + "?11";
            } else {
                fromAddress = callerLockId + "?11";
            }

            if (!TextUtils.isEmpty(eventInfo.deviceNo) && eventInfo.deviceNo.length() >= 8) {
                resultAddress = eventInfo.deviceNo.substring(0, 4) + "-" + eventInfo.deviceNo.substring(4, 8);
            } else {
                resultAddress = null;
            }
            // Example: deviceNo "87654321" gives "8765-4321?" followed by the tail for
            // eventInfo.deviceType.
            toAddress = resultAddress + "?" + IntercomDeviceType.getDeviceTypeTail(eventInfo.deviceType);
            cid = eventInfo.cid;
            deviceMark = eventInfo.deviceMark;
            dstDid = eventInfo.dstDid;
            deviceType = eventInfo.deviceType;
            sn = eventInfo.sn;
            videoOpen = eventInfo.videoOpen;
            // The request's name wins here; an empty name falls back to the formatted device
            // address.
            if (TextUtils.isEmpty(eventInfo.deviceName)) {
                deviceName = resultAddress;
            } else {
                deviceName = eventInfo.deviceName;
            }
            neighStructure = eventInfo.neighStructure;
            neighNo = eventInfo.neighNo;

            // Clearing drops records from an earlier session, so their RIDs cannot match replies
            // to this one.
            pendingEvents.clear();
            return true;
        } else if (cmdType == 257) {
            // When a call is active, it is torn down and this request is refused, with the address
            // fields left as they were.
            if (callState != 0) {
                forceReset();
                return false;
            }

            if (!TextUtils.isEmpty(eventInfo.authorizedId)) {
                callerLockId = eventInfo.authorizedId;
            } else {
                callerLockId = AccountCodec.encode(AccountCodec.encode(eventInfo.accountId));
                callerLockId = callerLockId.substring(0, callerLockId.length() - 4) + "0100";
            }
            if (!TextUtils.isEmpty(eventInfo.houseNo) && eventInfo.houseNo.length() >= 8) {
                resultAddress = eventInfo.houseNo.substring(0, 4) + "-" + eventInfo.houseNo.substring(4, 8);
                fromAddress = callerLockId + "/" + resultAddress + "?11";
            } else {
                fromAddress = callerLockId + "?11";
            }

            if (!TextUtils.isEmpty(eventInfo.deviceNo) && eventInfo.deviceNo.length() >= 8) {
                resultAddress = eventInfo.deviceNo.substring(0, 4) + "-" + eventInfo.deviceNo.substring(4, 8);
            } else {
                resultAddress = null;
            }
            // A missing or short deviceNo rejects the request here, after fromAddress has already
            // been overwritten.
            if (TextUtils.isEmpty(resultAddress)) {
                return false;
            }
            toAddress = resultAddress + "?" + IntercomDeviceType.getDeviceTypeTail(eventInfo.deviceType);
            // Unlike 256 and 262, this path leaves cid, neighStructure and neighNo untouched and
            // keeps an existing deviceName.
            deviceMark = eventInfo.deviceMark;
            dstDid = eventInfo.dstDid;
            deviceType = eventInfo.deviceType;
            sn = eventInfo.sn;
            videoOpen = eventInfo.videoOpen;
            if (deviceName == null) {
                deviceName = resultAddress;
            }

            pendingEvents.clear();
            return true;
        } else if (cmdType == 295) {
            if (callState != 0) {
                forceReset();
                return false;
            }

            if (!TextUtils.isEmpty(eventInfo.authorizedId)) {
                callerLockId = eventInfo.authorizedId;
            } else {
                callerLockId = AccountCodec.encode(AccountCodec.encode(eventInfo.accountId));
                callerLockId = callerLockId.substring(0, callerLockId.length() - 4) + "0100";
            }
            // No house part is added, and the callee is the fixed address "0000-0000?1". When
            // deviceName is unset, the raw deviceNo is used unformatted.
            fromAddress = callerLockId + "?11";
            toAddress = "0000-0000?1";
            deviceMark = eventInfo.deviceMark;
            deviceType = eventInfo.deviceType;
            sn = eventInfo.sn;
            videoOpen = eventInfo.videoOpen;
            if (deviceName == null) {
                deviceName = eventInfo.deviceNo;
            }
            recordId = eventInfo.recordID;

            pendingEvents.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * On expiry tickTimers does not send an event; it calls ClientManager to restart or stop
     * connecting, based on reconnectCount.
     */
    public void startConnectTimer(int millSeconds) {
        synchronized (connectTimer) {
            IntercomLogUtils.i("CallManager", "startTimerConnect() - mill second = " + millSeconds);
            connectTimer.cmdType = 513;
            connectTimer.timeOut = millSeconds;
            connectTimer.runTime = 0;
            IntercomLogUtils.i("CallManager", "startTimerConnect() - timer connect = " + connectTimer);
        }
    }

    /**
     * Also zeroes both frame counters, so a later start begins with an empty window.
     */
    public void stopRateTimer() {
        synchronized (rateTimer) {
            IntercomLogUtils.i("CallManager", "stopRateTimer()");
            videoFrameCount = 0;
            audioFrameCount = 0;
            rateTimer.timeOut = 0;
        }
    }
    
    /**
     * Example: 5000 ms takes 250 ticks of 20, after which the frame counts gathered so far are
     * judged and the window restarts.
     */
    public void startRateTimer(int millSeconds) {
        synchronized (rateTimer) {
            IntercomLogUtils.i("CallManager", "startRateTimer() - mill second = " + millSeconds);
            rateTimer.cmdType = 513;
            rateTimer.timeOut = millSeconds;
            rateTimer.runTime = 0;
            IntercomLogUtils.i("CallManager", "startRateTimer() - rate timer = " + rateTimer);
        }
    }

    /**
     * Closes every connection through ClientManager before marking the call idle.
     */
    public final void forceReset() {
        IntercomLogUtils.i("CallManager", "forceReset()");
        ClientManager.getInstance().closeAll();
        callState = 0;
    }
    
    /**
     * Every notify method follows this pattern: listeners are called in list order on the caller's
     * thread, and an exception from one stops the rest.
     */
    public void notifyReconnectAck(int success) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.reconnectAck(success);
        }
    }

    /**
     * On expiry this sends the same 512 request as ioCtrlTimer. Its type comes from the last
     * pending record unless ioCtrlTimer is still armed with 5000.
     */
    public void startFullTimer(int millSeconds) {
        synchronized (fullTimer) {
            IntercomLogUtils.i("CallManager", "startTimerB() - mill second = " + millSeconds);
            fullTimer.cmdType = 513;
            fullTimer.timeOut = millSeconds;
            fullTimer.runTime = 0;
            IntercomLogUtils.i("CallManager", "startTimerB() - timer B = " + fullTimer);
        }
    }

    public void notifyCloseVideoAck(int code) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.closeVideoAck(code);
        }
    }

    /**
     * Unlike the other timers, this one repeats, because tickTimers resets runTime after each
     * heartbeat. For example, 3000 ms sends command 293 every 150 ticks until stopHeartBeatTimer.
     */
    public void startHeartBeatTimer(int millSeconds) {
        synchronized (heartBeatTimer) {
            IntercomLogUtils.i("CallManager", "startHeartBeatTimer() - mill second = " + millSeconds);
            heartBeatTimer.cmdType = 513;
            heartBeatTimer.timeOut = millSeconds;
            heartBeatTimer.runTime = 0;
            IntercomLogUtils.i("CallManager", "startHeartBeatTimer() - heart timer = " + heartBeatTimer);
        }
    }

    public void notifyOpenVideoAck(int code) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.openVideoAck(code);
        }
    }

    public void stopConnectTimer() {
        synchronized (connectTimer) {
            IntercomLogUtils.i("CallManager", "stopTimerConnect()");
            connectTimer.timeOut = 0;
        }
    }

    public void stopHeartBeatTimer() {
        synchronized (heartBeatTimer) {
            IntercomLogUtils.i("CallManager", "stopHeartBeatTimer()");
            heartBeatTimer.timeOut = 0;
        }
    }

    /**
     * Works like createSendEvent, plus a Reason chosen by reasonFlag: 1 gives "6", 2 gives "5" and
     * 3 gives "0". Any other flag leaves reason as EventInfo initialises it.
     */
    public void createSendEventWithFlag(int cmdType, int reasonFlag) {
        IntercomLogUtils.i("CallManager", "createNewSendEvent(): cmd type = " + cmdType +
            ",flag = " + reasonFlag);

        EventInfo eventInfo = new EventInfo();
        long currentTimeStamp = System.currentTimeMillis();
        eventInfo.cmdType = cmdType;
        eventInfo.isRequest = true;
        eventInfo.from = fromAddress;
        eventInfo.to = toAddress;
        eventInfo.sn = sn;
        eventInfo.rid = String.valueOf(currentTimeStamp);
        eventInfo.cid = cid;
        eventInfo.eventType = commandToEventType(cmdType);
        eventInfo.deviceMark = deviceMark;
        eventInfo.dstDid = dstDid;
        eventInfo.deviceName = deviceName;
        eventInfo.deviceType = deviceType;
        eventInfo.recordID = recordId;
        switch (reasonFlag) {
            case 1:
                eventInfo.reason = "6";
                break;
            case 2:
                eventInfo.reason = "5";
                break;
            case 3:
                eventInfo.reason = "0";
                break;
            default:
                break;
        }

        IntercomLogUtils.i("CallManager", "createNewSendEvent(): eventInfo.deviceName:" 
            + eventInfo.deviceName);
        if (eventInfo.deviceName == null) {
            deviceName = eventInfo.deviceName = toAddress;
        }
        eventInfo.timeOut = 0;
        eventInfo.videoOpen = videoOpen;

        if (eventInfo.eventType != 0) {
            if (pendingEvents.size() < 100) {
                EventRecord record = new EventRecord();
                record.eventType = eventInfo.eventType;
                record.recordId = currentTimeStamp;
                pendingEvents.add(record);
            }
        }

        if (cmdType == 258 || cmdType == 263) {
            eventInfo.channel = ClientManager.getInstance().getServerChannel();
        }

        // Same timeout typing as in createSendEvent: 10 when ioCtrlTimer holds 5000, otherwise the
        // last recorded type.
        if (cmdType == 512) {
            if (ioCtrlTimer.timeOut == 5000) {
                eventInfo.eventType = 10;
            } else {
                try {
                    int size = pendingEvents.size();
                    if (size > 0) {
                        EventRecord record = pendingEvents.get(size - 1);
                        eventInfo.eventType = record.eventType;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            IntercomLogUtils.i("CallManager", "createNewSendEvent(): TimeoutEventType = "
                + eventInfo.eventType);
        }

        IntercomLogUtils.i("CallManager", "createNewSendEvent(): sendState = " 
            + callState + ",eventType = " + eventInfo.eventType);
        TimerManager.getInstance().addEventInfo(eventInfo);
    }

    /**
     * Parses a received payload into a response EventInfo, copies the session's device fields onto
     * it and queues it with TimerManager.
     */
    public void createRcvEvent(int cmdType, byte[] data, int len) {
        IntercomLogUtils.i("CallManager", "createNewRcvEvent(): " + cmdType);
        EventInfo eventInfo = new EventInfo();
        parseSdp(cmdType, data, len, eventInfo);
        eventInfo.isRequest = false;
        eventInfo.cmdType = cmdType;
        // Stays 0 unless the parsed RID matches a pending request below.
        eventInfo.eventType = 0;
        eventInfo.deviceName = deviceName;
        eventInfo.channel = ClientManager.getInstance().getServerChannel();
        eventInfo.cid = cid;
        eventInfo.videoOpen = videoOpen;
        eventInfo.neighStructure = neighStructure;
        eventInfo.neighNo = neighNo;
        eventInfo.deviceType = deviceType;
        eventInfo.deviceMark = deviceMark;
        // The RID must be decimal digits that fit a long; otherwise Long.parseLong throws
        // NumberFormatException out of this method before anything is queued.
        if (eventInfo.rid != null) {
            long ridNum = Long.parseLong(eventInfo.rid);
            EventRecord item;
            Iterator iterator = pendingEvents.iterator();
            while (iterator.hasNext()) {
                item = (EventRecord) iterator.next();
                if (ridNum == item.recordId) {
                    eventInfo.eventType = item.eventType;
                    // Only the first record with this RID is removed. The break ends the loop
                    // right after remove, because calling next() on this iterator after a list
                    // removal would throw ConcurrentModificationException.
                    pendingEvents.remove(item);
                    break;
                }
            }
        }

        IntercomLogUtils.i("CallManager", "createNewRcvEvent(): rcvState:" +
            callState + " eventType:" + eventInfo.eventType);
        TimerManager.getInstance().addEventInfo(eventInfo);
    }

    // Advances every running timer by one 20 ms tick and handles the ones that expired.
    public void tickTimers() {
        // On expiry this branch does not reset runTime; the count starts afresh only through
        // startConnectTimer. Successive expiries raise reconnectCount to 1, then 2 (also
        // lengthening the timeout to 10000 ms), then 3, each with restartConnect. The next expiry
        // stops connecting and clears the count and the timer.
        synchronized (connectTimer) {
            if (connectTimer.timeOut > 0) {
                connectTimer.runTime += 20;
                if (connectTimer.runTime >= connectTimer.timeOut) {
                    if (reconnectCount >= 3) {
                        IntercomLogUtils.i("CallManager",
                            "createTimeOutEvent(): reconnect time over 3,stop reconnect");
                        reconnectCount = 0;
                        connectTimer.runTime = 0;
                        connectTimer.timeOut = 0;
                        ClientManager.getInstance().stopConnect();
                    } else {
                        reconnectCount++;
                        if (reconnectCount == 2) {
                            connectTimer.timeOut = 10000;
                        }
                        IntercomLogUtils.i("CallManager", "createTimeOutEvent(): connect time out," +
                                "reconnect time = "  + reconnectCount);
                        ClientManager.getInstance().restartConnect();
                    }
                }
            } else {
                // A stopped timer keeps runTime at 0, so the stop methods only need to clear
                // timeOut.
                connectTimer.runTime = 0;
            }
        }
        synchronized (ioCtrlTimer) {
            if (ioCtrlTimer.timeOut > 0) {
                ioCtrlTimer.runTime += 20;
                if (ioCtrlTimer.runTime >= ioCtrlTimer.timeOut) {
                    IntercomLogUtils.i("CallManager", "createTimeOutEvent(): io ctrl send time out");
                    // The send comes before timeOut is cleared so that createSendEvent still sees
                    // the armed value. The timer fires once, because the next tick finds timeOut 0
                    // and resets runTime.
                    createSendEvent(512);
                    ioCtrlTimer.timeOut = 0;
                }
            } else {
                ioCtrlTimer.runTime = 0;
            }
        }
        synchronized (fullTimer) {
            if (fullTimer.timeOut > 0) {
                fullTimer.runTime += 20;
                if (fullTimer.runTime >= fullTimer.timeOut) {
                    IntercomLogUtils.i("CallManager", "createTimeOutEvent(): full time out");
                    // Fires once, like ioCtrlTimer. The 512 event's type depends on ioCtrlTimer's
                    // state at this moment.
                    createSendEvent(512);
                    fullTimer.timeOut = 0;
                }
            } else {
                fullTimer.runTime = 0;
            }
        }
        synchronized (heartBeatTimer) {
            if (heartBeatTimer.timeOut > 0) {
                heartBeatTimer.runTime += 20;
                if (heartBeatTimer.runTime >= heartBeatTimer.timeOut) {
                    IntercomLogUtils.i("CallManager", "createTimeOutEvent(): send heart keep alive");
                    createSendEvent(293);
                    // Resetting runTime, not timeOut, keeps the heartbeat periodic.
                    heartBeatTimer.runTime = 0;
                }
            } else {
                heartBeatTimer.runTime = 0;
            }
        }
        synchronized (rateTimer) {
            if (rateTimer.timeOut > 0) {
                rateTimer.runTime += 20;
                if (rateTimer.runTime >= rateTimer.timeOut) {
                    int videoSize;
                    int audioSize;
                    IntercomLogUtils.i("CallManager", "createTimeOutEvent(): net rate check");
                    // Each expiry calls netStateAck on every listener before the rates are judged.
                    Iterator listenerIterator = listeners.iterator();
                    while (listenerIterator.hasNext()) {
                        IntercomListener listener = (IntercomListener) listenerIterator.next();
                        listener.netStateAck();
                    }
                    // Integer division: 37 video frames give 7 and 4 give 0.
                    videoSize = (videoFrameCount / 5);
                    audioSize = (audioFrameCount / 5);
                    IntercomLogUtils.i("CallManager", "createTimeOutEvent(): getVideoFrameSize -> :" +
                        videoFrameCount);
                    IntercomLogUtils.i("CallManager", "createTimeOutEvent(): videoFrameSize:" + videoSize);
                    IntercomLogUtils.i("CallManager", "createTimeOutEvent(): audioFrameSize:" + audioSize);

                    // Fewer than 5 video frames gives videoStopAck, and 5 to 39 gives
                    // networkBadAck. With 40 or more, audio is checked: 5 to 124 audio frames
                    // (size 1 to 24) give networkBadAck, while 0 to 4 give no report.
                    if (videoSize <= 0) {
                        Iterator<IntercomListener> iterator = listeners.iterator();
                        IntercomListener listener;
                        while (iterator.hasNext()) {
                            listener = iterator.next();
                            listener.videoStopAck();
                        }
                        videoFrameCount = 0;
                        audioFrameCount = 0;
                        rateTimer.runTime = 0;
                        // Each branch resets the window itself because return skips the shared
                        // reset below. Since this is the last timer, return only ends tickTimers
                        // early.
                        return;
                    } else if (videoSize < 8) {
                        Iterator<IntercomListener> iterator = listeners.iterator();
                        IntercomListener listener;
                        while (iterator.hasNext()) {
                            listener = iterator.next();
                            listener.networkBadAck();
                        }
                        videoFrameCount = 0;
                        audioFrameCount = 0;
                        rateTimer.runTime = 0;
                        return;
                    } else {
                        if ((audioSize > 0) && (audioSize < 25)) {
                            Iterator<IntercomListener> iterator = listeners.iterator();
                            IntercomListener listener;
                            while (iterator.hasNext()) {
                                listener = iterator.next();
                                listener.networkBadAck();
                            }
                            audioFrameCount = 0;
                            videoFrameCount = 0;
                            rateTimer.runTime = 0;
                            return;
                        }
                    }
                    // Adequate rates: the window restarts with no report beyond netStateAck.
                    videoFrameCount = 0;
                    audioFrameCount = 0;
                    rateTimer.runTime = 0;
                }
            } else {
                rateTimer.runTime = 0;
            }
        }
    }

    /**
     * Decodes len bytes with the platform default charset and reads Key=value lines into
     * eventInfo. HookStatus, MonitorHookSupport and VideoDevice go to shared fields instead. Keys
     * are matched with contains in the order below, so that order decides which branch a line
     * takes.
     */
    public final void parseSdp(int cmdType, byte[] data, int len, EventInfo eventInfo) {
        IntercomLogUtils.i("CallManager", "parseSDP(): ioCtrlRcvBuf: cmd=" + cmdType);
        String rcvContent = new String(data, 0, len);
        IntercomLogUtils.i("CallManager", "parseSDP(): " + rcvContent);
        try {
            // Only "\n" separates lines, so a trailing "\r" stays part of each value and would
            // make a "1" flag compare false.
            String[] lines = rcvContent.split("\n");
            for (int i = 0; i < lines.length; i++) {
                int eq = lines[i].indexOf('=');
                if (eq < 0 || eq == lines[i].length() - 1) {
                    continue;
                }
                if (lines[i].contains("From=")) {
                    // Only the text between the first and second '=' is kept. A line with no '=' or
                    // no value was skipped above.
                    eventInfo.from = lines[i].split("=")[1];
                } else if (lines[i].contains("To=")) {
                    eventInfo.to = lines[i].split("=")[1];
                } else if (lines[i].contains("RID")) {
                    eventInfo.rid = lines[i].split("=")[1];
                } else if (lines[i].contains("CID")) {
                    eventInfo.cid = lines[i].split("=")[1];
                } else if (lines[i].contains("Resolution")) {
                    String resolution = lines[i].split("=")[1];
                } else if (lines[i].contains("HookStatus")) {
                    hookStatus = lines[i].split("=")[1];
                } else if (lines[i].contains("MonitorHookSupport")) {
                    monitorHookSupported = TextUtils.equals("1", lines[i].split("=")[1]);
                } else if (lines[i].contains("VideoDevice")) {
                    videoDeviceEnabled = TextUtils.equals("1", lines[i].split("=")[1]);
                } else if (lines[i].contains("Transfer")) {
                    eventInfo.transfer = lines[i].split("=")[1];
                }  else if (lines[i].contains("Reason")) {
                    // Listeners receive the reason during parsing, before createRcvEvent has
                    // queued the event.
                    eventInfo.reason = lines[i].split("=")[1];
                    Iterator<IntercomListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().hangupReasonAck(eventInfo.reason);
                    }
                } else if (lines[i].contains("Audio")) {
                    // An AudioBackChannel line, as written by wrapReconnectSdp, also lands here
                    // because it contains "Audio".
                    eventInfo.audio = lines[i].split("=")[1];
                } else if (lines[i].contains("Video")) {
                    eventInfo.video = lines[i].split("=")[1];
                } else if (lines[i].contains("Fps")) {
                    eventInfo.fps = lines[i].split("=")[1];
                } else if (lines[i].contains("LockList")) {
                    eventInfo.lockList = lines[i].split("=")[1];
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop; fields already read from earlier lines are kept.
            e.printStackTrace();
        }
    }

    /**
     * Writes each key on its own newline-terminated line, and a null argument appears as the text
     * null. The server channel is read from ClientManager at call time.
     */
    public String wrapReconnectSdp(String from, String to, String rid, String cid, String did) {
        IntercomLogUtils.i("CallManager", "wrapReconnectSdp()");
        StringBuilder sb = new StringBuilder();
        sb.append("From=" + from);
        sb.append("\n");
        sb.append("To=" + to);
        sb.append("\n");
        sb.append("CID=" + cid);
        sb.append("\n");
        sb.append("DID=" + did);
        sb.append("\n");
        sb.append("RID=" + rid);
        sb.append("\n");

        sb.append("AudioBackChannel=" + ClientManager.getInstance().getServerChannel());
        sb.append("\n");
        String reConnect = sb.toString();
        IntercomLogUtils.i("CallManager", "wrapReconnectSdp() sdp : " + reConnect);
        return reConnect;
    }

    /**
     * When rid is null or empty, the current time in milliseconds is used, so each such call gets
     * a fresh RID.
     */
    public String wrapNormalSdp(String from, String to, String rid) {
        IntercomLogUtils.i("CallManager", "wrapNormalSdp()");
        StringBuilder sb = new StringBuilder();
        sb.append("From=" + from);
        sb.append("\n");
        sb.append("To=" + to);
        sb.append("\n");

        if (TextUtils.isEmpty(rid)) {
            long currentTimeMillis = System.currentTimeMillis();
            sb.append("RID=" + String.valueOf(currentTimeMillis));
            sb.append("\n");
        } else {
            sb.append("RID=" + rid);
            sb.append("\n");
        }

        String normalInfo = sb.toString();
        IntercomLogUtils.i("CallManager", "wrapNormalSdp(): sdp = " + normalInfo);
        return normalInfo;
    }

    /**
     * Same as wrapNormalSdp, with an extra Reason line only when reason is non-empty. parseSdp
     * passes such a line to hangupReasonAck.
     */
    public String wrapNormalSdpWithReason(String from, String to, String rid, String reason) {
        IntercomLogUtils.i("CallManager", "wrapNormalSdp()");
        StringBuilder sb = new StringBuilder();
        sb.append("From=" + from);
        sb.append("\n");
        sb.append("To=" + to);
        sb.append("\n");
        if (TextUtils.isEmpty(rid)) {
            long currentTimeMillis = System.currentTimeMillis();
            sb.append("RID=" + String.valueOf(currentTimeMillis));
            sb.append("\n");
        } else {
            sb.append("RID=" + rid);
            sb.append("\n");
        }

        if (!TextUtils.isEmpty(reason)) {
            sb.append("Reason=" + reason);
            sb.append("\n");
        }

        String normalInfo = sb.toString();
        IntercomLogUtils.i("CallManager", "wrapNormalSdp() sdp : " + normalInfo);
        return normalInfo;
    }

    public void notifyTransferCall(String targetAddress) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.transferCall(targetAddress);
        }
    }

    /**
     * Each listener receives both monitorSuccess overloads, the single-argument one first.
     */
    public void notifyMonitorSuccess(int code, boolean monitorHookSupported, boolean cameraOnline) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.monitorSuccess(code);
            listener.monitorSuccess(code, monitorHookSupported, cameraOnline);
        }
    }

    public void notifyAnswerAck(int success) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.answerAck(success);
        }
    }

    public void notifyNetworkErr(int code) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.networkErr(code);
        }
    }


    public void notifyLeaveWordAck(int success) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.leaveWordAck(success);
        }
    }

    public void notifyOpenAck(int success) {
        Iterator<IntercomListener> iterator = listeners.iterator();
        IntercomListener listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            listener.openAck(success);
        }
    }

    /**
     * Maps 11 command codes to event types; for example, 293 maps to 8, so heartbeats are tracked
     * in pendingEvents. Any other code, including 512, gives 0 and is not recorded.
     */
    public final int commandToEventType(int cmd) {
        int eventType = 0;
        switch (cmd) {
            case 256:
                eventType = 1;
                break;
            case 257:
                eventType = 3;
                break;
            case 260:
                eventType = 9;
                break;
            case 261:
                eventType = 4;
                break;
            case 262:
                eventType = 2;
                break;
            case 263:
                eventType = 11;
                break;
            case 288:
                eventType = 6;
                break;
            case 289:
                eventType = 7;
                break;
            case 290:
                eventType = 5;
                break;
            case 293:
                eventType = 8;
                break;
            case 295:
                eventType = 12;
                break;
            default:
                break;
        }
        return eventType;
    }
}
