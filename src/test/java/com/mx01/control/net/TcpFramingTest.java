/*
 * Checks the TCP framing both ways: CommandEncoder turns a string into a frame, and
 * ByteToCommadDecoder must emit a command only once a whole frame has arrived, and must split
 * several frames that come in one read.
 */
package com.mx01.control.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;

/** The TCP frame: 2 flag bytes, a 4-byte length, the UTF-8 body. */
public class TcpFramingTest {

    private static ByteBuf frame(String body) {
        EmbeddedChannel out = new EmbeddedChannel(new APPClientInitializer.CommandEncoder());
        out.writeOutbound(body);
        return out.readOutbound();
    }

    @Test
    public void aFrameSplitAcrossReadsIsDecodedOnceComplete() {
        ByteBuf whole = frame("{\"result\":\"0000\",\"msg\":\"注册成功\"}");
        EmbeddedChannel in = new EmbeddedChannel(new ByteToCommadDecoder());
        // The first 6 bytes are exactly the 2 flag bytes and the 4-byte length, so the decoder has
        // no body yet and emits nothing.
        in.writeInbound(whole.readRetainedSlice(6));
        assertNull(in.readInbound());
        in.writeInbound(whole.readRetainedSlice(5));
        assertNull(in.readInbound());
        in.writeInbound(whole);
        assertEquals("{\"result\":\"0000\",\"msg\":\"注册成功\"}", in.readInbound());
    }

    @Test
    public void twoFramesInOneReadGiveTwoCommands() {
        EmbeddedChannel in = new EmbeddedChannel(new ByteToCommadDecoder());
        in.writeInbound(Unpooled.wrappedBuffer(frame("a"), frame("bc")));
        assertEquals("a", in.readInbound());
        assertEquals("bc", in.readInbound());
        assertNull(in.readInbound());
    }

    @Test
    public void headerCarriesFlagAndByteLength() {
        ByteBuf f = frame("空调");
        assertEquals((byte) 0xA5, f.readByte());
        assertEquals((byte) 0x5A, f.readByte());
        // The length counts UTF-8 bytes, not characters: each of the two characters of "空调" takes
        // 3 bytes, giving 6.
        assertEquals(6, f.readInt());
    }
}
