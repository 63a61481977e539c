/*
 * Plays a device's live video stream from a pull URL through VlcVideoLibrary, with a loading state
 * that becomes a monitoring state on the first successful playback. Playback is retried every 3
 * seconds until the player reports completion or an error, and the observer is asked for the pull
 * URL every 15 seconds. A countdown of 30 seconds while loading and 300 while monitoring closes
 * the screen when it runs out. The user can switch between portrait and landscape layouts. On
 * recreation, the view state, orientation, first-completion flag and remaining seconds are carried
 * over through the saved-instance bundle.
 */
package com.android.libintercom.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.libintercom.R;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libsip.utils.LogTools;
import com.leaf.library.StatusBarUtil;
import com.pedro.vlc.VlcListener;
import com.pedro.vlc.VlcVideoLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控
 */
public class MonitorActivity extends BaseActivity implements VlcListener, IntercomObserver.InSideCallback {
    /**
     * Countdown lengths in seconds: the loading phase closes after about 30 seconds without video,
     * and a monitoring session after about 300.
     */
    private final int TIME_RINGING = 30;
    private final int TIME_MONITORING = 300;
    private final int VIEW_LOADING = 1;
    private final int VIEW_MONITORING = 3;

    /**
     * mView is the current state and is saved across recreation; the device and project ids are
     * used for URL requests and for monitorFinish.
     */
    private int mView = VIEW_LOADING, mIotDeviceId;
    private String mName, mIotProjectId, mPullUrl;
    /**
     * bScreenPortrait selects the layout and window mode; bFirstComplete records that playback has
     * started once, so later completions do not restart the session countdown.
     */
    private boolean bScreenPortrait = true, bFirstComplete;

    private TextView mTvName, mTvStatus, mTvTime, mTvLoading;
    private ImageButton mIbExpand;
    private SurfaceView mSvVideo;
    private VlcVideoLibrary vlcVideoLibrary;
    private String[] options = {":no-skip-frames"};
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler;
    private Runnable mPlayRunnable, mGetUrlRunnable;

    /**
     * Seconds left; -1 means no saved value, and initData then picks the length for the current
     * state.
     */
    private int mTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before the window setup below, which depends on bScreenPortrait.
        if (savedInstanceState != null) {
            mView = savedInstanceState.getInt("view");
            bScreenPortrait = savedInstanceState.getBoolean("screenPortrait");
            bFirstComplete = savedInstanceState.getBoolean("firstComplete");
            mTime = savedInstanceState.getInt("time");
        }

        setAllowScreenPortrait(bScreenPortrait);
        if (bScreenPortrait) {
            StatusBarUtil.setColor(this, Color.WHITE);
        } else {
            setAllowFullScreen(true);
        }
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pending play retries and URL requests are removed first so neither runs against a
        // stopped player.
        mHandler.removeCallbacks(mPlayRunnable);
        mHandler.removeCallbacks(mGetUrlRunnable);
        stopTime();
        vlcVideoLibrary.stop();
        IntercomObserver.getIns().unregisterInsideCallback(this);
        // The observer is told the monitoring session on this device and project has ended, but
        // not when the screen is only recreated for the other orientation.
        if (!isChangingConfigurations()) {
            IntercomObserver.getIns().monitorFinish(mIotDeviceId, mIotProjectId);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four values let the recreated activity resume the same state and countdown after
        // an orientation change.
        outState.putInt("view", mView);
        outState.putBoolean("screenPortrait", bScreenPortrait);
        outState.putBoolean("firstComplete", bFirstComplete);
        outState.putInt("time", mTime);
    }

    @Override
    public int bindLayout() {
        if (bScreenPortrait) {
            return R.layout.activity_intercom;
        } else {
            return R.layout.activity_landscape_intercom;
        }
    }

    @Override
    public void initParam(Bundle bundle) {
        if (bundle != null) {
            mName = bundle.getString("name");
            mIotDeviceId = bundle.getInt("iotDeviceId");
            mIotProjectId = bundle.getString("iotProjectId");
            mPullUrl = bundle.getString("pullUrl");
        }
    }

    @Override
    public void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvStatus = findViewById(R.id.tv_status);
        mTvTime = findViewById(R.id.tv_time);
        mSvVideo = findViewById(R.id.sv_video);

        findViewById(R.id.ib_hangup).setOnClickListener(this);
        // Only the portrait layout has the back area, loading text and expand button; landscape
        // has the contract button instead.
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
        mHandler = new Handler();
        mTvName.setText(mName);
        // A restored monitoring state is shown directly; any other state, including a fresh start,
        // shows loading.
        if (mView != VIEW_MONITORING) {
            showView(VIEW_LOADING);
        } else {
            showView(mView);
        }
        // A restored countdown continues where it stopped, so rotating with 120 seconds left
        // resumes at 120; only a fresh start picks 30 or 300 by state.
        if (mTime < 0) {
            switch (mView) {
                case VIEW_LOADING:
                    mTime = TIME_RINGING;
                    break;
                case VIEW_MONITORING:
                    mTime = TIME_MONITORING;
                    break;
            }
        }
        startTime();

        vlcVideoLibrary = new VlcVideoLibrary(this, this, mSvVideo);
        vlcVideoLibrary.setOptions(Arrays.asList(options));
        // Reposts itself every 3 seconds, so playback is retried until onComplete or onError
        // removes it.
        mPlayRunnable = new Runnable() {
            @Override
            public void run() {
                vlcVideoLibrary.play(mPullUrl);
                LogTools.print(TAG, "play mPullUrl=" + mPullUrl);
                mHandler.postDelayed(mPlayRunnable, 3000);
            }
        };
        // On first launch the first attempt waits 3 seconds; after recreation, once playback has
        // already succeeded, it starts at once.
        if (!bFirstComplete) {
            mHandler.postDelayed(mPlayRunnable, 3000);
        } else {
            mHandler.post(mPlayRunnable);
        }

        IntercomObserver.getIns().registerInsideCallback(this);

        // Rebuilds the device from its name and ids for each request and keeps repeating until
        // onDestroy removes it.
        mGetUrlRunnable = new Runnable() {
            @Override
            public void run() {
                MonitorDevice device = new MonitorDevice(mName, mIotDeviceId, mIotProjectId);
                IntercomObserver.getIns().getPullUrl(device);
                mHandler.postDelayed(mGetUrlRunnable, 15000);
            }
        };
        //每隔15秒查询一次拉流地址
        mHandler.postDelayed(mGetUrlRunnable, 15000);
    }

    @Override
    public void viewClick(View view) {
        int id = view.getId();
        // Back and hang-up both just close the screen; onDestroy then notifies the observer.
        if (id == R.id.cl_back || id == R.id.ib_hangup) {
            finish();
        } else if (id == R.id.ib_contract || id == R.id.ib_expand) {
            // Rotation is only allowed while time remains; when the activity is recreated, the
            // flipped bScreenPortrait is read back through onSaveInstanceState and onCreate.
            if (mTime > 0) {
                bScreenPortrait = !bScreenPortrait;
                if (bScreenPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }

    /**
     * Records the state in mView for saving; the voice and unlock buttons stay hidden in both
     * states, and tv_voice and tv_unlock are touched only in portrait.
     */
    private void showView(int view) {
        switch (view) {
            case VIEW_LOADING:
                mView = view;
                mTvLoading.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.dp_loading);
                mTvTime.setVisibility(View.INVISIBLE);
                mIbExpand.setVisibility(View.INVISIBLE);
                findViewById(R.id.ib_voice).setVisibility(View.INVISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.INVISIBLE);
                if (bScreenPortrait){
                    findViewById(R.id.tv_voice).setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_unlock).setVisibility(View.INVISIBLE);
                }
                break;
            case VIEW_MONITORING:
                mView = view;
                mTvStatus.setText(R.string.dp_monitoring);
                findViewById(R.id.ib_voice).setVisibility(View.INVISIBLE);
                findViewById(R.id.ib_unlock).setVisibility(View.INVISIBLE);
                if (bScreenPortrait) {
                    mTvLoading.setVisibility(View.INVISIBLE);
                    mTvTime.setVisibility(View.VISIBLE);
                    mIbExpand.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_voice).setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_unlock).setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 通话开始
     */
    private void calling(){
        // Switches to monitoring and replaces the 30-second loading countdown with a 300-second
        // one.
        showView(VIEW_MONITORING);
        mTime = TIME_MONITORING;
        startTime();
    }

    //倒计时
    private void startTime() {
        // stopTime nulls both fields, so a fresh Timer and TimerTask are created; cancelled ones
        // cannot be scheduled again.
        stopTime();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The value is shown and then decremented: starting at 30, it shows 30
                            // down to 0 and finishes on the following tick.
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

    //首次回调时进入监控状态
    @Override
    public void onComplete() {
        LogTools.print(TAG, "onComplete");
        // Completion ends the 3-second play retries.
        mHandler.removeCallbacks(mPlayRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bFirstComplete is also saved, so a completion after rotation keeps the restored
                // countdown instead of restarting it at 300.
                if (!bFirstComplete) {
                    calling();
                    bFirstComplete = true;
                }
            }
        });
    }

    //视频播放失败时触发
    @Override
    public void onError() {
        LogTools.print(TAG, "onError");
        // Stops retries and posts a connection-failed toast; finish is called right away from the
        // callback.
        mHandler.removeCallbacks(mPlayRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.dp_connection_failed);
            }
        });
        finish();
    }

    @Override
    public void onNotifyDeviceView(String message) {

    }

    @Override
    public void onMonitorFinish() {
        // Lets the observer end the session from outside, which closes the screen.
        finish();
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
    public void onNotifyIntercomView(String message) {

    }

    @Override
    public void onUpdateRingingView(Device device) {

    }
}
