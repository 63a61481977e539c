/*
 * Runs a full-screen monitoring view that plays a device stream from a pull URL with
 * VlcVideoLibrary. initData shows the loading state and starts a 30-second countdown. It also
 * starts two self-reposting Handler loops: one retries play every 3 seconds, and one asks
 * IntercomObserver for a pull URL for the same device every 15 seconds. When the player reports
 * onComplete, the play retries stop and the screen switches to monitoring with a 300-second
 * countdown. The activity finishes on onError, a hangup tap, the observer's onMonitorFinish, or a
 * countdown running out. onDestroy cancels both loops and the timer, stops the player, unregisters
 * the callback and reports the end of monitoring.
 */
package com.android.libintercom.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class MonitorPadActivity extends BaseActivity implements VlcListener, IntercomObserver.InSideCallback {

    private TextView mTvName;
    private TextView mTvStatus;
    private TextView mTvTime;
    private SurfaceView mSvVideo;
    private TextView mTvLoading;
    private String mName;
    private int mIotDeviceId;
    private String mIotProjectId;
    private String mPullUrl;

    private Handler mHandler;
    private Runnable mGetUrlRunnable;
    private Runnable mPlayRunnable;
    private Timer mTimer;
    private TimerTask mTimerTask;

    private VlcVideoLibrary vlcVideoLibrary;
    private String[] options = {":no-skip-frames"};

    /**
     * Countdown in seconds while loading; TIME_MONITORING is the one used after the stream starts.
     */
    private final int TIME_RINGING = 30;
    private final int TIME_MONITORING = 300;
    /**
     * State codes for showView; only these two values are handled there.
     */
    private final int VIEW_LOADING = 1;
    private final int VIEW_MONITORING = 3;
    /**
     * Remaining seconds shown in mTvTime. It is decremented once per timer tick on the UI thread
     * and is -1 until a countdown starts.
     */
    private int mTime = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setAllowFullScreen(true);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Both runnables repost themselves, so they keep running until they are removed here.
        // Removing them first keeps play from being called again after the player is stopped.
        mHandler.removeCallbacks(mPlayRunnable);
        mHandler.removeCallbacks(mGetUrlRunnable);

        stopTime();
        vlcVideoLibrary.stop();

        IntercomObserver.getIns().unregisterInsideCallback(this);
        // Reports the end of monitoring with the device and project ids taken from the launch
        // bundle.
        IntercomObserver.getIns().monitorFinish(mIotDeviceId, mIotProjectId);
        super.onDestroy();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_landscape_intercom_pad;
    }

    @Override
    public void initParam(Bundle bundle) {
        // With no bundle the name and URLs stay null and the device id stays 0.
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
        mTvLoading = findViewById(R.id.tv_loading);
    }

    @Override
    public void initData() {
        // new Handler() binds to the calling thread's looper; both polling runnables below run on
        // it.
        mHandler = new Handler();
        mTvName.setText(mName);

        //显示loading画面
        showView(VIEW_LOADING);

        //开始定时器，超时自动finish
        mTime = TIME_RINGING;
        startTime();

        vlcVideoLibrary = new VlcVideoLibrary(this, this, mSvVideo);
        vlcVideoLibrary.setOptions(Arrays.asList(options));
        // Reposts itself every 3 seconds, retrying play with the same mPullUrl until onComplete or
        // onError removes it. The first attempt comes 3 seconds after initData.
        mPlayRunnable = new Runnable() {
            @Override
            public void run() {
                vlcVideoLibrary.play(mPullUrl);
                LogTools.print(TAG, "play mPullUrl=" + mPullUrl);
                mHandler.postDelayed(mPlayRunnable, 3000);
            }
        };
        mHandler.postDelayed(mPlayRunnable, 3000);

        IntercomObserver.getIns().registerInsideCallback(this);

        // Reposts itself every 15 seconds, first after 15 seconds. Only onDestroy removes it, so
        // it keeps asking for a URL through the monitoring phase as well.
        mGetUrlRunnable = new Runnable() {
            @Override
            public void run() {
                MonitorDevice device = new MonitorDevice(mName, mIotDeviceId, mIotProjectId);
                IntercomObserver.getIns().getPullUrl(device);
                mHandler.postDelayed(mGetUrlRunnable, 15000);
            }
        };
        mHandler.postDelayed(mGetUrlRunnable, 15000);
    }

    @Override
    public void viewClick(View view) {
        int i = view.getId();
        if (i == R.id.ib_hangup) {
            finish();
        }
    }

    /**
     * Both states hide the voice and unlock buttons; only the monitoring state shows the countdown
     * text.
     */
    private void showView(int status) {
        if (status == VIEW_LOADING) {
            mTvLoading.setVisibility(View.VISIBLE);
            mTvStatus.setText(R.string.dp_loading);
            mTvTime.setVisibility(View.INVISIBLE);
            findViewById(R.id.ib_voice).setVisibility(View.INVISIBLE);
            findViewById(R.id.ib_unlock).setVisibility(View.INVISIBLE);

        } else if (status == VIEW_MONITORING) {
            mTvStatus.setText(R.string.dp_monitoring);
            findViewById(R.id.ib_voice).setVisibility(View.INVISIBLE);
            findViewById(R.id.ib_unlock).setVisibility(View.INVISIBLE);
            mTvLoading.setVisibility(View.INVISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the monitoring state. startTime cancels the 30-second countdown before starting
     * the 300-second one.
     */
    private void calling() {
        showView(VIEW_MONITORING);  //显示监视中画面

        //开始定时器，超时自动finish
        mTime = TIME_MONITORING;
        startTime();
    }

    private void startTime() {
        // stopTime cancels and nulls both objects, so the null checks below always create new
        // ones. A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled
        // twice.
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
                            // Example: with mTime = 30 the ticks show 30s, 29s, and so on down to
                            // 0s. After the 0s tick mTime becomes -1 and the activity finishes,
                            // about 30 seconds after the start.
                            mTvTime.setText(mTime + "s");
                            mTime--;
                            if (mTime < 0) {
                                //超时
                                LogTools.print(TAG, "超时");
                                finish();
                            }
                        }
                    });
                }
            };
        }

        // The first tick runs at once, then one runs every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Cancelling the Timer drops its scheduled task. When nothing is running, the call does
     * nothing.
     */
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
    public void onComplete() {
        LogTools.print(TAG, "onComplete");
        mHandler.removeCallbacks(mPlayRunnable);
        // calling changes views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calling();
            }
        });
    }

    @Override
    public void onError() {
        LogTools.print(TAG, "onError");
        // Stops the play retries before the failure toast and finish.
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
    public void onMonitorFinish() {
        // Closing here lets onDestroy do all the teardown.
        finish();
    }

    /**
     * This and the other empty InSideCallback methods below are not used by this screen.
     */
    @Override
    public void onUpdateDeviceView(List<Device> deviceList) {

    }

    @Override
    public void onNotifyDeviceView(String message) {

    }

    @Override
    public void onUpdateRecordView(List<Record> recordList, boolean bBottom) {

    }

    @Override
    public void onNotifyRecordView(String message) {

    }

    @Override
    public void onUpdateMonitorDeviceView(List<MonitorDevice> monitorDeviceList) {

    }

    @Override
    public void onNotifyMonitorDeviceView(String message) {

    }

    @Override
    public void onUpdateRingingView(Device device) {

    }

    @Override
    public void onNotifyIntercomView(String message) {

    }
}
