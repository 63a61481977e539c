/*
 * Runs an intercom call screen that either places a monitoring call to a remote account or answers
 * an incoming call, shows its video on a SurfaceView and counts down a time limit. initData starts
 * or reattaches the call and the countdown. SIP callbacks then drive it: onCallStart swaps the
 * loading view for the calling or monitoring view and resets the countdown, while onCallEnd and an
 * expired countdown both finish the activity. View mode, orientation, mute, remaining seconds and
 * call id go into the instance state, so a requested rotation recreates the screen without hanging
 * up. Volume key changes are turned into a SIP receive gain.
 */
package com.android.libintercom.activity;

import android.content.pm.ActivityInfo;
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

public class IntercomActivity extends BaseActivity implements IntercomObserver.InSideCallback, SipCallback, VolumeChangeObserver.VolumeChangeListener {

    /**
     * Countdown limits in seconds; each starts mTime, which the timer decrements once a second.
     */
    private final int TIME_RINGING = 60, TIME_CALLING = 60, TIME_MONITORING = 60;
    /**
     * View modes kept in mView and saved across recreation, so the screen returns to the same
     * stage after rotation.
     */
    private final int VIEW_LOADING = 1, VIEW_CALLING = 2, VIEW_MONITORING = 3;

    private TextView mTvName, mTvStatus, mTvTime, mTvLoading, mTvVoice;
    private ImageButton mIbVoice, mIbExpand;
    private SurfaceView mSvVideo;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private String mName, mDeviceId, mRemoteAccount;
    private int mView = VIEW_LOADING;                    //显示的界面
    private boolean bScreenPortrait = true;                //是否竖屏
    private boolean bIsMute;                            //是否有静音
    /**
     * Set only just before a requested orientation change; onDestroy reads it to tell a rotation
     * recreation apart from really leaving the call.
     */
    private boolean bRotation;                            //是否是旋转
    private boolean bIsMonitor;                            //是否是监视模式
    private int mCallID;                                //呼叫的ID
    /**
     * -1 means no countdown value yet, so initData picks the limit for the current view; any saved
     * value from 0 up is kept and continued instead.
     */
    private int mTime = -1;                            //所需计算的时间
    /**
     * Guards the one-time default that mute follows monitor mode, so a mute choice made before
     * rotation survives the recreation.
     */
    private boolean bFirstComplete;

    private VolumeChangeObserver mVolumeChangeObserver; //音量控制监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so the orientation and status-bar setup below use the
        // saved orientation rather than the portrait default.
        if (savedInstanceState != null) {
            mView = savedInstanceState.getInt("view");
            bScreenPortrait = savedInstanceState.getBoolean("screenPortrait");
            bIsMute = savedInstanceState.getBoolean("isMute");
            mTime = savedInstanceState.getInt("time");
            bFirstComplete = savedInstanceState.getBoolean("firstComplete");
        }
        setAllowScreenPortrait(bScreenPortrait);//设置是否旋转屏幕
        if (bScreenPortrait) StatusBarUtil.setColor(this, 0xffffffff);
        else setAllowFullScreen(true);
        StatusBarUtil.setDarkMode(this);// 设置状态栏字体颜色
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTime();
        // A rotation destroys and recreates this activity while the call must stay up, so hangUp
        // runs only when bRotation was not set.
        if (!bRotation) hangUp();
        mVolumeChangeObserver.unregisterReceiver();
        SipInstance.getIns().unregisterCallback(this);
        IntercomObserver.getIns().unregisterInsideCallback(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("view", mView);
        outState.putBoolean("screenPortrait", bScreenPortrait);
        outState.putBoolean("isMute", bIsMute);
        // callID is saved here but read back in onRestoreInstanceState, not onCreate.
        outState.putInt("callID", mCallID);
        outState.putInt("time", mTime);
        outState.putBoolean("firstComplete", bFirstComplete);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mCallID = savedInstanceState.getInt("callID");
        }
    }

    @Override
    public int bindLayout() {
        return bScreenPortrait ? R.layout.activity_intercom : R.layout.activity_landscape_intercom;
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
        mTvVoice = findViewById(R.id.tv_voice);
        mIbVoice = findViewById(R.id.ib_voice);
        mSvVideo = findViewById(R.id.sv_video);

        findViewById(R.id.ib_unlock).setOnClickListener(this);
        findViewById(R.id.ib_hangup).setOnClickListener(this);
        mIbVoice.setOnClickListener(this);

        if (bScreenPortrait) {
            findViewById(R.id.cl_back).setOnClickListener(this);
            mTvLoading = findViewById(R.id.tv_loading);
            mIbExpand = findViewById(R.id.ib_expand);
            mIbExpand.setOnClickListener(this);
        } else {
            findViewById(R.id.ib_contract).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        mTvName.setText(mName);

        if (!bFirstComplete) {
            bIsMute = bIsMonitor;
            bFirstComplete = true;
        }
        showBtnVoice(bIsMute);
        if (bScreenPortrait) showTvVoice(bIsMute);

        // After a recreation in an active call only the new surface holder is handed over; placing
        // or answering again would start a second call.
        if (mView == VIEW_CALLING || mView == VIEW_MONITORING) {
            showView(mView);
            SipInstance.getIns().updateSurfaceHolder(mSvVideo.getHolder());
        } else {
            showView(VIEW_LOADING);
            if (bIsMonitor) {
                mCallID = SipInstance.getIns().callout(mRemoteAccount, mSvVideo.getHolder());
                // A negative id from callout means the call could not be placed, so the user is
                // told the device is unavailable and the screen closes.
                if (mCallID < 0) {
                    showToast(R.string.dp_unavailable);
                    finish();
                }
            } else {
                // Without monitor mode this screen was opened for an incoming call, which is
                // answered straight away with the video surface.
                SipInstance.getIns().answer(mSvVideo.getHolder(), true, true);
            }
        }

        // Only a fresh start sets the limit; e.g. a restored mTime of 37 keeps counting from 37
        // instead of resetting to 60.
        if (mTime < 0) {
            switch (mView) {
                case VIEW_LOADING:
                    mTime = TIME_RINGING;
                    break;
                case VIEW_CALLING:
                    mTime = TIME_CALLING;
                    break;
                case VIEW_MONITORING:
                    mTime = TIME_MONITORING;
                    break;
            }
        }
        // Callbacks are registered after the call is placed or answered, and the volume observer
        // must exist before calling() reads it on call start.
        startTime();
        IntercomObserver.getIns().registerInsideCallback(this);
        SipInstance.getIns().registerCallback(this);

        // 初始化音量控制观察类，加载播放控制
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver();
    }

    @Override
    public void viewClick(View view) {
        int id = view.getId();
        // SIP callbacks are detached before finishing; the call itself is hung up in onDestroy,
        // because bRotation is still false.
        if (id == R.id.cl_back || id == R.id.ib_hangup) {
            SipInstance.getIns().unregisterCallback(this);
            showToast(R.string.dp_call_end);
            finish();
        } else if (id == R.id.ib_expand || id == R.id.ib_contract) {
            // Rotation is refused once the countdown has run down to 0, since the timer is about
            // to finish the screen anyway.
            if (mTime > 0) {
                bRotation = true;
                bScreenPortrait = !bScreenPortrait;
                if (bScreenPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == R.id.ib_voice) {
            bIsMute = !bIsMute;
            showBtnVoice(bIsMute);
            showTvStatus(bIsMute);
            if (bScreenPortrait) showTvVoice(bIsMute);
            // Muted maps to setMute(0) and unmuted to setMute(1); calling() applies the same
            // mapping when the call first starts.
            if (bIsMute) SipInstance.getIns().setMute(0);
            else SipInstance.getIns().setMute(1);
        } else if (id == R.id.ib_unlock) {
            IntercomObserver.getIns().clickUnlock(mDeviceId, false);
        }
    }

    /**
     * Sets mView together with the widgets, so the saved mode always matches what is shown.
     * Widgets found only in the portrait layout are touched only when bScreenPortrait is true.
     */
    private void showView(int view) {
        switch (view) {
            case VIEW_LOADING:
                mView = VIEW_LOADING;
                mTvLoading.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.dp_loading);
                mTvTime.setVisibility(View.INVISIBLE);
                mIbExpand.setVisibility(View.INVISIBLE);
                mIbVoice.setVisibility(View.INVISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.INVISIBLE);
                if (bScreenPortrait) {
                    mTvVoice.setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_unlock).setVisibility(View.INVISIBLE);
                }
                break;
            case VIEW_CALLING:
                mView = VIEW_CALLING;
                mTvStatus.setText(R.string.dp_calling);
                mIbVoice.setVisibility(View.VISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.VISIBLE);
                if (bScreenPortrait) {
                    mTvLoading.setVisibility(View.INVISIBLE);
                    mTvTime.setVisibility(View.VISIBLE);
                    mIbExpand.setVisibility(View.VISIBLE);
                    mTvVoice.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_unlock).setVisibility(View.VISIBLE);
                }
                showTvStatus(bIsMute);
                break;
            case VIEW_MONITORING:
                mView = VIEW_MONITORING;
                mTvStatus.setText(R.string.dp_monitoring);
                mIbVoice.setVisibility(View.VISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.VISIBLE);
                if (bScreenPortrait) {
                    mTvLoading.setVisibility(View.INVISIBLE);
                    mTvTime.setVisibility(View.VISIBLE);
                    mIbExpand.setVisibility(View.VISIBLE);
                    mTvVoice.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_unlock).setVisibility(View.VISIBLE);
                }
                showTvStatus(bIsMute);
                break;
        }
    }

    private void showBtnVoice(boolean voice) {
        if (voice)
            mIbVoice.setBackground(getResources().getDrawable(R.mipmap.icon_mute));
        else
            mIbVoice.setBackground(getResources().getDrawable(R.mipmap.icon_voice));
    }

    private void showTvVoice(boolean voice) {
        if (voice) mTvVoice.setText(R.string.dp_mute);
        else mTvVoice.setText(R.string.dp_voice);
    }

    /**
     * Only in monitor mode does the status follow mute: muted shows monitoring, unmuted shows
     * calling, since speaking turns the monitor into a conversation.
     */
    private void showTvStatus(boolean voice) {
        if (bIsMonitor) {
            if (voice) mTvStatus.setText(R.string.dp_monitoring);
            else mTvStatus.setText(R.string.dp_calling);
        }
    }

    private void calling() {
        // Gain and mute are applied only on the first start from the loading view, not when a call
        // already in progress starts again.
        if (mView == VIEW_LOADING) {
            int initVolume = mVolumeChangeObserver.getCurrentMusicVolume();
            LogTools.print(TAG, "initVolume = " + initVolume);
            // Receive gain grows linearly with the media volume; e.g. volume 6 gives about 0.4 and
            // volume 15 about 1.0.
            float initRx = 0.06666667f * initVolume;
            LogTools.print(TAG, "init Rx = " + initRx);
            SipInstance.getIns().setRx(initRx);
            if (bIsMute) SipInstance.getIns().setMute(0);
            else SipInstance.getIns().setMute(1);
        }
        // The countdown resets to the full limit for the new mode, replacing whatever was left of
        // the ringing time.
        if (bIsMonitor) {
            showView(VIEW_MONITORING);
            mTime = TIME_MONITORING;
        } else {
            showView(VIEW_CALLING);
            mTime = TIME_CALLING;
        }
        startTime();
    }

    /**
     * 开启定时器
     */
    private void startTime() {
        // Cancels any running countdown first so only one task ever decrements mTime. A cancelled
        // Timer cannot schedule again, so a new Timer and TimerTask are made each time.
        stopTime();
        if (mTimer == null) mTimer = new Timer();
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the value before decrementing. From 60 the ticks display 60s
                            // down to 0s, and the tick after 0s makes mTime -1 and finishes, so
                            // about 61 seconds pass.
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
        // First tick runs at once, then every 1000 ms. Timer runs on its own thread, hence the
        // runOnUiThread hop above.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 停用定时器
     */
    private void stopTime() {
        // Both references are cleared so startTime builds fresh objects; calling this twice is
        // harmless.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    //检测Sip设备状态 ————实现SipCallback接口的方法
    @Override
    public void onLoginState(boolean isOnline, String code) {
        LogTools.print(TAG, "onLoginState isOnline=" + isOnline + " reason=" + code);
    }

    @Override
    public void onCallState(String state) {
        LogTools.print(TAG, "onCallState state=" + state);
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
    public void onCallEnd(int statusCode, String reason) {
        LogTools.print(TAG, "onCallEnd code=" + statusCode + " reason=" + reason);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reason text or status code picks the message: 603 or the clearing text shows
                // declined, 486 or the server-error text shows busy, 503 shows unavailable, and
                // any other end shows no toast.
                if ("Normal call clearing".equals(reason) || 603 == statusCode) {
                    showToast(R.string.dp_decline);
                } else if ("Internal Server Error".equals(reason) || 486 == statusCode) {
                    showToast(R.string.dp_busy);
                } else if (503 == statusCode) {
                    showToast(R.string.dp_unavailable);
                }
            }
        });
        // Called straight from the callback thread, so finishing is not delayed until the toast
        // runnable runs.
        finish();
    }

    /**
     * Uses the id from the intent, from callout, or from the restored state.
     */
    private void hangUp() {
        SipInstance.getIns().hangUpDecline(mCallID);
    }

    @Override
    public void onVolumeChanged(int volume) {
        LogTools.print(TAG, "onVolumeChanged()--->volume = " + volume);
        // Same linear mapping as in calling(), so adjusting the volume during the call keeps the
        // receive gain in step; e.g. volume 10 gives about 0.67.
        float Rx = 0.06666667f * volume;
        LogTools.print(TAG, "onVolumeChanged()--->Rx = " + Rx);
        SipInstance.getIns().setRx(Rx);
    }

    /**
     * List and device update callbacks have no use on this screen, so these bodies are left empty.
     */
    @Override
    public void onUpdateRingingView(Device device) {

    }

    @Override
    public void onUpdateDeviceView(List<Device> list) {

    }

    @Override
    public void onUpdateMonitorDeviceView(List<MonitorDevice> list) {

    }

    @Override
    public void onUpdateRecordView(List<Record> list, boolean option) {

    }

    @Override
    public void onNotifyDeviceView(String message) {

    }

    @Override
    public void onNotifyIntercomView(String message) {
        // showToast is posted to the UI thread, whichever thread delivers the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

    @Override
    public void onNotifyRecordView(String message) {

    }

    @Override
    public void onNotifyMonitorDeviceView(String message) {

    }

    @Override
    public void onNewCallIn(String remoteAccount, int callID) {

    }

    @Override
    public void onMonitorFinish() {

    }

    @Override
    public void onMessage(String message, String data) {

    }

    @Override
    public void onRequest(String account, int type, String message) {

    }
}
