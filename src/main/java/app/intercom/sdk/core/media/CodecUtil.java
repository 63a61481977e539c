package app.intercom.sdk.core.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Byte helpers of the signal and media codecs: int to bytes and back, hex dumps.
 */
public class CodecUtil {

    /** The byte order of the protocol's numbers. */
    public static final ByteOrder BYTE_ORDER = ByteOrder.BIG_ENDIAN;

    public static byte[] intToBytes(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 4).order(BYTE_ORDER).getInt();
    }

    public static String toHex(byte[] bytes, char separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
