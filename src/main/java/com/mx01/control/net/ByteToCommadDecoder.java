/*
 * A Netty decoder that splits the inbound byte stream into frames made of a 2-byte marker, a
 * 4-byte big-endian length and that many bytes of UTF-8 text. Each complete body is emitted as a
 * String. A partial frame stays in the buffer until more bytes arrive.
 */
package com.mx01.control.net;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class ByteToCommadDecoder extends ByteToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        //2个byte标志位 + 4个byte的int长度
        int byteDataOffset = 6;
        int readableBytes = in.readableBytes();
        // With fewer than six bytes buffered, the header is incomplete and the decoder waits for
        // more input.
        if (readableBytes <  byteDataOffset){
            return;
        }

        // The mark lets an incomplete frame be rewound, so the marker and length are read again
        // when more bytes come in.
        in.markReaderIndex();
        //跳过数据开始的标志位
        byte[] signal = new byte[2];
        in.readBytes(signal);

        //拿到具体内容长度
        int dataLength = in.readInt();
        // A negative length cannot describe a frame, so the channel is closed and the buffered
        // bytes are dropped to stop further decoding.
        if(dataLength < 0){
            ctx.close();
            in.skipBytes(in.readableBytes());
            return;
        }

        // For example, with 10 readable bytes and a length of 8, the total 8 + 6 = 14 is greater
        // than 10, so the reader rewinds and waits.
        if(dataLength + byteDataOffset > readableBytes){
            in.resetReaderIndex();
            return;
        }

        byte[] data = new byte[dataLength];
        in.readBytes(data);

        // ByteToMessageDecoder calls decode again while bytes remain, so several frames in one
        // buffer each yield a String.
        out.add(new String(data, "UTF-8"));
    }
}
