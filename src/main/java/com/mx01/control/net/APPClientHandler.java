/*
 * Handles each decoded TCP text frame from the server. It parses the frame as JSON and branches on
 * its result code. Some codes are answered at once on the same client: a signed CLIENT_ALIVE reply
 * for HEART_BEAT, a signed REGIST command for 0003, and a close for an unbind. The other codes
 * become an EventBusUIMessage whose type number tells UI subscribers what happened. One message is
 * posted after the switch for every frame. When the channel goes inactive, subscribers are
 * notified and the client re-initializes unless TcpClient.isClose is set.
 */
package com.mx01.control.net;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.mx01.control.R;
import com.mx01.control.base.BaseTCPCMDResponse;
import com.mx01.control.bean.EventBusPostingMsg;
import com.mx01.control.bean.EventBusUIMessage;
import com.mx01.control.bean.tcpcmd.HeartBeatCMD;
import com.mx01.control.bean.tcpcmd.RegistCMD;
import com.mx01.control.bean.tcpcmd.SmartPartStateTCP;
import com.mx01.control.util.DateTimeUtil;
import com.mx01.control.util.LogUtil;
import com.mx01.control.util.ResourceUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户端channel处理
 * ================================================
 */

public class APPClientHandler extends SimpleChannelInboundHandler<String> {

    private ByteToCommadDecoder byteToCommadDecoder = new ByteToCommadDecoder();

    /**
     * 服务器返回信息
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {

        LogUtil.i("\u6536\u5230tcp\u547d\u4ee4:" + msg);

        Gson gson = new Gson();
        // A frame that is not valid JSON makes Gson throw here, and Netty then routes the
        // exception to exceptionCaught instead of posting anything.
        BaseTCPCMDResponse baseTCPCMDResponse = gson.fromJson(msg,BaseTCPCMDResponse.class);

        // Stores the whole raw JSON so subscribers can read fields that the base response type
        // does not declare.
        baseTCPCMDResponse.setData(msg);

        EventBusUIMessage eventBusUIMessage = new EventBusUIMessage();
        // A switch on a null String throws NullPointerException, so every frame must carry a
        // result field.
        switch (baseTCPCMDResponse.getResult()) {
            case "0000":
                //收到解绑的命令
                if(baseTCPCMDResponse.getAction().equals("DEVICE_UNBIND")){
                    // The unbind branch sets no type or data, so the message posted below carries
                    // only what its constructor sets.
                    TcpClient.getInstacne().close();
                }
                else{
                    eventBusUIMessage.setMsgType(3);
                    eventBusUIMessage.setData(baseTCPCMDResponse);
                }
                break;
            //心跳检测
            case "HEART_BEAT":
                // The heartbeat reply is signed: time and action are set before serializing, so
                // both are in the signed map, and the sign is attached only after it is computed
                // from that map and the random string.
                HeartBeatCMD heartBeatCMD = new HeartBeatCMD();
                heartBeatCMD.setTime(DateTimeUtil.getSecond());
                heartBeatCMD.setAction("CLIENT_ALIVE");
                Map<String, String> signMap = JSON.parseObject(heartBeatCMD.toJsonStr(), Map.class);
                String sign = TcpClient.generateSign(signMap, heartBeatCMD.getRandomStr());
                heartBeatCMD.setSign(sign);
                TcpClient.getInstacne().sendCMD(heartBeatCMD);


                break;
            //1111命令即控制智能硬件状态
            case "1111":
                // The same JSON is parsed again as the more specific state type so the UI receives
                // its extra fields.
                SmartPartStateTCP smartPartStateTCP = gson.fromJson(msg, SmartPartStateTCP.class);
                eventBusUIMessage.setMsgType(5);
                eventBusUIMessage.setData(smartPartStateTCP);
                break;

            // Types 6 and 9 carry no data; the result code alone is the signal.
            case "2222":
                eventBusUIMessage.setMsgType(6);
                break;
            case "3333":
                eventBusUIMessage.setMsgType(18);
                eventBusUIMessage.setData(baseTCPCMDResponse);
                break;

            case "2220":
                eventBusUIMessage.setMsgType(16);
                eventBusUIMessage.setData(baseTCPCMDResponse);
                break;
            case "2221":
                eventBusUIMessage.setMsgType(9);
                break;
            //返回注册命令
            case "0003":
                // Code 0003 triggers re-registration with a command signed the same way as the
                // heartbeat reply. The UI still gets type 4, with the message text replaced by the
                // localized send_cmd_fail_tip resource.
                RegistCMD registCMD = new RegistCMD();
                registCMD.setAction("REGIST");
                Map<String, String> registSignMap = JSON.parseObject(registCMD.toJsonStr(), Map.class);
                String registSign = TcpClient.generateSign(registSignMap, registCMD.getRandomStr());
                registCMD.setSign(registSign);
                TcpClient.getInstacne().sendCMD(registCMD);

                eventBusUIMessage.setMsgType(4);
                baseTCPCMDResponse.setMsg(ResourceUtil.getString(R.string.send_cmd_fail_tip));
                eventBusUIMessage.setData(baseTCPCMDResponse);
                break;

            // Any unlisted result code, including an unrecognized one, reaches the UI as type 4
            // with the full response.
            default:
                eventBusUIMessage.setMsgType(4);
                eventBusUIMessage.setData(baseTCPCMDResponse);
                break;
        }
        // Runs for every branch, including heartbeat and unbind, so subscribers must tolerate a
        // message with no type or data set in this method.
        EventBus.getDefault().post(eventBusUIMessage);

    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Only logs to standard output; calling super keeps the active event moving down the
        // pipeline.
        System.out.println("Client active ");
        super.channelActive(ctx);
    }


    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        System.out.println("Client close ");
        super.channelInactive(ctx);

        // Subscribers learn of the drop with code 7 before any reconnect, and reconnection runs
        // only while TcpClient.isClose is false.
        EventBus.getDefault().post(new EventBusPostingMsg(7, null));

        //重连操作
        if (!TcpClient.isClose)
            TcpClient.getInstacne().init();
    }


}
