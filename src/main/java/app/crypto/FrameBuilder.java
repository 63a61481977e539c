/*
 * Builds a framed, AES-encrypted byte packet carrying a timestamp and a validity window. Each
 * frame is header 0xAA, version 1, a length byte, the encrypted payload and a checksum byte. The
 * plaintext payload is an 8-byte timestamp, a flag byte, two 8-byte range times and an 0xFF end
 * marker, with the longs written by toBytes. buildTimeFrame uses flag 1 and a window of now plus
 * or minus five minutes, while buildRangeFrame uses flag 7 and the caller's window.
 */
package app.crypto;

import com.telvozo.core.utils.AesCoder;

import java.io.ByteArrayOutputStream;

public class FrameBuilder {

    /**
     * timeStamp is unboxed when passed to toBytes, so a null value throws NullPointerException.
     */
    public static byte[] buildTimeFrame(Long timeStamp) throws Exception {
        int version = 1;
        final byte header = (byte) 0xAA;

        //拼接到bytearray
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //1.head
        byteArrayOutputStream.write(header);
        //2.version
        byteArrayOutputStream.write(version);
        //3.data里面的内容，即payload数据
        //3.1 通用内容
        ByteArrayOutputStream dataByteStream = new ByteArrayOutputStream();
        //时间戳，长度为8个字节
        dataByteStream.write(toBytes(timeStamp));
        //标识字节
        int withRangeParam = 1;
        dataByteStream.write(withRangeParam);
        //3.2 时间段开始和结束时间：当前时间前后5分钟
        long rangeStart = System.currentTimeMillis() - 300000L;
        // 300000 ms is five minutes; the two currentTimeMillis calls are separate, so the window
        // can be a few milliseconds wider than ten minutes.
        long rangeEnd = System.currentTimeMillis() + 300000L;
        dataByteStream.write(toBytes(rangeStart));
        dataByteStream.write(toBytes(rangeEnd));
        //结束标识
        dataByteStream.write(0xFF);

        //加密key
        String aesKey = "YOUR_AES_KEY_16B";

        byte[] data = AesCoder.encrypt(aesKey.getBytes(), dataByteStream.toByteArray());
        //构建data内容完成

        //4.data_length：data字节数加4，占1字节
        //4.1 获取长度
        byte dataLength = (byte) (data.length + 4);
        // The 4 counts the header, version, length and checksum bytes; the cast keeps only the low
        // 8 bits, so 260 would be stored as 4.
        byteArrayOutputStream.write(dataLength);
        //校验和
        byte sumByte = header;
        sumByte += version;
        sumByte += dataLength;

        //5.data
        byteArrayOutputStream.write(data);
        for (byte aData : data) {
            sumByte += aData;
        }

        //6.sum和的补码
        sumByte = (byte) (0 - sumByte);
        // Negating the byte sum makes all frame bytes add to zero modulo 256: if header plus
        // version alone summed to 0xAB, the checksum would be 0x55, and 0xAB + 0x55 = 0x100.
        byteArrayOutputStream.write(sumByte);

        //字节数组
        return byteArrayOutputStream.toByteArray();

    }

    public static byte[] buildRangeFrame(Long timeStamp, long rangeStart, long rangeEnd) throws Exception {
        int version = 1;
        final byte header = (byte) 0xAA;
        //拼接到bytearray
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //1.head
        byteArrayOutputStream.write(header);
        //2.version
        byteArrayOutputStream.write(version);

        //3.data里面的内容，即payload数据
        //3.1 通用内容
        ByteArrayOutputStream dataByteStream = new ByteArrayOutputStream();
        //时间戳，长度为8个字节
        dataByteStream.write(toBytes(timeStamp));
        //标识字节
        int withRangeParam = 7;
        dataByteStream.write(withRangeParam);
        //3.2 时间段开始和结束时间
        dataByteStream.write(toBytes(rangeStart));
        dataByteStream.write(toBytes(rangeEnd));
        //结束标识
        dataByteStream.write(0xFF);

        //加密key
        String aesKey = "YOUR_AES_KEY_16B";
        byte[] data = AesCoder.encrypt(aesKey.getBytes(), dataByteStream.toByteArray());
        //构建data内容完成

        //4.data_length：data字节数加4，占1字节
        //4.1 获取长度
        byte dataLength = (byte) (data.length + 4);
        byteArrayOutputStream.write(dataLength);
        //校验和
        byte sumByte = header;
        sumByte += version;
        sumByte += dataLength;

        //5.data
        byteArrayOutputStream.write(data);
        for (byte aData : data) {
            sumByte += aData;
        }
        //6.sum和的补码
        sumByte = (byte) (0 - sumByte);
        byteArrayOutputStream.write(sumByte);

        //字节数组
        return byteArrayOutputStream.toByteArray();

    }

    /**
     * Encodes a long as 8 bytes, least significant first; for 0x0102 the result is 02 01 00 00 00
     * 00 00 00.
     */
    public static byte[] toBytes(long i) {
        byte[] result = new byte[8];
        for (int j = 0; j < 8; j++) {
            // Multiplication binds tighter than the shift and the shift tighter than the mask, so
            // this reads as (i >> (8 * j)) & 0xFF, taking byte j counted from the low end.
            result[j] = (byte) (i >> 8 * j & 0xFF);
        }
        return result;
    }


}
