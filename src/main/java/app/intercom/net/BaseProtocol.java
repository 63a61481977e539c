/*
 * Builds and parses framed binary packets made of a 33-byte header, a body, and a 3-byte tail
 * holding a two-byte footer and a checksum byte. Sending goes through getRequestData, which calls
 * buildBody, then buildHead, then sums header, body and footer to derive the checksum before
 * joining everything. parse reverses this on a received array and accepts it only when the array's
 * length equals the length field in its header. A class-wide counter shared by all instances fills
 * the four-byte slot after the flags on each build.
 */
package app.intercom.net;

import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.intercom.protocol.ProtocolConfig;
import auth.token.AccountCodec;

public class BaseProtocol {
    /**
     * Written as the first three bytes of every header that buildHead produces.
     */
    public static final byte[] magic = {(byte) 0xd1, (byte) 0xd2, (byte) 0xd5};

    /**
     * Static, so one counter serves every instance; nextSequence locks on the class and returns
     * the value before incrementing, so the first packet gets 1, and past Integer.MAX_VALUE the
     * increment wraps to negative.
     */
    public static int sequence = 1;
    public static synchronized int nextSequence() {
        return sequence++;
    }

    /**
     * 33 bytes: magic 3, version 2, flags 2, timestamp 4, encrypt 1, type 1, length 4, source 8,
     * target 8.
     */
    public int headLength = 0x21;
    /**
     * Footer 2 bytes plus checksum 1 byte.
     */
    public int tailLength = 0x03;
    /**
     * Whole frame size with header and tail included; an empty body gives 33 + 3 = 36.
     */
    public int totalLength;
    public int bodyLength;

    public byte[] protocolVersion = ProtocolConfig.PROTOCOL_VER;
    // uint 16
    public byte[] flags;
    /**
     * On build this slot receives the sequence number rather than a clock value; on parse it holds
     * the four raw bytes received.
     */
    public byte[] timestamp;
    public byte encrypt = 0x00;
    public byte messageType = 0x00;
    public byte[] sourceAddress;
    public byte[] targetAddress;
    /**
     * Set only by parse, and only for packets whose encrypt byte is 1.
     */
    public byte extra;
    public byte[] body;
    // uint 16
    public byte[] footer = {(byte)0xff, (byte)0xff};
    public byte checksum;
    public byte[] header;
    public byte[] tail;

    /**
     * Returns null for null, empty, under-36-byte or length-mismatched input, and for any
     * exception thrown while reading.
     */
    public static final BaseProtocol parse(byte[] data) {
        IntercomLogUtils.v("BaseProtocol", "parse");
        if(data == null) {
            IntercomLogUtils.e("BaseProtocol", "data == null");
        } else if(data.length == 0) {
            IntercomLogUtils.e("BaseProtocol", "data length = 0");
        } else {
            IntercomLogUtils.i("BaseProtocol", "data length = " + data.length);
            // 36 is the smallest frame: 33 header bytes plus 3 tail bytes with an empty body.
            if (data.length >= 36) {
                try {
                    byte[] bmagic = new byte[3];
                    byte[] bver = new byte[2];
                    byte[] bflags = new byte[2];
                    byte[] btimes = new byte[4];
                    byte[] bencrypt = new byte[1];
                    byte[] bmesstype = new byte[1];
                    byte[] bmeslen = new byte[4];
                    byte[] bsrc = new byte[8];
                    byte[] bdest = new byte[8];
                    byte[] bextra = new byte[1];
                    ByteBuffer buff = ByteBuffer.wrap(data);
                    BaseProtocol p = new BaseProtocol();
                    // The header is copied out first and split through its own buffer, which
                    // leaves buff positioned at the body.
                    p.header = new byte[p.headLength];
                    buff.get(p.header);
                    ByteBuffer h = ByteBuffer.wrap(p.header);
                    h.get(bmagic);
                    h.get(bver);
                    h.get(bflags);
                    h.get(btimes);
                    h.get(bencrypt);
                    h.get(bmesstype);
                    h.get(bmeslen);
                    h.get(bsrc);
                    h.get(bdest);
                    p.protocolVersion = bver;
                    p.flags = bflags;
                    p.timestamp = btimes;
                    p.encrypt = bencrypt[0];
                    p.messageType = bmesstype[0];
                    // The length comes from the header itself, so a truncated or padded array
                    // fails the equality check below.
                    p.totalLength = AccountCodec.bytesToInt(bmeslen);
                    p.sourceAddress = bsrc;
                    p.targetAddress = bdest;
                    if (data.length == p.totalLength) {
                        // Example: a 40-byte frame gives 40 - 33 - 3 = 4 body bytes, or 3 when
                        // encrypted.
                        p.bodyLength = p.totalLength - p.headLength - p.tailLength;
                        // encrypted packets carry one extra byte before the body
                        if (bencrypt[0] == 1) {
                            buff.get(bextra);
                            p.extra = bextra[0];
                            p.bodyLength--;
                        }

                        // An encrypted 36-byte frame gives -1 here; the allocation throws and the
                        // catch makes parse return null.
                        p.body = new byte[p.bodyLength];
                        buff.get(p.body);
                        p.tail = new byte[p.tailLength];
                        buff.get(p.tail);
                        ByteBuffer t = ByteBuffer.wrap(p.tail);
                        // Copies the first two tail bytes into footer; the last tail byte is the
                        // checksum.
                        t.get(p.footer);
                        p.checksum = t.get();
                        return p;
                    } else {
                        IntercomLogUtils.e("BaseProtocol", "data length " + data.length + ", parse length " + p.totalLength + ", not equal.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                IntercomLogUtils.e("BaseProtocol", "data length = " + data.length + ", < 36 , invalid.");
            }
        }

        return null;
    }

    /**
     * Needs body and flags set beforehand, since body.length and put(flags) fail on null, and each
     * call consumes one sequence number.
     */
    public synchronized boolean buildHead(byte[] source, byte[] dest) {
        ByteBuffer h = ByteBuffer.allocate(headLength);
        this.sourceAddress = source;
        this.targetAddress = dest;
        // Computed first because the length field sits inside the header being written.
        totalLength = headLength + tailLength + body.length;
        h.put(magic);
        h.put(protocolVersion);
        h.put(flags);
        h.put(AccountCodec.intToBytes(nextSequence(), AccountCodec.WIDTH));
        h.put(encrypt);
        h.put(messageType);
        h.put(AccountCodec.intToBytes(totalLength, ByteOrder.LITTLE_ENDIAN));
        h.put(sourceAddress);
        h.put(targetAddress);
        // The backing array is always 33 bytes, and any slot not filled stays zero.
        header = h.array();
        return true;
    }

    public synchronized boolean buildBody() {
        // The base body is empty, so a base request is a 36-byte frame.
        body = new byte[0];
        return true;
    }

    public byte[] getRequestData(byte[] source, byte[] dest) {
        IntercomLogUtils.v("BaseProtocol", "getRequestData");
        // The body must exist first because buildHead reads body.length for the length field.
        if(buildBody()) {
            if(buildHead(source, dest)) {
                ByteBuffer t = ByteBuffer.allocate(tailLength);
                byte total = 0;
                // The checksum covers header, body and footer but not itself.
                byte[][] datas = new byte[][]{header, body, footer};

                for(int data = 0; data < datas.length; ++data) {
                    byte[] d = datas[data];
                    byte[] arr = d;

                    for(int j = 0; j < arr.length; ++j) {
                        byte b = arr[j];
                        // Byte arithmetic wraps modulo 256: a running sum of 0x37 gives checksum
                        // (byte)(0 - 0x37) = 0xC9, and 0x37 + 0xC9 = 0x100 wraps to 0.
                        total = (byte)(total + b);
                    }
                }

                // checksum makes the byte sum of header, body, footer and checksum zero
                this.checksum = (byte)(0 - total);
                t.put(footer);
                t.put(checksum);
                tail = t.array();
                // The result is header, then body, then footer and checksum, so its length equals
                // totalLength.
                ByteBuffer data1 = ByteBuffer.allocate(header.length + body.length + tail.length);
                data1.put(header);
                data1.put(body);
                data1.put(tail);
                return data1.array();
            } else {
                IntercomLogUtils.e("BaseProtocol", "buildHead failed.");
            }
        } else {
            IntercomLogUtils.e("BaseProtocol", "buildBody failed.");
        }

        return null;
    }
}
