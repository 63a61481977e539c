/*
 * Incoming-call screen: it shows over the lock screen and wakes the display, asks for camera and
 * microphone permission, vibrates and rings, and waits up to TIME_RINGING seconds for the user.
 * Call state arrives through SipInstance callbacks, and the caller's name and device id arrive
 * through IntercomObserver's onUpdateRingingView. Both are registered in initData and unregistered
 * in onDestroy, which also stops the ring, the vibration and the timer. The decline button and the
 * timeout both decline the call by its ID and close the screen. A failed permission request also
 * closes it. Answer hands the call data to the phone or pad intercom activity.
 */
package com.android.libintercom.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.libintercom.R;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.android.libintercom.permission.PermissionHelper;
import com.android.libintercom.permission.PermissionInterface;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libintercom.utils.MediaUtil;
import com.android.libintercom.utils.VibrateUtil;
import com.android.libsip.callback.SipCallback;
import com.android.libsip.service.SipInstance;
import com.android.libsip.utils.LogTools;
import com.leaf.library.StatusBarUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RingingActivity extends BaseActivity implements View.OnClickListener, SipCallback,
        IntercomObserver.InSideCallback, PermissionInterface {
    private TextView mTvName;

    /**
     * Ring timeout in seconds; startTime turns 60 into 60000 ms.
     */
    private final int TIME_RINGING = 60;
    /**
     * SIP call identifier from the extras. It is used to decline the call and is passed on when
     * answering.
     */
    private int mCallID;
    /**
     * mName and mDeviceId stay null until onUpdateRingingView runs, so an answer before that
     * forwards nulls.
     */
    private String mName;
    private String mDeviceId;
    private String mRemoteAccount;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private PermissionHelper mPermissionHelper;
    private boolean bPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setLightMode(this);
        // Shows the window over the lock screen, keeps the screen on, dismisses the keyguard and
        // turns the screen on, so the call is visible on a locked, sleeping device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases everything initData started. stopTime also cancels a pending timeout, so it
        // cannot hang up after the screen is gone.
        super.onDestroy();
        IntercomObserver.getIns().unregisterInsideCallback(this);
        VibrateUtil.virateCancel(this);
        MediaUtil.stopRing();
        stopTime();
        SipInstance.getIns().unregisterCallback(RingingActivity.this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ringing;
    }

    @Override
    public void initParam(Bundle extras) {
        if (extras != null) {
            mRemoteAccount = extras.getString("remoteAccount");
            mCallID = extras.getInt("callID");
        }
    }

    @Override
    public void initView() {
        mTvName = findViewById(R.id.tv_name);
        findViewById(R.id.ib_monitoring_hangup).setOnClickListener(this);
        findViewById(R.id.ib_answer).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The permission request starts before ringing; a denial reaches requestPermissionsFail
        // and closes the screen.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();

        IntercomObserver.getIns().registerInsideCallback(this);
        // registerInsideCallback runs before this lookup. onUpdateRingingView is the method here
        // that stores the caller's name and id.
        IntercomObserver.getIns().getRemoteDevice(mRemoteAccount);
        SipInstance.getIns().registerCallback(RingingActivity.this);
        startTime(TIME_RINGING);
        // The vibration pattern and the repeat index 0 are handed to VibrateUtil; onDestroy
        // cancels the vibration.
        VibrateUtil.vibrate(this, new long[]{100, 2000, 1000, 1000, 3000}, 0);
        MediaUtil.playRing(this);
    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.ib_monitoring_hangup) {
            // Unregistering before hangUp detaches this activity from SIP callbacks, so the
            // decline it sends does not run onCallEnd's toast and second finish here.
            SipInstance.getIns().unregisterCallback(RingingActivity.this);
            // 挂断
            hangUp();
            finish();
        } else if (v.getId() == R.id.ib_answer) {
            // 接听
            Bundle bundle = new Bundle();
            bundle.putString("name", mName);
            bundle.putString("deviceId", mDeviceId);
            bundle.putString("remoteAccount", mRemoteAccount);
            bundle.putInt("callID", mCallID);
            bundle.putBoolean("isMonitor", false);
            if (!IntercomObserver.getIns().isPad()) {
                startActivityAndFinish(IntercomActivity.class, bundle);
            } else {
                startActivityAndFinish(IntercomPadActivity.class, bundle);
            }
        }
    }

    /***
     * sip callback*
     */
    @Override
    public void onLoginState(boolean isSuccess, String reason) {

    }

    @Override
    public void onNewCallIn(String remoteAccount, int callID) {

    }

    @Override
    public void onCallStart() {

    }

    @Override
    public void onCallState(String state) {

    }

    @Override
    public void onCallEnd(final int code, final String reason) {
        // Only the toast is posted through runOnUiThread; finish is called directly. 487 and 603
        // are the SIP final responses for a terminated request and a decline, and both show the
        // decline message. Other codes close the screen without a toast.
        LogTools.print(TAG, "onCallEnd code=" + code + " reason=" + reason);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (487 == code) {
                    showToast(R.string.dp_decline);
                } else if (603 == code) {
                    showToast(R.string.dp_decline);
                }
            }
        });

        finish();
    }

    @Override
    public void onRequest(String method, int callID, String json) {

    }

    @Override
    public void onMessage(String remoteAccount, String json) {

    }

    /** InsideCallback start*/
    @Override
    public void onUpdateDeviceView(List<Device> deviceList) {

    }

    @Override
    public void onUpdateRecordView(List<Record> recordList, boolean bRefresh) {

    }

    @Override
    public void onUpdateRingingView(Device device) {
        // The fields are written on the calling thread; only the TextView update is posted to the
        // UI thread.
        mName = device.getDeviceName();
        mDeviceId = device.getDeviceId();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvName.setText(mName);
            }
        });
    }

    @Override
    public void onUpdateMonitorDeviceView(List<MonitorDevice> monitorDeviceList) {

    }

    @Override
    public void onMonitorFinish() {

    }

    @Override
    public void onNotifyRecordView(String deviceId) {

    }

    @Override
    public void onNotifyDeviceView(String deviceId) {

    }

    @Override
    public void onNotifyIntercomView(String recordId) {

    }

    @Override
    public void onNotifyMonitorDeviceView(String deviceId) {

    }
    /** InsideCallback end*/

    /** PermissionInterface start*/
    @Override
    public int getPermissionsRequestCode() {
        // Request code for this screen's permission request; onRequestPermissionsResult offers
        // results to PermissionHelper first.
        return 10000;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that the helper does not claim fall through to the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        // Camera and microphone are the two runtime permissions this screen requests.
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.CAMERA;
        permissions[1] = Manifest.permission.RECORD_AUDIO;
        return permissions;
    }

    @Override
    public void requestPermissionsSuccess() {
        bPermission = true;
    }

    @Override
    public void requestPermissionsFail() {
        bPermission = false;
        // A denial closes the screen without declining the call; onDestroy then stops the ring,
        // the vibration and the timer.
        finish();
    }

    /**
     * 挂断通话
     */
    private void hangUp() {
        // Declines by call ID. Both the hangup button and the ring timeout use it.
        SipInstance.getIns().hangUpDecline(mCallID);
    }

    private void startTime(long time) {
        // Clears any earlier timer first. Because stopTime nulls both fields, a fresh Timer and
        // TimerTask are always built, which is required since a cancelled Timer or TimerTask
        // cannot be scheduled again.
        stopTime();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            // Runs once, on the Timer's own background thread rather than the UI thread.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //响铃超时，挂断并关闭页面
                    hangUp();
                    finish();
                }
            };
        }
        // time is in seconds, so 60 becomes a one-shot delay of 60000 ms.
        mTimer.schedule(mTimerTask, time * 1000);
    }

    /**
     * 停止响铃计时
     */
    private void stopTime() {
        // Cancelling and nulling the fields makes a second call a no-op and lets startTime rebuild
        // both.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
