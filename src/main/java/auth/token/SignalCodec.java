package auth.token;

import java.security.MessageDigest;
import java.util.Random;

import app.intercom.sdk.core.media.CodecUtil;
import app.intercom.sdk.core.protocol.ProtocolCodec;

/**
 * The parts of one signal packet (17-byte head, AES body, 1-byte checksum footer) being built or
 * read: sync header, version, session id, request and encrypt flags, and the received bytes.
 */
public class SignalCodec {

    private static final SignalCodec INSTANCE = new SignalCodec();

    /** The three magic bytes and the reserved fourth byte that open every packet. */
    public static final byte[] SYNC_HEADER = {ProtocolCodec.magic[0], ProtocolCodec.magic[1], ProtocolCodec.magic[2], 0};

    public byte version = 1;
    public byte request;
    public byte encrypt = 1;
    public int sessionId;
    public int packetLength;
    public int footerLength = 1;
    public byte checksum;
    public byte[] head;
    public byte[] body;
    public byte[] footer;
    public byte[] responseData = new byte[0];
    public int rcvDataLength;

    private final Random random = new Random();

    public static SignalCodec getInstance() {
        return INSTANCE;
    }

    /** A new positive session id for a signal that does not answer an urgent one. */
    public int makeSessionId() {
        return random.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /** The 16-byte vector the AES key is mixed from: the MD5 of the session id's bytes. */
    public byte[] makeInitVector() {
        try {
            return MessageDigest.getInstance("MD5").digest(CodecUtil.intToBytes(sessionId, CodecUtil.BYTE_ORDER));
        } catch (Exception e) {
            return new byte[16];
        }
    }
}
