package auth.token;

import java.nio.ByteBuffer;

import app.intercom.sdk.core.media.CodecUtil;

/**
 * Turns an account id into the caller address the door unit knows: its eight bytes, then their hex
 * text.
 */
public class AccountCodec {

    public static byte[] encode(long accountId) {
        return ByteBuffer.allocate(8).order(CodecUtil.BYTE_ORDER).putLong(accountId).array();
    }

    public static String encode(byte[] bytes) {
        return CodecUtil.toHex(bytes, '-').replace("-", "");
    }
}
