/*
 * Wraps a pjsua2 SIP stack in one process-wide instance that registers an account, places, answers
 * and ends intercom video calls, and sends instant messages. Callers call init first and then
 * login; pjsip then reports registration, incoming calls, call state and media state back through
 * the MyAppObserver methods, which update bLogin and mCurrentCall and pass each event to every
 * registered SipCallback. Only one call is tracked, in mCurrentCall, and an incoming call with a
 * different id while it is set is rejected as busy. Video renders onto the SurfaceHolder bound
 * last, and the instance follows that holder's lifecycle to re-attach or detach the window. A
 * static queue lets a sender block until a matching reply is notified or a timeout passes.
 */
package com.android.libsip.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.android.libintercom.activity.MonitorActivity;
import com.android.libintercom.activity.MonitorPadActivity;
import com.android.libintercom.activity.RingingActivity;
import com.android.libintercom.utils.AppManager;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libsip.callback.SipCallback;
import com.android.libsip.domain.Result;
import com.android.libsip.domain.SipRespond;
import com.android.libsip.sip.MyAccount;
import com.android.libsip.sip.MyApp;
import com.android.libsip.sip.MyAppObserver;
import com.android.libsip.sip.MyBuddy;
import com.android.libsip.sip.MyCall;
import com.android.libsip.utils.LogTools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.CallVidSetStreamParam;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.VideoWindowHandle;
import org.pjsip.pjsua2.pjmedia_dir;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Sip服务单例
 */
public class SipInstance implements MyAppObserver, SurfaceHolder.Callback {

    private final static String TAG = "SipInstance";

    /**
     * 公有号账户类型
     */
    public final static int ACCOUNT_TYPE_PUB = 1;

    /**
     * 非公有号账户类型
     */
    public final static int ACCOUNT_TYPE_NONE = 2;

    /**
     * Created lazily by getIns; getIns builds it once and hands the same object back on every
     * later call.
     */
    private static SipInstance mInstance;
    /**
     * Non-null exactly between init and deinit; hangUpAll and hangUp do nothing while it is null.
     */
    private MyApp mMyApp;
    private Context mContext;
    /**
     * Set by init and cleared by deinit; login and notifyRegState refuse to work while it is
     * false.
     */
    private boolean bInit = false;
    /**
     * Reflects only the last registration report from notifyRegState, not whether login() returned
     * true.
     */
    private boolean bLogin = false;
    /**
     * Holds the account as sent to the server, so for the public type it already carries the
     * prefix that login adds.
     */
    private String mAccount;
    private String mPassword;
    private String mServer;
    private SurfaceHolder mSurfaceHolder;
    private ArrayList<SipCallback> mCallbackList = new ArrayList<SipCallback>();

    /**
     * Static, so it survives reinit; login deletes the previous account through it before adding a
     * new one.
     */
    public static MyAccount mMyAccount;
    /**
     * Filled lazily by relogin or sendMsg and then reused; login does not refresh it.
     */
    public static AccountInfo mAccountInfo;
    /**
     * The single call the callbacks and the audio and video methods act on; callout and
     * notifyIncomingCall set it, and a DISCONNECTED state or a failed makeCall clears it.
     */
    private MyCall mCurrentCall;
    private MyBuddy mMyBuddy;
    /**
     * Local numbering for outgoing MyCall objects; notifyIncomingCall moves it past each incoming
     * call's id so later outgoing ids follow that id.
     */
    private int nextCall_id = 0;
    /**
     * Default receive and transmit gains; notifyCallMediaState reapplies both on every media
     * update, so values set through setRx or setTx persist for later calls.
     */
    private float mRx = 0.3f;
    private float mTx = 1.5f;
    /**
     * Static and reset to the non-public type only when the singleton is first created; login
     * overwrites it only after modify succeeds.
     */
    private static int mAccountType;

    /**
     * Undoes the prefix that login adds for the public type. For example, login(ACCOUNT_TYPE_PUB,
     * "101", server) stores the prefix followed by 101, and this returns "101".
     */
    public String getAccount() {
        String account = mAccount;
        if (ACCOUNT_TYPE_PUB == mAccountType) {
            account = mAccount.replaceFirst("dpower", "");
        }
        return account;
    }

    public String getServer() {
        return mServer;
    }

    /**
     * Pending request/response slots shared by addSendQueue, notifySendQueue and
     * notifyAllSendQueue; every access happens under mSendQueueLock.
     */
    private static ArrayList<Result> mSendQueue;
    private static Object mSendQueueLock;

    private static Gson gson;

    /**
     * The first call also creates the static send queue, its lock and the Gson instance, so those
     * exist only once getIns has run at least once.
     */
    public static SipInstance getIns() {
        if (mInstance == null) {
            mInstance = new SipInstance();
            mSendQueue = new ArrayList<Result>();
            mSendQueueLock = new Object();
            gson = new Gson();
            mAccountType = ACCOUNT_TYPE_NONE;
        }
        return mInstance;
    }

    /**
     * 初始化Sip服务
     *
     * @param context
     * @param ice
     */
    public void init(Context context, boolean ice) {
        // The context is kept on every call even when the stack already exists, because it is
        // later used to start RingingActivity and is reused by reinit.
        this.mContext = context;
        if (mMyApp == null) {
            mMyApp = new MyApp();
            // pjsip keeps its files under the app's private files directory, and this object is
            // registered as the observer for every stack event.
            mMyApp.init(this, mContext.getFilesDir().getAbsolutePath(), null, false, ice);
            LogTools.print(TAG, "app pjsip service init completely");
            bInit = true;
        }
    }

    /**
     * 注销Sip服务
     */
    public void deinit() {
        // Removes registered accounts before the stack is torn down, because the endpoint is
        // destroyed by deinit just below.
        for (int i = 0; mMyApp != null && mMyApp.accList != null && i < mMyApp.accList.size(); ++i) {
            mMyApp.delAcc(mMyAccount);
        }

        if (mMyApp != null) {
            mMyApp.deinit();
            mMyApp = null;
            bInit = false;
        }
    }

    /**
     * 重新启动Sip服务
     */
    public void reinit(boolean ice) {
        // Fully destroys and rebuilds the stack, so the caller must log in again afterwards; the
        // stored context is reused.
        deinit();
        init(mContext, ice);
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * 服务器登录的方法
     *
     * @return
     */
    public boolean login(int accountType, String account, String server) {
        // Passing a null password makes the four-argument login use the account string itself as
        // the password.
        return login(accountType, account, null, server);
    }

    /**
     * 服务器登录的方法
     *
     * @return
     */
    public boolean login(int accountType, String account, String passwd, String server) {
        if (!bInit) {
            LogTools.print(4, TAG, "login 未完成初始化");
            return false;
        }

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(server)) {
            LogTools.print(4, TAG, "login 账号服务器地址不能为空");
            return false;
        }

        // The prefix must match the one used by callout, sendMsg and getAccount, which all assume
        // the account type stored here.
        if (ACCOUNT_TYPE_PUB == accountType) {
            // 局域网公网账号登录方式需要添加前缀
            account = "dpower" + account;
        }

        AccountConfig accountConfig = new AccountConfig();
        accountConfig.setIdUri("sip:" + account + "@" + server);
        accountConfig.getRegConfig().setRegistrarUri("sip:" + server);

        // Timeout and retry interval are read only here, so setTimeoutSec and setRetryIntervalSec
        // take effect at the next login, not on an account that is already registered.
        accountConfig.getRegConfig().setTimeoutSec(mTimeoutSec);
        accountConfig.getRegConfig().setRetryIntervalSec(mRetryIntervalSec);
        // All signalling goes through the server as an outbound proxy over TCP.
        accountConfig.getSipConfig().getProxies().add("sip:" + server + ";transport=tcp");
        // 关闭ICE
        accountConfig.getNatConfig().setIceEnabled(false);
        accountConfig.getVideoConfig().setAutoTransmitOutgoing(true);
        accountConfig.getVideoConfig().setAutoShowIncoming(true);

        // Only one account is kept: the previous one is deleted before the new one is added.
        if (mMyAccount != null) {
            mMyAccount.delacc();
        }
        mMyAccount = mMyApp.addAcc(accountConfig);

        // Credentials are written into the config after addAcc, so they reach the registration
        // only through the modify call below.
        AuthCredInfoVector info = accountConfig.getSipConfig().getAuthCreds();
        info.clear();

        // Without an explicit password the account string doubles as the password, after any
        // prefix has been added.
        if (passwd == null) {
            passwd = account;
        }

        info.add(new AuthCredInfo("Digest", "*", account, 0, passwd));

        accountConfig.getNatConfig().setIceEnabled(false);

        try {
            LogTools.print(TAG, "login " + account + " 正在连接SIP服务器 " + server);
            // The account fields are stored only after modify succeeds, so a failed login leaves
            // getAccount and getServer reporting the previous login.
            mMyAccount.modify(accountConfig);
            mAccountType = accountType;
            mAccount = account;
            mPassword = passwd;
            mServer = server;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogTools.print(4, TAG, "login failed");
        return false;
    }

    /**
     * 登出
     *
     * @return
     */
    public boolean logout() {
        if (mMyAccount != null) {
            try {
                // Sends an unregistration but keeps mMyAccount, which lets relogin register the
                // same account again.
                mMyAccount.setRegistration(false);
                LogTools.print(TAG, "logout successful");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogTools.print(4, TAG, "logout failed");
        return false;
    }

    /**
     * 重新登录的方法
     *
     * @return
     */
    public boolean relogin() {
        // AccountInfo is fetched once and cached; a failure here only leaves it null, which makes
        // the check below report failure.
        if (mMyAccount != null && mAccountInfo == null) {
            try {
                mAccountInfo = mMyAccount.getInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mMyAccount != null && mAccountInfo != null) {
            try {
                mMyAccount.setRegistration(true);
                LogTools.print(TAG, "relogin successful");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogTools.print(4, TAG, "relogin failed");
        return false;
    }

    /**
     * Registers as the holder's callback, after leaving the holder registered before, so only one
     * holder rebinds or detaches the video window.
     */
    private void bindSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (mSurfaceHolder != null && mSurfaceHolder != surfaceHolder) {
            mSurfaceHolder.removeCallback(this);
        }
        mSurfaceHolder = surfaceHolder;
        mSurfaceHolder.addCallback(this);
    }

    /**
     * 向某个分机号发起呼叫操作
     *
     * @param account account为对方主板设置的分机号，surfaceHolder用于视频浮窗对象(setDisplay)
     * @return
     */
    public int callout(String account, SurfaceHolder surfaceHolder) {
        // Return codes are -2 when no account exists, -1 when makeCall throws, and otherwise the
        // new call's id, which is zero or more.
        if (mMyAccount == null) {
            LogTools.print(4, TAG, "callout mAccount == null");
            return -2;
        }

        // The holder is bound before dialling so the media callback can render onto it as soon as
        // video starts.
        bindSurfaceHolder(surfaceHolder);

        // 第一步创建call类
        MyCall call = new MyCall(mMyAccount, nextCall_id++);
        LogTools.print(TAG, "callout " + call.getId() + "" + (mCurrentCall == null ? "null" : mCurrentCall.getId()));
        CallOpParam prm = new CallOpParam(true);
        // Set before makeCall because state and media callbacks for this call can arrive during it
        // and are matched against mCurrentCall by id.
        mCurrentCall = call;

        if (ACCOUNT_TYPE_PUB == mAccountType) {
            account = "dpower" + account;
        }

        try {
            // 第二步向某个分机号发送呼叫指令
            call.makeCall("sip:" + account + "@" + mServer, prm);
            LogTools.print(TAG, "callout call vidWin=" + call.vidWin);
            return call.getId();
        } catch (Exception e) {
            // On failure the call is forgotten and its native object deleted, so later callbacks
            // do not act on it.
            mCurrentCall = null;
            call.delete();
        }

        LogTools.print(4, TAG, "callout failed");
        return -1;
    }

    /**
     * 呼叫应答
     *
     * @param surfaceHolder 用于视频浮窗对象(setDisplay)
     * @param audio         是否有声音
     * @param video         是否有视频
     */
    public boolean answer(SurfaceHolder surfaceHolder, boolean audio, boolean video) {
        // The holder is bound even when there is no call, so a later updateSurfaceHolder or media
        // event still renders onto it.
        bindSurfaceHolder(surfaceHolder);

        if (mCurrentCall == null) {
            LogTools.print(4, TAG, "answer mCurrentCall == null");
            return false;
        }

        CallOpParam prm = new CallOpParam(true);
        CallSetting setting = prm.getOpt();
        // Each media type is offered as one stream or none, so answer(holder, true, false) accepts
        // audio only.
        int audioCount = audio ? 1 : 0;
        int videoCount = video ? 1 : 0;
        setting.setAudioCount(audioCount);
        setting.setVideoCount(videoCount);
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);

        try {
            mCurrentCall.answer(prm);
            LogTools.print(TAG, "answer successful");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogTools.print(4, TAG, "answer failed");
        return false;
    }

    /**
     * 挂掉电话，这里直接挂掉所有电话
     *
     * @return
     */
    public boolean hangUpAll() {
        try {
            if (mMyApp != null) {
                // Ends every call the endpoint holds, including ones that are not mCurrentCall;
                // mCurrentCall is cleared later by notifyCallState when the DISCONNECTED state
                // arrives.
                MyApp.ep.hangupAllCalls();
                LogTools.print(TAG, "hangUpAll successful");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogTools.print(4, TAG, "hangUpAll failed");
        return false;
    }

    /**
     * 挂掉电话
     *
     * @return
     */
    public boolean hangUp(MyCall call, pjsip_status_code code) {
        if (call != null) {
            CallOpParam prm = new CallOpParam();
            // The status code decides the response: callers pass DECLINE (603) or BUSY_HERE (486).
            prm.setStatusCode(code);

            try {
                if (mMyApp != null) {
                    call.hangup(prm);
                    LogTools.print(TAG, "hangUp successful");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogTools.print(4, TAG, "hangUp failed");
        return false;
    }

    /**
     * 挂掉电话
     *
     * @return
     */
    public boolean hangUpDecline(int callID) {
        // Only the call in mCurrentCall can be ended this way; a stale id from the ringing screen
        // is ignored and returns false.
        if (mCurrentCall != null && mCurrentCall.getId() == callID) {
            return hangUp(mCurrentCall, pjsip_status_code.PJSIP_SC_DECLINE);
        }

        LogTools.print(4, TAG, "hangUpDecline failed");
        return false;
    }

    /**
     * 挂掉电话
     *
     * @return
     */
    public boolean hangUpBusy(int callID) {
        if (mCurrentCall != null && mCurrentCall.getId() == callID) {
            return hangUp(mCurrentCall, pjsip_status_code.PJSIP_SC_BUSY_HERE);
        }

        LogTools.print(4, TAG, "hangUpBusy failed");
        return false;
    }

    /**
     * 挂掉电话
     *
     * @return
     */
    private boolean busy(MyCall call) {
        // Rejects with 486 and then deletes the native call object; used for incoming calls that
        // are never tracked in mCurrentCall.
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_BUSY_HERE);

        try {
            call.hangup(prm);
            call.delete();
            LogTools.print(TAG, "busy successful");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogTools.print(4, TAG, "busy failed");
        return false;
    }

    /**
     * 监视状态下麦克风增益调节
     *
     * @param level
     */
    public void setMute(int level) {
        try {
            // Level 1 restores the stored transmit gain in mTx; any other level, such as 0, is
            // applied as the gain directly and leaves mTx unchanged.
            if (1 == level) {
                mCurrentCall.audmedia.adjustTxLevel(mTx);
            } else {
                mCurrentCall.audmedia.adjustTxLevel(level);
            }
            LogTools.print(TAG, "设置麦克风： " + level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监视状态下对方喇叭增益调节
     *
     * @param level
     */
    public void setRx(float level) {
        // The value is stored before it is applied, so when no call or audio media exists yet the
        // exception is only logged and the gain takes effect at the next media update.
        mRx = level;
        try {
            mCurrentCall.audmedia.adjustRxLevel(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTx(float level) {
        // Stored first for the same reason as in setRx; notifyCallMediaState reapplies it once
        // audio exists.
        mTx = level;
        try {
            mCurrentCall.audmedia.adjustTxLevel(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean capture(String path) {
        if (mCurrentCall == null) {
            return false;
        }

        VideoWindow vidWin = mCurrentCall.vidWin;
        if (vidWin == null) {
            return false;
        }

        // Success is a zero return from Capture; a missing call, a missing window and any non-zero
        // code all give false.
        int result = vidWin.Capture(path);
        if (0 != result) {
            return false;
        }

        return true;
    }

    /**
     * 发送短消息
     *
     * @param account 对方的sip话机号
     * @param msg     消息内容
     * @return
     */
    public boolean sendMsg(String account, String msg) {
        if (mMyAccount == null) {
            LogTools.print(4, TAG, "sendMsg mAccount == null");
            return false;
        }

        try {
            // Registers the calling thread with pjlib, since this can run on a thread pjsip did
            // not create, such as the one blocked in addSendQueue.
            MyApp.ep.libRegisterThread("sendMsgThread");

            if (mAccountInfo == null) {
                mAccountInfo = mMyAccount.getInfo();
            }

            // Earlier buddies are dropped before adding one for the new target, so buddy objects
            // do not build up across messages.
            if (mMyBuddy != null) {
                // 删除旧的buddy，避免长期占用内存
                for (int i = 0; i < mMyAccount.buddyList.size(); ++i) {
                    mMyAccount.delBuddy(i);
                }
            }

            if (ACCOUNT_TYPE_PUB == mAccountType) {
                account = "dpower" + account;
            }

            BuddyConfig budCfg = new BuddyConfig();
            // The buddy URI is built the same way as callout's target, with the prefix added for
            // the public type.
            budCfg.setUri("sip:" + account + "@" + mServer);
            mMyBuddy = mMyAccount.addBuddy(budCfg);

            SendInstantMessageParam prm = new SendInstantMessageParam();
            // The instant message data
            prm.setContent(msg);

            LogTools.print(TAG, "sendMsg---------------Now time " + new Date().getTime());
            // Returning true means only that the message was handed to pjsip; delivery is not
            // confirmed here.
            mMyBuddy.sendInstantMessage(prm);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogTools.print(4, TAG, "sendMsg failed");
        return false;
    }

    /**
     * Both default to 120 seconds and are read only by login.
     */
    private long mTimeoutSec = 120;
    private long mRetryIntervalSec = 120;

    public void setTimeoutSec(long sec) {
        mTimeoutSec = sec;
    }

    public long getTimeoutSec() {
        return mTimeoutSec;
    }

    public void setRetryIntervalSec(long sec) {
        mRetryIntervalSec = sec;
    }

    public long getRetryIntervalSec() {
        return mRetryIntervalSec;
    }

    /**
     * sip sdk回调提示监听并执行对应的操作
     */
    @Override
    public void notifyRegState(pjsip_status_code code, String reason, int expiration) {
        // Registration reports that arrive before init finishes, or that have zero expiration, are
        // dropped without changing bLogin or notifying anyone.
        if (!bInit) {
            LogTools.print(4, TAG, "notifyRegState 未完成初始化");
            return;
        }

        if (expiration == 0) {
            LogTools.print(4, TAG, "notifyRegState expiration == 0");
            return;
        }

        LogTools.print(TAG, "notifyRegState code=" + code + " reason=" + reason + " expiration=" + expiration);
        try {
            // 200 marks the account logged in; 401 and 407 are authentication challenges that are
            // answered with the stored credentials, so the code waits for the next report; any
            // other code marks it logged out and passes the reason to the callbacks.
            if (code.swigValue() == 200) {
                bLogin = true;

                if (mCallbackList != null) {
                    for (SipCallback cb : mCallbackList) {
                        cb.onLoginState(bLogin, null);
                    }
                }
            } else if (code.swigValue() == 401 || code.swigValue() == 407) {
                LogTools.print(TAG, "waiting next code " + code.swigValue());
            } else {
                bLogin = false;

                if (mCallbackList != null) {
                    for (SipCallback cb : mCallbackList) {
                        cb.onLoginState(bLogin, reason);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到别的设备呼入，判断角色以及连接类型
     */
    @Override
    public void notifyIncomingCall(MyCall call) {
        LogTools.print(TAG, "notifyIncomingCall call=" + call);

        CallInfo info = null;
        try {
            info = call.getInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogTools.print(TAG, "==========>CallInfo State " + info.getState().toString());
        LogTools.print(TAG, "==========>CallInfo Role " + info.getRole().toString());
        // A second incoming call while a different call is tracked is rejected as busy and never
        // reaches the callbacks or the UI.
        if ((mCurrentCall != null) && (mCurrentCall.getId() != call.getId())) {
            LogTools.print(TAG, "hangup old call!!!");
            busy(call);
            return;
        }

        nextCall_id = call.getId() + 1;
        // 初始化传输参数
        CallOpParam prm = new CallOpParam();
        // The caller's user part is taken from the remote URI. For example, with "<sip:101@host>",
        // "sip:" is found at 1, so start is 5, "@" is at 8, and substring(5, 8) gives "101". If no
        // "@" comes after the start, the whole string is kept.
        if (info.getState().swigValue() == pjsip_inv_state.PJSIP_INV_STATE_NULL.swigValue() || info.getState().swigValue() == pjsip_inv_state.PJSIP_INV_STATE_INCOMING.swigValue()) {
            String remoteAccount = info.getRemoteUri();
            int start = 0;
            int stop = 0;
            start = remoteAccount.indexOf("sip:");
            if (start >= 0) {
                start += "sip:".length();
            } else {
                start = 0;
            }

            stop = remoteAccount.indexOf("@");
            if (stop <= 0) {
                stop = 0;
            }
            if (stop > start) {
                remoteAccount = remoteAccount.substring(start, stop);
            }
            LogTools.print(TAG, "notifyIncomingCall remoteAccount " + remoteAccount);

            // The public-type prefix is stripped so the UI and callbacks see the plain extension,
            // matching getAccount.
            if (ACCOUNT_TYPE_PUB == mAccountType) {
                remoteAccount = remoteAccount.replaceFirst("dpower", "");
            }
            // A caller whose name cannot be read is rejected as busy instead of being shown.
            if (TextUtils.isEmpty(remoteAccount)) {
                busy(call);
                return;
            }

            mCurrentCall = call;
            // 180 Ringing tells the caller the device is alerting; the real 200 OK is sent later
            // by answer().
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);

            try {
                // 接通之前先回复振铃
                call.answer(prm);


                if (mCallbackList != null) {
                    for (SipCallback cb : mCallbackList) {
                        cb.onNewCallIn(remoteAccount, call.getId());
                    }
                }

                // 主动呼入先关闭视频监视界面，然后再打开提示有新呼入界面
                AppManager.getInstance().finishActivityByClass(MonitorActivity.class);
                AppManager.getInstance().finishActivityByClass(MonitorPadActivity.class);


                // 打开视频呼叫等待界面，等待呼叫是否接听
                Bundle bundle = new Bundle();
                bundle.putString("remoteAccount", remoteAccount);
                bundle.putInt("callID", call.getId());

                Intent intent = new Intent(mContext, RingingActivity.class);
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK如果TOP的task不是想要启动的的activity，创建新任务运行
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sip sdk回调呼叫状态监听
     */
    @Override
    public void notifyCallState(MyCall call) {
        LogTools.print(TAG, "notifyCallState " + (call == null ? "null" : call.getId())
                + " " + (mCurrentCall != null ? mCurrentCall.getId() : "null"));

        CallInfo info = null;
        try {
            // Reports for calls whose info cannot be read stop at the null check just below.
            info = call.getInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info == null) {
            LogTools.print(4, TAG, "current call info is null!!");
            return;
        }

        if ((mCurrentCall != null) && (call.getId() == mCurrentCall.getId())) {
            LogTools.print(TAG, "==========>CallInfo State " + info.getState().toString());
            LogTools.print(TAG, "==========>CallInfo Role " + info.getRole().toString());

            // States before CONFIRMED only pass their text on; CONFIRMED fires onCallStart, and
            // DISCONNECTED fires onCallEnd with the last status code and reason and then clears
            // mCurrentCall so new calls are accepted.
            if (info.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                LogTools.print(TAG, "talking state " + info.getStateText());

                if (mCallbackList != null) {
                    for (SipCallback cb : mCallbackList) {
                        cb.onCallState(info.getStateText());
                    }
                }
            } else if (info.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                LogTools.print(TAG, "info.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue");
                if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                    LogTools.print(TAG, "start talking ");

                    if (mCallbackList != null) {
                        for (SipCallback cb : mCallbackList) {
                            cb.onCallStart();
                        }
                    }
                } else if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                    LogTools.print(TAG, "state:" + info.getStateText() + ", reason:"
                            + info.getLastReason() + ", code:" + info.getLastStatusCode().swigValue());

                    if (mCallbackList != null) {
                        for (SipCallback cb : mCallbackList) {
                            cb.onCallEnd(info.getLastStatusCode().swigValue(), info.getLastReason());
                        }
                    }

                    mCurrentCall = null;
                }
            }
        } else {
            // A call other than the tracked one that reaches CONFIRMED or later is hung up with
            // DECLINE; earlier states of such calls are ignored.
            if (info.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue() ||
                    info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                hangUp(call, pjsip_status_code.PJSIP_SC_DECLINE);
            }
        }
    }

    /**
     * sip sdk回调呼叫作用状态监听
     */
    @Override
    public void notifyCallMediaState(MyCall call) {
        LogTools.print(TAG, "notifyCallMediaState call=" + call);
        // 更新视频显示窗口
        updateVideoWindow(mSurfaceHolder);

        // 在应答完成后第一时间设置麦克风与喇叭增益
        setTx(mTx);
        setRx(mRx);
    }

    /**
     * Lets a screen that is shown again swap in its surface during an active call and re-attach
     * the video right away.
     */
    public void updateSurfaceHolder(SurfaceHolder surfaceHolder) {
        bindSurfaceHolder(surfaceHolder);
        updateVideoWindow(mSurfaceHolder);
    }

    /**
     * Does nothing until the current call has a video window. A null holder detaches rendering by
     * passing a null window; otherwise the holder's surface becomes the render target.
     */
    private void updateVideoWindow(SurfaceHolder surfaceHolder) {
        if (mCurrentCall != null && mCurrentCall.vidWin != null) {
            LogTools.print(TAG, "updateVideoWindow");

            VideoWindowHandle wnd = new VideoWindowHandle();
            if (surfaceHolder == null) {
                wnd.getHandle().setWindow(null);
            } else {
                // 传递surface进来，渲染流
                wnd.getHandle().setWindow(surfaceHolder.getSurface());

                // 只设置渲染方向，不设置传输方向
                CallVidSetStreamParam callVidSetStreamParam = new CallVidSetStreamParam();
                callVidSetStreamParam.setDir(pjmedia_dir.PJMEDIA_DIR_DECODING);
            }

            try {
                // 视频显示
                mCurrentCall.vidWin.setWindow(wnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyBuddyState(MyBuddy buddy) {

    }

    /**
     * 注册监听来和回调函数进行界面或其它动作处理交互
     *
     * @param cb
     */
    public void registerCallback(SipCallback cb) {
        // Duplicates are ignored, so registering the same callback twice still delivers each event
        // once.
        if (mCallbackList != null && !mCallbackList.contains(cb)) {
            mCallbackList.add(cb);
            LogTools.print(TAG, "registerCallback size=" + mCallbackList.size());
        }
    }

    /**
     * 注销监听
     * @param cb
     */
    public void unregisterCallback(SipCallback cb) {
        if (mCallbackList != null) {
            // Removing a callback that was never registered only logs the unchanged size.
            mCallbackList.remove(cb);
            LogTools.print(TAG, "unregisterCallback size=" + mCallbackList.size());
        }
    }

    /**
     * 接收到消息回调
     */
    public void onInstantMessage(String contact, String msg) {
        // The contact is reduced to its user part the same way as in notifyIncomingCall; the
        // prefix is not stripped here.
        String remoteAccount = contact;
        if (!TextUtils.isEmpty(remoteAccount)) {
            // <sip:101@192.168.1.245>
            int start = 0;
            int stop = 0;
            start = remoteAccount.indexOf("sip:");
            if (start >= 0) {
                start += "sip:".length();
            } else {
                start = 0;
            }

            stop = remoteAccount.indexOf("@");
            if (stop <= 0) {
                stop = 0;
            }
            if (stop > start) {
                remoteAccount = remoteAccount.substring(start, stop);
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            // 截掉消息中混入的后续SIP报文
            if (msg.contains("MESSAGE ")) {
                msg = msg.split("MESSAGE ")[0];
                LogTools.print(4, TAG, "onInstantMessage 异常数据经处理后 msg=" + msg);
            }

            if (msg.contains("ACK ")) {
                msg = msg.split("ACK ")[0];
                LogTools.print(4, TAG, "onInstantMessage 异常数据经处理后 msg=" + msg);
            }

            LogTools.print(TAG, "onInstantMessage remoteAccount=" + remoteAccount + " msg=" + msg);

            if (mCallbackList != null) {
                // The text "IncomingCall" triggers a re-login through IntercomObserver and is not
                // passed to the callbacks.
                if ("IncomingCall".equals(msg)) {
                    IntercomObserver.getIns().reLogin();
                } else {
                    for (SipCallback cb : mCallbackList) {
                        cb.onMessage(remoteAccount, msg);
                    }
                }
            }
        }
    }

    public boolean isLogin() {
        return bLogin;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogTools.print(TAG, "surfaceChanged");
        // The surface handed in is used directly, so the window follows the holder that actually
        // changed.
        updateVideoWindow(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogTools.print(TAG, "surfaceDestroyed");
        // Only the bound holder detaches video, so destroying a holder that was replaced earlier
        // leaves the current rendering alone.
        if (surfaceHolder == mSurfaceHolder) {
            updateVideoWindow(null);
        }
    }

    /**
     * 发送队列消息，阻塞等待超时或获取返回数据
     *
     * @param result
     * @param account
     * @param msg
     * @param timeout
     * @return
     */
    private Result addSendQueue(Result result, String account, String msg, long timeout) {
        // Blocks the caller for up to timeout milliseconds, with 0 meaning wait until notified.
        // The reason is preset to "timeout", so a result that is never notified comes back with
        // that reason.
        if (result == null) {
            return null;
        }

        synchronized (mSendQueueLock) {
            mSendQueue.add(result);
            LogTools.print(TAG, "添加队列 " + result.msgType + " timeout = " + timeout + " mSendQueue.size = " + mSendQueue.size());
            mSendQueueLock.notifyAll();
        }

        // 先发送数据，再阻塞
        synchronized (result.lock) {
            sendMsg(account, msg);

            if (result.respond == null) {
                result.respond = new SipRespond.Respond();
            }
            result.respond.reason = "timeout";

            try {
                result.lock.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        synchronized (mSendQueueLock) {
            // After waking, the queued entry is taken out; if notifySendQueue put a replacement in
            // its place, that replacement is what the caller receives.
            int index = mSendQueue.indexOf(result);
            if (index >= 0) {
                result = mSendQueue.remove(index);
            }
            LogTools.print(TAG, "移除队列 " + result.msgType + " timeout = " + timeout + " mSendQueue.size = " + mSendQueue.size());
            mSendQueueLock.notifyAll();
        }

        return result;
    }

    /**
     * 通知发送队列消息，获取返回数据
     *
     * @param result
     */
    private void notifySendQueue(Result result) {
        if (result == null) {
            return;
        }

        synchronized (mSendQueueLock) {
            // indexOf matches by equals, so the incoming reply replaces the queued request that
            // matches it, and the thread waiting on the original request's lock is woken to
            // collect the reply.
            int index = mSendQueue.indexOf(result);
            if (index >= 0) {
                Result queue = mSendQueue.remove(index);
                mSendQueue.add(result);

                synchronized (queue.lock) {
                    queue.lock.notifyAll();
                    LogTools.print(TAG, "唤醒队列 " + queue.msgType);
                }
            }
            mSendQueueLock.notifyAll();
        }
    }

    /**
     * Wakes every waiting sender with the same reason but leaves the entries queued; each woken
     * addSendQueue removes its own entry.
     */
    private void notifyAllSendQueue(String reason) {
        synchronized (mSendQueueLock) {
            for (Iterator<Result> it = mSendQueue.iterator(); it.hasNext(); ) {

                Result result = it.next();

                result.respond.reason = reason;

                synchronized (result.lock) {
                    result.lock.notifyAll();
                    LogTools.print(TAG, "唤醒队列所有消息 " + result.msgType);
                }
            }
            mSendQueueLock.notifyAll();
        }
    }
}
