/*
 * Runs one video intercom session on a landscape full-screen pad. It either places an outgoing
 * monitor call to a remote SIP account or answers an incoming call, shows the video on a
 * SurfaceView, and offers mute, unlock and hang-up. The screen starts in a loading state with a
 * 60-second countdown. When the SIP layer reports that the call has started, calling() sets the
 * receive volume and mute, switches to the call or monitoring view and restarts the countdown.
 * Reaching zero, a call-end callback or the hang-up button finishes the activity, and onDestroy
 * then stops the timer, hangs up by call id and unregisters the SIP, observer and volume
 * listeners.
 */
package com.android.libintercom.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.libintercom.R;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libintercom.utils.VolumeChangeObserver;
import com.android.libsip.callback.SipCallback;
import com.android.libsip.service.SipInstance;
import com.android.libsip.utils.LogTools;
import com.leaf.library.StatusBarUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对讲平板
 */
public class IntercomPadActivity extends BaseActivity implements IntercomObserver.InSideCallback, SipCallback, VolumeChangeObserver.VolumeChangeListener {
    /**
     * Countdown lengths in seconds; the on-screen count runs from this value down to 0, and the
     * activity finishes on the tick after 0.
     */
    private final int TIME_RINGING = 60;
    private final int TIME_CALLING = 60;
    private final int TIME_MONITORING = 60;
    /**
     * View states passed to showView; calling and monitoring differ only in the status text they
     * set.
     */
    private final int VIEW_LOADING = 1;
    private final int VIEW_CALLING = 2;
    private final int VIEW_MONITORING = 3;

    /**
     * Filled from the launch bundle: the name is displayed, the device id is used for unlocking,
     * and the remote account is dialled in monitor mode.
     */
    private String mName, mDeviceId, mRemoteAccount;
    /**
     * Id of the active SIP call, taken from the bundle for an answered call or from callout() in
     * monitor mode; onDestroy hangs up this id.
     */
    private int mCallID;
    /**
     * bIsMonitor chooses between dialling out and answering; bIsMute starts equal to it, so
     * monitor sessions begin muted and answered calls do not.
     */
    private boolean bIsMute, bIsMonitor;

    private TextView mTvName, mTvStatus, mTvTime, mTvLoading;
    private ImageButton mIbVoice;
    private SurfaceView mSvVideo;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private VolumeChangeObserver mVolumeChangeObserver;

    /**
     * Seconds left, shared by the timer task and calling(); -1 until initData sets it.
     */
    private int mTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAllowFullScreen(true);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further tick runs, then hangs up mCallID; in the shown code
        // this is the only place the call itself is ended, including after the hang-up button.
        stopTime();
        hangUp();
        mVolumeChangeObserver.unregisterReceiver();
        SipInstance.getIns().unregisterCallback(this);
        IntercomObserver.getIns().unregisterInsideCallback(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_landscape_intercom_pad;
    }

    @Override
    public void initParam(Bundle bundle) {
        if (bundle != null) {
            mName = bundle.getString("name");
            mDeviceId = bundle.getString("deviceId");
            mRemoteAccount = bundle.getString("remoteAccount");
            mCallID = bundle.getInt("callID");
            bIsMonitor = bundle.getBoolean("isMonitor", false);
        }
    }

    @Override
    public void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvStatus = findViewById(R.id.tv_status);
        mTvTime = findViewById(R.id.tv_time);
        mIbVoice = findViewById(R.id.ib_voice);
        mSvVideo = findViewById(R.id.sv_video);

        findViewById(R.id.ib_unlock).setOnClickListener(this);
        findViewById(R.id.ib_hangup).setOnClickListener(this);
        mIbVoice.setOnClickListener(this);

        mTvLoading = findViewById(R.id.tv_loading);
    }

    @Override
    public void initData() {
        mTvName.setText(mName);
        bIsMute = bIsMonitor;
        showBtnVoice(bIsMute);
        // showBtnVoice runs first, so in monitor mode the status text it sets is replaced here by
        // the loading text.
        showView(VIEW_LOADING);
        mTime = TIME_RINGING;

        if (bIsMonitor) {
            // A negative id means the call could not be placed, so the screen shows a toast and
            // closes at once.
            mCallID = SipInstance.getIns().callout(mRemoteAccount, mSvVideo.getHolder());
            if (mCallID < 0) {
                showToast(R.string.dp_unavailable);
                finish();
            }
        } else {
            // Otherwise the incoming call is answered, with video drawn on the same surface.
            SipInstance.getIns().answer(mSvVideo.getHolder(), true, true);
        }
        // Starts the 60-second ringing countdown; if no call start arrives before it runs out, the
        // activity finishes.
        startTime();

        // Once registered, onCallStart drives the switch to the active view and onCallEnd closes
        // the screen.
        IntercomObserver.getIns().registerInsideCallback(this);
        SipInstance.getIns().registerCallback(this);

        // Follows system volume changes for the whole session; onDestroy unregisters the receiver.
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver();
    }

    @Override
    public void viewClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_hangup) {
            //挂断
            SipInstance.getIns().unregisterCallback(this);
            showToast(R.string.dp_call_end);
            finish();
        } else if (id == R.id.ib_voice) {
            //静音
            bIsMute = !bIsMute;
            showBtnVoice(bIsMute);
            if (bIsMute) {
                SipInstance.getIns().setMute(0);
            } else {
                SipInstance.getIns().setMute(1);
            }
        } else if (id == R.id.ib_unlock) {
            //开锁
            IntercomObserver.getIns().clickUnlock(mDeviceId, false);
        }
    }

    /**
     * Loading hides the timer, mute and unlock controls; the calling and monitoring states show
     * them and hide the loading text.
     */
    private void showView(int view) {
        switch (view) {
            case VIEW_LOADING:
                mTvLoading.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.dp_loading);
                mTvTime.setVisibility(View.INVISIBLE);
                mIbVoice.setVisibility(View.INVISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.INVISIBLE);
                break;
            case VIEW_CALLING:
                mTvStatus.setText(R.string.dp_calling);
                mIbVoice.setVisibility(View.VISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.VISIBLE);
                mTvLoading.setVisibility(View.INVISIBLE);
                mTvTime.setVisibility(View.VISIBLE);
                break;
            case VIEW_MONITORING:
                mTvStatus.setText(R.string.dp_monitoring);
                mIbVoice.setVisibility(View.VISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.VISIBLE);
                mTvLoading.setVisibility(View.INVISIBLE);
                mTvTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Picks the mute or voice icon; in monitor mode it also sets the status text, monitoring while
     * muted and calling while unmuted.
     */
    private void showBtnVoice(boolean bMute) {
        if (bMute) {
            mIbVoice.setBackground(getResources().getDrawable(R.mipmap.icon_mute));
            if (bIsMonitor) {
                mTvStatus.setText(R.string.dp_monitoring);
            }
        } else {
            mIbVoice.setBackground(getResources().getDrawable(R.mipmap.icon_voice));
            if (bIsMonitor) {
                mTvStatus.setText(R.string.dp_calling);
            }
        }
    }

    /**
     * 通话开始
     */
    private void calling() {
        // Scales the current music-stream volume to the SIP receive gain by 0.06666667; for
        // example, volume 15 gives about 1.0 and volume 6 about 0.4.
        int initVolume = mVolumeChangeObserver.getCurrentMusicVolume();
        LogTools.print(TAG, "initVolume = " + initVolume);
        float Rx = initVolume * 0.06666667F;
        LogTools.print(TAG, "init Rx = " + Rx);
        SipInstance.getIns().setRx(Rx);
        // Applies the mute state chosen before the call started, so a monitor call begins muted.
        if (bIsMute) {
            SipInstance.getIns().setMute(0);
        } else {
            SipInstance.getIns().setMute(1);
        }

        // Replaces the ringing countdown with a fresh 60-second one for the active session.
        if (bIsMonitor) {
            showView(VIEW_MONITORING);
            mTime = TIME_MONITORING;
        } else {
            showView(VIEW_CALLING);
            mTime = TIME_CALLING;
        }
        startTime();
    }

    //倒计时
    private void startTime() {
        // stopTime nulls both fields, so a new Timer and TimerTask are always created; a cancelled
        // Timer or TimerTask cannot be scheduled again.
        stopTime();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so each tick is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The value is shown and then decremented: from 60 it shows 60 down to
                            // 0, and the tick after showing 0 leaves -1 and finishes, about 61
                            // seconds in all.
                            mTvTime.setText(mTime + "s");
                            mTime--;
                            if (mTime < 0) {
                                LogTools.print(TAG, "超时");
                                finish();
                            }
                        }
                    });
                }
            };
        }
        // The first tick runs immediately, then one runs every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void stopTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onLoginState(boolean isOnline, String reason) {
        LogTools.print(TAG, "onLoginState isOnline=" + isOnline + " reason=" + reason);
    }

    @Override
    public void onCallState(String callState) {
        LogTools.print(TAG, "onCallState state=" + callState);
    }

    @Override
    public void onNewCallIn(String remoteAccount, int callId) {

    }

    @Override
    public void onCallStart() {
        LogTools.print(TAG, "onCallStart");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calling();
            }
        });
    }

    @Override
    public void onCallEnd(final int statusCode, final String reason) {
        LogTools.print(TAG, "onCallEnd code=" + statusCode + " reason=" + reason);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps the end reason or SIP status to a toast: 603 or normal clearing shows
                // declined, 486 or a server error shows busy, and 503 shows unavailable; other
                // endings show nothing.
                if ("Normal call clearing".equals(reason) || 603 == statusCode) {
                    showToast(R.string.dp_decline);
                } else if ("Internal Server Error".equals(reason) || 486 == statusCode) {
                    showToast(R.string.dp_busy);
                } else if (503 == statusCode) {
                    showToast(R.string.dp_unavailable);
                }
            }
        });
        // finish is called straight from the callback thread, without waiting for the posted
        // toast.
        finish();
    }

    private void hangUp() {
        SipInstance.getIns().hangUpDecline(mCallID);
    }

    //音量监听，回调为系统音量
    @Override
    public void onVolumeChanged(final int volume) {
        LogTools.print(TAG, "onVolumeChanged()--->volume = " + volume);
        // Same scaling as calling(): each system volume step adds about 0.067 to the receive gain.
        float Rx = volume * 0.06666667F;
        LogTools.print(TAG, "onVolumeChanged()--->Rx = " + Rx);
        SipInstance.getIns().setRx(Rx);
    }

    @Override
    public void onMessage(String message, String msgId) {

    }

    @Override
    public void onNotifyDeviceView(String message) {

    }

    @Override
    public void onMonitorFinish() {

    }

    @Override
    public void onUpdateDeviceView(List<Device> deviceList) {

    }

    @Override
    public void onUpdateMonitorDeviceView(List<MonitorDevice> monitors) {

    }

    @Override
    public void onUpdateRecordView(List<Record> recordList, boolean bAll) {

    }

    @Override
    public void onNotifyRecordView(String message) {

    }

    @Override
    public void onNotifyMonitorDeviceView(String message) {
        
    }

    @Override
    public void onNotifyIntercomView(final String message) {
        // Posts the observer's message to the UI thread as a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

    @Override
    public void onUpdateRingingView(Device device) {

    }

    @Override
    public void onRequest(String action, int callID, String requestBody) {

    }
}
