/*
 * Keeps one TCP socket to a server host and port, moves it through connect, logon and heartbeat
 * stages, and passes received bytes to a subclass through onReceive. connect() runs connectTask on
 * a new thread, which posts its result to a main-looper handler; the handler then calls logon() or
 * retries connect() until connectRetryCount reaches maxConnectRetry. Once connected, receiveTask
 * reads the socket on a TaskExecutor thread, while sendData writes on short-lived threads of its
 * own. connectState, logonState, receiving, socket and outputStream are shared by all these
 * threads, and reset() clears them after a read or write failure, a closed input stream or an
 * unanswered heartbeat.
 */
package app.intercom.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.telvozo.cloud.intercom.common.IntercomUser;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import net.lorvania.TaskExecutor;
import app.intercom.cloud.core.protocol.PacketBuilder;
import auth.token.AccountCodec;
import intercom.wan.WanConnection;

public abstract class BaseConnect {

    public String logTag = "BaseConnect";
    /**
     * Static, so one host value is shared by every instance, and each constructor call overwrites
     * it.
     */
    public static String serverHost;
    public int serverPort = 0;
    /**
     * Incremented once per connectTask run that finds no live socket, including runs with an empty
     * host, and set back to zero only by reset().
     */
    public int connectRetryCount = 0;
    public int maxConnectRetry = 3;
    /**
     * In seconds; sendHeartbeat uses half of it with integer division, so both 30 and 31 give a
     * 15000 ms minimum gap between heartbeats.
     */
    public int heartbeatInterval = 30;
    /**
     * Milliseconds of the last heartbeat send; -1 before the first send, so the half-interval
     * check cannot block the first heartbeat.
     */
    public long lastSendTime = -1;
    /**
     * Cleared on every heartbeat send and set true by setLogonState(LoggedOn); if it is still
     * false when the next heartbeat is due, the connection is reset and rebuilt.
     */
    public boolean heartbeatAnswered = false;

    public ScheduledThreadPoolExecutor executor;

    public ConnectState connectState = ConnectState.None;

    public LogonState logonState = LogonState.None;

    public enum ConnectState {
        None,
        Connecting,
        Connected
    }

    public enum LogonState {
        None,
        LoggingOn,
        LoggedOn
    }

    /**
     * True while a receive loop runs; it is only read and written under receivingLock, so at most
     * one receive loop runs at a time. Clearing it in reset() ends the loop once the current read
     * returns.
     */
    public Boolean receiving = false;
    private final Object receivingLock = new Object();
    public Socket socket = null;
    public OutputStream outputStream = null;

    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            IntercomLogUtils.v(logTag, "runHeartbeat");
            sendHeartbeat(heartbeatData);
        }
    };

    /**
     * Runs on the main thread, so connect results produced on the worker thread are acted on
     * there. Message 0 carries a finished connect attempt and message 1 an empty server host.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            IntercomLogUtils.v(logTag, "handleMessage");
            switch (msg.what) {
                case 0:
                    IntercomLogUtils.v(logTag, "msg.what = msgtype_connect_result");
                    // With maxConnectRetry 3, the third failed attempt leaves the count at 3, so
                    // no fourth attempt is made until reset() zeroes the count.
                    if (connectState != ConnectState.Connected && connectRetryCount >= maxConnectRetry) {
                        // 已达到最大重连次数，不再重连
                    } else {
                        if (connectState == ConnectState.Connected && socket != null) {
                            try {
                                // A timeout of 0 makes reads block without limit, so the receive
                                // loop can wait on an idle but live connection without a timeout
                                // exception.
                                socket.setSoTimeout(0);
                            } catch (SocketException e) {
                                e.printStackTrace();
                            }
                            logon();
                        } else {
                            // Reached after a failed attempt while the count is still below the
                            // maximum, which starts the next attempt.
                            connect();
                        }
                    }
                    break;
                case 1:
                    IntercomLogUtils.v(logTag, "msg.what = msgtype_serverhost_empty");
                    IntercomLogUtils.v(logTag, "onServerHostEmpty");
                    break;
            }
        }
    };

    /**
     * createHeartbeatData is called here, while the superclass constructor runs, so subclass field
     * initializers have not run yet and the implementation must not depend on them. The timer
     * sends whatever is in resendQueue once per second, starting after a 1000 ms delay, then
     * empties the queue.
     */
    public BaseConnect(String host, int port, String account, String password) {
        serverHost = host;
        serverPort = port;

        heartbeatData = createHeartbeatData();

        IntercomLogUtils.i(logTag, "timer start");
        timer = new Timer();
        timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       for (byte[] data : resendQueue) {
                                           IntercomLogUtils.i(logTag, "resend data:" + new String(data));
                                           sendData(data);
                                       }
                                       resendQueue.clear();
                                   }
                               },
                1000,
                1000);
    }

    public interface Connector extends Runnable {
        public boolean isRunning();

        public void stop();
    }

    public Connector connectTask = new Connector() {
        public volatile boolean running = false;

        @Override
        public boolean isRunning() {
            IntercomLogUtils.v(logTag, "rConnect isRunning = " + running);
            return running;
        }

        @Override
        public void run() {
            IntercomLogUtils.v(logTag, "rConnect run start.");

            // Locking on the Connector makes the check and set of running one step, so two threads
            // started by racing connect() calls cannot both get past this point.
            synchronized (this) {
                if (running) { // 已经在运行connect啦！
                    IntercomLogUtils.w(logTag, "rConnect is running, ignore.");
                    return;
                }

                running = true;
            }
            // When the existing socket still answers, no new socket is made and no handler message
            // is posted, so logon is not started from this path.
            if (isSocketAvailable()) {
                IntercomLogUtils.i(logTag, "already connected.");
                connectState = ConnectState.Connected;
            } else {
                IntercomLogUtils.v(logTag, "****** connect ****** start.");

                connectState = ConnectState.Connecting;

                connectRetryCount++;
                IntercomLogUtils.i(logTag, "connect retry count " + connectRetryCount);

                if (TextUtils.isEmpty(serverHost)) {
                    // 如果服务器主机地址为空，则不进行连接
                    IntercomLogUtils.e(logTag, "server host is empty, can't conenct.");
                    // Only message 1 is posted, so the handler neither retries nor logs on;
                    // another connect() call is needed to try again.
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        // Closes any earlier socket before the field is replaced, so it does not
                        // stay open.
                        stop();
                        socket = new Socket();
                        socket.setKeepAlive(true);

                        IntercomLogUtils.i(logTag, "serverHost " + serverHost + ", serverPort " + serverPort);

                        // Waits at most 5000 ms; a failure throws, is caught below, and leaves
                        // socket unconnected so the check that follows takes the failure branch.
                        socket.connect(new InetSocketAddress(serverHost, serverPort), 5 * 1000);
                        IntercomLogUtils.d(logTag,
                                new StringBuilder().append("remote addr ").append(socket.getInetAddress())
                                        .append(" port ").append(socket.getPort())
                                        .append(", local port ").append(socket.getLocalPort())
                                        .toString());
                    } catch (Exception e) {
                        IntercomLogUtils.e(logTag, "socket connect exception:" + e.getMessage());
                        e.printStackTrace();
                    }

                    if (!(socket == null || !socket.isConnected())) {
                        IntercomLogUtils.i(logTag, "socket connect succeeded.");

                        connectState = ConnectState.Connected;
                        // Starts the receive loop only if none is running; receiveTask repeats
                        // this check under the same lock, so a loop already started cannot be
                        // doubled.
                        synchronized (receivingLock) {
                            if (!receiving) {
                                TaskExecutor.getInstance();
                                Runnable runnable = receiveTask;
                                if (runnable != null) {
                                    try {
                                        TaskExecutor.executor.execute(runnable);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        try {
                            outputStream = socket.getOutputStream();
                        } catch (Exception e) {
                            IntercomLogUtils.e(logTag, "mSocket.getOutputStream() exception");
                            e.printStackTrace();
                        }
                    } else {
                        IntercomLogUtils.w(logTag, "socket connect failed.");
                        connectState = ConnectState.None;
                    }

                    // Posted after both success and failure so the handler decides between logon
                    // and another attempt.
                    handler.sendEmptyMessage(0);
                }

                IntercomLogUtils.v(logTag, "****** connect ****** end.");
            }
            // running is volatile, so this write is seen by isRunning on other threads even though
            // it sits outside the lock.
            running = false;

            IntercomLogUtils.v(logTag, "rConnect run end.");
        }

        @Override
        public void stop() {
            IntercomLogUtils.v(logTag, "rConnect stop");

            if (!(socket == null || socket.isClosed())) {
                try {
                    socket.close();
                } catch (Exception e) {
                    IntercomLogUtils.e(logTag, "mSocket.close() exception");
                    e.printStackTrace();
                }
                socket = null;
            }
        }
    };

    public final void connect() {
        IntercomLogUtils.v(logTag, "connect");

        // Only a quick pre-check; the real guard against two concurrent runs is the locked check
        // inside connectTask.run.
        if (connectTask.isRunning()) {
            IntercomLogUtils.w(logTag, "rConnect is running, ignore.");
        } else {
            new Thread(connectTask).start();
        }
    }

    /**
     * Brings state back to the start, including a zero retry count, which gives the handler its
     * full retry budget again on the next connect().
     */
    public void reset() {
        IntercomLogUtils.v(logTag, "reset");

        connectState = ConnectState.None;
        setLogonState(LogonState.None);
        connectRetryCount = 0;

        connectTask.stop();

        synchronized (receivingLock) {
            receiving = false;
        }

        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (socket == null || socket.isClosed()) {

            } else {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            IntercomLogUtils.e(logTag, "mSocket.close() exception");
            e.printStackTrace();
        }
    }

    /**
     * Works only when this object is a WanConnection, as the cast otherwise throws
     * ClassCastException. It sends a logon only when connected and logonState is None; if not
     * connected it calls connect() instead.
     */
    public final void logon() {
        IntercomLogUtils.v(logTag, "logon");

        if (connectState == ConnectState.Connected) {
            if (LogonState.None == logonState) {
                WanConnection connection = (WanConnection) this;
                IntercomLogUtils.v(connection.logTag, "sendLogonData");

                // 用户名按字节倒序写入 20 字节字段，前部以 0xFF 填充
                PacketBuilder usernameBuilder = PacketBuilder.getInstance();
                ByteBuffer usernameBuffer = ByteBuffer.allocate(20);
                try {
                    String username = IntercomUser.getInstance().getUsername();
                    if (!TextUtils.isEmpty(username)) {
                        byte[] bytes = username.getBytes("ISO-8859-1");
                        // For username "abc" padding is 17: positions 0 to 16 get 0xFF, then
                        // positions 17, 18 and 19 get 'c', 'b' and 'a'. An empty username leaves
                        // all 20 bytes zero.
                        int padding = 20 - bytes.length;
                        for (int i = 0; i < 20; i++) {
                            if (i < padding) {
                                usernameBuffer.put((byte) -1);
                            } else {
                                usernameBuffer.put(bytes[bytes.length - 1 + padding - i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                usernameBuilder.usernameBytes = usernameBuffer.array();

                PacketBuilder passwordBuilder = PacketBuilder.getInstance();
                ByteBuffer passwordBuffer = ByteBuffer.allocate(32);
                try {
                    String password = IntercomUser.getInstance().getPassword();
                    if (!TextUtils.isEmpty(password)) {
                        byte[] bytes = password.getBytes("ISO-8859-1");
                        // For a password of at most 32 bytes this gives 0, so the loop writes the
                        // bytes in reverse from position 0; "pw1" gives '1', 'w', 'p', and the
                        // remaining 29 bytes stay zero from allocate.
                        int padding = Math.min(0, 32 - bytes.length);
                        for (int i = 0; i < 32; i++) {
                            if (i < bytes.length) {
                                passwordBuffer.put(bytes[bytes.length - 1 + padding - i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                passwordBuilder.passwordBytes = passwordBuffer.array();

                byte[] accountField = AccountCodec.encode("0001", IntercomUser.getInstance().getAccountId());
                byte[] reservedField = AccountCodec.encode("0000", 0L);
                byte[] logonData = PacketBuilder.getInstance().buildLogonPacket(accountField, reservedField);
                // LoggingOn is set before sending so sendHeartbeat and later logon calls skip a
                // second logon; message 3 is posted to the connection's messageHandler to arrive
                // 3000 ms later.
                connection.setLogonState(LogonState.LoggingOn);
                connection.messageHandler.sendEmptyMessageDelayed(3, 3000L);
                connection.sendData(logonData);
            } else {
                IntercomLogUtils.w(logTag, "logon state is " + logonState + ", ignore.");
            }
        } else {
            IntercomLogUtils.e(logTag, "socket not connected yet.");

            connect();
        }
    }

    public byte[] heartbeatData;

    /**
     * Checks run in order: no connection starts connect, a connection in progress is skipped, no
     * logon starts logon, a logon in progress is skipped, a send within half the interval is
     * skipped, and an unanswered previous heartbeat resets and reconnects. Only when all pass is
     * the data sent.
     */
    public void sendHeartbeat(byte[] data) {
        IntercomLogUtils.v(logTag, "sendHeartbeat");

        if (connectState == ConnectState.None) {
            IntercomLogUtils.w(logTag, "socket not connected yet.");
            connect();
        } else if (connectState == ConnectState.Connecting) {
            IntercomLogUtils.i(logTag, "socket is connecting..., ignore.");
        } else if (logonState == LogonState.None) {
            IntercomLogUtils.w(logTag, "not logged on yet.");
            logon();
        } else if (logonState == LogonState.LoggingOn) {
            IntercomLogUtils.i(logTag, "socket is logging on..., ignore.");
        } else if (System.currentTimeMillis() - lastSendTime < (heartbeatInterval / 2) * 1000) {
            IntercomLogUtils.i(logTag, "time from pre send to now = "
                    + (System.currentTimeMillis() - lastSendTime)
                    + ", less than half heartbeatInterval("
                    + (heartbeatInterval / 2) + " * 1000), ignore.");
        } else if (heartbeatAnswered == false) {
            IntercomLogUtils.w(logTag, "last heartbeat doesn't receive answer, re-connect.");

            reset();
            connect();
        } else {
            sendData(data);

            heartbeatAnswered = false;

            lastSendTime = System.currentTimeMillis();
        }
    }

    public abstract byte[] createHeartbeatData();

    /**
     * byte[] does not override equals or hashCode, so the set only removes the same array added
     * twice; two arrays with equal contents are both kept and both resent.
     */
    public Set<byte[]> resendQueue = new HashSet<>();

    public Timer timer;

    /**
     * Data given while not connected or still connecting is dropped, not queued; a missing output
     * stream resets the connection, and a failed write does the same from the writer thread.
     */
    public final void sendData(final byte[] data) {
        IntercomLogUtils.v(logTag, "sendData");

        if (data == null) {
            IntercomLogUtils.e(logTag, "sendData = null");
        } else if (connectState == ConnectState.None) {
            IntercomLogUtils.w(logTag, "socket not connected yet.");

            connect();
        } else if (connectState == ConnectState.Connecting) {
            IntercomLogUtils.w(logTag, "socket is connecting..., ignore.");
        } else {
            if (outputStream != null) {
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    outputStream.write(data);
                                    outputStream.flush();
                                    IntercomLogUtils.i(logTag, "outputStream.flush");
                                } catch (Exception e) {
                                    IntercomLogUtils.e(logTag, "mOutputStream.write exception");
                                    e.printStackTrace();
                                    reset();
                                }
                            }
                        })
                        .start();
            } else {
                IntercomLogUtils.w(logTag, "mOutputStream == null, reset.");
                reset();
            }
        }
    }

    /**
     * sendUrgentData writes one byte of TCP urgent data; if that throws, the socket is reported as
     * unavailable even though isConnected() was true.
     */
    public final boolean isSocketAvailable() {
        boolean isAvailable = false;
        try {
            if (socket != null && socket.isConnected()) {
                socket.sendUrgentData(0xFF);
                isAvailable = true;
            }
        } catch (Exception e) {
            IntercomLogUtils.e(logTag, "mSocket.sendUrgentData exception");
            e.printStackTrace();
        }
        IntercomLogUtils.i(logTag, "isAvailable = " + isAvailable);
        return isAvailable;
    }

    public Runnable receiveTask = new Runnable() {
        @Override
        public void run() {
            synchronized (receivingLock) {
                if (receiving) {
                    return;
                } else {
                    receiving = true;
                }
            }

            IntercomLogUtils.v(logTag, "-- rcvData start --");

            try {
                if (!(socket == null || socket.isClosed())) {

                    BufferedInputStream bis = new BufferedInputStream(socket.getInputStream());

                    int bytesReceived = 0;
                    // Read size per call; TCP does not keep message boundaries, so each chunk
                    // given to onReceive may hold part of a packet or several packets.
                    int packetLength = 1000; // 包大小（字节）

                    byte buf[] = new byte[packetLength];
                    while (receiving) {
                        while ((bytesReceived = bis.read(buf, 0, packetLength)) != -1) {
                            // Copies only the bytes read, so onReceive gets an array whose length
                            // matches the data and is not overwritten by the next read.
                            byte[] dataReceived = new byte[bytesReceived];
                            System.arraycopy(buf, 0, dataReceived, 0, bytesReceived);

                            if (bytesReceived > 0) {
                                onReceive(dataReceived);
                            }
                        }
                        // read returning -1 means the server closed its side, so the connection is
                        // reset and break leaves the outer loop.
                        reset();
                        break;
                    }
                }
            } catch (Exception e) {
                IntercomLogUtils.e(logTag, "rcvData exception:" + e.getMessage());
                e.printStackTrace();
                reset();
            }
            // Cleared under the lock so a later connect can start a new receive loop.
            synchronized (receivingLock) {
                receiving = false;
            }

            IntercomLogUtils.v(logTag, "-- rcvData stop --");
        }
    };

    public abstract void onReceive(byte[] data);

    /**
     * heartbeatAnswered becomes true only for LoggedOn and false for every other state, so
     * entering LoggedOn also counts as an answered heartbeat.
     */
    public void setLogonState(LogonState state) {
        logonState = state;
        heartbeatAnswered = LogonState.LoggedOn == state;
        if (heartbeatAnswered) {
            System.currentTimeMillis();
        }
    }

}
