/*
 * Receives intercom SDK callbacks. Only an incoming device call and a hang-up do any work here;
 * every other callback only logs. On deviceCallSuccess it stores the event, wakes the screen,
 * disables the keyguard, brings the app to the front and opens IntercomCallActivity with the
 * event. On rcvHangUp it re-enables the keyguard and hands the stored event to CommunitySdk, then
 * clears both, so each call's event is reported at most once. The keyguard lock and the stored
 * event are the state these two callbacks share.
 */
package com.telvozo.community.home.intercom.impl;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.home.intercom.view.activity.IntercomCallActivity;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.RunningTaskUtils;

/**
 * 对讲模块 service 接口实现类
 */

public class IntercomListenerImpl implements IntercomListener {

    /**
     * Also used as the tag of the wake lock and of the keyguard lock.
     */
    public final String TAG = IntercomListenerImpl.class.getSimpleName();

    /**
     * Event of the last device call, kept so rcvHangUp can pass it on. It is cleared once that
     * hang-up has been reported.
     */
    public EventInfo mEventInfo;

    /**
     * Created lazily on the first call and kept until rcvHangUp, so the lock that was disabled is
     * the same one that is re-enabled.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;

    @Override
    public void deviceCallSuccess(EventInfo eventInfo) {
        // Stored before the context check, so the next hang-up still reports this event even when
        // the screen work below is skipped.
        this.mEventInfo = eventInfo;
        LogUtils.i(TAG, "deviceCallSuccess()");
        Context context = CommunitySdk.getInstance().getAppContext();
        if (null == context) {
            LogUtils.e(TAG, "error:context 为空，请先初始化 CommunitySdk");
            return;
        }
        // 点亮屏幕
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is acquired and released at once: ACQUIRE_CAUSES_WAKEUP makes the acquire
        // itself turn the screen on, so the lock never needs to be held.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
            wl.acquire();
            wl.release();
        }
        // 禁用键盘锁（禁用系统锁屏）
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reused across calls, so a second incoming call before a hang-up does not replace the
        // lock that rcvHangUp will re-enable.
        if (mKeyguardLock == null) {
            mKeyguardLock = km.newKeyguardLock(TAG);
        }
        mKeyguardLock.disableKeyguard();
        // 如果不在当前应用，则将当前应用转换到最顶层
        RunningTaskUtils.setTopApp(context);
        Intent intercomIntent = new Intent(context, IntercomCallActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running IntercomCallActivity instead of stacking a
        // second one; NEW_TASK is needed because the start comes from the application context, not
        // an activity.
        intercomIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intercomIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intercomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The event travels under this key, so the receiving activity must read the same key.
        bundle.putSerializable("BUNDLE_EVENT_INFO", eventInfo);
        intercomIntent.putExtras(bundle);
        context.startActivity(intercomIntent);
        LogUtils.i(TAG, "deviceCallSuccess() end");
    }

    @Override
    public void closeVideoAck(int code) {
        LogUtils.i(TAG, "closeVideoAck(): code = " + code);
    }

    @Override
    public void videoStopAck() {
        LogUtils.i(TAG, "videoStopAck()");
    }

    @Override
    public void houseChangeAck(byte[] bytes) {
        LogUtils.i(TAG, "houseChangeAck()");
    }

    @Override
    public void monitorSuccess(int code) {
        LogUtils.i(TAG, "monitorSuccess(): code = " + code);
    }

    @Override
    public void reconnectAck(int connected) {
        LogUtils.i(TAG, "reconnectAck(): code = " + connected);
    }

    @Override
    public void networkBadAck() {
        LogUtils.i(TAG, "networkBadAck()");
    }

    @Override
    public void wanLoginoutAck() {
        LogUtils.i(TAG, "wanLoginoutAck()");
    }

    @Override
    public void deviceHookSuccess() {
        LogUtils.i(TAG, "deviceHookSuccess()");
    }

    @Override
    public void appCallSuccess(int code) {
        LogUtils.i(TAG, "appCallSuccess()");
    }

    @Override
    public void monitorSuccess(int code, boolean monitorHookSupported, boolean cameraOnline) {
        LogUtils.i(TAG, "monitorSuccess(): code = " + code + ",monitorHookSupport = " + monitorHookSupported + ",cameraOnline = " + cameraOnline);
    }

    @Override
    public void rcvHangUp(int code) {
        LogUtils.i(TAG, "rcvHangUp(): code = " + code);
        // The null check makes a hang-up with no earlier call, or a repeated hang-up, leave the
        // keyguard alone.
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
            mKeyguardLock = null;
        }
        // Only calls that came through deviceCallSuccess are handed to the SDK. Other hang-ups
        // are only logged.
        if (mEventInfo != null) {
            CommunitySdk.getInstance().setHangUpInfo(mEventInfo);
            mEventInfo = null;
        }
    }

    @Override
    public void rcvHookNotify(String hookStatus) {
        LogUtils.i(TAG, "rcvHookNotify(): hook state = " + hookStatus);
    }

    @Override
    public void rcvFirstVideo() {
        LogUtils.i(TAG, "rcvFirstVideo()");
    }

    @Override
    public void playFirstVideo() {
        LogUtils.i(TAG, "playFirstVideo()");
    }

    @Override
    public void networkErr(int errCode) {
        LogUtils.i(TAG, "networkErr(): code = " + errCode);
    }

    @Override
    public void onError(String error) {
        LogUtils.i(TAG, "onError(): reason = " + error);
    }

    @Override
    public void cameraOffline() {
        LogUtils.i(TAG, "cameraOffline()");
    }

    @Override
    public void transferCall(String targetAddress) {
        LogUtils.i(TAG, "transferCall():transfer = " + targetAddress);
    }

    @Override
    public void netStateAck() {
        LogUtils.i(TAG, "netStateAck()");
    }

    @Override
    public void leaveWordAck(int success) {
        LogUtils.i(TAG, "leaveWordAck(): code = " + success);
    }

    @Override
    public void openVideoAck(int code) {
        LogUtils.i(TAG, "openVideoAck(): code = " + code);
    }

    @Override
    public void answerAck(int success) {
        LogUtils.i(TAG, "answerAck(): code = " + success);
    }

    @Override
    public void hangupReasonAck(String reason) {
        LogUtils.i(TAG, "hangupReasonAck(): reason = " + reason);
    }

    @Override
    public void openAck(int success) {
        LogUtils.i(TAG, "openAck(): code = " + success);
    }

}
