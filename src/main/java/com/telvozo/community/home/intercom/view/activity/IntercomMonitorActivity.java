/*
 * Runs a live monitor session with a door intercom device: launch() checks the current house and
 * packs a DeviceBean and an EventInfo into the intent, and onCreate reads them back, builds the
 * views and calls startMonitor(). Events from IntercomManager arrive through intercomListener,
 * which only turns them into message codes for uiHandler; handleMessage then changes buttons,
 * timers, audio routing and toasts. The user can unlock the door, take up to five snapshots,
 * switch to two-way talk after a record-audio permission check, and rotate between a portrait
 * layout and a fullscreen landscape layout tracked by screenMode. finish() and onDestroy() share
 * the teardown: a one-time cover snapshot saved through LitePal, ending the call, and releasing
 * receivers, timers and audio state.
 */
package com.telvozo.community.home.intercom.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.manager.IntercomManager;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.BaseLitePalSupport;
import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.MonitorLocalBean;
import com.telvozo.community.home.entity.MonitorViewConfig;
import com.telvozo.community.home.ipc.view.activity.EditIPCRemarkActivity;
import com.telvozo.core.utils.AntiShakeUtils;
import com.telvozo.core.utils.HeadsetBroadcastReceiver;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.StatusBarUtil;
import com.telvozo.core.utils.ToastUtil;
import com.telvozo.core.widget.CountdownTimer;
import com.melrarel.VideoCallFragment;

import app.intercom.listener.IntercomMonitorHeadsetListener;
import app.intercom.listener.MonitorOrientationConsumer;
import app.intercom.listener.MonitorPhoneStateListener;
import app.intercom.listener.SaveImageConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

/**
 * desc   : 智能门口机监视界面
 */
public class IntercomMonitorActivity extends FragmentActivity {

    /**
     * Log tag for most LogUtils calls here; the audio-route logs use the fixed tag
     * "HeadsetBroadcastReceiver" instead.
     */
    public final String tag = IntercomMonitorActivity.class.getSimpleName();

    /**
     * Set to this activity in initData and used for toasts and drawables, so it is null until
     * onCreate has run.
     */
    public Context context;
    /**
     * Placeholder that initData replaces with the EventInfo that launch() put in the intent;
     * startMonitor passes that instance to IntercomManager.
     */
    public EventInfo eventInfo = new EventInfo();
    /**
     * Kept so onDestroy can stop the call-state listener that initView registers.
     */
    public TelephonyManager telephonyManager;
    /**
     * 手机状态监听器
     */
    public PhoneStateListener phoneStateListener;
    /**
     * 耳机广播接收器
     */
    public HeadsetBroadcastReceiver headsetReceiver;
    /**
     * 系统音频管理器
     */
    public AudioManager audioManager;

    /**
     * audio focus
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        // Focus changes are only logged, and nothing is paused or muted when focus is lost; the
        // focus requested in initData is given back in onDestroy.
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.d(tag, "onAudioFocusChange");
        }
    };

    /**
     * 截图按钮计时器
     */
    public EnableCaptureTimer captureEnableTimer;

    /**
     * Ends the activity when monitorTimer runs out. Only monitorTimer gets this listener;
     * fullscreenMonitorTimer has none, so only the portrait timer decides when the session closes.
     */
    public final CountdownTimer.OnTimeCompleteListener timeCompleteListener = new CountdownTimer.OnTimeCompleteListener() {
        @Override
        public void onTimeComplete() {
            LogUtils.d(tag, "onTimeComplete");
            finish();
        }
    };

    /**
     * Optional display configuration from CommunitySdk. When it is null, every button stays
     * visible, and unlock and capture are enabled once monitoring succeeds.
     */
    public MonitorViewConfig viewConfig;

    /**
     * Copied from monitorSuccess. When false, hook notifications and the hook status never change
     * the talk buttons.
     */
    public boolean monitorHookSupported = false;

    /**
     * Renders the video stream. initView adds it, and its onResume is called again on
     * MSG_PLAY_FIRST_VIDEO and MSG_RECONNECT_OK.
     */
    public VideoCallFragment videoFragment;

    /**
     * surface view click listener
     * 点击surface，在全屏模式下，显示或隐藏全屏控制菜单
     */
    public VideoCallFragment.OnSurfaceViewClickListener surfaceClickListener = new VideoCallFragment.OnSurfaceViewClickListener() {
        @Override
        public void onSurfaceViewClick() {
            LogUtils.d(tag, "onSurfaceViewClick");
            // Outside fullscreen a tap does nothing. Hiding the menu also removes the pending hide
            // message, so a stale one cannot cut short a later showing.
            if (screenMode != SCREEN_MODE_FULL) {
                return;
            }
            if (controlLayout.getVisibility() == View.GONE) {
                controlLayout.setVisibility(View.VISIBLE);
                //显示控制菜单时，发送一个延时消息，5秒后隐藏控制菜单
                uiHandler.sendEmptyMessageDelayed(UI_HIDE_CONTROL_LAYOUT, 5 * 1000);
            } else {
                controlLayout.setVisibility(View.GONE);
                //取消延时消息，切隐藏控制菜单
                uiHandler.removeMessages(UI_HIDE_CONTROL_LAYOUT);
            }
        }
    };

    /**
     * 截图列表
     */
    public ArrayList<String> snapImagePaths = new ArrayList<>();

    /**
     * 视图模式取值
     */
    private static final int SCREEN_MODE_NORMAL = 0;
    /**
     * Only setLandscapeViewState sets SCREEN_MODE_FULL, and only the portrait branch of
     * onConfigurationChanged clears it; back presses and taps on the surface or placeholder check
     * it.
     */
    private static final int SCREEN_MODE_FULL = 1;

    /**
     * Message codes handled by uiHandler; each IntercomListener callback that reacts maps to one
     * of them. MSG_MONITOR_TIMEOUT, declared further down as 1002, lies outside this 2 to 17
     * range, so it cannot collide with them.
     */
    private static final int MSG_OPEN_DOOR_SUCCESS = 2;
    private static final int MSG_OPEN_DOOR_FAIL = 3;
    private static final int MSG_DEVICE_OPEN_AUDIO = 4;
    private static final int MSG_DEVICE_CLOSE_AUDIO = 5;
    private static final int UI_HIDE_CONTROL_LAYOUT = 6;
    private static final int MSG_START_TALK = 7;
    private static final int MSG_MONITOR_SUCCESS = 8;
    private static final int MSG_RECONNECT_OK = 9;
    private static final int MSG_NET_ERROR = 10;
    private static final int NET_BAD = 11;
    private static final int MSG_DEVICE_BUSY = 12;
    private static final int MSG_NET_STATE_ACK = 13;
    private static final int MSG_VIDEO_STOP = 14;
    private static final int MSG_RCVFIRSTVIDEO = 15;
    private static final int MSG_PLAY_FIRST_VIDEO = 16;
    private static final int MSG_CAMERA_OFF_LINE = 17;

    /**
     * View references filled once in initView. The click listener and uiHandler use them without
     * null checks, so they rely on initView having run.
     */
    public RelativeLayout topLayout, fullscreenTopLayout;

    public TextView connectingText, tipsText;
    public LinearLayout controlBar, controlLayout;
    public ImageView connectStatusIcon, intercomBtn;

    public View decorView;

    public TextView fullscreenTalkState;

    public ImageView unlockBtn, captureBtn;

    public RelativeLayout monitorLayout;

    public ImageView fullscreenBtn, fullscreenUnlockBtn, fullscreenCaptureBtn, fullscreenTalkBtn, fullscreenPortraitBtn;

    /**
     * Starts true, so the first connectivity broadcast after registration is consumed without a
     * reconnect. Each later broadcast that finds mobile or Wi-Fi connected starts reconnectTask.
     */
    public boolean receiverActive = true;

    public TextView titleText, titleRightText;

    /**
     * Device being monitored, read from the intent. Its name becomes the title, and its sn keys
     * the stored cover image.
     */
    public DeviceBean deviceBean;

    public FrameLayout videoArea, titleBarLayout;
    public ImageView videoBgView;

    public TextView loadingText;
    /**
     * monitorTimer ends the session through timeCompleteListener. initView gives both widgets 60,
     * and MSG_MONITOR_SUCCESS starts them from the same elapsedRealtime base; onDestroy stops
     * both.
     */
    public CountdownTimer monitorTimer, fullscreenMonitorTimer;

    /**
     * callAnswered makes startIntercom a toggle: false answers the call, true finishes the
     * activity. finish() and a monitor timeout reset it. captureCoverImg turns true on the first
     * received video and is what lets captureCoverImage take a snapshot.
     */
    public boolean callAnswered;
    public boolean captureCoverImg;

    public TextView talkStateText;
    /**
     * Portrait height of the video area, three quarters of the shorter screen side; a 1080-pixel
     * side gives 810.
     */
    public int videoHeight;

    /**
     * 视图模式
     */
    public int screenMode;

    /**
     * 标记是否视频停止
     */
    public boolean videoStopped = false;

    /**
     * 拉起监视界面
     *
     * @param activity      Activity Object
     * @param monitorBean 监视所需参数封装
     */
    public static void launch(Activity activity, DeviceBean monitorBean) {

        // A current house with a non-empty call number is required; without one a toast is shown
        // and nothing is started.
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        if (curHouse == null || TextUtils.isEmpty(curHouse.getHouseCallNo())) {
            ToastUtil.showShortToast(CommunitySdk.getInstance().getAppContext(), R.string.house_data_abnormal);
            return;
        }

        // The two bundle keys are the ones initData reads back, so both sides must change
        // together.
        Intent intent = new Intent(activity, IntercomMonitorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_MONITOR_BEAN", monitorBean);

        // The EventInfo is built here from the house and the device so startMonitor can pass it
        // straight to IntercomManager; videoOpen is set to 1 for this request.
        EventInfo eventInfo = new EventInfo();
        eventInfo.houseNo = curHouse.getHouseCallNo();
        eventInfo.deviceMark = monitorBean.getDeviceMark();
        eventInfo.deviceNo = monitorBean.getDeviceNo();
        eventInfo.sn = monitorBean.getSn();
        eventInfo.videoOpen = 1;

        bundle.putSerializable("BUNDLE_EVENT_INFO", eventInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run first, because initView sets the title from deviceBean and ends by
        // calling startMonitor, which sends eventInfo.
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        LogUtils.d(tag, "initData");
        context = this;

        // Transient focus is requested before the call starts; onDestroy abandons it with the same
        // listener object.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // A start without extras makes bundle null and the next line throws, so the activity has
        // to be opened through launch().
        Bundle bundle = getIntent().getExtras();
        eventInfo = (EventInfo) bundle.get("BUNDLE_EVENT_INFO");
        deviceBean = (DeviceBean) bundle.get("BUNDLE_MONITOR_BEAN");
    }

    private void initView() {
        LogUtils.d(tag, "initView");

        // requestWindowFeature has to come before setContentView, and Android throws otherwise.
        // The window flags let the monitor show over the lock screen and keep the screen on during
        // the session.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setStatusBarLight(this, Color.WHITE);
        setContentView(R.layout.activity_intercom_monitor);
        decorView = getWindow().getDecorView();

        titleBarLayout = (FrameLayout) findViewById(R.id.titleBarLayout);
        View backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(clickListener);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(deviceBean.getName());
        titleRightText = (TextView) findViewById(R.id.tv_title_right);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(clickListener);

        // Re-enables the capture buttons 3000 ms after each snapshot; its 500 ms ticks do nothing.
        captureEnableTimer = new EnableCaptureTimer(3 * 1000, 500);

        // Only the value 60 is handed to the widget here; counting starts on MSG_MONITOR_SUCCESS.
        monitorTimer = (CountdownTimer) findViewById(R.id.monitor_timer);
        monitorTimer.setTime(60);
        monitorTimer.setListener(timeCompleteListener);

        fullscreenMonitorTimer = (CountdownTimer) findViewById(R.id.fullscreen_monitor_timer);
        fullscreenMonitorTimer.setTime(60);

        videoBgView = (ImageView) findViewById(R.id.iv_video_bg);
        videoBgView.setOnClickListener(clickListener);
        loadingText = (TextView) findViewById(R.id.tv_loading);

        monitorLayout = (RelativeLayout) findViewById(R.id.intercom_monitor_ll);

        fullscreenBtn = (ImageView) findViewById(R.id.intercom_monitor_fullscreen);
        fullscreenBtn.setOnClickListener(clickListener);
        controlLayout = (LinearLayout) findViewById(R.id.intercom_monitor_relative);

        fullscreenUnlockBtn = (ImageView) findViewById(R.id.intercom_monitor_fullscreen_unlock);
        fullscreenCaptureBtn = (ImageView) findViewById(R.id.intercom_monitor_fullscreen_capture);
        fullscreenTalkBtn = (ImageView) findViewById(R.id.intercom_monitor_fullscreen_talk);
        fullscreenPortraitBtn = (ImageView) findViewById(R.id.intercom_monitor_fullscreen_portrait);

        fullscreenUnlockBtn.setOnClickListener(clickListener);
        // Every action button starts disabled, and uiHandler turns them on once monitoring
        // succeeds. The connecting text is enabled only after a monitor timeout, so the user can
        // retry.
        fullscreenUnlockBtn.setEnabled(false);
        fullscreenCaptureBtn.setOnClickListener(clickListener);
        fullscreenTalkBtn.setOnClickListener(clickListener);
        fullscreenPortraitBtn.setOnClickListener(clickListener);

        videoArea = (FrameLayout) findViewById(R.id.layout_video_area);
        controlBar = (LinearLayout) findViewById(R.id.ll_monitor_control);
        intercomBtn = (ImageView) findViewById(R.id.iv_monitor_to_intercom);
        intercomBtn.setOnClickListener(clickListener);
        intercomBtn.setEnabled(false);
        unlockBtn = (ImageView) findViewById(R.id.iv_unlock);
        unlockBtn.setOnClickListener(clickListener);
        unlockBtn.setEnabled(false);
        captureBtn = (ImageView) findViewById(R.id.iv_photograph);
        captureBtn.setOnClickListener(clickListener);
        captureBtn.setEnabled(false);
        fullscreenCaptureBtn.setEnabled(false);
        fullscreenTalkBtn.setEnabled(false);

        TextView monitorModeText = (TextView) findViewById(R.id.intercom_monitor_mode);
        connectingText = (TextView) findViewById(R.id.tv_connecting);
        connectingText.setOnClickListener(clickListener);
        connectingText.setEnabled(false);
        connectStatusIcon = (ImageView) findViewById(R.id.iv_connect_status);
        tipsText = (TextView) findViewById(R.id.tv_intercom_tips);
        talkStateText = (TextView) findViewById(R.id.intercom_monitor_talk_state);
        topLayout = (RelativeLayout) findViewById(R.id.intercom_monitor_top_rl);
        fullscreenTopLayout = (RelativeLayout) findViewById(R.id.intercom_monitor_fullscreen_top_rl);
        fullscreenTalkState = (TextView) findViewById(R.id.intercom_monitor_fullscreen_talk_state);
        TextView deviceNatText = (TextView) findViewById(R.id.intercom_monitor_device_nat);
        TextView appNatText = (TextView) findViewById(R.id.intercom_monitor_app_nat);

        // commitAllowingStateLoss lets the transaction go through even if state was already saved.
        // The fragment attaches asynchronously, and the surface listener is set on the instance
        // right after.
        videoFragment = new VideoCallFragment();
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.layout_video, videoFragment);
        mFragmentTransaction.commitAllowingStateLoss();
        videoFragment.setOnSurfaceViewClickListener(surfaceClickListener);

        // Height comes from the shorter display side times 3/4: heightPixels in landscape,
        // widthPixels in portrait, so 1080 gives 810. In landscape the area is made full height
        // instead, and videoHeight is kept for the later return to portrait.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoHeight = (int) (metrics.heightPixels * 3f / 4);
            setLandscapeViewState();
        } else {
            videoHeight = (int) (metrics.widthPixels * 3f / 4);
            ViewGroup.LayoutParams layoutParams = videoArea.getLayoutParams();
            layoutParams.height = videoHeight;
            videoArea.setLayoutParams(layoutParams);
        }

        // The config only sets visibility here. Enabling still waits for monitoring, where the
        // same flags decide whether unlock and capture turn on.
        viewConfig = CommunitySdk.getInstance().getMonitorViewConfig();
        if (viewConfig != null) {
            intercomBtn.setVisibility(viewConfig.isShowIntercom() ? View.VISIBLE : View.GONE);
            fullscreenTalkBtn.setVisibility(viewConfig.isShowIntercom() ? View.VISIBLE : View.GONE);
            fullscreenUnlockBtn.setVisibility(viewConfig.isShowUnlock() ? View.VISIBLE : View.GONE);
            fullscreenCaptureBtn.setVisibility(viewConfig.isShowCapture() ? View.VISIBLE : View.GONE);
        }

        // An alpha of 0.3 marks a disabled button; MSG_MONITOR_SUCCESS restores alpha 1 when it
        // enables them.
        unlockBtn.setAlpha(0.3f);
        unlockBtn.setEnabled(false);
        captureBtn.setAlpha(0.3f);
        captureBtn.setEnabled(false);
        fullscreenBtn.setAlpha(0.3f);
        fullscreenBtn.setEnabled(false);
        intercomBtn.setAlpha(0.3f);
        intercomBtn.setEnabled(false);

        LogUtils.d(tag, "callState");
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MonitorPhoneStateListener(this);
        // A failed registration is logged and ignored, and the monitor keeps running without
        // call-state updates; onDestroy stops listening under the same kind of guard.
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            LogUtils.e(tag, "LISTEN_CALL_STATE Exception:" + e.getMessage());
        }

        LogUtils.d(tag, "initBroadcast");
        //网络改变监听器
        IntentFilter intentFilter = new IntentFilter();
        // connectivityReceiver is unregistered in onDestroy. The headset receiver is registered
        // through its own helper but unregistered there with unregisterReceiver.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        //耳机变化监听
        headsetReceiver = new HeadsetBroadcastReceiver(new IntercomMonitorHeadsetListener(this));
        headsetReceiver.registerReceiver(this, headsetReceiver);

        // Called last so every view, receiver and handler message it may touch already exists.
        startMonitor();
    }

    @Override
    public void onBackPressed() {
        LogUtils.d(tag, "onBackPressed");
        // In fullscreen, back does not leave. It requests portrait, and the portrait branch of
        // onConfigurationChanged restores the normal layout and screenMode.
        if (screenMode == SCREEN_MODE_FULL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before adding keeps repeated resumes from registering intercomListener twice.
        // There is no removal on pause, only in onDestroy.
        IntercomManager.removeListener(intercomListener);
        IntercomManager.addListener(intercomListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.d(tag, "hangup");
        // Ending the call comes first in teardown, before any receiver, timer or audio state is
        // released.
        IntercomManager.terminateCall();

        // If the activity is destroyed without finishing, finish() is called here so its cover
        // capture still runs; the coverCaptured guard keeps a second call from snapping again.
        if (!IntercomMonitorActivity.this.isFinishing()) {
            finish();
        }

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        // Drops any pending monitor timeout, control-hide message and delayed finish or loading
        // runnable, so none of them runs after destruction.
        uiHandler.removeCallbacksAndMessages(null);

        monitorTimer.stop();
        fullscreenMonitorTimer.stop();

        unregisterReceiver(connectivityReceiver);

        LogUtils.e("HeadsetBroadcastReceiver", "mAudioManager.isBluetoothScoOn():" + audioManager.isBluetoothScoOn());
        // SCO is turned off before the headset receiver is removed, because applyAudioRoute may
        // have started it for Bluetooth output.
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        unregisterReceiver(headsetReceiver);

        audioManager.abandonAudioFocus(audioFocusListener);

        // Undoes the communication or in-call mode set on MSG_START_TALK.
        audioManager.setMode(AudioManager.MODE_NORMAL);

        IntercomManager.removeListener(intercomListener);
        captureEnableTimer.cancel();

        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            LogUtils.e(tag, "LISTEN_NONE Exception:" + e.getMessage());
        }
    }

    @Override
    public void finish() {
        LogUtils.d(tag, "finish");
        // Many callbacks end here. Resetting callAnswered and capturing the cover in this method
        // means each path that reaches finish(), including a timer end or a remote hang-up, tries
        // once to save a cover image.
        callAnswered = false;
        captureCoverImage();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the returned remark is stored on
        // deviceBean and the title is refreshed from getName().
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String remark = data.getStringExtra("remark");
            deviceBean.setRemark(remark);
            titleText.setText(deviceBean.getName());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(tag, "onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        // Landscape switches to fullscreen through setLandscapeViewState, and portrait rebuilds
        // the normal layout from the saved videoHeight and resets screenMode. Other values leave
        // the views as they are, but the light status bar is reapplied in every case.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                setLandscapeViewState();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                LogUtils.d(tag, "setPortraitViewState");
                ViewGroup.LayoutParams layoutParams = videoArea.getLayoutParams();
                layoutParams.height = videoHeight;
                videoArea.setLayoutParams(layoutParams);
                controlBar.setVisibility(View.VISIBLE);
                monitorLayout.setVisibility(View.VISIBLE);
                fullscreenBtn.setVisibility(View.VISIBLE);
                fullscreenTopLayout.setVisibility(View.GONE);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                controlLayout.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBarLayout.setVisibility(View.VISIBLE);
                screenMode = SCREEN_MODE_NORMAL;

                // Any earlier pending timer is disposed first, so only one
                // MonitorOrientationConsumer fires per return to portrait, one second later on an
                // io thread; onDestroy disposes the last one.
                if (timerDisposable != null && !timerDisposable.isDisposed()) {
                    timerDisposable.dispose();
                }
                timerDisposable = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(new MonitorOrientationConsumer(this));
                break;
            default:
                //其他情况
                break;
        }
        StatusBarUtil.setStatusBarLight(this, Color.WHITE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches the request made in checkRecordPermission. Only a grant of the first
        // permission starts the intercom; anything else shows the no-permission toast.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(tag, "onRequestPermissionsResult: PERMISSION_GRANTED");
                startIntercom();
            } else {
                Log.i(tag, "onRequestPermissionsResult: PERMISSION_DENIED");
                ToastUtil.showShortToast(context, R.string.no_record_permission);
            }
        }
    }

    /**
     * 获取录音权限，并开启对讲
     */
    public static void checkRecordPermission(IntercomMonitorActivity activity) {

        // If RECORD_AUDIO is already granted, talk starts at once. Otherwise the permission is
        // requested with code 2 whatever the rationale check returns, the method returns, and
        // startIntercom then runs from onRequestPermissionsResult.
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            Log.i(activity.tag, "checkSelfPermission: =======");
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            } else {
                Log.i(activity.tag, "requestPermission: =====>");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            }
            return;
        }
        activity.startIntercom();
    }

    /**
     * 发起监视
     */
    public final void startMonitor() {
        // A false return from IntercomManager shows a busy toast and closes the activity. On
        // success a 30000 ms MSG_MONITOR_TIMEOUT is armed, and MSG_MONITOR_SUCCESS removes it.
        // Otherwise the handler offers a retry through tv_connecting, which calls this method
        // again and arms a new timeout.
        LogUtils.d(tag, "startMonitor");
        if (!IntercomManager.startMonitor(eventInfo)) {
            ToastUtil.showShortToast(context, R.string.call_state_leelenbusy);
            finish();
            return;
        }
        uiHandler.sendEmptyMessageDelayed(MSG_MONITOR_TIMEOUT, 30 * 1000);
    }

    /**
     * 设置横屏控配置
     */
    public final void setLandscapeViewState() {
        // Makes the video fill the screen, hides the portrait controls and the title bar, shows
        // the fullscreen overlay and schedules it to hide after 5000 ms. It runs both on rotation
        // and from initView when the activity starts in landscape.
        LogUtils.d(tag, "setLandscapeViewState");
        ViewGroup.LayoutParams layoutParams = videoArea.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoArea.setLayoutParams(layoutParams);

        controlBar.setVisibility(View.GONE);
        monitorLayout.setVisibility(View.GONE);
        fullscreenBtn.setVisibility(View.GONE);
        fullscreenTopLayout.setVisibility(View.VISIBLE);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        controlLayout.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(UI_HIDE_CONTROL_LAYOUT, 5 * 1000);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBarLayout.setVisibility(View.GONE);
        screenMode = SCREEN_MODE_FULL;
    }

    /**
     * 开始通话
     */
    public final void startIntercom() {
        // Acts as a toggle. The first call switches the UI to talk state and calls answerCall, but
        // audio opens only later, when answerAck reports 1 and uiHandler handles MSG_START_TALK. A
        // second call ends the session through finish().
        if (!callAnswered) {
            connectingText.setText(getString(R.string.initiating_intercom));
            connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dot_blue_2597ea));
            unlockBtn.setEnabled(true);
            fullscreenUnlockBtn.setEnabled(true);
            talkStateText.setText(R.string.intercom_monitoring_talk_open);
            fullscreenTalkState.setText(R.string.intercom_monitoring_talk_open);
            intercomBtn.setImageResource(R.drawable.ic_hang_up_intercom);
            tipsText.setText(R.string.hang_up_intercom);
            fullscreenTalkBtn.setImageResource(R.drawable.selector_bg_btn_fullscreen_cancel);
            IntercomManager.answerCall();
            callAnswered = true;
        } else {
            finish();
        }
    }

    /**
     * 根据耳机状态变化设置音频输出模式
     */
    public final void applyAudioRoute(int routing) {
        // Speaker and the default case turn SCO off and the speakerphone on, and a wired headset
        // turns both off. Bluetooth starts SCO only when it is not already on, so repeated headset
        // events do not restart it.
        LogUtils.e("HeadsetBroadcastReceiver", "mAudioManager.isBluetoothScoOn():" + audioManager.isBluetoothScoOn());
        switch (routing) {
            case HeadsetBroadcastReceiver.SPEAKER:
                //扬声器输出
                LogUtils.e("HeadsetBroadcastReceiver", "=======================HeadsetBroadcastReceiver.SPEAKER");
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
                audioManager.setSpeakerphoneOn(true);
                break;
            case HeadsetBroadcastReceiver.HEADSET:
                //耳机输出
                LogUtils.e("HeadsetBroadcastReceiver", "=======================HeadsetBroadcastReceiver.HEADSET");
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
                audioManager.setSpeakerphoneOn(false);
                break;
            case HeadsetBroadcastReceiver.BLUETOOTH:
                //蓝牙输出
                LogUtils.e("HeadsetBroadcastReceiver", "=======================HeadsetBroadcastReceiver.BLUETOOTH");
                audioManager.setSpeakerphoneOn(false);
                if (!audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                }
                break;
            default:
                LogUtils.e("HeadsetBroadcastReceiver", "=======================default");
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
                audioManager.setSpeakerphoneOn(true);
                break;
        }
    }

    /**
     * 点击事件处理
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks that AntiShakeUtils reports as invalid are dropped before any branch runs.
            int id = view.getId();

            if (AntiShakeUtils.isInvalidClick(view)) {
                return;
            }

            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.tv_title_right) {
                //修改设备备注
                EditIPCRemarkActivity.launch(IntercomMonitorActivity.this, deviceBean);
            } else if (id == R.id.iv_unlock || id == R.id.intercom_monitor_fullscreen_unlock) {
                //用户点击开门
                LogUtils.d(tag, "unLock");
                // Both unlock buttons stay disabled until openAck arrives. A failure re-enables
                // them through MSG_OPEN_DOOR_FAIL, and a success leaves them off for the rest of
                // the session.
                unlockBtn.setEnabled(false);
                fullscreenUnlockBtn.setEnabled(false);
                ToastUtil.showShortToast(context, R.string.unlocking);
                IntercomManager.openDoor();
            } else if (id == R.id.iv_photograph || id == R.id.intercom_monitor_fullscreen_capture) {
                onSnapImage();
            } else if (id == R.id.intercom_monitor_fullscreen_talk || id == R.id.iv_monitor_to_intercom) {
                // Both talk buttons go through the permission check. Once the call is answered,
                // another tap reaches startIntercom's finish branch and hangs up.
                checkRecordPermission(IntercomMonitorActivity.this);
            } else if (id == R.id.intercom_monitor_fullscreen_portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (id == R.id.intercom_monitor_fullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (id == R.id.iv_video_bg) {
                // Same fullscreen toggle as the surface click listener, for taps on the
                // placeholder image shown before the first video.
                if (screenMode == SCREEN_MODE_FULL) {
                    if (controlLayout.getVisibility() == View.GONE) {
                        controlLayout.setVisibility(View.VISIBLE);
                        uiHandler.sendEmptyMessageDelayed(UI_HIDE_CONTROL_LAYOUT, 5 * 1000);
                    } else {
                        controlLayout.setVisibility(View.GONE);
                        uiHandler.removeMessages(UI_HIDE_CONTROL_LAYOUT);
                    }
                }
            } else if (id == R.id.tv_connecting) {
                // Reachable only after a monitor timeout enables this text. It is disabled again
                // before the retry, so a second tap cannot start a second monitor.
                connectingText.setEnabled(false);
                startMonitor();
                connectingText.setText(R.string.str_connecting);
                connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dot_blue_2597ea));
            }
        }
    };

    /**
     * 手机截屏，最多5张
     */
    private void onSnapImage() {
        LogUtils.d(tag, "onSnapImage()");
        // Each attempt adds a path and the list is never cleared, so with five paths stored the
        // sixth tap only shows a toast.
        if (snapImagePaths.size() >= 5) {
            ToastUtil.showShortToast(context, R.string.snapimage_max);
            LogUtils.v(tag, "maxSnapCount");
        } else {
            // Files are named by the current milliseconds in the user image directory. The capture
            // buttons stay disabled for captureEnableTimer's 3000 ms, which also keeps two
            // snapshots from sharing a name.
            String snapImagePath = CommunitySdk.getInstance().getUserImgDir() + File.separator + System.currentTimeMillis() + ".jpg";
            LogUtils.i(tag, "Snap imagePath: " + snapImagePath);
            IntercomManager.snapShot(snapImagePath);
            captureBtn.setEnabled(false);
            fullscreenCaptureBtn.setEnabled(false);
            captureEnableTimer.start();
            if (!TextUtils.isEmpty(snapImagePath)) {
                snapImagePaths.add(snapImagePath);
                // The path is recorded first, then SaveImageConsumer receives it on the main
                // thread 200 ms after the snapshot request.
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SaveImageConsumer(this, snapImagePath));
            } else {
                ToastUtil.showShortToast(context, R.string.snapimage_failed);
            }
        }
    }

    /******************************************************回调处理************************************************************/

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The first broadcast only clears receiverActive and never reconnects.
            // CONNECTIVITY_ACTION is sticky, so that first broadcast normally arrives at
            // registration with the current state.
            if (receiverActive) {
                receiverActive = false;
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null) {
                        networkInfo.isConnected();
                    }
                }
            } else {
                String action = intent.getAction();
                LogUtils.i(tag, "onReceive, action " + action);
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo localNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // A reconnect starts when either mobile or Wi-Fi reports connected. It runs on
                    // a new plain thread, and its result comes back through reconnectAck.
                    boolean localConnected = (localNetworkInfo != null) && localNetworkInfo.isConnected();
                    boolean wifiConnected = (wifiNetworkInfo != null) && wifiNetworkInfo.isConnected();
                    boolean connected = (localConnected || wifiConnected);
                    if (connected) {
                        new Thread(reconnectTask).start();
                    }
                }
            }
        }
    };

    /**
     * Run on a separate thread started by connectivityReceiver, one thread per qualifying
     * broadcast.
     */
    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            IntercomManager.reconnectIntercom();
        }
    };

    /**
     * Set by the first captureCoverImage call, whether or not that call takes a snapshot.
     */
    public boolean coverCaptured;

    /**
     * 截取封面
     */
    public final void captureCoverImage() {
        LogUtils.d(tag, "captureCoverImg isCaptureCoverImg:" + captureCoverImg);
        // Only the first call does any work. If it comes before rcvFirstVideo sets
        // captureCoverImg, no cover is saved, and later calls also return here. Otherwise a
        // snapshot goes to the last-image directory, and its path is stored in the
        // MonitorLocalBean for this account and device sn, which replaces and deletes any earlier
        // cover file.
        if (coverCaptured) {
            return;
        }
        coverCaptured = true;
        if (captureCoverImg) {
            String imagePath = CommunitySdk.getInstance().getLastImgDir() + File.separator + System.currentTimeMillis() + ".jpg";
            IntercomManager.snapShot(imagePath);
            LogUtils.i(tag, "=captureCoverImg= imagepath:" + imagePath);
            LogUtils.i(tag, "isVideoClose:" + videoStopped);
            String did = deviceBean.getSn();
            // Matches both the account and the device sn. findFirst returns null when there is no
            // row yet, and then a new bean is created.
            String condition = BaseLitePalSupport.USER_NAME + " = ? and " + MonitorLocalBean.DID + " = ? ";
            MonitorLocalBean localBean = LitePal.where(condition, CommunitySdk.getInstance().getAccount(), did)
                    .findFirst(MonitorLocalBean.class);
            if (localBean == null) {
                localBean = new MonitorLocalBean();
                localBean.setDid(deviceBean.getSn());
                localBean.setCoverImg(imagePath);
            } else {
                // The old file is deleted only when a non-empty stored path points to an existing
                // file, so a missing file does not stop the update.
                if (!TextUtils.isEmpty(localBean.getCoverImg())) {
                    File file = new File(localBean.getCoverImg());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                localBean.setCoverImg(imagePath);
            }
            // The user name is set on new and found beans alike, so a new row matches the query
            // next time; save() inserts or updates.
            localBean.setUserName(CommunitySdk.getInstance().getAccount());
            localBean.save();
        }
    }

    /**
     * Listens for device activity events.
     */
    public IntercomListener intercomListener = new IntercomListener() {
        // Each callback either finishes the activity directly or posts a message to uiHandler,
        // where all view and audio changes happen; callbacks with empty bodies have no effect.
        @Override
        public void onError(String errorCode) {

        }

        @Override
        public void rcvHangUp(int hangUpCode) {
            LogUtils.d(tag, "rcvHangUp code:" + hangUpCode);
            finish();
        }

        @Override
        public void closeVideoAck(int code) {

        }

        @Override
        public void rcvFirstVideo() {
            LogUtils.d(tag, "rcvFirstVideo");
            // Setting captureCoverImg here is what allows captureCoverImage to save a cover later.
            captureCoverImg = true;
            uiHandler.sendEmptyMessage(MSG_RCVFIRSTVIDEO);
        }

        @Override
        public void playFirstVideo() {
            LogUtils.d(tag, "playFirstVideo");
            uiHandler.sendEmptyMessage(MSG_PLAY_FIRST_VIDEO);
        }

        @Override
        public void houseChangeAck(byte[] photo) {

        }

        @Override
        public void rcvHookNotify(String hookStatus) {
            LogUtils.i(tag, "rcvHookNotify hookState:" + hookStatus);
            // Only the strings "1" and "0" are acted on; any other value is logged and dropped.
            if ("1".equals(hookStatus)) {
                //对方接听了
                uiHandler.sendEmptyMessage(MSG_DEVICE_OPEN_AUDIO);
            } else if ("0".equals(hookStatus)) {
                //对方挂断了
                uiHandler.sendEmptyMessage(MSG_DEVICE_CLOSE_AUDIO);
            }
        }

        @Override
        public void openVideoAck(int code) {

        }

        @Override
        public void networkErr(int code) {
            LogUtils.d(tag, "networkErr code:" + code);
            // Only code 2 is acted on. The network-error toast is queued and the activity finishes
            // 1000 ms later; if onDestroy runs first, its removeCallbacksAndMessages drops the
            // delayed finish.
            if (code == 2) {
                uiHandler.sendEmptyMessage(MSG_NET_ERROR);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1 * 1000);
            }
        }

        @Override
        public void netStateAck() {
            LogUtils.d(tag, "netStateAck");
            uiHandler.sendEmptyMessage(MSG_NET_STATE_ACK);
        }

        @Override
        public void hangupReasonAck(String reason) {

        }

        @Override
        public void transferCall(String targetAddress) {

        }

        @Override
        public void deviceCallSuccess(EventInfo eventInfo) {

        }

        @Override
        public void reconnectAck(int state) {
            LogUtils.d(tag, "reconnectAck code:" + state);
            // Any state other than 1 is handled as a failed reconnect and shown as a network
            // error.
            if (state == 1) {
                //重拨成功
                uiHandler.sendEmptyMessage(MSG_RECONNECT_OK);
            } else {
                //重拨失败
                uiHandler.sendEmptyMessage(MSG_NET_ERROR);
            }
        }

        @Override
        public void monitorSuccess(int code) {

        }

        @Override
        public void monitorSuccess(int code, boolean monitorHookSupported, boolean cameraOnline) {
            LogUtils.i(tag, "monitorSuccess code:" + code + ",monitorHookSupport:" + monitorHookSupported + ",cameraOnline:" + cameraOnline);
            // monitorHookSupported is stored before the message is posted, because the
            // MSG_MONITOR_SUCCESS case reads it. Only codes 1 and 5 post a message, and the
            // camera-offline toast is posted whatever the code.
            IntercomMonitorActivity.this.monitorHookSupported = monitorHookSupported;
            if (code == 1) {
                //监视成功
                uiHandler.sendEmptyMessage(MSG_MONITOR_SUCCESS);
            } else if (code == 5) {
                //设备忙
                uiHandler.sendEmptyMessage(MSG_DEVICE_BUSY);
            }
            if (!cameraOnline) {
                //摄像机下线
                uiHandler.sendEmptyMessage(MSG_CAMERA_OFF_LINE);
            }
        }

        @Override
        public void cameraOffline() {
            uiHandler.sendEmptyMessage(MSG_CAMERA_OFF_LINE);
        }

        @Override
        public void deviceHookSuccess() {

        }

        @Override
        public void openAck(int code) {
            LogUtils.d(tag, "openAck code:" + code);
            // Code 1 posts success; every other code posts failure, which re-enables the unlock
            // buttons.
            if (code == 1) {
                uiHandler.sendEmptyMessage(MSG_OPEN_DOOR_SUCCESS);
            } else {
                uiHandler.sendEmptyMessage(MSG_OPEN_DOOR_FAIL);
            }
        }

        @Override
        public void videoStopAck() {
            LogUtils.d(tag, "videoStopAck");
            uiHandler.sendEmptyMessage(MSG_VIDEO_STOP);
        }

        @Override
        public void wanLoginoutAck() {

        }

        @Override
        public void appCallSuccess(int code) {

        }

        @Override
        public void leaveWordAck(int code) {

        }

        @Override
        public void answerAck(int code) {
            LogUtils.d(tag, "answerAck code:" + code);
            // Only code 1 opens audio through MSG_START_TALK. A failed answer shows the network
            // error but leaves callAnswered true, so the next talk tap finishes the activity.
            if (code == 1) {
                //接听成功
                uiHandler.sendEmptyMessage(MSG_START_TALK);
            } else {
                //接听失败
                uiHandler.sendEmptyMessage(MSG_NET_ERROR);
            }
        }

        @Override
        public void networkBadAck() {
            LogUtils.d(tag, "networkBadAck");
            uiHandler.sendEmptyMessage(NET_BAD);
        }
    };

    /******************************************************回调处理************************************************************/

    private static final int MSG_MONITOR_TIMEOUT = 1002;

    /**
     * Activity中的Handler 处理从服务发来的消息 以及处理网络状态改变的事件
     */
    public Handler uiHandler = new Handler() {
        // Created with the no-argument constructor during field initialization, so it runs on the
        // main looper the activity is created on; every reacting intercom callback ends up here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_MONITOR_SUCCESS:
                    LogUtils.d(tag, "monitorSuccess");
                    // Cancels the 30000 ms timeout armed in startMonitor.
                    uiHandler.removeMessages(MSG_MONITOR_TIMEOUT);

                    String hookStatus = IntercomManager.getMonitorHookStatus();
                    LogUtils.i(tag, "hookStatus:" + hookStatus);
                    // With hook support, status "1" keeps both talk buttons disabled and "0"
                    // enables both. Without support this block is skipped, and fullscreenTalkBtn
                    // stays disabled from initView while intercomBtn is still enabled below.
                    if (monitorHookSupported) {
                        if ("1".equals(hookStatus)) {
                            intercomBtn.setEnabled(false);
                            fullscreenTalkBtn.setEnabled(false);
                        } else if ("0".equals(hookStatus)) {
                            intercomBtn.setEnabled(true);
                            fullscreenTalkBtn.setEnabled(true);
                        }
                    }

                    //更新监视区域UI时间线
                    topLayout.setVisibility(View.VISIBLE);
                    monitorTimer.setVisibility(View.VISIBLE);
                    // Both timers take the same elapsedRealtime base, so the portrait and
                    // fullscreen displays count from the same moment.
                    monitorTimer.setBase(SystemClock.elapsedRealtime());
                    monitorTimer.start();
                    fullscreenMonitorTimer.setBase(SystemClock.elapsedRealtime());
                    fullscreenMonitorTimer.start();

                    IntercomManager.openVideoCall();
                    // A null config sets no restriction, so unlock and capture are enabled by
                    // default.
                    if (viewConfig == null || viewConfig.isShowUnlock()) {
                        unlockBtn.setAlpha(1f);
                        unlockBtn.setEnabled(true);
                        fullscreenUnlockBtn.setEnabled(true);
                    }
                    if (viewConfig == null || viewConfig.isShowCapture()) {
                        captureBtn.setAlpha(1f);
                        captureBtn.setEnabled(true);
                        fullscreenCaptureBtn.setEnabled(true);
                    }
                    fullscreenBtn.setAlpha(1f);
                    fullscreenBtn.setEnabled(true);
                    // intercomBtn lights up unless hook is supported and the status is "1". With
                    // support and "0" it is enabled; without support it is enabled whatever the
                    // status.
                    if (!monitorHookSupported || !"1".equals(hookStatus)) {
                        intercomBtn.setAlpha(1f);
                        intercomBtn.setEnabled(true);
                    }
                    connectingText.setText(getString(R.string.intercom_monitoring));
                    connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dot_green_4ac268));
                    break;
                case MSG_START_TALK:
                    LogUtils.d(tag, "startTalking");
                    // Audio opens only after the device accepted the answer. The route follows the
                    // headset receiver's current type, the volume keys are bound to the voice-call
                    // stream, and the mode becomes in-communication on API 21 and up, in-call
                    // below.
                    IntercomManager.openAudioCall();
                    applyAudioRoute(headsetReceiver.getType());
                    audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
                    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }

                    connectingText.setText(getString(R.string.str_talking));
                    connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dot_green_4ac268));
                    break;
                case MSG_OPEN_DOOR_FAIL:
                    ToastUtil.showShortToast(context, R.string.unlock_failed);
                    unlockBtn.setEnabled(true);
                    fullscreenUnlockBtn.setEnabled(true);
                    break;
                case MSG_OPEN_DOOR_SUCCESS:
                    // captureCoverImage acts only on its first call, so after a cover is taken
                    // here a later finish() will not snap again.
                    ToastUtil.showShortToast(context, R.string.intercom_talk_unlock_success);
                    // 开门成功后 获取封面图片
                    captureCoverImage();
                    break;
                case MSG_DEVICE_OPEN_AUDIO:
                    //对方接听
                    ToastUtil.showShortToast(context, R.string.intercom_monitor_other_pick_up);
                    // Talk is disabled on remote pickup only with hook support;
                    // MSG_DEVICE_CLOSE_AUDIO reverses it under the same condition.
                    if (monitorHookSupported) {
                        intercomBtn.setEnabled(false);
                        fullscreenTalkBtn.setEnabled(false);
                        intercomBtn.setAlpha(0.3f);
                        fullscreenTalkBtn.setAlpha(0.3f);
                    }
                    break;
                case MSG_DEVICE_CLOSE_AUDIO:
                    if (monitorHookSupported) {
                        intercomBtn.setEnabled(true);
                        fullscreenTalkBtn.setEnabled(true);
                        intercomBtn.setAlpha(1f);
                        fullscreenTalkBtn.setAlpha(1f);
                    }
                    break;
                case MSG_NET_ERROR:
                    // videoStopped is read only by a log line in captureCoverImage. The session
                    // goes on after this toast unless networkErr code 2 has also scheduled a
                    // finish.
                    videoStopped = true;
                    ToastUtil.showShortToast(context, R.string.intercom_net_error);
                    break;
                case NET_BAD:
                    ToastUtil.showShortToast(context, R.string.intercom_net_bad);
                    break;
                case MSG_RECONNECT_OK:
                    //重拨成功，重新打开视频通道
                    videoFragment.onResume();
                    break;
                case MSG_MONITOR_TIMEOUT:
                    //监视超时，提示重连
                    callAnswered = false;
                    // Resets callAnswered and turns tv_connecting into a retry button with a red
                    // dot; the activity stays open.
                    connectingText.setText(getString(R.string.intercom_monitoring_reconnecting));
                    connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dot_red_da4838));
                    connectingText.setEnabled(true);
                    break;
                case MSG_DEVICE_BUSY:
                    ToastUtil.showShortToast(context, R.string.intercom_device_busy);
                    // A busy device ends the session right after the toast.
                    finish();
                    break;
                case MSG_VIDEO_STOP:
                    videoStopped = true;
                    ToastUtil.showShortToast(context, R.string.intercom_video_stop);
                    break;
                case MSG_PLAY_FIRST_VIDEO:
                    // The placeholder image and the loading text are hidden 1000 ms after the
                    // fragment resumes.
                    videoFragment.onResume();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingText.setVisibility(View.GONE);
                            videoBgView.setVisibility(View.GONE);
                        }
                    }, 1 * 1000);
                    break;
                case MSG_CAMERA_OFF_LINE:
                    ToastUtil.showShortToast(context, R.string.intercom_camera_offline);
                    break;
                case UI_HIDE_CONTROL_LAYOUT:
                    // Arrives 5000 ms after controlLayout was shown, unless a tap hid the menu
                    // first and removed this message.
                    controlLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 截图按钮倒计时
     */
    public class EnableCaptureTimer extends CountDownTimer {

        /**
         * Counts down millisInFuture in steps of countDownInterval; initView passes 3000 and 500.
         */
        public EnableCaptureTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * No per-tick work; only onFinish matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Re-enables only when the config allows capture; the five-snapshot cap is still checked
         * in onSnapImage.
         */
        @Override
        public void onFinish() {
            if (viewConfig == null || viewConfig.isShowCapture()) {
                captureBtn.setEnabled(true);
                fullscreenCaptureBtn.setEnabled(true);
            }
        }
    }

    /**
     * Holds the one-second orientation timer from onConfigurationChanged; it stays null until the
     * first return to portrait.
     */
    public Disposable timerDisposable;

}
