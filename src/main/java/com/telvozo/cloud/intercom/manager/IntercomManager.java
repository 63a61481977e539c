/*
 * Static entry point to the intercom SDK. initIntercom brings up the IOTC and AV native layers,
 * the SIP and media core, and SDK preferences. It also stores the server address on
 * SipCallListener.CallStateListener.INSTANCE, which every HTTP call here later reads. Call control
 * goes through the CallManager singleton: most actions first pass initCall and then post the same
 * numeric event code with createSendEvent. Connection, media and network-status work goes through
 * MessageSender. Account methods build form maps and post them to paths under the stored server
 * address. deInitIntercom releases the timer and shuts down the native layers in reverse order.
 */
package com.telvozo.cloud.intercom.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.telvozo.cloud.intercom.common.IntercomDeviceType;
import com.telvozo.cloud.intercom.common.IntercomUser;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.listener.IntercomResponseListener;
import com.telvozo.cloud.intercom.listener.OnResponseListener;
import com.telvozo.cloud.intercom.listener.WatchResponseListener;
import com.telvozo.cloud.intercom.service.HeartbeatService;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;
import com.melrarel.LinphoneManager;
import com.melrarel.core.LinphoneCoreFactory;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfoEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.intercom.sdk.core.config.SdkPreferences;
import sip.callback.SipCallListener;
import app.intercom.timer.CallManager;
import app.intercom.sdk.core.timer.MessageSender;
import app.intercom.timer.TimerManager;
import app.intercom.sdk.core.token.EncryptUtil;
import app.intercom.sdk.core.token.HttpPostUtil;
import app.intercom.sdk.core.token.LoginCallback;
import app.intercom.sdk.core.token.LogoutCallback;
import app.intercom.sdk.core.token.LogoutNoTcpCallback;
import app.intercom.sdk.core.token.NoTcpLoginCallback;
import app.intercom.sdk.core.token.PidChecker;
import app.intercom.sdk.core.token.WatchListCallback;

/**
 * 控制SDK方法的管理类
 */
public class IntercomManager {
    /**
     * Log tag used for the public-entry messages of this facade; inner steps log under other
     * literal tags.
     */
    public static final String TAG = "IntercomManager";

    /**
     * 初始化对讲sdk
     *
     * @param serverAddress 服务器地址，为空时使用默认地址
     */
    public static void initIntercom(Context context, String serverAddress) {
        IntercomLogUtils.d(TAG, "initIntercom() serverAddress:" + serverAddress);
        // The sender singleton is fetched before IOTC starts, but it only receives the context
        // when IOTC initialization succeeds.
        MessageSender sender = MessageSender.getInstance();
        IntercomLogUtils.i("ClientManager", "initIOTCAV()");
        // IOTC_Initialize2 returns 0 on success. Any other value skips AV initialization and
        // leaves sender.mContext unset, yet the method still goes on to set up SIP, the timer, the
        // core and preferences.
        int ret = IOTCAPIs.IOTC_Initialize2(0);
        IntercomLogUtils.i("ClientManager", "initIOTCAV():" + ret);
        if (ret != 0) {
            IntercomLogUtils.i("ClientManager", "IOTCAPIs_Device exit...!!");
        } else {
            // The AV layer is only initialized after IOTC succeeds, so a failed IOTC start never
            // leaves AV half up.
            AVAPIs.avInitialize(32);
            sender.mContext = context;
        }
        SipCallListener config = SipCallListener.CallStateListener.INSTANCE;
        config.serverAddress = TextUtils.isEmpty(serverAddress) ? "intercom-server.example" : serverAddress;
        // Called only for its side effect of creating the CallManager singleton before the core
        // starts.
        CallManager.getInstance();
        TimerManager timerManager = TimerManager.getInstance();
        IntercomLogUtils.i("TimerManager", "init()");
        try {
            // The TimerManager singleton is handed to the core. A RuntimeException during start is
            // logged and swallowed, so initialization still reaches the preferences setup below.
            LinphoneManager.createAndStart(context, timerManager);
        } catch (RuntimeException e) {
            IntercomLogUtils.i("TimerManager", "init(): exception message = " + e.getMessage());
        }
        // Preferences and their editor are stored in static SdkPreferences fields and shared by
        // the SDK. They are set last, after the steps above, and the earlier failures are logged
        // rather than thrown.
        SdkPreferences.preferences = context.getSharedPreferences("TelvozoSDK", Context.MODE_PRIVATE);
        SdkPreferences.editor = SdkPreferences.preferences.edit();
    }

    /**
     * 初始化对讲sdk
     */
    public static void initIntercom(Context context) {
        IntercomLogUtils.d(TAG, "initIntercom()");
        // Passes the same literal that the two-argument overload uses as its fallback, so this
        // behaves like passing null or an empty address.
        initIntercom(context, "intercom-server.example");
    }

    /**
     * 反初始化sdk
     */
    public static void deInitIntercom(Context context) {
        IntercomLogUtils.d(TAG, "deInitIntercom()");
        // Teardown reverses initIntercom: the timer is released first, then AV is shut down before
        // IOTC. The SIP configuration and preferences are left as they are.
        TimerManager.getInstance().release();
        MessageSender.getInstance();
        IntercomLogUtils.i("ClientManager", "deInitIOTCAV()");
        AVAPIs.avDeInitialize();
        IOTCAPIs.IOTC_DeInitialize();
    }

    /**
     * 连接设备
     *
     * @param uid 设备唯一识别号
     * @return 连接结果
     */
    public static int connectIntercom(String uid) {
        IntercomLogUtils.d(TAG, "connectIntercom() uid:" + uid);
        // The connectStart result is passed back to the caller unchanged.
        return MessageSender.getInstance().connectStart(uid);
    }

    /**
     * 断开设备连接
     */
    public static void disConnectIntercom() {
        IntercomLogUtils.d(TAG, "disConnectIntercom()");
        MessageSender.getInstance().stopConnecting();
    }

    /**
     * 重新连接设备
     *
     * @return 固定返回0
     */
    public static int reconnectIntercom() {
        IntercomLogUtils.d(TAG, "reconnectIntercom()");
        // Order: drop the link, reconnect to the serial number stored on CallManager, close media,
        // then post event 260. The connect result is not checked, which is why 0 is returned in
        // every case.
        disConnectIntercom();
        connectIntercom(CallManager.getInstance().sn);
        closeMedia();
        CallManager.getInstance().createSendEvent(260);
        return 0;
    }

    /**
     * 设置音频的采样率和通道数
     *
     * @param sampleRate  采样率，不大于0时使用8
     * @param channelType 通道数，不大于0时使用1
     */
    public static void setAudioRateAndChannel(int sampleRate, int channelType) {
        IntercomLogUtils.d(TAG, "setAudioRateAndChannel() rate:" + sampleRate + " channel:" + channelType);
        // Values of zero or below fall back to defaults. For example, setAudioRateAndChannel(0, 2)
        // stores a rate of 8 and a channel count of 2, and (-5, -1) stores 8 and 1.
        SipCallListener.CallStateListener.INSTANCE.audioSampleRate = sampleRate <= 0 ? 8 : sampleRate;
        SipCallListener.CallStateListener.INSTANCE.audioChannelType = channelType <= 0 ? 1 : channelType;
    }

    /**
     * 设置极光token
     */
    public static void setJiguanToken(String token) {
        // Each push-token setter stores its argument on CallManager as given, with no check, so
        // null is also stored.
        CallManager.getInstance().jiguanToken = token;
    }

    /**
     * 设置小米token
     */
    public static void setXiaomiToken(String token) {
        CallManager.getInstance().xiaomiToken = token;
    }

    /**
     * 设置华为token
     */
    public static void setHuaweiToken(String token) {
        CallManager.getInstance().huaweiToken = token;
    }

    /**
     * 设置NDK的debug模式
     */
    public static void setNDKDebugMode(boolean isDebug) {
        // The debug flag is forwarded to the core factory together with a fixed log tag.
        LinphoneCoreFactory.instance().setDebugMode(isDebug, "IntercomCloudNDK");
    }

    /**
     * 用户登录接口
     */
    public static void login(Context context, String username, final IntercomResponseListener listener) {
        // The request is sent as a form map. The password is not supplied by the user; it is
        // EncryptUtil's output for the client id joined to the username.
        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        // The client id and secret are read from app metadata through HttpPostUtil.readMeta.
        String clientId = HttpPostUtil.readMeta(context, "CLIENT_ID");
        String clientSecret = HttpPostUtil.readMeta(context, "CLIENT_SECRET");
        String pwd = EncryptUtil.encrypt(clientId + username);
        IntercomLogUtils.i("HttpPostUtil", "clientId:" + clientId);
        params.put("password", pwd);
        params.put("projectNum", "InC-1801");
        params.put("osType", "1");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("clientId", clientId);
        params.put("clientSecret", clientSecret);
        IntercomUser user = IntercomUser.getInstance();
        // When the username matches the cached IntercomUser, its saved loginMark is copied into
        // the static HttpPostUtil.loginMark and sent with autoLogin "1". Otherwise autoLogin is
        // "0" and no loginMark is sent. A null username throws NullPointerException here.
        if (username.equals(user.getUsername())) {
            HttpPostUtil.loginMark = user.getLoginMark();
            params.put("loginMark", HttpPostUtil.loginMark);
            params.put("autoLogin", "1");
        } else {
            params.put("autoLogin", "0");
        }
        // The callback receives the username, derived password, client id and context to process
        // the response. This post passes false as the last flag, while logout and getWatchList
        // pass true.
        LoginCallback callback = new LoginCallback(listener, username, pwd, clientId, context);
        HttpPostUtil.post("http://" + SipCallListener.CallStateListener.INSTANCE.serverAddress + "/rest/api/third/app/user/login", params, callback, false);
    }

    /**
     * Builds exactly the same login request as login. Only the callback differs: a
     * NoTcpLoginCallback reporting to an OnResponseListener.
     */
    public static void loginNoTcp(Context context, String username, final OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        String clientId = HttpPostUtil.readMeta(context, "CLIENT_ID");
        String clientSecret = HttpPostUtil.readMeta(context, "CLIENT_SECRET");
        String pwd = EncryptUtil.encrypt(clientId + username);
        IntercomLogUtils.i("HttpPostUtil", "clientId:" + clientId);
        params.put("password", pwd);
        params.put("projectNum", "InC-1801");
        params.put("osType", "1");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("clientId", clientId);
        params.put("clientSecret", clientSecret);
        IntercomUser user = IntercomUser.getInstance();
        if (username.equals(user.getUsername())) {
            HttpPostUtil.loginMark = user.getLoginMark();
            params.put("loginMark", HttpPostUtil.loginMark);
            params.put("autoLogin", "1");
        } else {
            params.put("autoLogin", "0");
        }
        NoTcpLoginCallback callback = new NoTcpLoginCallback(listener, username, pwd, clientId, context);
        HttpPostUtil.post("http://" + SipCallListener.CallStateListener.INSTANCE.serverAddress + "/rest/api/third/app/user/login", params, callback, false);
    }

    /**
     * 注销接口
     *
     * @param listener 注销监听
     */
    public static void logout(Context context, final IntercomResponseListener listener) {
        // The heartbeat service is stopped first, whether or not a server logout request is sent
        // afterwards.
        Intent heartBeat = new Intent(context, HeartbeatService.class);
        context.stopService(heartBeat);
        String loginMark = IntercomUser.getInstance().getLoginMark();
        IntercomLogUtils.e("HttpPostUtil", "loginMark:" + loginMark);
        // A server logout is posted only when the cached loginMark is non-empty and not "0".
        // Otherwise the user is reset locally and a non-null listener gets onSuccess at once,
        // without any network call.
        if (!TextUtils.isEmpty(loginMark) && !"0".equals(loginMark)) {
            LogoutCallback callback = new LogoutCallback(listener);
            Map<String, String> params = new HashMap<>();
            params.put("loginMark", loginMark);
            HttpPostUtil.post("http://" + SipCallListener.CallStateListener.INSTANCE.serverAddress + "/rest/api/third/app/user/logout", params, callback, true);
            // The local user is reset in both branches right after this method issues or skips the
            // request.
            IntercomUser.getInstance().reset();
        } else {
            IntercomUser.getInstance().reset();
            if (null != listener) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Same logout decision as logout, but the heartbeat service is not stopped and no listener is
     * notified.
     */
    public static void logoutNoTcp() {
        String loginMark = IntercomUser.getInstance().getLoginMark();
        IntercomLogUtils.e("HttpPostUtil", "loginMark:" + loginMark);
        if (!TextUtils.isEmpty(loginMark) && !"0".equals(loginMark)) {
            LogoutNoTcpCallback callback = new LogoutNoTcpCallback();
            Map<String, String> params = new HashMap<>();
            params.put("loginMark", loginMark);
            HttpPostUtil.post("http://" + SipCallListener.CallStateListener.INSTANCE.serverAddress + "/rest/api/third/app/user/logout", params, callback, true);
            IntercomUser.getInstance().reset();
        } else {
            IntercomUser.getInstance().reset();
        }
    }

    /**
     * 获取监视设备列表
     */
    public static void getWatchList(WatchResponseListener listener, String deviceNo, String neigh) {

        WatchListCallback callback = new WatchListCallback(listener);

        Map<String, String> params = new HashMap<>();
        // The username comes from the cached IntercomUser, not from a parameter, so the request
        // carries whatever login left there. deviceNo and neigh are sent as given.
        params.put("username", IntercomUser.getInstance().getUsername());
        params.put("neighNo", neigh);
        params.put("deviceNo", deviceNo);
        IntercomLogUtils.e("HttpPostUtil", "getUsername:" + IntercomUser.getInstance().getUsername());
        IntercomLogUtils.e("HttpPostUtil", "neigh:" + IntercomUser.getInstance().getNeighList());
        HttpPostUtil.post("http://" + SipCallListener.CallStateListener.INSTANCE.serverAddress + "/rest/app/outdoor/getWatchList", params, callback, true);
    }

    /**
     * 关闭媒体
     */
    public static void closeMedia() {
        IntercomLogUtils.d(TAG, "closeMedia()");
        MessageSender sender = MessageSender.getInstance();
        IntercomLogUtils.i("ClientManager", "closeMedia()");
        // Both close steps run one after the other, start then end, in a single call.
        sender.closeMediaStart();
        sender.closeMediaEnd();
    }

    /**
     * 打开视频
     */
    public static void openVideoCall() {
        IntercomLogUtils.d(TAG, "openVideoCall() -- openVideoLabialSound");
        // Video is opened through openVideoLabialSound. Audio below uses
        // openAudioLabialSound(true).
        MessageSender.getInstance().openVideoLabialSound();
    }

    /**
     * 打开音频
     */
    public static void openAudioCall() {
        IntercomLogUtils.d(TAG, "openAudioCall() -- openAudioLabialSound");
        MessageSender.getInstance().openAudioLabialSound(true);
    }

    /**
     * 切换视频开关
     */
    public static void videoChange(boolean isOpen) {
        IntercomLogUtils.d(TAG, "videoChange() isOpen:" + isOpen);
        // true posts event 288 and false posts event 289. Neither branch checks callState first.
        if (isOpen) {
            CallManager.getInstance().createSendEvent(288);
        } else {
            CallManager.getInstance().createSendEvent(289);
        }
    }

    /**
     * app发起其他任务请求
     */
    public static boolean startCallManager(EventInfo eventInfo) {
        boolean result = false;
        int state = CallManager.getInstance().callState;
        IntercomLogUtils.d(TAG, "startCallManager() state:" + state);
        // Invitation happens only while callState is 0. In any other state this returns false and
        // posts nothing.
        if (state == 0) {
            result = appInvite(eventInfo);
        }
        return result;
    }

    /**
     * app发起邀请
     */
    public static boolean appInvite(EventInfo eventInfo) {
        IntercomLogUtils.d(TAG, "appInvite()");
        // The event is posted only after initCall accepts code 262 with this eventInfo. The same
        // code is used for both calls, and a rejected initCall makes this return false.
        if (CallManager.getInstance().initCall(262, eventInfo)) {
            CallManager.getInstance().createSendEvent(262);
            return true;
        }
        return false;
    }

    /**
     * 接听
     */
    public static void answerCall() {
        IntercomLogUtils.d(TAG, "answerCall()");
        // Posted no matter what callState is. openDoor and leaveWord behave the same way with
        // codes 290 and 263.
        CallManager.getInstance().createSendEvent(258);
    }

    /**
     * 开锁
     */
    public static void openDoor() {
        IntercomLogUtils.d(TAG, "openDoor()");
        CallManager.getInstance().createSendEvent(290);
    }

    /**
     * 回留言
     */
    public static void leaveWord() {
        IntercomLogUtils.d(TAG, "leaveWord()");
        CallManager.getInstance().createSendEvent(263);
    }

    /**
     * 结束不同的通话，门口机/APP，具体的终止请求
     */
    @Deprecated
    public static void terminateCall() {
        int state = CallManager.getInstance().callState;
        IntercomLogUtils.d(TAG, "terminateCall() state:" + state);
        // When callState is 0 this does nothing. Otherwise it posts 261 with no hang-up flag,
        // unlike terminateCall(int).
        if (state != 0) {
            CallManager.getInstance().createSendEvent(261);
        }
    }

    /**
     * 开始不同通话，门口机/APP，具体的请求
     */
    public static boolean startCall(EventInfo eventInfo) {
        boolean result = false;
        int state = CallManager.getInstance().callState;
        IntercomLogUtils.d(TAG, "startCall() state:" + state);
        // Same idle check as startCallManager, but it leads to invite, which uses code 256 instead
        // of 262.
        if (state == 0) {
            result = invite(eventInfo);
        }
        return result;
    }

    /**
     * 发起邀请
     */
    public static boolean invite(EventInfo eventInfo) {
        IntercomLogUtils.d(TAG, "invite()");
        if (CallManager.getInstance().initCall(256, eventInfo)) {
            CallManager.getInstance().createSendEvent(256);
            return true;
        }
        return false;
    }

    /**
     * 请求播放
     */
    public static boolean startPlay(EventInfo eventInfo) {
        // Unlike startCall, this does not check callState. It depends only on initCall accepting
        // code 295.
        if (CallManager.getInstance().initCall(295, eventInfo)) {
            CallManager.getInstance().createSendEvent(295);
            return true;
        }
        return false;
    }

    /**
     * 抓拍
     *
     * @param file_name 保存的文件名
     */
    public static void snapShot(String file_name) {
        IntercomLogUtils.d(TAG, "snapShot() fileName:" + file_name);
        MessageSender.getInstance();
        IntercomLogUtils.i("ClientManager", "snapShot() fileName:" + file_name);
        // The file name is passed as given to the core returned by LinphoneManager.getLc(). The
        // MessageSender lookup just above discards its result.
        LinphoneManager.getLc().intercomSnapShot(file_name);
    }

    /**
     * 主动发起监控
     */
    public static boolean startMonitor(EventInfo eventInfo) {
        IntercomLogUtils.d(TAG, "startMonitor()");
        // Not gated on callState. Whether code 257 is posted depends only on initCall.
        if (CallManager.getInstance().initCall(257, eventInfo)) {
            CallManager.getInstance().createSendEvent(257);
            return true;
        }
        return false;
    }

    /**
     * 添加监听
     */
    public static void addListener(IntercomListener listener) {
        IntercomLogUtils.d(TAG, "addListener()");
        CallManager callManager = CallManager.getInstance();
        IntercomLogUtils.i("CallManager", "addListener()");
        // The contains check keeps the listener list free of duplicates, so adding the same
        // listener twice registers it once.
        if (!callManager.listeners.contains(listener)) {
            callManager.listeners.add(listener);
        }
    }

    /**
     * 移除监听
     */
    public static void removeListener(IntercomListener listener) {
        IntercomLogUtils.d(TAG, "removeListener()");
        CallManager callManager = CallManager.getInstance();
        IntercomLogUtils.i("CallManager", "removeListener()");
        // Removing from an empty list is skipped. Removing a listener that was never added has no
        // effect.
        if (callManager.listeners.size() > 0) {
            callManager.listeners.remove(listener);
        }
    }

    /**
     * 处理收到的挂断
     *
     * @param cid 通话id
     */
    public static void rcvHangUp(String cid) {
        IntercomLogUtils.d(TAG, "rcvHangUp() callId:" + cid);
        // Hang-ups for any other call id are ignored. A null cid throws NullPointerException on
        // equals.
        if (cid.equals(CallManager.getInstance().cid)) {
            int state = CallManager.getInstance().callState;
            IntercomLogUtils.d(TAG, "rcvHangUp() state:" + state);
            if (state != 0) {
                // 以当前通话的地址构造挂断事件，按收到处理
                String caller = CallManager.getInstance().toAddress;
                // The current call's toAddress becomes the caller and its fromAddress the callee,
                // reversing them for the synthetic received hang-up.
                String callee = CallManager.getInstance().fromAddress;
                String sdpInfo = CallManager.getInstance().wrapNormalSdp(caller, callee, null);
                // The SDP text is turned into bytes with the platform default charset, and its
                // byte length is passed on as the second argument.
                byte[] sdp = sdpInfo.getBytes();
                CallManager.getInstance().createRcvEvent(261, sdp, sdp.length);
            }
        }
    }

    /**
     * 获取tutk sdk版本号
     */
    public static String getTutkVersion() {
        int[] version = new int[1];
        IOTCAPIs.IOTC_Get_Version(version);
        return String.format("%d.%d.%d.%d", version[0] >> 24 & 0xFF, (version[0] >> 16) & 0xFF, (version[0] >> 8) & 0xFF, version[0] & 0xFF);
    }

    /**
     * 获取网络状态
     */
    public static String getNetStatus() {
        IntercomLogUtils.d(TAG, "getNetStatus()");
        return MessageSender.getInstance().getNetStatus();
    }

    /**
     * 获取app stsinfo网络状况
     */
    public static String getAppStSinfo() {
        IntercomLogUtils.d(TAG, "getAppStSinfo()");
        MessageSender sender = MessageSender.getInstance();
        IntercomLogUtils.i("ClientManager", "getAppStSinfo()");
        St_SInfoEx sInfo = new St_SInfoEx();
        int sessionId = sender.mSid;
        // A negative session id skips the native check and counts as failure (-1). This method
        // returns null on failure and for any local NAT type outside 1–4.
        if ((sessionId >= 0 ? IOTCAPIs.IOTC_Session_Check_Ex(sessionId, sInfo) : -1) >= 0) {
            byte natType = sInfo.LocalNatType;
            if (natType == 1) {
                return "FCNAT";
            }
            if (natType == 2) {
                return "ARCNAT";
            }
            if (natType == 3) {
                return "PRCNAT";
            }
            if (natType == 4) {
                return "SNAT";
            }
        }
        return null;
    }

    /**
     * 获取device stsinfo网络状况
     */
    public static String getDeviceStSinfo() {
        IntercomLogUtils.d(TAG, "getDeviceStSinfo()");
        MessageSender sender = MessageSender.getInstance();
        IntercomLogUtils.i("ClientManager", "getDeviceStSinfo()");
        St_SInfoEx sInfo = new St_SInfoEx();
        int sessionId = sender.mSid;
        if ((sessionId >= 0 ? IOTCAPIs.IOTC_Session_Check_Ex(sessionId, sInfo) : -1) >= 0) {
            // Same mapping as getAppStSinfo, applied to the remote side's NAT type from the same
            // session check.
            byte natType = sInfo.RemoteNatType;
            if (natType == 1) {
                return "FCNAT";
            }
            if (natType == 2) {
                return "ARCNAT";
            }
            if (natType == 3) {
                return "PRCNAT";
            }
            if (natType == 4) {
                return "SNAT";
            }
        }
        return null;
    }

    /**
     * 获取sdk版本号
     */
    public static String getSDKVersion() {
        // Returns a fixed string that does not depend on the native libraries. getTutkVersion
        // reports those separately.
        return "1.1.20";
    }

    /**
     * 获取状态机状态
     */
    public static String getMonitorHookStatus() {
        IntercomLogUtils.d(TAG, "getMonitorHookStatus()");
        // Returns the hook status string currently held on CallManager.
        return CallManager.getInstance().hookStatus;
    }

    /**
     * 主动挂断
     */
    public static void terminateCall(int hangupFlag) {
        int state = CallManager.getInstance().callState;
        IntercomLogUtils.d(TAG, "terminateCall() state:" + state + " reason:" + hangupFlag);
        if (state != 0) {
            // Same idle check as the deprecated overload, but the caller's hang-up flag is sent
            // together with event 261.
            CallManager.getInstance().createSendEventWithFlag(261, hangupFlag);
        }
    }

    /**
     * Builds an EventInfo from a JSON string and passes it to startCall(EventInfo). Missing keys
     * give "" from optString and 0 from optInt. Malformed JSON or a non-numeric or null
     * monitorAccountId throws inside the try, is logged, and returns false.
     */
    public static boolean startCall(String json, String monitorAccountId) {
        try {
            IntercomLogUtils.d(TAG, "startCall() callParam:" + json + " phoneNumber:" + monitorAccountId);
            JSONObject jsonObject = new JSONObject(json);
            String pid = jsonObject.optString("pid");
            int validTime = jsonObject.optInt("validTime");
            // The pid and validTime from the payload must pass PidChecker before anything else is
            // read. On rejection the method returns false without starting a call.
            if (!PidChecker.Validator.INSTANCE.validate(pid, validTime)) {
                return false;
            }

            EventInfo eventInfo = new EventInfo();
            eventInfo.accountId = Long.valueOf(monitorAccountId);
            eventInfo.timeOut = jsonObject.optInt("timeOut");
            eventInfo.neighNo = jsonObject.optString("neighNo");
            eventInfo.neighStructure = jsonObject.optString("neighStructure");
            eventInfo.deviceMark = jsonObject.optString("deviceMark");
            eventInfo.sn = jsonObject.optString("sn");
            // Video is always requested for calls, while startMonitor takes the flag from the
            // payload.
            eventInfo.videoOpen = 1;
            eventInfo.deviceNo = jsonObject.optString("deviceNo");
            String caller = jsonObject.optString("caller");
            // The device type is taken from the "caller" field. startMonitor uses "deviceAddr"
            // instead.
            eventInfo.deviceType = IntercomDeviceType.getDeviceType(caller);
            eventInfo.cid = jsonObject.optString("callId");
            return startCall(eventInfo);
        } catch (Exception e) {
            IntercomLogUtils.e(TAG, "startCall Exception:" + e.getMessage());
            return false;
        }
    }


    /**
     * Works like startCall(String, String) but has no pid check. It fills houseNo from
     * "neighStructure", sets the video flag from "isOpened", and sends the result to
     * startMonitor(EventInfo). Any exception makes it return false.
     */
    public static boolean startMonitor(String json, String monitorAccountId) {
        try {
            IntercomLogUtils.d(TAG, "startMonitor() monitorParam:" + json + " phoneNumber:" + monitorAccountId);
            JSONObject jsonObject = new JSONObject(json);

            EventInfo eventInfo = new EventInfo();
            eventInfo.accountId = Long.valueOf(monitorAccountId);
            eventInfo.houseNo = jsonObject.optString("neighStructure");
            eventInfo.deviceMark = jsonObject.optString("deviceMark");
            eventInfo.sn = jsonObject.optString("sn");
            eventInfo.videoOpen = jsonObject.optInt("isOpened");
            eventInfo.deviceName = jsonObject.optString("deviceName");
            eventInfo.deviceNo = jsonObject.optString("deviceNo");
            String deviceAddr = jsonObject.optString("deviceAddr");
            eventInfo.deviceType = IntercomDeviceType.getDeviceType(deviceAddr);
            return startMonitor(eventInfo);
        } catch (Exception e) {
            IntercomLogUtils.e(TAG, "startMonitor Exception:" + e.getMessage());
            return false;
        }
    }
}
