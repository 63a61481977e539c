/* Stand-in for the far end of a TUTK Kalay session: the door unit (outdoor station) that the
 * intercom engine reaches by its UID (vendor device firmware, not served by any registry). A plain
 * door: it accepts a session unless it was set offline, reads the engine's signal packets (17-byte
 * head, AES body keyed from the session id, checksum), answers each request with an ack (272, or
 * 273 while set busy), opens its lock on 290, can cancel the call itself (261 with a reason), and
 * sends one H.264 key frame about every 66 ms while a session is open. */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DoorUnit {

    private static final byte[] MAGIC = {0x54, 0x4C, 0x56};

    /** One signal the door received: its command, its key=value lines and when it came. */
    public static class Signal {
        public final int cmd;
        public final Map<String, String> fields;
        public final long at = System.currentTimeMillis();

        Signal(int cmd, Map<String, String> fields) {
            this.cmd = cmd;
            this.fields = fields;
        }
    }

    private static final Set<String> offline = new HashSet<>();
    private static volatile boolean busy;
    private static volatile String connectedUid;
    private static int unlocks;
    private static final List<Signal> received = new ArrayList<>();
    private static final LinkedBlockingQueue<byte[]> toApp = new LinkedBlockingQueue<>();
    private static long lastFrameMs;
    private static int frameTs;

    /** A door that does not answer a connection (IOTC_ER_DEVICE_OFFLINE). */
    public static synchronized void setOffline(String uid, boolean off) {
        if (off) offline.add(uid); else offline.remove(uid);
    }

    /** A door that answers every request with 273 (busy). */
    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    public static synchronized void reset() {
        offline.clear();
        busy = false;
        connectedUid = null;
        unlocks = 0;
        received.clear();
        toApp.clear();
    }

    static synchronized boolean connect(String uid) {
        if (uid == null || uid.isEmpty() || offline.contains(uid)) return false;
        connectedUid = uid;
        toApp.clear();
        return true;
    }

    static void disconnect() {
        connectedUid = null;
    }

    public static String connectedUid() {
        return connectedUid;
    }

    public static synchronized int unlocks() {
        return unlocks;
    }

    /** The commands received so far, in order. */
    public static synchronized List<Integer> receivedCommands() {
        List<Integer> cmds = new ArrayList<>();
        for (Signal s : received) cmds.add(s.cmd);
        return cmds;
    }

    public static synchronized Signal lastReceived(int cmd) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).cmd == cmd) return received.get(i);
        }
        return null;
    }

    /** The door ends the call itself (someone else answered, the visitor left): 261 with a reason. */
    public static synchronized void cancel(String reason) {
        Signal invite = lastReceived(262);
        String from = invite == null ? "" : invite.fields.get("To");
        String to = invite == null ? "" : invite.fields.get("From");
        queue(261, "From=" + from + "\nTo=" + to + "\nRID=" + System.currentTimeMillis() + "\nReason=" + reason + "\n",
                new java.util.Random().nextInt(Integer.MAX_VALUE - 1) + 1);
    }

    /** A packet the engine sent with avSendIOCtrl. */
    static synchronized void onSignal(int type, byte[] packet, int size) {
        if (size < 18 || packet[0] != MAGIC[0] || packet[1] != MAGIC[1] || packet[2] != MAGIC[2]) return;
        int cmd = ByteBuffer.wrap(packet, 5, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 0xFFFF;
        int sessionId = ByteBuffer.wrap(packet, 7, 4).order(ByteOrder.BIG_ENDIAN).getInt();
        byte sum = 0;
        for (int i = 0; i < size; i++) sum += packet[i];
        if (sum != 0) return;
        String sdp;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(sessionId), "AES"));
            byte[] body = cipher.doFinal(packet, 17, size - 18);
            int len = ByteBuffer.wrap(body, 0, 4).order(ByteOrder.BIG_ENDIAN).getInt();
            sdp = new String(body, 4, len - 1, "UTF-8");
        } catch (Exception e) {
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String line : sdp.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && !fields.containsKey(line.substring(0, eq))) {
                fields.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        received.add(new Signal(cmd, fields));
        if (cmd == 272 || cmd == 273 || cmd == 274) return;
        int answer = busy ? 273 : 272;
        if (cmd == 290 && !busy) unlocks++;
        queue(answer, "From=" + fields.get("To") + "\nTo=" + fields.get("From") + "\nRID=" + fields.get("RID")
                + "\nVideoDevice=1\nMonitorHookSupport=1\n", sessionId);
    }

    /** Builds a reply packet the way the engine reads it (encrypted, status byte 0x11). */
    private static void queue(int cmd, String sdp, int sessionId) {
        try {
            byte[] text = sdp.getBytes("UTF-8");
            int plainLen = 4 + text.length + 1;
            byte[] plain = new byte[(plainLen + 15) / 16 * 16];
            ByteBuffer.wrap(plain).order(ByteOrder.BIG_ENDIAN).putInt(text.length + 1).put(text);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(sessionId), "AES"));
            byte[] body = cipher.doFinal(plain);
            ByteBuffer p = ByteBuffer.allocate(17 + body.length + 1);
            p.put(MAGIC).put((byte) 0).put((byte) 1);
            p.order(ByteOrder.BIG_ENDIAN).putShort((short) cmd).putInt(sessionId);
            p.put((byte) 0).put((byte) 0x11);
            p.order(ByteOrder.LITTLE_ENDIAN).putInt(17 + body.length + 1);
            p.put(body);
            byte[] out = p.array();
            byte sum = 0;
            for (int i = 0; i < out.length - 1; i++) sum += out[i];
            out[out.length - 1] = (byte) -sum;
            byte[] withType = new byte[out.length + 2];
            withType[0] = (byte) (cmd >> 8);
            withType[1] = (byte) cmd;
            System.arraycopy(out, 0, withType, 2, out.length);
            toApp.offer(withType);
        } catch (Exception ignored) {
        }
    }

    /** avRecvIOCtrl: the next reply of the door, or AV_ER_TIMEOUT after timeoutMs. */
    static int nextSignal(int[] type, byte[] data, int maxSize, int timeoutMs) {
        if (connectedUid == null) return AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE;
        byte[] next;
        try {
            next = toApp.poll(Math.max(timeoutMs, 1), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AVAPIs.AV_ER_TIMEOUT;
        }
        if (next == null) return AVAPIs.AV_ER_TIMEOUT;
        type[0] = ((next[0] & 0xFF) << 8) | (next[1] & 0xFF);
        int len = Math.min(next.length - 2, maxSize);
        System.arraycopy(next, 2, data, 0, len);
        return len;
    }

    /** avRecvFrameData2: a small H.264 IDR frame about every 66 ms, else "not ready" (-20012). */
    static synchronized int nextFrame(byte[] data, int maxSize, int[] actualSize, int[] expectedSize, byte[] frameInfo, int[] frameIndex) {
        if (connectedUid == null) return AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE;
        long now = System.nanoTime() / 1000000L;
        if (now - lastFrameMs < 66) return -20012;
        lastFrameMs = now;
        byte[] frame = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x33, (byte) 0xFF};
        System.arraycopy(frame, 0, data, 0, frame.length);
        actualSize[0] = frame.length;
        expectedSize[0] = frame.length;
        frameTs += 66;
        ByteBuffer.wrap(frameInfo, 12, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(frameTs);
        frameIndex[0]++;
        return frame.length;
    }

    /** The AES key of a session: the MD5 of the session id, mixed with the id's bytes. */
    private static byte[] key(int sessionId) throws Exception {
        byte[] sid = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(sessionId).array();
        byte[] iv = MessageDigest.getInstance("MD5").digest(sid);
        byte[] key = new byte[16];
        for (int i = 0; i < 4; i++) {
            key[i] = (byte) (iv[8 + i] & sid[1]);
            key[4 + i] = (byte) (iv[i] ^ sid[3]);
            key[8 + i] = (byte) (iv[12 + i] | sid[0]);
            key[12 + i] = (byte) (iv[4 + i] + sid[2]);
        }
        return key;
    }
}
