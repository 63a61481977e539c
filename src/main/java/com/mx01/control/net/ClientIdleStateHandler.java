/*
 * Sends a signed heartbeat command whenever an IdleStateEvent with state WRITER_IDLE arrives,
 * meaning nothing has been written for the configured time. Other events, including reader-idle
 * and all-idle states, are only passed along.
 */
package com.mx01.control.net;

import com.alibaba.fastjson.JSON;
import com.mx01.control.bean.tcpcmd.HeartBeatCMD;
import com.mx01.control.util.DateTimeUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.Map;

/**
 * 客户端定期发送心跳检测
 * ================================================
 */

public class ClientIdleStateHandler extends ChannelInboundHandlerAdapter {
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Calling super first forwards the event to later handlers before the heartbeat is built.
        super.userEventTriggered(ctx, evt);
        //判断evt是否是IdleStateEvent（超时事件）的实例
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state().equals(IdleState.WRITER_IDLE)) {
            HeartBeatCMD heartBeatCMD = new HeartBeatCMD();
            // The time is set before serializing, so it is covered by the sign. The sign is then
            // computed from the serialized fields plus the command's random string and attached
            // last.
            heartBeatCMD.setTime(DateTimeUtil.getSecond());
            Map<String, String> heartbeatSignMap = JSON.parseObject(heartBeatCMD.toJsonStr(), Map.class);
            String heartbeatSign = TcpClient.generateSign(heartbeatSignMap, heartBeatCMD.getRandomStr());
            heartBeatCMD.setSign(heartbeatSign);
            TcpClient.getInstacne().sendCMD(heartBeatCMD);
        }
    }

}
