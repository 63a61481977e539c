/*
 * Keeps one shared Netty TCP connection to the server at HOST:PORT and retries it on a background
 * thread every 10 seconds until the channel is active. After each successful connect it sends a
 * registration command signed by generateSign. Outgoing commands are turned into JSON, wrapped by
 * enprycd and written to the channel. When the channel is down, a failure response carrying the
 * request's serial is posted on EventBus as message type 4. The fragment and activity overloads
 * first store the caller's callback in its result map, keyed by the request serial. The presenters
 * also use generateSign to sign HTTP request bodies.
 */
package com.mx01.control.net;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mx01.control.R;
import com.mx01.control.app.InitData;
import com.mx01.control.base.BaseFragment;
import com.mx01.control.base.BaseTCPCMDRequest;
import com.mx01.control.base.BaseTCPCMDResponse;
import com.mx01.control.base.TCPCMDResult;
import com.mx01.control.bean.EventBusUIMessage;
import com.mx01.control.bean.tcpcmd.RegistCMD;
import com.mx01.control.util.DESUtils;
import com.mx01.control.util.DigitalFor62Helper;
import com.mx01.control.util.LogUtil;
import com.mx01.control.util.RSAPKCS8X509Utils;
import com.mx01.control.util.ResourceUtil;
import com.mx01.control.util.SHAHelper;
import com.mx01.control.view.activity.SceneActivity;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class TcpClient {
    /**
     * Lazily created shared instance, returned by getInstacne.
     */
    private static TcpClient mTcpClient;
    private Channel mChannel;
    /**
     * Set by init and cleared only when the retry loop ends, so at most one retry thread is
     * started while a previous one is still looping.
     */
    private boolean isConnecting=false;

    /** 中控tcp服务器的地址和端口，可在连接前改为别的服务器 */
    public static String HOST = "third-app.tcp.smarthome.example";
    /**
     * Kept as a string and parsed in connect. A non-numeric value throws inside connect's try
     * block, is caught, and the loop retries.
     */
    public static String PORT = "55560";

    private TcpClient() {

    }

    /**
     * Double-checked locking creates the instance on the first call; later calls return the same
     * object.
     */
    public static TcpClient getInstacne() {
        if (mTcpClient == null) {
            synchronized (TcpClient.class) {
                if (mTcpClient == null) {
                    mTcpClient = new TcpClient();
                }
            }

        }
        return mTcpClient;
    }

    public void init() {
        if(isConnecting){
            return;
        }
        // The close flag is cleared on every accepted init, so a reconnect after close() resets
        // it.
        isClose = false;
         isConnecting=true;
         new Thread( new Runnable() {
                    @Override
                    public void run() {
                        // The 10-second sleep also runs after the attempt that succeeds, so
                        // isConnecting stays true for about 10 seconds after a successful connect,
                        // and init calls in that window do nothing.
                        while ( (mChannel == null) || !mChannel.isActive()) {
                            connect();
                            SystemClock.sleep(10000);
                        }
                        isConnecting=false;
                    }
                }).start();
    }

    /**
     * Unlike the callback overloads, this one stores no callback and does not call init when the
     * channel is down.
     */
    public void sendCMD(BaseTCPCMDRequest baseTCPCMDRequest) {
        String serial = baseTCPCMDRequest.getSerial();
        String s = baseTCPCMDRequest.toJsonStr();
        Log.e("tcp命令", s);
        if (mChannel==null||!mChannel.isActive()) {

            BaseTCPCMDResponse response=new BaseTCPCMDResponse();
            response.setMsg(ResourceUtil.getString(R.string.send_fial));
            response.setSerial(serial);

            // The serial lets an EventBus subscriber tell which request failed; type 4 is the same
            // code the other overloads use for a failed send.
            EventBus.getDefault().post(new EventBusUIMessage(4,response));
        } else {
            // Only the logged text is plain JSON; encryption happens just before the write.
            s = enprycd(s);
            mChannel.writeAndFlush(s);
        }
    }

    public void sendCMD(BaseFragment baseFragment, BaseTCPCMDRequest baseTCPCMDRequest, TCPCMDResult tcpcmdResult) {
        String serial = baseTCPCMDRequest.getSerial();
        Map<String, TCPCMDResult> resultMap = baseFragment.getResultMap();
        // The callback is stored before the channel is checked, so it stays in the map even when
        // the send fails.
        resultMap.put(serial, tcpcmdResult);
        String s = baseTCPCMDRequest.toJsonStr();
        LogUtil.i("tcp命令："+s);
        if (mChannel!=null&&mChannel.isActive()) {
            s = enprycd(s);
            mChannel.writeAndFlush(s);
        } else {
            // Starts reconnecting (no-op if a retry thread is already running) but still reports
            // this command as failed; the command is neither queued nor resent.
            getInstacne().init();
            BaseTCPCMDResponse response=new BaseTCPCMDResponse();
            response.setMsg(ResourceUtil.getString(R.string.send_fial));
            response.setSerial(serial);
            EventBus.getDefault().post(new EventBusUIMessage(4,response));
        }
    }
    /**
     * Same flow as the fragment overload, with the result map taken from a SceneActivity.
     */
    public void sendCMD(SceneActivity baseFragment, BaseTCPCMDRequest baseTCPCMDRequest, TCPCMDResult tcpcmdResult) {
        String serial = baseTCPCMDRequest.getSerial();
        Map<String, TCPCMDResult> resultMap = baseFragment.getResultMap();
        resultMap.put(serial, tcpcmdResult);
        String s = baseTCPCMDRequest.toJsonStr();
        LogUtil.i("tcp命令："+s);
        if (mChannel!=null&&mChannel.isActive()) {
            s = enprycd(s);
            mChannel.writeAndFlush(s);
        } else {
            getInstacne().init();
            BaseTCPCMDResponse response=new BaseTCPCMDResponse();
            response.setMsg(ResourceUtil.getString(R.string.send_fial));
            response.setSerial(serial);
            EventBus.getDefault().post(new EventBusUIMessage(4,response));
        }
    }

    private void connect() {
        // Each attempt gets its own event loop group. It is shut down when the channel closes, or
        // in the catch block if the connect throws.
        final NioEventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(group)
                    .channel(NioSocketChannel.class)
                    .handler(new APPClientInitializer());

            // sync() blocks the retry thread until the connect finishes; a failed connect throws
            // here and goes to the catch block.
            mChannel = bootstrap.connect(HOST,Integer.parseInt(PORT)).sync().channel();
            mChannel.closeFuture().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    group.shutdownGracefully();
                }
            });
            if (mChannel.isActive()) {
                // register once the connection is up
                RegistCMD registCMD = new RegistCMD();
                // The sign covers the registration command's own serialized fields, computed with
                // its randomStr before the command is encrypted and sent.
                Map<String, String> bodyMap = JSON.parseObject(registCMD.toJsonStr(), Map.class);
                registCMD.setSign(generateSign(bodyMap, registCMD.getRandomStr()));
                getInstacne().sendCMD(registCMD);
            }

        }catch (Exception e){
            e.printStackTrace();
            group.shutdownGracefully();
        }

    }

    /**
     * Nothing happens when there is no open channel; isClose is set only when a close is actually
     * issued.
     */
    public void close(){
        if (mChannel != null && mChannel.isOpen()) {
            isClose = true;
            mChannel.close();
        }
    }

    /**
     * Set true by close() and reset to false by init().
     */
    public static boolean isClose = false;

    public static String getSerialString() {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            stringBuffer.append(random.nextInt(10));
        }
        // Current milliseconds times 1,000,000 plus the six random digits, which may have leading
        // zeros. For example, 5 ms and digits "000123" give 5,000,123. The sum is passed to to62
        // with length 12.
        long serial = System.currentTimeMillis() * 1000000 + Integer.parseInt(stringBuffer.toString());
        return DigitalFor62Helper.to62(serial, 12);
    }


    /**
     * Produces three fields joined by "|": the DES ciphertext of the content, the RSA-encrypted
     * Base64 DES key, and a fixed signature.
     */
    public String enprycd(String content){
        System.out.println("====-----------------------------------------DES、RSA 加密-----------------------------------------");
        String encrkey = DESUtils.getDefault8Keys(); //8位随机数，用作DES加密的key
        // A fresh DES key is made for each message and travels in the second field.
        String key = RSAPKCS8X509Utils.getInstance().encryptWithBase64(encrkey);


        try {
            String result = DESUtils.encryptDES(content, encrkey);
            //加固定签名
            result += "|" + key;
            result += "|" + "YOUR_APP_SIGNATURE";

            content = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("====加密结果：" + content);
        System.out.println("===-----------------------------------------DES、RSA 加密-----------------------------------------");

        return content;
    }

    /**
     * Builds a new request holding the copied header fields, but its sign is computed over every
     * field of the original request as serialized by fastjson.
     */
    private BaseTCPCMDRequest signData(BaseTCPCMDRequest baseCloudRequest) {
        BaseTCPCMDRequest baseTCPCMDRequest=new BaseTCPCMDRequest();
        baseTCPCMDRequest.setAction(baseCloudRequest.getAction());
        baseTCPCMDRequest.setClientId(baseCloudRequest.getClientId());
        baseTCPCMDRequest.setGroupId(baseCloudRequest.getGroupId());
        baseTCPCMDRequest.setDevice(baseCloudRequest.getDevice());
        baseTCPCMDRequest.setSerial(baseCloudRequest.getSerial());
        baseTCPCMDRequest.setRandomStr(baseCloudRequest.getRandomStr());
        baseTCPCMDRequest.setAppId(baseCloudRequest.getAppId());
        String map = JSON.toJSONString(baseCloudRequest);
        Map<String, String> bodyMap = JSON.parseObject(map, Map.class);
        baseTCPCMDRequest.setSign(generateSign(bodyMap, baseCloudRequest.getRandomStr()));
        return baseTCPCMDRequest;
    }


    /**
     * body参数签名逻辑
     */
    public static String generateSign(Map<String, String> bodyMap, String randomStr) {
        String secret = InitData.Secret;
        // An empty secret or randomStr, or a null or empty map, gives an empty sign.
        if (TextUtils.isEmpty(secret) || TextUtils.isEmpty(randomStr) || bodyMap == null || bodyMap.isEmpty()) {
            return "";
        }

        // 进行字典排序
        Map<String, String> map = new TreeMap<>();
        map.putAll(bodyMap);

        // 拼接字符串
        Iterator<String> iter = map.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iter.hasNext()) {
            String key = iter.next();
            // These three keys are kept out of the sorted part; randomStr is appended after it and
            // secret comes last.
            if ("appId".equals(key) || "sign".equals(key) || "randomStr".equals(key)) {
                continue;
            }

            if (map.get(key) == null) {
                continue;
            }
            // Double quotes in values become single quotes. Example: {b:"2", a:"x\"y", sign:"s"}
            // with randomStr "r" gives "a=x'y&b=2&randomStr=r&secret=" followed by the secret,
            // which is then hashed.
            sb.append(key).append("=").append(map.get(key).replaceAll("\"", "'")).append("&");
        }
        sb.append("randomStr").append("=").append(randomStr).append("&");
        sb.append("secret").append("=").append(secret);

        try {
            System.out.println("sha1排序后字符串：" + SHAHelper.hmacSHA1(sb.toString()));
            // sha1签名
            return SHAHelper.hmacSHA1(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if hashing throws, so callers get an empty sign rather than an exception.
        return "";
    }

}
