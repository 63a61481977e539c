/*
 * Process-wide singleton that stores the state the community intercom features share: application
 * context, app version, account, current house, ringing limit, clock offset, unlock/snapshot
 * switches and view style configs. init must run first. It sets up storage, HTTP, logging, the
 * intercom engine with its listener and the RxJava error handler. Only then does it set mInit,
 * which both startCall overloads check before dialing. Other methods store settings, build
 * per-account folders, or open feature activities, and those activities are skipped when mCurHouse
 * is null.
 */
package com.telvozo.community;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telvozo.cloud.intercom.common.IntercomDeviceType;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.manager.IntercomManager;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;
import com.telvozo.common.constants.CommonConst;
import com.telvozo.common.http.RetrofitUtil;
import com.telvozo.common.model.CommonManager;
import com.telvozo.common.model.SpModel;
import com.telvozo.community.home.access.QrcodeOpenDoorActivity;
import com.telvozo.community.home.callelevator.view.activity.CallElevatorActivity;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.IntercomViewConfig;
import com.telvozo.community.home.entity.MonitorViewConfig;
import com.telvozo.community.home.intercom.impl.IntercomListenerImpl;
import com.telvozo.community.home.monitor.view.activity.MonitorListActivity;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;
import com.telvozo.core.utils.LogUtils;

import app.storage.StoragePaths;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 功能：视频对讲类
 */
public class CommunitySdk {
    public final String TAG = CommunitySdk.class.getSimpleName();

    public Context mApplicationContext;
    public String mAppVersion;

    /**
     * Created once here; setCurHouse changes this same object in place, so references returned
     * earlier by getCurHouse see the updates.
     */
    public House mCurHouse=new House();

    /**
     * Stays empty until setUserInfo receives a non-empty account; the folder getters use "0" in
     * its place while it is empty.
     */
    public String mAccount = "";

    /**
     * The second startCall overload overwrites this with a positive timeOut.
     */
    public int mMaxRingingTime = 45;// 最大振铃时间，默认45秒

    /**
     * Set only at the end of a successful init; while it is false, both startCall overloads return
     * without calling the intercom engine.
     */
    public boolean mInit;
    /**
     * Wall-clock milliseconds minus elapsedRealtime at init. Adding it to a later elapsedRealtime
     * yields a wall-clock time that ignores any later change to the system clock.
     */
    public long mDiffTime;

    public EventInfo mHangUpInfo;

    public boolean mDisableUnlock; //视频对讲是否禁用开门
    /**
     * Disabled by default, unlike unlock; setIntercomCallSwitch replaces both flags together.
     */
    public boolean mDisableSnap = true;  //视频对讲是否禁用抓拍
    public HttpRequestExceptionListener mListener;

    public IntercomViewConfig mIntercomviewconfig; //intercom界面样式配置信息
    public MonitorViewConfig mMonitorViewConfig; //monitor 界面样式配置信息

    /**
     * The JVM creates INSTANCE once, when getInstance first loads this holder class.
     */
    public static class InstanceHolder {
        public static final CommunitySdk INSTANCE = new CommunitySdk();
    }


    /**
     * 获取单例对象
     */
    public static CommunitySdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化
     * @param application
     * @param debugMode 调试模式
     */
    public void init(Application application, boolean debugMode, boolean saveLog, String appVersion,String baseUrl) {
        // Returning here leaves mInit false, so later calls to either startCall are refused.
        if (application == null) {
            return;
        }
        mAppVersion = appVersion;
        mApplicationContext = application.getApplicationContext();
        long time = SystemClock.elapsedRealtime();
        mDiffTime = System.currentTimeMillis() - time;
        LitePal.initialize(mApplicationContext);
        CommonManager.getInstance().init(application,baseUrl,"/api/");
        // Logging is set up before the intercom calls below, so the SDK version log line uses the
        // configured logger.
        LogUtils.init(debugMode,saveLog, StoragePaths.logDir);
        IntercomLogUtils.init(debugMode,saveLog,StoragePaths.logDir);
        IntercomManager.setNDKDebugMode(debugMode);
        IntercomManager.initIntercom(mApplicationContext);
        LogUtils.v(TAG, "IntercomSDK Version: " + IntercomManager.getSDKVersion());
        IntercomManager.addListener(new IntercomListenerImpl());
        // Replaces RxJava's global handler for undeliverable errors, which by default goes to the
        // thread's uncaught-exception handler. From now on those errors are only logged.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(TAG,"RxJavaPlugins.setErrorHandler:"+throwable.getMessage());
            }
        });
        mInit = true;
        // Fresh default configs replace any that were set through the setters before init ran.
        mIntercomviewconfig =new IntercomViewConfig();
        mMonitorViewConfig=new  MonitorViewConfig();

    }

    /**
     * 获取上下文
     */
    public Context getAppContext() {
        return mApplicationContext;
    }

    /**
     * 获取APP版本号
     */
    public String getAppVersion() {
        return mAppVersion;
    }


    /**
     * 获取账号
     */
    public String getAccount() {
        return mAccount;
    }


    /**
     * 获取HTTP host
     */
    public String getHttpHost() {
        // The host is kept in SpModel, not in this object.
        return SpModel.getHttpHost();
    }

    /**
     * 设置HTTP host
     */
    public void setHttpHost(final String host) {
        SpModel.setHttpHost(host);
    }

    public void setHttpRequestExceptionListener(final HttpRequestExceptionListener listener) {
        mListener = listener;
    }

    public HttpRequestExceptionListener getHttpRequestExceptionListener() {
        return mListener;
    }

    /**
     * http请求异常回调
     */
    public interface HttpRequestExceptionListener {
        void onHttpRequestException(final int code);
    }


    /**
     * 设置HTTP BaseUrl
     */
    public void setBaseUrl(Application application,String baseUrl) {
        if(null == application || TextUtils.isEmpty(baseUrl)){
            LogUtils.e(TAG,"baseUrl 为空");
            return;
        }
        // Rebuilds the HTTP layer with the new base URL and the same "/api/" path that init uses.
        CommonManager.getInstance().init(application,baseUrl, "/api/");
    }


    /**
     * 获取最大振铃时间（单位：秒）
     */
    public int getMaxRingingTime() {
        return mMaxRingingTime;
    }

    /**
     * 设置用户账号及授权token
     */
    public void setUserInfo(String account, String token) {
        // Empty arguments leave the earlier account and token in place, so this method cannot
        // clear them.
        if (!TextUtils.isEmpty(account)) {
            mAccount = account;
        }
        if (!TextUtils.isEmpty(token)) {
            RetrofitUtil.getInstance().setAuthorization(token);
        }
    }

    /**
     * 设置当前小区编号、房号及房屋地址
     */
    public void setCurHouse(String neighNo, String houseCallNo, final String houseAddress) {
        LogUtils.d(TAG, "setCurHouse() neighNo : " + neighNo + ", houseCallNo : " + houseCallNo + ", houseAddress : " + houseAddress);
        mCurHouse.setNeighNo(neighNo);
        mCurHouse.setHouseCallNo(houseCallNo);
        mCurHouse.setHouseAddr( houseAddress);
    }

    /**
     * 当前房间信息
     */
    public House getCurHouse() {
        return mCurHouse;
    }

    /**
     * 呼叫
     * <p>
     *
     * @param callParam 通知参数
     *                  {
     *                  "caller": "indoor",
     *                  "pid": "20191111102340640",
     *                  "callId": "xxxxxxxxxxxxxxxx",
     *                  "callType": 0,
     *                  "deviceNo": "00000000000000000000000000000097",
     *                  "deviceMark": "d+",
     *                  "neighNo": "00000000000000000000",
     *                  "neighStructure": "1",
     *                  "sn": "",
     *                  "unitId": "",
     *                  "validTime": -1,
     *                  "timeOut" : 0
     *                  }
     */
    public synchronized boolean startCall(String callParam, String phoneNumber) {
        // Any exception is caught below and ends in false. This covers malformed JSON, a short
        // pid, a non-numeric phoneNumber, or a failure inside IntercomManager.
        try{
            if (!mInit) {
                LogUtils.e(TAG, "startCall() no init ");
                return false;
            }
            LogUtils.d(TAG,"startCall() callParam:"+callParam+" phoneNumber:"+phoneNumber);
            JSONObject jsonObject = new JSONObject(callParam);
            String pid =jsonObject.optString("pid"); //callid生成时间
            int validTime = jsonObject.optInt("validTime");
            // Drops the last four characters of pid and parses the rest as a long; "1234567890123"
            // becomes 123456789. A missing pid comes back as "" from optString, and substring then
            // throws, so such a call is rejected even when validTime is not positive.
            long timeStamp = Long.parseLong(pid.substring(0,pid.length() - 4));//取pid前部作为时间戳
            LogUtils.i(TAG,"pidTime:"+timeStamp);
            // validTime is in seconds; a timestamp of 1000000 with validTime 30 gives an expiry of
            // 1030000 ms.
            long expiryTime = timeStamp + validTime * 1000;//失效时间
            LogUtils.i(TAG,"expiryTime:"+expiryTime);
            long time = SystemClock.elapsedRealtime();//手机硬件开机到当前的时间戳
            LogUtils.i(TAG,"elapsedRealtime:"+time);
            // Turns the monotonic clock reading back into wall-clock time, using the offset
            // captured at init.
            long nowTime = time + mDiffTime;//将手机硬件时间戳转换为系统时间
            LogUtils.i(TAG,"nowTime:"+nowTime);
            // A validTime of zero or less skips the check; optInt returns 0 when the field is
            // absent.
            if(validTime>0&&expiryTime<=nowTime){//判断呼叫是否有效
                    LogUtils.v(TAG,"Invalid time   expiryTime:"+expiryTime+" nowTime: "+nowTime);
                return false;
            }

            EventInfo info = new EventInfo();
            // Long.valueOf throws for a null or non-numeric phoneNumber, which makes this method
            // return false.
            info.accountId = Long.valueOf(phoneNumber);
            info.timeOut = jsonObject.optInt("timeOut");
            info.neighNo =jsonObject.optString("neighNo");
            info.neighStructure = jsonObject.optString("neighStructure");
            info.deviceMark = jsonObject.optString("deviceMark");
            info.sn =jsonObject.optString("sn");
            // Video is always requested on this path; the other overload leaves videoOpen at
            // EventInfo's default.
            info.videoOpen = 1;
            info.deviceNo =jsonObject.optString("deviceNo");
            info.deviceType = IntercomDeviceType.getDeviceType(jsonObject.optString("caller"));
            info.cid =jsonObject.optString("callId");
            return  IntercomManager.startCall(info);

        } catch (Exception e){
            LogUtils.e(TAG,"startCall Exception:"+e.getMessage());
            return false;
        }

    }


    /**
     * 呼叫
     * <p>
     *
     * @param accountId      账号
     * @param deviceNo       设备id
     * @param cid            呼叫编号
     * @param deviceMark     设备标识
     * @param callerType     呼叫方类型
     * @param sn             设备序列号
     * @param neighStructure 楼栋结构
     * @param neighNo        小区id
     */
    public synchronized void startCall(String accountId, String deviceNo, String cid, String deviceMark, String callerType,
                                       String sn, String neighStructure, String neighNo) {
        // Unlike the JSON overload, this path has no expiry check and no try/catch, so a
        // non-numeric accountId throws to the caller. It also discards the engine's result.
        if (!mInit) {
            LogUtils.d(TAG, "startCall() no init ");
            return;
        }

        EventInfo info = new EventInfo();
        info.accountId = Long.valueOf(accountId);
        info.deviceNo = deviceNo;
        info.cid = cid;
        info.deviceMark = deviceMark;
        info.deviceType = IntercomDeviceType.getDeviceType(callerType);
        info.sn = sn;
        info.neighStructure = neighStructure;
        info.neighNo = neighNo;
        LogUtils.d(TAG, "startCall() info : " + JSON.toJSONString(info));
        int timeOut = info.timeOut;
        if (timeOut > 0) {
            mMaxRingingTime = timeOut;
        }
        IntercomManager.startCall(info);
    }

    public EventInfo getHangUpInfo() {
        return mHangUpInfo;
    }

    public void setHangUpInfo(EventInfo hangUpInfo) {
        mHangUpInfo = hangUpInfo;
    }

    /**
     * 挂断
     * @param cid 呼叫编号
     */
    public void hangUp(String cid) {
        LogUtils.d(TAG, "hangUp() callId : " + cid);
        // Sent straight to the engine, without the mInit check that startCall makes.
        IntercomManager.rcvHangUp(cid);
    }

    public void setIntercomCallSwitch(boolean disableUnlock, boolean disableSnap) {
        mDisableUnlock = disableUnlock;
        mDisableSnap = disableSnap;
    }

    public boolean isDisableUnlock() {
        return mDisableUnlock;
    }

    public boolean isDisableSnap() {
        return mDisableSnap;
    }

    public IntercomViewConfig getIntercomviewconfig() {
        return mIntercomviewconfig;
    }

    public void setIntercomViewConfig(IntercomViewConfig intercomviewconfig){
        mIntercomviewconfig=intercomviewconfig;

    }

    public MonitorViewConfig getMonitorViewConfig() {
        return mMonitorViewConfig;
    }

    public void setMonitorViewConfig(MonitorViewConfig monitorViewConfig){
        mMonitorViewConfig=monitorViewConfig;

    }

    /**
     * 获取视频/照片文件夹目录
     */
    public String getLastImgDir() {
        // Each account gets its own subfolder: account "abc" maps to PKG_LAST_DIR/abc. The folder
        // is created on demand, and the result of mkdirs is ignored.
        String account = TextUtils.isEmpty(mAccount) ? "0" : mAccount;
        String ret = CommonConst.PKG_LAST_DIR + File.separator + account;
        File file = new File(ret);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ret;
    }
    /**
     * 获取二维码分享图片文件夹目录
     */
    public String getQrShareImgDir() {
        // Same per-account layout and "0" fallback as getLastImgDir, under the QR share root.
        String account = TextUtils.isEmpty(mAccount) ? "0" : mAccount;
        String ret = CommonConst.PKG_QR_SHARE_DIR + File.separator + account;
        File file = new File(ret);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ret;
    }

    /**
     * 获取用户头像文件夹目录
     */
    public String getUserImgDir() {
        // Same per-account layout and "0" fallback, under the user image root.
        String account = TextUtils.isEmpty(mAccount) ? "0" : mAccount;
        String ret = CommonConst.PKG_USER_DIR + File.separator + account;
        File file = new File(ret);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ret;
    }

    /**
     * 去呼梯页
     */
    public void toCallElevator(Context context) {
        LogUtils.d(TAG, "toCallElevator() ");
        // Every navigation method refuses to open its page when there is no current house.
        if(mCurHouse==null){
            return;
        }
        Intent intent=new Intent(context, CallElevatorActivity.class);
        // context should be an Activity. Starting an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK throws on Android.
        context.startActivity(intent);
    }

    /**
     * 视频对讲去开门页面
     */
    public void toIntercomUnlock(Context context) {
        LogUtils.d(TAG, "toIntercomUnlock() ");
        if(mCurHouse==null){
            return;
        }
        Intent intent=new Intent(context, MonitorListActivity.class);
        // toIntercomUnlock and toPublicMonitor open the same activity and differ only in this
        // extra: 1 here, 2 there.
        intent.putExtra("BUNDLE_MONITOR_TYPE", 1);
        context.startActivity(intent);
    }

    /**
     * 去公共监视页面
     */
    public void toPublicMonitor(Context context) {
        LogUtils.d(TAG, "toPublicMonitor() ");
        if(mCurHouse==null){
            return;
        }
        Intent intent=new Intent(context, MonitorListActivity.class);
        intent.putExtra("BUNDLE_MONITOR_TYPE", 2);
        context.startActivity(intent);
    }

    /**
     * 去访客邀请
     */
    public void toGuestInvitation(Context context) {
        LogUtils.d(TAG, "toGuestInvitation() ");
        if(mCurHouse==null){
            return;
        }
        Intent intent=new Intent(context, ReserveVisitorActivity.class);
        context.startActivity(intent);
    }

    /**
     * 去二维码开门
     */
    public void toQrCodeOpenDoor(Context context) {
        LogUtils.d(TAG, "toCallElevator() ");
        if(mCurHouse==null){
            return;
        }
        Intent intent=new Intent(context, QrcodeOpenDoorActivity.class);
        context.startActivity(intent);
    }
}
