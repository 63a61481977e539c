/*
 * Runs one intercom link over the IOTC and AV APIs: it opens a session and AV client, exchanges
 * encrypted signalling packets, and receives, queues and paces audio and video frames into the
 * player behind LinphoneManager.getLc(). A connect thread first releases any old handles, connects
 * to the serial number held by CallManager, queues the outgoing SDP and starts the IoCtrl thread.
 * That thread alternates between receiving one control packet (decrypting SDP bodies and passing
 * them to CallManager) and sending at most one queued signal. Video and audio each use a receive
 * thread that fills a queue and a one-thread scheduler that drains it, and the two schedulers
 * share the last played timestamps so video can be paced against audio. Session handles and
 * running flags are fields of the shared instance, and disconnectIotcAv or closeAll reset them.
 */
package app.intercom.sdk.core.timer;

import android.content.Context;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;
import com.melrarel.LinphoneManager;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import event.EventBytes;
import event.EventRecord;
import event.ShortEventItem;
import app.intercom.sdk.core.media.CodecUtil;
import app.intercom.sdk.core.media.FrameUtils;
import auth.token.IntercomSession;
import auth.token.MediaQueue;
import auth.token.SignalCodec;
import auth.token.SignalQueue;
import auth.token.SpeedStats;
import app.intercom.sdk.core.protocol.ProtocolCodec;
import app.intercom.timer.CallManager;
import app.intercom.timer.TimerManager;
import sip.callback.SipCallListener;

/**
 * Keeps all connection handles and thread state as public fields of one shared instance; the inner
 * runnables read and write these fields directly, so every worker thread sees the same session.
 */
public class ClientManager {

    /**
     * Must be set before connectIotcAv runs, because that method reads the application uid from it
     * for the traffic sample.
     */
    public Context mContext;

    /**
     * IOTC session id; -1 means no session. connectIotcAv sets it, and disconnectIotcAv resets it
     * to -1 together with the three handles below.
     */
    public int mSid = -1;
    /**
     * AV client index from avClientStart2; it is negative when the client failed or is closed, and
     * ConnectRunnable only goes on when it is 0 or more.
     */
    public int mAvIndex = -1;
    /**
     * AV server index from avServStart3 in openAudio; outgoing microphone data is sent on this
     * index, not on mAvIndex.
     */
    public int mServerIndex = -1;
    /**
     * Channel passed to avServStart3; getServerChannel fills it lazily while it is still -1.
     */
    public int mChannel = -1;

    public Thread mConnectThread;
    public ConnectRunnable mConnectRunnable;

    public Thread mIoCtrlThread;
    public Thread mVideoThread;
    public Thread mAudioRcvThread;
    /**
     * elapsedRealtime of the last frame the video scheduler passed to onVideoFrame, used to keep
     * frames at least VIDEO_SLEEP_INTERVAL apart.
     */
    public long mLastRequestTime = 0;

    /**
     * Loop flags for the three worker threads; the stop and close methods clear them and also
     * interrupt the thread.
     */
    public boolean mIoCtrlRunning = false;
    public boolean mVideoRunning = false;
    public boolean mAudioRunning = false;

    /**
     * mFirstVideoRcv makes rcvFirstVideo fire once per video thread; mVideoOK and mAudioOK are
     * cleared by the receive loops and set again on each received frame, so isVideoOK and
     * isAudioOK report recent traffic.
     */
    public boolean mFirstVideoRcv = false;
    public boolean mVideoOK = false;
    public boolean mAudioOK = false;

    public ScheduledThreadPoolExecutor mVideoExecutor;
    public ScheduledThreadPoolExecutor mAudioExecutor;

    /**
     * Header timestamps, from parseRcvHeader, of the last video and audio frames played; the video
     * scheduler compares them, and the close methods set them back to 0.
     */
    public int mVideoTimeStamp = 0;
    public int mAudioTimeStamp = 0;

    /**
     * Set once the first key frame has been decoded, so playFirstVideo fires a single time until
     * closeVideo clears it.
     */
    public boolean mFirstVideoPlayed = false;


    /**
     * Lazy holder: INSTANCE is built when Holder is first touched, which the JVM does once and
     * thread by thread in order; the object is a MessageSender, so that type is a ClientManager
     * subtype.
     */
    public static class Holder {
        public static final ClientManager INSTANCE = new MessageSender();
    }

    public static synchronized ClientManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Work for the connect thread; it keeps its command type and SDP so restartConnect can repeat
     * the same request.
     */
    public class ConnectRunnable implements Runnable {
        public short cmdType;
        public String sdp;

        public ConnectRunnable(short type, String sdp) {
            IntercomLogUtils.i("ConnectThread", "ConnectThread(): cmd type = " + (int) type + ",sdp = " + sdp);
            this.cmdType = type;
            this.sdp = sdp;
        }

        @Override
        public void run() {
            // Only these four command types open a link; for any other type the thread ends
            // without touching the connection.
            if (cmdType == 256
                    || cmdType == 262
                    || cmdType == 257
                    || cmdType == 295) {
                // Old handles are released first, so connectIotcAv always starts from indices of
                // -1.
                disconnectIotcAv();

                // The 15000 connect timer runs only around the blocking connect call and is
                // stopped when it returns, whether or not the link came up.
                CallManager.getInstance().startConnectTimer(15000);
                connectIotcAv(CallManager.getInstance().sn);
                CallManager.getInstance().stopConnectTimer();

                // A negative AV index means the session or the AV client failed; then no SDP is
                // queued and no IoCtrl thread starts.
                if (mAvIndex >= 0) {
                    // sendSdpInfo only queues the SDP; the IoCtrl thread started just below is
                    // what sends it.
                    getInstance().sendSdpInfo(cmdType, sdp);

                    IntercomLogUtils.i("ConnectThread", "sendIoCtrlType=" + (int) cmdType + ",ret=0");

                    startIoCtrl();
                }
            }
        }
    }

    /**
     * Connect Thread
     */
    public synchronized void startConnect(short type, String subType) {
        IntercomLogUtils.i("ClientManager", "startConnect()");
        // Any running connect thread is interrupted and its handles closed before a new one
        // starts, so only one connect attempt owns the session fields at a time.
        if (mConnectThread != null) {
            stopConnect();
            IntercomLogUtils.i("ClientManager", "ConnectAbnormal");
        }

        // subType is stored as the SDP that is sent once the link is up.
        mConnectRunnable = new ConnectRunnable(type, subType);
        mConnectThread = new Thread(mConnectRunnable, "Connect Thread");
        mConnectThread.setPriority(Thread.MAX_PRIORITY);
        mConnectThread.start();
    }

    /**
     * Repeats the last startConnect with its stored command and SDP; nothing happens if no connect
     * was ever started.
     */
    public synchronized void restartConnect() {
        IntercomLogUtils.i("ClientManager", "startConnect()");
        if (mConnectRunnable != null) {
            startConnect(mConnectRunnable.cmdType, mConnectRunnable.sdp);
        }
    }

    public synchronized void stopConnect() {
        IntercomLogUtils.i("ClientManager", "stopConnect()");
        if (mConnectThread != null) {
            // interrupt only sets the thread's flag; the handles are released by disconnectIotcAv,
            // which also resets all indices to -1.
            mConnectThread.interrupt();
            mConnectThread = null;
        }
        disconnectIotcAv();
    }

    /**
     * IoCtrl thread body: each pass receives at most one control packet, parses it, then sends at
     * most one queued outgoing signal, so the send rate follows the receive timeout.
     */
    public class IoCtrlRunnable implements Runnable {
        @Override
        public void run() {
            int[] ioCtrlType = new int[1];
            byte[] data = new byte[1024];

            // The flag is set from inside the thread; stopIoCtrl clears it and interrupts the
            // thread to end the loop.
            setIoCtrlRunning(ClientManager.this, true);

            while (mIoCtrlRunning && !Thread.currentThread().isInterrupted()) {
                // Receives into a 1024-byte buffer; ioCtrlType[0] gets the packet's command type,
                // which is passed on to createRcvEvent.
                int ret = AVAPIs.avRecvIOCtrl(mAvIndex, ioCtrlType, data,
                        1024, 20);

                if (ret >= 0) {
                    IntercomLogUtils.e("IoCtrlThread", "rcvIoCtrl ret:" + ret);

                    // push the received signal into the codec
                    SignalCodec pushCodec = SignalCodec.getInstance();
                    // Inside ret >= 0 this only catches ret == 0, which clears rcvDataLength so
                    // the pull step below exits at once.
                    if (ret <= 0) {
                        IntercomLogUtils.w("SignalProtocol", "pushSignal() -- no data to push.");
                        pushCodec.rcvDataLength = 0;
                    } else if (ret > 2000) {
                        IntercomLogUtils.w("SignalProtocol", "pushSignal() -- data.length > BYTE_BUFFER_SIZE");
                    } else {
                        IntercomLogUtils.i("SignalProtocol", "pushSignal() -- start");
                        // responseData is cut to exactly ret bytes, so the later length checks see
                        // the packet size and not the 1024-byte buffer.
                        pushCodec.responseData = new byte[ret];
                        System.arraycopy(data, 0, pushCodec.responseData, 0, ret);
                        pushCodec.rcvDataLength = 0;
                        pushCodec.rcvDataLength += ret;
                        IntercomLogUtils.i("SignalProtocol", "pushSignal() -- end,responseData(" + pushCodec.rcvDataLength + ") "
                                + CodecUtil.toHex(pushCodec.responseData, ' '));
                    }

                    // pull the SDP out of the received signal
                    SignalCodec pullCodec = SignalCodec.getInstance();
                    // The pull step reads the fields the push step just set, which relies on
                    // SignalCodec.getInstance returning one shared object.
                    IntercomLogUtils.i("SignalProtocol", "pullSdpInfo()");
                    byte[] currentData = null;
                    // The labelled block lets each check leave with break pull; currentData stays
                    // null on every exit except a raw pass-through or a decoded SDP, and only a
                    // non-null value reaches CallManager.
                    pull:
                    {
                        try {
                            if (pullCodec.rcvDataLength <= 0) {
                                IntercomLogUtils.w("SignalProtocol", "pullSdpInfo() -- rcvDataLength <=0 return pull.");
                                pullCodec.rcvDataLength = 0;
                                break pull;
                            }
                            IntercomLogUtils.i("SignalProtocol", "pullSdpInfo() -- rcv data(" + pullCodec.responseData.length + ") "
                                    + CodecUtil.toHex(pullCodec.responseData, ' '));

                            // find the first sync header
                            byte[] signature = new byte[3];
                            // Slides a 3-byte window from index 0 until it equals
                            // ProtocolCodec.magic or passes the last start position, rcvDataLength
                            // - 3.
                            for (int i = 0; !Arrays.equals(ProtocolCodec.magic, signature) && i <= pullCodec.rcvDataLength - 3; i++) {
                                System.arraycopy(pullCodec.responseData, i, signature, 0, 3);
                            }

                            // Only the presence of the header is tested; the offsets used below
                            // (7, 11, 12, 17) count from index 0, so they assume the packet starts
                            // with it.
                            if (!Arrays.equals(ProtocolCodec.magic, signature)) {
                                IntercomLogUtils.w("SignalProtocol", "pullSdpInfo() -- SYNC_HEADER not found");
                                pullCodec.rcvDataLength = 0;
                                break pull;
                            }

                            // A usable packet needs the 17-byte header, the footer and at least
                            // one body byte; with a 1-byte footer, for example, it must be 19
                            // bytes or longer.
                            if (pullCodec.responseData.length <= pullCodec.footerLength + 17) {
                                pullCodec.rcvDataLength = 0;
                                break pull;
                            }

                            byte[] statusByte = new byte[1];
                            // Byte 12 carries two flags in its hex text: the first character is
                            // read as status and the second as direction.
                            System.arraycopy(pullCodec.responseData, 12, statusByte, 0, 1);

                            String statusString = CodecUtil.toHex(statusByte, ' ');
                            if (statusString.length() < 2) {
                                break pull;
                            }

                            // If toHex writes the usual two digits, 0x11 gives status 1 and
                            // direction 1 and is decrypted, 0x01 has status 0 and is passed on
                            // undecrypted, and 0x10 has direction 0 and is dropped.
                            String status = statusString.substring(0, 1);
                            String direction = statusString.substring(1, 2);
                            if (!"1".equals(status)) {
                                // A status other than 1 hands on the whole packet, header and
                                // footer included, with no decryption.
                                currentData = pullCodec.responseData;
                                break pull;
                            }
                            if (!"1".equals(direction)) {
                                break pull;
                            }

                            byte[] request = new byte[1];
                            System.arraycopy(pullCodec.responseData, 11, request, 0, 1);
                            IntercomLogUtils.i("SignalProtocol", "request(1) " + CodecUtil.toHex(request, ' '));

                            byte[] sessionIdByte = new byte[4];
                            // Bytes 7 to 10 hold the session id; it is stored on the codec, so a
                            // later reply with code 272, 273 or 274 from sendIoCtrlBuf reuses it.
                            System.arraycopy(pullCodec.responseData, 7, sessionIdByte, 0, 4);
                            IntercomLogUtils.i("SignalProtocol", "sessionIdByte(4) " + CodecUtil.toHex(sessionIdByte, ' '));
                            pullCodec.sessionId = CodecUtil.bytesToInt(sessionIdByte);
                            IntercomLogUtils.i("SignalProtocol", "sessionIdByte(4) " + CodecUtil.toHex(sessionIdByte, ' '));

                            // The encrypted body runs from byte 17 to the byte before the last,
                            // leaving out the 17-byte header and one trailing footer byte; a
                            // 50-byte packet gives a 32-byte body.
                            int dataLength = pullCodec.responseData.length - 17 - 1;
                            byte[] sdpBody = new byte[dataLength];
                            System.arraycopy(pullCodec.responseData, 17, sdpBody, 0, dataLength);

                            // Rebuilds the key that sendIoCtrlBuf derives from makeInitVector and
                            // the session id; both paths must keep the same part order and
                            // operators or decryption fails.
                            byte[] initVector = pullCodec.makeInitVector();
                            byte[] byteSessionId = CodecUtil.intToBytes(pullCodec.sessionId, CodecUtil.BYTE_ORDER);
                            ByteBuffer keyBuffer = ByteBuffer.allocate(initVector.length);

                            // Each part mixes four IV bytes with one session-id byte: IV 8-11 AND
                            // id[1], IV 0-3 XOR id[3], IV 12-15 OR id[0], IV 4-7 plus id[2]. The
                            // indices reach 15, so initVector needs at least 16 bytes.
                            byte[] keyPart1 = new byte[4];
                            for (int pos = 0; pos < keyPart1.length; pos++) {
                                keyPart1[pos] = (byte) (initVector[8 + pos] & byteSessionId[1]);
                            }

                            byte[] keyPart2 = new byte[4];
                            for (int pos = 0; pos < keyPart2.length; pos++) {
                                keyPart2[pos] = (byte) (initVector[pos] ^ byteSessionId[3]);
                            }

                            byte[] keyPart3 = new byte[4];
                            for (int pos = 0; pos < keyPart3.length; pos++) {
                                keyPart3[pos] = (byte) (initVector[12 + pos] | byteSessionId[0]);
                            }

                            byte[] keyPart4 = new byte[4];
                            for (int pos = 0; pos < keyPart4.length; pos++) {
                                // The sum wraps to one byte: for example 0xF0 + 0x20 = 0x110 is
                                // stored as 0x10.
                                keyPart4[pos] = (byte) (initVector[4 + pos] + byteSessionId[2]);
                            }

                            keyBuffer.put(keyPart1);
                            keyBuffer.put(keyPart2);
                            keyBuffer.put(keyPart3);
                            keyBuffer.put(keyPart4);
                            byte[] key = keyBuffer.array();

                            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
                            // The length prefix inside the decrypted text, not the padding,
                            // decides where the SDP ends.
                            Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
                            cipher.init(Cipher.DECRYPT_MODE, secretKey);
                            byte[] decrypted = cipher.doFinal(sdpBody);

                            IntercomLogUtils.i("SignalProtocol", "sdpBodyByte(" + decrypted.length + ") " + CodecUtil.toHex(decrypted, ' '));

                            // The first four decrypted bytes hold the length that sendIoCtrlBuf
                            // wrote, which counts the trailing 0 byte.
                            byte[] sdpHead = new byte[4];
                            System.arraycopy(decrypted, 0, sdpHead, 0, 4);
                            IntercomLogUtils.i("SignalProtocol", "sdpHead(4) " + CodecUtil.toHex(sdpHead, ' '));

                            int sdpHeadInt = CodecUtil.bytesToInt(sdpHead);
                            IntercomLogUtils.i("SignalProtocol", "sdpHeadInt:" + sdpHeadInt);
                            // Rejects a length larger than the whole packet before it is used to
                            // size an array.
                            if (sdpHeadInt > pullCodec.responseData.length) {
                                break pull;
                            }
                            // Drops the trailing 0: for the SDP "v=0" the prefix is 4, and 3 bytes
                            // are copied from offset 4. A prefix of 0 becomes -1, and the
                            // NegativeArraySizeException this raises is caught below, leaving
                            // currentData null.
                            sdpHeadInt -= 1;
                            byte[] sdp = new byte[sdpHeadInt];
                            System.arraycopy(decrypted, 4, sdp, 0, sdpHeadInt);

                            IntercomLogUtils.i("SignalProtocol", "sdpBodyByte(" + sdpHeadInt + ") " + CodecUtil.toHex(sdp, ' '));
                            currentData = sdp;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (currentData != null) {
                        CallManager.getInstance().createRcvEvent(ioCtrlType[0], currentData, currentData.length);
                    }
                } else if (CallManager.getInstance().callState == 1 && ret == -20015) {
                    IntercomLogUtils.e("IoCtrlThread", "rcvIoCtrl ret:" + ret);

                    String toAddress = CallManager.getInstance().toAddress;
                    String fromAddress = CallManager.getInstance().fromAddress;
                    String normalSdp = CallManager.getInstance().wrapNormalSdp(toAddress, fromAddress, null);
                    if (!TextUtils.isEmpty(normalSdp)) {
                        // After command 257 the event is built here so a pending record with the
                        // same rid can supply its eventType; other commands go through
                        // createRcvEvent.
                        if (CallManager.getInstance().lastCmdType == 257) {
                            CallManager callManager = CallManager.getInstance();
                            byte[] bytes = normalSdp.getBytes();
                            int length = normalSdp.getBytes().length;
                            IntercomLogUtils.i("CallManager", "createNewRcvEvent(): " + 273);
                            EventInfo info = new EventInfo();
                            callManager.parseSdp(273, bytes, length, info);
                            info.isRequest = false;
                            info.cmdType = 273;
                            info.eventType = 3;
                            info.deviceName = callManager.deviceName;
                            info.channel = ClientManager.getInstance().getServerChannel();
                            info.cid = callManager.cid;
                            info.videoOpen = callManager.videoOpen;
                            info.neighStructure = callManager.neighStructure;
                            info.neighNo = callManager.neighNo;
                            info.deviceType = callManager.deviceType;
                            info.deviceMark = callManager.deviceMark;
                            String rid = info.rid;
                            if (rid != null) {
                                // rid is parsed as a long, so it must be numeric text.
                                long ridValue = Long.parseLong(rid);
                                List<EventRecord> records = callManager.pendingEvents;
                                for (EventRecord record : records) {
                                    if (ridValue == record.recordId) {
                                        info.eventType = record.eventType;
                                        // Breaking right after remove keeps the for-each from
                                        // stepping on through the changed list.
                                        records.remove(record);
                                        break;
                                    }
                                }
                            }
                            IntercomLogUtils.i("CallManager", "createNewRcvEvent(): rcvState:" + callManager.callState + " eventType:" + info.eventType);
                            TimerManager.getInstance().addEventInfo(info);
                        } else {
                            CallManager.getInstance().createRcvEvent(273, normalSdp.getBytes(), normalSdp.getBytes().length);
                        }

                        try {
                            // The 20 ms pause paces the synthetic event, which repeats on each
                            // pass while the error keeps coming and callState stays 1; an
                            // interrupt here ends the thread.
                            Thread.sleep(20L);
                        } catch (InterruptedException e) {
                            IntercomLogUtils.e("IoCtrlThread", "InterruptedException:" + (TextUtils.isEmpty(e.getMessage()) ? "no detail exception message" : e.getMessage()));
                            break;
                        }
                    }
                }

                try {
                    // Sends at most one queued signal per pass; exceptions, including checked ones
                    // rethrown through sneakyThrow, are caught here so the loop keeps running.
                    sendIoCtrlBuf(ClientManager.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces any running IoCtrl thread; ConnectRunnable calls it once the AV client is up.
     */
    public synchronized void startIoCtrl() {
        IntercomLogUtils.i("ClientManager", "startIoCtrl()");
        if (mIoCtrlThread != null) {
            stopIoCtrl();
            IntercomLogUtils.i("ClientManager", "IoCtrlAbnormal");
        }

        mIoCtrlThread = new Thread(new IoCtrlRunnable(), "IoCtrl Thread");
        mIoCtrlThread.setPriority(Thread.MAX_PRIORITY);
        mIoCtrlThread.start();
    }

    public final synchronized void stopIoCtrl() {
        IntercomLogUtils.i("ClientManager", "stopIoCtrl()");
        mIoCtrlRunning = false;

        if (mIoCtrlThread != null) {
            mIoCtrlThread.interrupt();
            mIoCtrlThread = null;
        }
        // Clearing the queue drops signals not yet sent, so a later startIoCtrl begins with an
        // empty outbox.
        SignalQueue.getInstance().queue.clear();
    }

    /**
     * VIDEO_SLEEP_INTERVAL is the least gap in ms between two decoded video frames and
     * AUDIO_SLEEP_INTERVAL the audio scheduler period; the two DELAY values are start delays, and
     * TIME_DIFFERENCE_BETWEEN_FRONT_AND_BACK is the timestamp gap above which video is paced
     * against audio.
     */
    private static final long VIDEO_SLEEP_INTERVAL = 30;
    private static final long AUDIO_SLEEP_INTERVAL = 20;
    private static final long DELAY_LAN_MODE_MS = 500;
    private static final long DELAY_OTHER_MODE_MS = 1000;
    private static final long TIME_DIFFERENCE_BETWEEN_FRONT_AND_BACK = 250;

    /**
     * Video receive thread: reads frames from the AV client and queues them in MediaQueue for the
     * scheduler set up in openVideo.
     */
    public class VideoRunnable implements Runnable {
        /**
         * Copied at construction, so this thread keeps reading the index it started with even if
         * the outer mAvIndex changes.
         */
        public int mAvIndex;
        public int mVideoCount;

        public VideoRunnable(int avIndex) {
            this.mAvIndex = avIndex;
        }

        @Override
        public void run() {
            byte[] header = new byte[16];
            // Each frame is read into this 102400-byte buffer, and out_frm_size[0] tells how much
            // of it to copy.
            byte[] data = new byte[102400];

            int[] out_buf_size = new int[1];
            int[] out_frm_size = new int[1];
            int[] out_frm_info_size = new int[1];

            // Reset at start so rcvFirstVideo fires once for each new video thread.
            setFirstVideoRcv(ClientManager.this, false);
            setVideoRunning(ClientManager.this, true);
            while (mVideoRunning && !Thread.currentThread().isInterrupted()) {
                int[] out_frm_no = new int[1];
                int ret = AVAPIs.avRecvFrameData2(mAvIndex, data, 102400, out_buf_size, out_frm_size,
                        header, 16, out_frm_info_size, out_frm_no);

                if (ret < 0) {
                    int remainder = mVideoCount % 10;
                }

                if (mVideoCount++ % 500 == 0) {
                    mVideoCount = 0;
                    setVideoOK(ClientManager.this, false);
                }

                // -20012: data not ready yet
                if (ret == -20012) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        IntercomLogUtils.e("VideoThread", "InterruptedException:" + (TextUtils.isEmpty(e.getMessage()) ? "no detail exception message" : e.getMessage()));
                        break;
                    }

                } else if (ret == -20014 || ret == -20013) {
                } else if (ret == -20015 || ret == -20016
                        || ret == -20010) {
                    // These three codes end the video thread; -20014 and -20013 above are ignored
                    // and the loop retries with no sleep.
                    break;
                } else {
                    if (!mFirstVideoRcv) {
                        setFirstVideoRcv(ClientManager.this, true);
                        for (IntercomListener listener : CallManager.getInstance().listeners)
                            listener.rcvFirstVideo();
                    }

                    // Any other non-negative result counts as live video, but only ret > 0
                    // produces a queued frame.
                    setVideoOK(ClientManager.this, true);
                    CallManager.getInstance().videoFrameCount++;
                    if (ret > 0) {
                        EventBytes videoEvent = new EventBytes();
                        // Only the real frame length is copied, so the queued array does not hold
                        // on to the large receive buffer.
                        videoEvent.data = Arrays.copyOfRange(data, 0, out_frm_size[0]);
                        int frmNo = out_frm_no[0];
                        // value carries the frame timestamp from header bytes 12 to 15;
                        // onVideoFrame copies it into mVideoTimeStamp.
                        videoEvent.value = parseRcvHeader(ClientManager.this, "video", header);

                        MediaQueue mediaQueue = MediaQueue.getInstance();
                        if (videoEvent.data != null && videoEvent.data.length != 0) {
                            mediaQueue.queue.offer(videoEvent);
                        }
                    }
                }
            }
        }
    }


    /**
     * Starts the decoder, the video receive thread and a 10 ms scheduler that feeds frames to
     * onVideoFrame; an earlier video thread is closed first.
     */
    public synchronized void openVideo() {
        IntercomLogUtils.i("ClientManager", "openVideoLabialSound");
        if (mVideoThread != null && !mVideoThread.isInterrupted()) {
            closeVideo();
            IntercomLogUtils.e("ClientManager", "VIDEO_ABNORMAL");
        }

        if (LinphoneManager.getLc() != null) {
            LinphoneManager.getLc().intercomVideoStart("8888-8888", "8888-8888");
        }

        // The thread takes mAvIndex as it is now, so the AV client must be connected before
        // openVideo.
        mVideoThread = new Thread(new VideoRunnable(mAvIndex), "Video Thread");
        mVideoThread.setPriority(Thread.MAX_PRIORITY - 1);
        mVideoThread.start();

        // The scheduler first runs after 500 ms on a LAN session and after 1000 ms otherwise,
        // including when getNetMode returns null.
        long delay = DELAY_OTHER_MODE_MS;

        if (TextUtils.equals(getNetMode(), "LAN"))
            delay = DELAY_LAN_MODE_MS;

        if (mVideoExecutor != null && !mVideoExecutor.isShutdown()) {
            mVideoExecutor.shutdownNow();
            mVideoExecutor = null;
        }
        mVideoExecutor = new ScheduledThreadPoolExecutor(1);
        // Runs every 10 ms but plays at most one frame per run and keeps frames at least
        // VIDEO_SLEEP_INTERVAL apart, so playback tops out near one frame per 30 ms.
        mVideoExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = MediaQueue.getInstance().queue.size();
                    if (size < 1) {
                        return;
                    }

                    long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - mLastRequestTime < VIDEO_SLEEP_INTERVAL) {
                        return;
                    }

                    // While both timestamps are below 220, as right after start, frames play at
                    // the base pace with no audio sync.
                    if (mVideoTimeStamp < 220 && mAudioTimeStamp < 220) {
                        EventBytes eventBytes = MediaQueue.getInstance().poll();
                        if (eventBytes != null) {
                            mLastRequestTime = currentTime;
                            onVideoFrame(ClientManager.this, eventBytes);
                        }
                        return;
                    }

                    // Sync applies only when audio has a timestamp and the two differ by more than
                    // 250. Example: video 1000 and audio 700 differ by 300 with video ahead; with
                    // 12 frames queued the next frame waits until 116 ms after the last, with 30
                    // or more it keeps the 30 ms pace to drain the backlog.
                    if (Math.abs(mVideoTimeStamp - mAudioTimeStamp) > TIME_DIFFERENCE_BETWEEN_FRONT_AND_BACK && mAudioTimeStamp != 0) {
                        if (mVideoTimeStamp - mAudioTimeStamp > TIME_DIFFERENCE_BETWEEN_FRONT_AND_BACK) {

                            if (size >= 30) {
                                EventBytes eventBytes = MediaQueue.getInstance().poll();
                                if (eventBytes != null) {
                                    mLastRequestTime = currentTime;
                                    onVideoFrame(ClientManager.this, eventBytes);
                                }
                            } else {
                                if (currentTime - mLastRequestTime < 116) {
                                    return;
                                }

                                EventBytes eventBytes = MediaQueue.getInstance().poll();
                                if (eventBytes != null) {
                                    mLastRequestTime = currentTime;
                                    onVideoFrame(ClientManager.this, eventBytes);
                                }
                            }
                        } else if (mAudioTimeStamp - mVideoTimeStamp > TIME_DIFFERENCE_BETWEEN_FRONT_AND_BACK) {
                            // When audio is ahead, frames play at the base pace.
                            EventBytes eventBytes = MediaQueue.getInstance().poll();
                            if (eventBytes != null) {
                                mLastRequestTime = currentTime;
                                onVideoFrame(ClientManager.this, eventBytes);
                            }
                        }
                    } else {
                        // Within the threshold, or before audio has any timestamp, frames play at
                        // the base pace.
                        EventBytes eventBytes = MediaQueue.getInstance().poll();
                        if (eventBytes != null) {
                            mLastRequestTime = currentTime;
                            onVideoFrame(ClientManager.this, eventBytes);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged here because a fixed-rate task that throws is not run
                    // again by the executor.
                    IntercomLogUtils.e("ClientManager", "mVideoExecutor Exception:" + e.getMessage());
                }
            }
        }, delay, 10L, TimeUnit.MILLISECONDS);
    }

    /**
     * Decodes one queued frame only while the video flag is set, records its timestamp for the
     * audio sync, and fires playFirstVideo the first time a key frame is decoded; frames decoded
     * before that key frame do not fire it.
     */
    public static void onVideoFrame(ClientManager manager, EventBytes eventBytes) {
        if (eventBytes.data != null && eventBytes.data.length > 0 && manager.mVideoRunning) {
            LinphoneManager.getLc().intercomVideoDecode(eventBytes.data);
            manager.mVideoTimeStamp = eventBytes.value;
            if (!manager.mFirstVideoPlayed) {
                manager.mFirstVideoPlayed = FrameUtils.isKeyFrame(eventBytes.data);
                if (manager.mFirstVideoPlayed) {
                    for (IntercomListener listener : CallManager.getInstance().listeners)
                        listener.playFirstVideo();
                }
            }
        }
    }

    /**
     * Also stops the heartbeat and rate timers. Resetting mVideoTimeStamp and mFirstVideoPlayed
     * and clearing MediaQueue lets the next openVideo start with base pacing and a fresh
     * first-frame event.
     */
    public final synchronized void closeVideo() {
        IntercomLogUtils.i("ClientManager", "closeVideo()");
        CallManager.getInstance().stopHeartBeatTimer();
        CallManager.getInstance().stopRateTimer();
        mVideoRunning = false;

        if (mVideoThread != null) {
            mVideoThread.interrupt();
            mVideoThread = null;
        }

        if (mVideoExecutor != null && !mVideoExecutor.isShutdown()) {
            mVideoExecutor.shutdownNow();
            mVideoExecutor = null;
        }

        if (LinphoneManager.getLc() != null) {
            LinphoneManager.getLc().intercomVideoStop();
        }

        mVideoTimeStamp = 0;
        MediaQueue.getInstance().queue.clear();

        mFirstVideoPlayed = false;
    }

    /**
     * Audio thread: each pass may send one microphone chunk on the server index, sleeps 10 ms,
     * then receives one audio frame on its client index and queues it in IntercomSession for the
     * audio scheduler.
     */
    public class AudioRunnable implements Runnable {
        public int mAvIndex;
        public int mAudioCount;

        public AudioRunnable(int avIndex) {
            this.mAvIndex = avIndex;
        }

        @Override
        public void run() {
            byte[] sendData = new byte[32];
            byte[] header = new byte[16];
            byte[] data = new byte[1024];

            // Sending waits until mAudioCount reaches 5. Trace: on the first pass the count is 0
            // and nothing is sent; after the sleep the check sees 0 % 300 == 0 and sets it to 5,
            // so sending starts on the second pass.
            mAudioCount = 0;

            setAudioRunning(ClientManager.this, true);
            while (mAudioRunning) {
                int length = 0;
                if (mAudioCount >= 5)
                    length = LinphoneManager.getLc().intercomGetAudioData(sendData);

                if (length != 0) {
                    byte flags = 2;
                    byte[] frameInfo = new byte[16];
                    // frameInfo is 16 bytes: the two codecId bytes, then the flags byte 2, then
                    // zeros.
                    byte[] codecId = {(byte) 144, (byte) 0};
                    byte[] flagsByte = {flags};
                    System.arraycopy(codecId, 0, frameInfo, 0, 2);
                    System.arraycopy(flagsByte, 0, frameInfo, 2, 1);
                    // Sent on mServerIndex, read live from the outer field, while receiving uses
                    // this thread's own copy of the client index.
                    AVAPIs.avSendAudioData(mServerIndex, sendData, length, frameInfo, 16);
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    IntercomLogUtils.e("AudioThread", "InterruptedException:" + (TextUtils.isEmpty(e.getMessage()) ? "no detail exception message" : e.getMessage()));
                    break;
                }

                // Watchdog: the count runs 5, 6, up to 300 and then returns to 5, so every 295
                // passes mAudioOK is cleared until the next received frame sets it again.
                if (mAudioCount++ % 300 == 0) {
                    mAudioCount = 5;
                    setAudioOK(ClientManager.this, false);
                }

                // Receive audio data
                int[] frameIndex = new int[1];
                int ret = AVAPIs.avRecvAudioData(mAvIndex, data, 1024, header, 16, frameIndex);

                // These codes end the audio thread; -20014 skips straight to the next pass.
                if (ret == -20015 || ret == -20016 || ret == -20010) {
                    break;
                }

                if (ret == -20014) {
                    continue;
                }

                // -20012: data not ready yet
                if (ret == -20012) {
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException e) {
                        // Unlike the 10 ms sleep above, an interrupt here does not end the loop.
                        IntercomLogUtils.e("AudioThread", "InterruptedException:" + (TextUtils.isEmpty(e.getMessage()) ? "Audio data no ready sleep InterruptedException" : e.getMessage()));
                    }
                    continue;
                }

                CallManager.getInstance().audioFrameCount++;
                setAudioOK(ClientManager.this, true);

                if (ret > 0) {
                    EventBytes audioEvent = new EventBytes();
                    audioEvent.data = Arrays.copyOfRange(data, 0, ret);
                    int frameNo = frameIndex[0];
                    // value is the header timestamp that the audio scheduler copies into
                    // mAudioTimeStamp for the video sync.
                    audioEvent.value = parseRcvHeader(ClientManager.this, "audio", header);

                    IntercomSession audioQueue = IntercomSession.getInstance();
                    if (audioEvent.data != null && audioEvent.data.length != 0) {
                        audioQueue.queue.offer(audioEvent);
                    }
                }
            }
        }
    }

    /**
     * Stops the audio thread and scheduler and drops queued frames; with mAudioTimeStamp back at 0
     * the video scheduler stops pacing against audio.
     */
    public final synchronized void closeAudio() {
        IntercomLogUtils.i("ClientManager", "closeAudio()");
        mAudioRunning = false;

        if (mAudioRcvThread != null) {
            mAudioRcvThread.interrupt();
            mAudioRcvThread = null;
        }

        if (mAudioExecutor != null && !mAudioExecutor.isShutdown()) {
            mAudioExecutor.shutdownNow();
            mAudioExecutor = null;
        }

        IntercomSession.getInstance().queue.clear();
        mAudioTimeStamp = 0;
    }

    /**
     * With startAvServer true it first starts the AV server used for sending microphone data, then
     * starts the audio thread and a scheduler that plays one queued frame every 20 ms.
     */
    public synchronized void openAudio(boolean startAvServer) {
        IntercomLogUtils.i("ClientManager", "openAudioLabialSound()");
        long delay = DELAY_OTHER_MODE_MS;
        if (startAvServer) {
            IntercomLogUtils.i("ClientManager", "startAudioServer()");
            int[] resend = new int[1];
            // Uses the current mSid and mChannel, so the session must be open and the channel
            // chosen before this call.
            mServerIndex = AVAPIs.avServStart3(mSid, "admin", "av-password-placeholder", 10, 0, mChannel, resend);
            IntercomLogUtils.i("ClientManager", "startServer() mServerIndex : " + mServerIndex + ",Channel=" + mChannel);
        }

        // Calls intercomVideoStart itself only when no video thread exists, since openVideo makes
        // the same call.
        if (mVideoThread == null) {
            LinphoneManager.getLc().intercomVideoStart("8888-8888", "8888-8888");
        }

        if (mAudioRcvThread != null && !mAudioRcvThread.isInterrupted()) {
            closeAudio();
            IntercomLogUtils.e("ClientManager", "AUDIO_ABNORMAL");
        }

        // Start delay is 1000 ms on LAN and 2000 ms in any other mode or when the mode is unknown.
        if (!TextUtils.equals(getNetMode(), "LAN"))
            delay += DELAY_OTHER_MODE_MS;

        LinphoneManager.getLc().intercomAudioStart("AMR", SipCallListener.CallStateListener.instance.sessionId, SipCallListener.CallStateListener.instance.serverIndex);

        mAudioRcvThread = new Thread(new AudioRunnable(mAvIndex), "AudioRcv Thread");
        mAudioRcvThread.setPriority(Thread.MAX_PRIORITY - 1);
        mAudioRcvThread.start();

        if (mAudioExecutor != null && !mAudioExecutor.isShutdown()) {
            mAudioExecutor.shutdownNow();
            mAudioExecutor = null;
        }
        mAudioExecutor = new ScheduledThreadPoolExecutor(1);
        mAudioExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // Plays at most one frame per run and records its timestamp; the video
                    // scheduler reads mAudioTimeStamp to choose its pace.
                    EventBytes eventBytes = IntercomSession.getInstance().queue.poll();
                    if (eventBytes != null && eventBytes.data != null && eventBytes.data.length > 0) {
                        int size = IntercomSession.getInstance().queue.size();

                        LinphoneManager.getLc().intercomSetAudioData(eventBytes.data);
                        mAudioTimeStamp = eventBytes.value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay, AUDIO_SLEEP_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns header bytes 12 to 15 as a little-endian int, the frame timestamp; for example bytes
     * 10 27 00 00 give 0x2710, which is 10000. header must hold at least 16 bytes or the copy
     * throws.
     */
    public static int parseRcvHeader(ClientManager manager, String tag, byte[] header) {
        byte[] prefix = new byte[2];
        System.arraycopy(header, 0, prefix, 0, 2);
        int is_bin = prefix[1];
        int version = prefix[0];

        byte[] controlCodeByte = new byte[1];
        System.arraycopy(header, 2, controlCodeByte, 0, 1);
        String controlCode = new String(controlCodeByte);
        byte[] cameraIndexByte = new byte[1];
        System.arraycopy(header, 3, cameraIndexByte, 0, 1);
        String cameraIndex = new String(cameraIndexByte);
        byte[] codecByte = new byte[1];
        System.arraycopy(header, 4, codecByte, 0, 1);
        String codec = new String(codecByte);
        byte[] fpsByte = new byte[3];
        System.arraycopy(header, 5, fpsByte, 0, 3);
        String fps = new String(fpsByte);

        byte[] reservedByte = new byte[4];
        System.arraycopy(header, 8, reservedByte, 0, 4);
        int reserved = manager.readInt(reservedByte, 0);

        byte[] tsByte = new byte[4];
        System.arraycopy(header, 12, tsByte, 0, 4);
        return manager.readInt(tsByte, 0);
    }

    /**
     * Little-endian read of four bytes from offset, with bytes[offset] lowest; each byte is masked
     * with 255 so a negative byte does not spread sign bits.
     */
    public int readInt(byte[] bytes, int offset) {
        return ((bytes[offset + 3] & 255) << 24) | ((bytes[(offset + 2)] & 255) << 16) | ((bytes[(offset + 1)] & 255) << 8) | (bytes[offset] & 255);
    }

    /**
     * Maps session mode 0, 1 or 2 to "P2P", "RLY" or "LAN"; returns null when there is no session,
     * the check fails or the mode is another value. Callers compare with TextUtils.equals, which
     * accepts null.
     */
    public String getNetMode() {
        IntercomLogUtils.i("ClientManager", "getStInfo()");
        St_SInfo st_sInfo = new St_SInfo();
        int ret = mSid >= 0 ? IOTCAPIs.IOTC_Session_Check(mSid, st_sInfo) : -1;
        if (ret >= 0) {
            if (st_sInfo.Mode == 0) {
                return "P2P";
            } else if (st_sInfo.Mode == 1) {
                return "RLY";
            } else if (st_sInfo.Mode == 2) {
                return "LAN";
            }
        }
        return null;
    }

    /**
     * Asks for a free channel only while mChannel is -1 and keeps it until disconnectIotcAv resets
     * it.
     */
    public int getServerChannel() {
        IntercomLogUtils.i("ClientManager", "getServerChannel()");
        if (mChannel == -1)
            mChannel = IOTCAPIs.IOTC_Session_Get_Free_Channel(mSid);

        return mChannel;
    }

    /**
     * Opens a new session id, logs a download-speed sample, connects to the device by serial
     * number, then starts the AV client; returns the AV index, or -1 when no session id was
     * obtained.
     */
    public int connectIotcAv(String serialNo) {
        IntercomLogUtils.i("ClientManager", "connectIOTCAV()");
        IntercomLogUtils.i("ClientManager", "------ connectIOTCAV start ------");

        mSid = IOTCAPIs.IOTC_Get_SessionID();
        IntercomLogUtils.i("ClientManager", "mSid : " + mSid + ",uid=" + serialNo);

        if (mSid < 0)
            return -1;

        SpeedStats speedStats = SpeedStats.getInstance();
        // The sample is 0 when the per-uid counter reports -1, otherwise the device-wide received
        // total in KB. Example: 2000 KB last time and 2600 KB now, 3000 ms apart, give 600 * 1000
        // / 3000 = 200 KB/s; the division is in double, so equal times give Infinity or NaN
        // instead of an exception.
        int uid = mContext.getApplicationInfo().uid;
        long totalRxKb;
        if (TrafficStats.getUidRxBytes(uid) == -1L) {
            totalRxKb = 0L;
        } else {
            totalRxKb = TrafficStats.getTotalRxBytes() / 1024L;
        }
        long currentTime = System.currentTimeMillis();
        double speed = (totalRxKb - speedStats.lastTotalRxKb) * 1000.0 / (currentTime - speedStats.lastTimeMs);
        speedStats.lastTimeMs = currentTime;
        speedStats.lastTotalRxKb = totalRxKb;
        IntercomLogUtils.e("ClientManager", "current speed = " + speed + " kb/s");

        int ret = IOTCAPIs.IOTC_Connect_ByUID_Parallel(serialNo, mSid);
        IntercomLogUtils.i("ClientManager", "IOTCAPIs.IOTC_Connect_ByUID_Parallel -- result = " + ret);

        // A result of -90 stops the IoCtrl timer, sets callState to 0, reports the code to every
        // listener and releases TimerManager; the AV client start below still runs afterwards.
        if (ret == -90) {

            CallManager.getInstance().stopIoCtrlTimer();
            CallManager.getInstance().callState = 0;

            String error = String.valueOf(-90);
            for (IntercomListener listener : CallManager.getInstance().listeners) {
                listener.onError(error);
            }
            TimerManager.getInstance().release();
        }

        int[] resend = new int[1];
        // The result is kept in mAvIndex; a negative value is the failure that ConnectRunnable
        // checks.
        mAvIndex = AVAPIs.avClientStart2(mSid, "admin", "av-password-placeholder", 15, resend, 0, new int[1]);
        IntercomLogUtils.i("ClientManager", "AVAPIs.avClientStart2 --  mAvIndex = " + mAvIndex);

        IntercomLogUtils.i("ClientManager", "------ connectIOTCAV end ------");

        return mAvIndex;
    }


    /**
     * Releases handles in reverse order of creation: AV client, AV server, then session; each step
     * runs only for a valid handle, and all four fields end at -1, so a second call does nothing.
     */
    public void disconnectIotcAv() {
        IntercomLogUtils.i("ClientManager", "disconnectIOTCAV()");
        if (mAvIndex >= 0) {
            // The exit control is sent before the client stops, while the index is still valid.
            int retAvSI = AVAPIs.avSendIOCtrlExit(mAvIndex);
            AVAPIs.avClientStop(mAvIndex);
            IntercomLogUtils.i("ClientManager", "disconnectIOTCAV(): AVclient:" + retAvSI);
        }

        if (mServerIndex >= 0) {
            AVAPIs.avServStop(mServerIndex);
            IntercomLogUtils.i("ClientManager", "disconnectIOTCAV(): AVserver");
        }

        if (mSid >= 0) {
            IOTCAPIs.IOTC_Session_Close(mSid);
            IntercomLogUtils.i("ClientManager", "disconnectIOTCAV(): IOTCsid");
            int connectModeExit = IOTCAPIs.IOTC_Connect_Stop_BySID(mSid);
            IntercomLogUtils.i("ClientManager", "disconnectIOTCAV(): BySID:" + connectModeExit);
        }

        mSid = -1;

        mAvIndex = -1;
        mServerIndex = -1;
        mChannel = -1;
    }

    /**
     * Queues the command and SDP for the IoCtrl thread; an empty or null SDP is not queued. It
     * returns 0 either way, so the result says nothing about the real send.
     */
    public int sendSdpInfo(short cmdType, String sdp) {
        IntercomLogUtils.i("ClientManager", "sendSdpInfo()");

        ShortEventItem shortEventItem = new ShortEventItem();
        shortEventItem.code = cmdType;
        shortEventItem.message = sdp;
        SignalQueue signalQueue = SignalQueue.getInstance();
        if (!TextUtils.isEmpty(shortEventItem.message)) {
            signalQueue.queue.offer(shortEventItem);
        }

        return 0;
    }

    /**
     * Takes one queued signal and builds the packet: a 4-byte length, the message and a 0 byte,
     * AES-encrypted, behind a 17-byte header and followed by a checksum footer, then sends it on
     * the AV client. Returns the send result, or -1 when nothing was queued.
     */
    public static int sendIoCtrlBuf(ClientManager manager) {
        try {
            int writeLength = -1;
            ShortEventItem shortEventItem = SignalQueue.getInstance().queue.poll();
            if (shortEventItem != null && !TextUtils.isEmpty(shortEventItem.message)) {
                IntercomLogUtils.i("ClientManager", "ioCtrlSendBuf: cmd=" + (int) shortEventItem.code);
                IntercomLogUtils.i("ClientManager", "\n" + shortEventItem.message);

                // message length plus 1 byte for the trailing 0
                int length = shortEventItem.message.getBytes().length + 1;

                // Size is the 4-byte length field plus the message plus the trailing 0; "v=0"
                // gives length 4 and an 8-byte plain body, which PKCS5 pads to 16 bytes.
                ByteBuffer messageBuffer = ByteBuffer.allocate(
                        shortEventItem.message.getBytes().length + 4 + 1
                );
                messageBuffer.put(CodecUtil.intToBytes(length, CodecUtil.BYTE_ORDER));
                messageBuffer.put(shortEventItem.message.getBytes());
                messageBuffer.put(new byte[]{0});

                short code = shortEventItem.code;
                // Codes 272, 273 and 274 keep the session id already on the codec, such as one
                // read from an incoming packet, and are sent with request 1; every other code gets
                // a new id from makeSessionId and request 0.
                boolean urgent = code == 272
                        || code == 273
                        || code == 274;

                SignalCodec bodyCodec = SignalCodec.getInstance();
                byte[] plainBody = messageBuffer.array();
                if (!urgent) {
                    bodyCodec.sessionId = bodyCodec.makeSessionId();
                }
                IntercomLogUtils.i("SignalProtocol", "BodyISessionId:" + bodyCodec.sessionId);

                // Same key derivation as on the receive path, from the IV and the session id
                // chosen just above.
                byte[] initVector = bodyCodec.makeInitVector();
                byte[] byteSessionId = CodecUtil.intToBytes(bodyCodec.sessionId, CodecUtil.BYTE_ORDER);
                ByteBuffer keyBuffer = ByteBuffer.allocate(initVector.length);

                byte[] keyPart1 = new byte[4];
                for (int pos = 0; pos < keyPart1.length; pos++) {
                    keyPart1[pos] = (byte) (initVector[8 + pos] & byteSessionId[1]);
                }

                byte[] keyPart2 = new byte[4];
                for (int pos = 0; pos < keyPart2.length; pos++) {
                    keyPart2[pos] = (byte) (initVector[pos] ^ byteSessionId[3]);
                }

                byte[] keyPart3 = new byte[4];
                for (int pos = 0; pos < keyPart3.length; pos++) {
                    keyPart3[pos] = (byte) (initVector[12 + pos] | byteSessionId[0]);
                }

                byte[] keyPart4 = new byte[4];
                for (int pos = 0; pos < keyPart4.length; pos++) {
                    keyPart4[pos] = (byte) (initVector[4 + pos] + byteSessionId[2]);
                }

                keyBuffer.put(keyPart1);
                keyBuffer.put(keyPart2);
                keyBuffer.put(keyPart3);
                keyBuffer.put(keyPart4);
                byte[] key = keyBuffer.array();

                SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
                IntercomLogUtils.i("cipher", secretKey.getAlgorithm() + " format=" + secretKey.getFormat());

                // PKCS5 padding makes the encrypted body a multiple of 16 bytes.
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                IntercomLogUtils.i("cipher", cipher.getAlgorithm() + " Provider=" + cipher.getProvider().getName() + " " + cipher.getProvider().getInfo());
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                byte[] bodyEncrypt = cipher.doFinal(plainBody);
                bodyCodec.body = bodyEncrypt;

                // ------------------HEADER----------------
                SignalCodec headCodec = SignalCodec.getInstance();
                short cmd = shortEventItem.code;
                if (urgent) {
                    headCodec.request = 1;
                } else {
                    headCodec.request = 0;
                }

                ByteOrder order = CodecUtil.BYTE_ORDER;
                ByteBuffer cmdBuffer = ByteBuffer.allocate(2);
                cmdBuffer.order(order);
                cmdBuffer.putShort(cmd);
                byte[] cmdBytes = cmdBuffer.array();

                // The 17 bytes must hold SYNC_HEADER and version, then the 2-byte command, 4-byte
                // session id, request, encrypt and the 4-byte total length; puts past 17 bytes
                // throw BufferOverflowException.
                ByteBuffer byteBufferHead = ByteBuffer.allocate(17);
                // packetLength covers header, encrypted body and footer; it alone is written
                // little-endian, while the command and session id use CodecUtil.BYTE_ORDER.
                headCodec.packetLength = headCodec.footerLength + 17 + headCodec.body.length;
                IntercomLogUtils.i("SignalProtocol", "length:" + headCodec.packetLength);
                byteBufferHead.put(SignalCodec.SYNC_HEADER);
                byteBufferHead.put(headCodec.version);
                byteBufferHead.put(cmdBytes);
                IntercomLogUtils.i("SignalProtocol", "HEADiSessionId:" + headCodec.sessionId);
                byteBufferHead.put(CodecUtil.intToBytes(headCodec.sessionId, CodecUtil.BYTE_ORDER));
                byteBufferHead.put(headCodec.request);
                byteBufferHead.put(headCodec.encrypt);
                byteBufferHead.put(CodecUtil.intToBytes(headCodec.packetLength, ByteOrder.LITTLE_ENDIAN));
                byte[] header = byteBufferHead.array();
                headCodec.head = header;

                // ------------------CHECKSUM FOR HEADER & BODY----------------
                SignalCodec footerCodec = SignalCodec.getInstance();
                // Only the first footer byte is written; any further bytes of footerLength stay 0.
                ByteBuffer checksumBuffer = ByteBuffer.allocate(footerCodec.footerLength);
                byte[][] parts = new byte[][]{footerCodec.head, footerCodec.body};
                // The checksum is the negated byte sum of header and body, so all bytes plus the
                // checksum add to 0 mod 256. Example: a sum of 0x1F3 keeps 0xF3, and the checksum
                // is 0x0D, since 0xF3 + 0x0D = 0x100.
                byte baseByte = 0;
                for (int partIndex = 0; partIndex < 2; partIndex++) {
                    byte[] part = parts[partIndex];
                    for (byte partByte : part) {
                        baseByte += partByte;
                    }
                }
                checksumBuffer.put(footerCodec.checksum = (byte) (0 - baseByte));
                byte[] footer = checksumBuffer.array();
                footerCodec.footer = footer;

                ByteBuffer packetBuffer = ByteBuffer.allocate(
                        bodyEncrypt.length
                                + header.length
                                + footer.length);
                packetBuffer.put(header);
                packetBuffer.put(bodyEncrypt);
                packetBuffer.put(footer);

                IntercomLogUtils.i("ClientManager", "requestData(" + packetBuffer.array().length + ") " + CodecUtil.toHex(packetBuffer.array(), ' '));

                // Sent as an IO control whose type is the signal code; the receiving side reads it
                // into ioCtrlType.
                writeLength = AVAPIs.avSendIOCtrl(manager.mAvIndex, shortEventItem.code, packetBuffer.array(), packetBuffer.array().length);
                IntercomLogUtils.i("ClientManager", "sendIoCtrlRet =" + writeLength);
            }

            return writeLength;
        } catch (Throwable throwable) {
            // Rethrows checked cipher exceptions unchanged without declaring them; the IoCtrl loop
            // catches them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Stops the connect thread and closes all handles, then the IoCtrl thread, then video and
     * audio; each step checks for null, so it also works when a part was never started.
     */
    public void closeAll() {
        IntercomLogUtils.i("ClientManager", "closeAll()");
        stopConnect();
        stopIoCtrl();
        IntercomLogUtils.i("ClientManager", "closeMedia()");
        closeVideo();
        closeAudio();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Logs and returns the flag; true means a frame arrived since the video loop last cleared it.
     */
    public boolean isVideoOK() {
        IntercomLogUtils.i("ClientManager", "isVideoOK " + mVideoOK);
        return mVideoOK;
    }

    /**
     * Static setters used from the inner runnables; each returns the value it assigned.
     */
    public static boolean setVideoOK(ClientManager manager, boolean videoOK) {
        return manager.mVideoOK = videoOK;
    }

    public static boolean setIoCtrlRunning(ClientManager manager, boolean ioCtrlRunning) {
        return manager.mIoCtrlRunning = ioCtrlRunning;
    }

    public static boolean setVideoRunning(ClientManager manager, boolean videoRunning) {
        return manager.mVideoRunning = videoRunning;
    }

    public static boolean setAudioRunning(ClientManager manager, boolean audioRunning) {
        return manager.mAudioRunning = audioRunning;
    }

    /**
     * True when an audio frame arrived since the audio loop last cleared the flag, which it does
     * every 295 passes.
     */
    public boolean isAudioOK() {
        IntercomLogUtils.i("ClientManager", "isAudioOK " + mAudioOK);
        return mAudioOK;
    }

    public static boolean setFirstVideoRcv(ClientManager manager, boolean firstVideoRcv) {
        return manager.mFirstVideoRcv = firstVideoRcv;
    }

    public static boolean setAudioOK(ClientManager manager, boolean audioOK) {
        return manager.mAudioOK = audioOK;
    }
}
