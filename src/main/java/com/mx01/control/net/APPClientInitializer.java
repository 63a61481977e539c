/*
 * Builds the handler pipeline for each new TCP channel and holds the encoder that writes frames in
 * the format the decoder reads.
 */
package com.mx01.control.net;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * tcp连接的处理链：收到的字节按帧拆成字符串交给APPClientHandler；发出的字符串加上帧头；
 * 写空闲HEART_BEAT_SECONDS秒后由ClientIdleStateHandler发心跳
 */
public class APPClientInitializer extends ChannelInitializer<SocketChannel> {
    /** 帧头的2个字节标志位，之后是4个字节的内容长度 */
    public static final byte[] FRAME_FLAG = {(byte) 0xA5, (byte) 0x5A};
    public static final int HEART_BEAT_SECONDS = 30;

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        // Only the writer timeout is set (reader and all-idle are 0). The heartbeat therefore
        // fires after 30 seconds without writes, even while data keeps arriving.
        pipeline.addLast(new IdleStateHandler(0, HEART_BEAT_SECONDS, 0, TimeUnit.SECONDS));
        pipeline.addLast(new ClientIdleStateHandler());
        // Inbound events pass the handlers in the order added: idle events reach
        // ClientIdleStateHandler, and bytes are decoded before APPClientHandler sees them.
        // Outbound strings written from the channel travel backward through CommandEncoder.
        pipeline.addLast(new ByteToCommadDecoder());
        pipeline.addLast(new CommandEncoder());
        pipeline.addLast(new APPClientHandler());
    }

    /**
     * 把一条命令写成一帧：标志位 + 长度 + UTF-8内容
     */
    static class CommandEncoder extends MessageToByteEncoder<String> {
        @Override
        protected void encode(ChannelHandlerContext ctx, String msg, ByteBuf out) throws Exception {
            byte[] data = msg.getBytes(StandardCharsets.UTF_8);
            out.writeBytes(FRAME_FLAG);
            // The length counts UTF-8 bytes, not characters. Example: a 3-character Chinese string
            // is 9 bytes, so the frame is 2 + 4 + 9 = 15 bytes. writeInt writes big-endian.
            out.writeInt(data.length);
            out.writeBytes(data);
        }
    }
}
