/*
 * Checks the QR time frame built by FrameBuilder.buildTimeFrame. It verifies the header bytes, a
 * length byte equal to the whole frame, and a byte sum of zero. It then decrypts the payload
 * between header and checksum and reads its fields in little-endian order.
 */
package com.telvozo.community;

import static org.junit.Assert.assertEquals;

import com.telvozo.core.utils.AesCoder;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.crypto.FrameBuilder;

/** The QR frame: 0xAA, version 1, length = payload + 4, AES payload (numbers lowest byte first), bytes summing to zero. */
public class FrameBuilderTest {

    @Test
    public void timeFrameCarriesTheStampInAWindowAndSumsToZero() throws Exception {
        long stamp = 1700000000000L;
        // Read before the frame is built, so the frame's window start can be compared against it
        // within one second.
        long before = System.currentTimeMillis();
        byte[] frame = FrameBuilder.buildTimeFrame(stamp);

        assertEquals((byte) 0xAA, frame[0]);
        assertEquals(1, frame[1]);
        // The length byte covers the whole frame: header 3 bytes + payload + 1 checksum byte,
        // which is payload + 4. & 0xFF reads it as unsigned.
        assertEquals(frame.length, frame[2] & 0xFF);
        byte sum = 0;
        // Byte addition wraps modulo 256, so the final checksum byte must bring the total back to
        // exactly 0.
        for (byte b : frame) sum += b;
        assertEquals(0, sum);

        // The bytes from index 3 up to length−1 are the encrypted payload, which leaves out the
        // 3-byte header and the trailing checksum.
        byte[] payload = AesCoder.decrypt("YOUR_AES_KEY_16B".getBytes(), Arrays.copyOfRange(frame, 3, frame.length - 1));
        ByteBuffer p = ByteBuffer.wrap(payload).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Field order in the payload: the stamp (8 bytes), a byte 1, the window start (8), the
        // window end (8), and a closing 0xFF.
        assertEquals(stamp, p.getLong());
        assertEquals(1, p.get());
        long start = p.getLong();
        long end = p.getLong();
        // The window opens 300000 ms (5 minutes) before the build time and closes 600000 ms later;
        // for example, before = 1000000 gives start ≈ 700000 and end ≈ 1300000, with 1000 ms of
        // tolerance.
        assertEquals(before - 300000L, start, 1000);
        assertEquals(start + 600000L, end, 1000);
        assertEquals((byte) 0xFF, p.get());
    }
}
