/*
 * Drives an incoming video intercom call screen from ringing through answer and talk to hang-up.
 * onCreate builds the views, starts the ring countdown, may open video, and rings or vibrates. It
 * also registers the network, headset, phone-state and proximity listeners that onDestroy later
 * unregisters. Intercom events arrive through intercomListener, which only posts numbered messages
 * to messageHandler, so flags such as videoOn and connected and the views change on the main
 * thread. A positive answer ack leads to startTalking, which switches audio to call mode and
 * restarts the countdown. Exits go through finish, and onDestroy ends the call if hangUp has not,
 * stops ringing, restores audio and saves snapshot paths.
 */
package com.telvozo.community.home.intercom.view.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.manager.IntercomManager;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.CallPhotoBean;
import com.telvozo.community.home.entity.IntercomViewConfig;
import com.telvozo.core.utils.AudioPlayer;
import com.telvozo.core.utils.HeadsetBroadcastReceiver;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.NetworkUtil;
import com.telvozo.core.utils.StatusBarUtil;
import com.telvozo.core.utils.ToastUtil;
import com.telvozo.core.widget.CountdownTimer;
import com.telvozo.core.widget.ToastDialog;
import com.melrarel.VideoCallFragment;

import app.intercom.listener.IntercomCallBackClickListener;
import app.intercom.listener.IntercomCallHeadsetListener;
import app.intercom.listener.IntercomCallSpeakerListener;
import app.intercom.listener.HandsFreeClickListener;
import app.intercom.listener.CallPhoneStateListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 可视对讲呼叫界面
 */
public class IntercomCallActivity extends FragmentActivity {
    /**
     * Splits the call id in onCreate; the segment after the first separator becomes the
     * notification id.
     */
    private final static String ACTION_SEPARATE = "-";

    public final String tag = IntercomCallActivity.class.getSimpleName();

    /**
     * Set only in onCreate, when wifi or ethernet is up and the config allows video; it decides
     * whether video opens before answering.
     */
    public boolean enableVideo;
    /**
     * 视屏播放
     */
    public FrameLayout videoLayout;
    /**
     * Added to R.id.display in onCreate; messageHandler resumes it after a reconnect (message 6)
     * and on the first played frame (message 13).
     */
    public VideoCallFragment videoFragment;
    /**
     * 音量
     */
    public FrameLayout volumeLayout;
    /**
     * 免提
     */
    public CheckBox handsFreeCheckBox;
    /**
     * 接听、通话中挂断
     */
    public TextView answerButton, hangUpButton, hangUpConnectedText;
    /**
     * 开关屏
     */
    public ImageView videoButton;
    /**
     * 捕捉图片
     */
    public ImageView captureButton;
    /**
     * 开锁
     */
    public ImageView unlockButton;
    /**
     * 默认视屏Iamge
     */
    public ImageView defaultImage;
    /**
     * 无wifi提示
     */
    public TextView noWifiText;
    /**
     * 设备名称
     */
    public TextView deviceNameText;
    /**
     * 音频
     */
    public AudioManager audioManager;
    /**
     * 硬件监听
     */
    public HeadsetBroadcastReceiver headsetReceiver;
    /**
     * 电源锁
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * 震动
     */
    public Vibrator vibrator;
    /**
     * 显示时间倒计时
     */
    public CountdownTimer callTimer;
    /**
     * 弹出消息
     */
    public ToastDialog toastDialog;
    /**
     * 锁屏后弹出消息的关闭计时器
     */
    public CountDownTimer toastHideTimer;
    /**
     * 抓拍后2s恢复抓拍按钮状态
     */
    public SnapCooldownTimer snapTimer;
    /**
     * 呼叫参数
     */
    public EventInfo eventInfo;
    /**
     * 是否已接听
     */
    public boolean answered;
    /**
     * 是否已通话
     */
    public boolean connected;
    /**
     * 是否视屏开启：开启true，关闭false；Local
     */
    public boolean videoOn;
    /**
     * 是否已挂断
     */
    public boolean hangUpFlag;
    /**
     * 锁屏状态
     */
    public boolean keyguardLocked = true;
    /**
     * 是否尚未调用openVideoCall
     */
    public boolean videoCallPending = true;
    /**
     * view配置
     */
    public IntercomViewConfig viewConfig;
    /**
     * 最大响铃时间
     */
    public static final int maxRingingTime = CommunitySdk.getInstance().getMaxRingingTime();

    // 初次视频播放标志
    public boolean firstVideoPlayed = false;

    // 图片路径列表
    public ArrayList<String> snapPaths = new ArrayList<>();

    // 是否首次收到网络广播
    public boolean firstConnectivityBroadcast = true;

    /**
     * 网络状态广播Receiver
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering in onCreate delivers the
        // current network state at once; that first delivery goes to the else branch and only
        // clears firstConnectivityBroadcast.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // After the first delivery, any connected mobile or wifi network starts a reconnect; a
            // broadcast for a lost network does nothing.
            if (!firstConnectivityBroadcast) {
                LogUtils.i(tag, "onReceive, action " + action);
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    android.net.NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    android.net.NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // A null NetworkInfo counts as disconnected. The reconnect runs on a new
                    // thread, and its outcome reaches the UI later through reconnectAck.
                    if ((mobNetInfo != null ? mobNetInfo.isConnected() : false) || (wifiNetInfo != null ? wifiNetInfo.isConnected() : false))
                        //网络恢复后重连
                        new Thread(reconnectRunnable).start();
                }
            } else {
                // Cleared here so that only later broadcasts, which follow real network changes
                // after the screen opened, start a reconnect.
                firstConnectivityBroadcast = false;
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    android.net.NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetInfo != null ? wifiNetInfo.isConnected() : false) {
                    } else {
                    }
                }
            }
        }
    };

    /**
     * The return code is only logged; success or failure is reported through
     * intercomListener.reconnectAck, which posts message 6 or 7.
     */
    public Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            int ret = IntercomManager.reconnectIntercom();
            LogUtils.i(tag, "reconnectIntercom+Ret:" + ret);
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so every case runs on the main
     * looper. The what codes come from intercomListener: 1 and 2 video opened or closed, 3 and 4
     * unlock result, 5 answer accepted, 6 reconnected, 7 errors, 8 bad network, 10 video stopped,
     * 11 handled elsewhere, 12 camera offline, 13 first frame, 14 transfer.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // videoOn changes only here and in case 2, from the device's ack, not when the
                    // user taps, so the icon shows the confirmed state.
                    videoOn = true;

                    noWifiText.setVisibility(View.GONE);
                    showMessage(R.string.intercom_video_open);

                    // updateVideoStatus also opens the video call now if neither onCreate nor
                    // answerCall opened it.
                    updateVideoStatus();
                    break;
                case 2:
                    videoOn = false;
                    showMessage(R.string.intercom_video_close);

                    updateVideoStatus();
                    break;
                case 3:
                    showMessage(R.string.intercom_talk_unlock_success);
                    break;
                case 4:
                    showMessage(R.string.unlock_failed);
                    // On failure the button comes back so the user can retry; after success it
                    // stays disabled until refreshCallUi runs.
                    if (viewConfig.isShowUnlock()) {
                        unlockButton.setEnabled(true);
                        unlockButton.setAlpha(1.0f);
                    }
                    break;
                case 5:
                    startTalking();
                    break;
                case 6:
                    videoFragment.onResume();
                    break;
                case 7:
                    showMessage(R.string.intercom_net_error);
                    break;
                // Bad-network warnings appear only once video is on or the call was answered;
                // during plain ringing they are dropped.
                case 8:
                    //netstatebad
                    if (videoOn || answered) {
                        showMessage(R.string.intercom_net_bad);
                    }
                    break;
                case 10:
                    // A video-stop notice is shown only while video is on.
                    if (videoOn) {
                        showMessage(R.string.intercom_video_stop);
                    }
                    break;
                case 11:
                    showMessage(R.string.others_have_dealt_with);
                    break;
                case 12:
                    showMessage(R.string.intercom_camera_offline);
                    break;
                case 13:
                    // The fragment resumes at once, while the placeholder is hidden one second
                    // later through a new Handler on the main thread.
                    videoFragment.onResume();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            defaultImage.setVisibility(View.GONE);
                        }
                    }, 1000);
                    break;
                case 14:
                    showMessage(R.string.other_busy);
                    // finish here leaves hangUpFlag false, so onDestroy still calls hangUp(2) to
                    // end the call on the intercom side.
                    finish();
                    break;
                case 15:
                    // Clears the manual hands-free override, so proximityListener again drives the
                    // hands-free box.
                    handsFreeManual = false;
                    break;
            }
        }
    };

    public int retryCount = 10;

    public Handler handler = new Handler();

    /**
     * While true, proximityListener leaves handsFreeCheckBox alone; message 15 clears it.
     */
    public boolean handsFreeManual = false;

    /**
     * Starts listening with LISTEN_CALL_STATE in onCreate and switches to LISTEN_NONE in
     * onDestroy; the listener object is given this activity.
     */
    public TelephonyManager mTelephonyMgr;
    public PhoneStateListener mPhoneStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null; the call's event info is expected under the key
        // BUNDLE_EVENT_INFO.
        eventInfo = (EventInfo) getIntent().getExtras().getSerializable("BUNDLE_EVENT_INFO");
        LogUtils.e(tag, "life onCreate()");
        LogUtils.e(tag, "mEventInfo:" + JSON.toJSONString(eventInfo));
        //如有来电挂断保存的info 且是同一条对讲消息 则不进入
        if (eventInfo != null
                && CommunitySdk.getInstance().getHangUpInfo() != null
                && eventInfo.cid.equals(CommunitySdk.getInstance().getHangUpInfo().cid)) {
            LogUtils.e(tag, "HangUpInfo()");
            // finish() does not end onCreate, so the setup below still runs; onDestroy then
            // unregisters and releases what onCreate registered, so the two must stay in step.
            finish();
        }

        Window window = this.getWindow();
        // Lets the call screen appear over the lock screen, dismiss it, turn the display on and
        // keep it on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        try {
            // Example: cid "x-12345678901" gives "12345678901"; being longer than 9 characters it
            // is cut to its last nine, "345678901", which parses as int 345678901. A cid without a
            // second segment, or with a non-numeric one, throws and is only logged.
            String campusUserId = eventInfo.cid.split(ACTION_SEPARATE)[1];
            int notificationId = Integer.parseInt(campusUserId.length() > 9 ? campusUserId.substring(campusUserId.length() - 9) : campusUserId);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            LogUtils.e(tag, "notificationManager.cancel Exception:" + e.getMessage());
        }
        setContentView(R.layout.activity_intercom_call);
        StatusBarUtil.setStatusBarLight(this, Color.WHITE);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.visualIntercom);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new IntercomCallBackClickListener(this));
        answerButton = (TextView) findViewById(R.id.iv_answer);
        hangUpButton = (TextView) findViewById(R.id.iv_hang_up);
        captureButton = (ImageView) findViewById(R.id.iv_capture_image);
        videoButton = (ImageView) findViewById(R.id.iv_video);

        volumeLayout = (FrameLayout) findViewById(R.id.fl_volume);
        handsFreeCheckBox = (CheckBox) findViewById(R.id.cb_hands_free);
        handsFreeCheckBox.setOnCheckedChangeListener(new IntercomCallSpeakerListener(this));
        handsFreeCheckBox.setOnClickListener(new HandsFreeClickListener(this));

        hangUpConnectedText = (TextView) findViewById(R.id.iv_hang_up_connected);
        videoLayout = (FrameLayout) findViewById(R.id.layout_video);
        defaultImage = findViewById(R.id.defaultimage);
        noWifiText = (TextView) findViewById(R.id.tv_no_wifi);
        deviceNameText = (TextView) findViewById(R.id.intercom_device_name);
        callTimer = (CountdownTimer) findViewById(R.id.call_timer);
        unlockButton = (ImageView) findViewById(R.id.iv_unlock);
        // The ring countdown starts from now with maxRingingTime; when it completes,
        // timeCompleteListener hangs up with reason 3.
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.setListener(timeCompleteListener);
        callTimer.setTime(maxRingingTime);
        callTimer.start();
        // 2000 ms snapshot cooldown ticking every 500 ms; ticks do nothing and only onFinish acts.
        snapTimer = new SnapCooldownTimer(2000, 500);

        // The fragment is added here, before any intercom message can ask it to resume.
        videoFragment = new VideoCallFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.display, videoFragment);
        transaction.commit();

        // Unlock and video are dimmed when the config turns them off; volume and capture start
        // disabled in every case and are enabled later by startTalking, applyAudioRoute or a video
        // ack.
        viewConfig = CommunitySdk.getInstance().getIntercomviewconfig();
        if (viewConfig != null) {
            if (!viewConfig.isShowUnlock()) {
                unlockButton.setAlpha(0.3f);
                unlockButton.setEnabled(false);
            }
            if (!viewConfig.isShowVideo()) {
                videoButton.setAlpha(0.3f);
                videoButton.setEnabled(false);
            }
            volumeLayout.setAlpha(0.3f);
            volumeLayout.setEnabled(false);

            updateCaptureButton(false);
            defaultImage.setVisibility(viewConfig.isShowVideo() ? View.GONE : View.VISIBLE);
        }

        //设备类型774隐藏开锁按钮
        if (774 == eventInfo.deviceType)
            unlockButton.setVisibility(View.GONE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Transient focus on STREAM_MUSIC; audioFocusListener ignores focus changes, and onDestroy
        // abandons the focus.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        final Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Readings from the proximity sensor act only after startTalking sets connected.
        sensorManager.registerListener(proximityListener, s, SensorManager.SENSOR_DELAY_NORMAL);
        LogUtils.i(tag, "judgeVideoEnable()");
        //连接wifi，且配置项开启视频,才开启视频
        if (NetworkUtil.isWifiAvailable(this) || NetworkUtil.isEtherNetConnected(this)) {
            if (viewConfig.isShowVideo()) {
                enableVideo = true;
            }
        }
        LogUtils.i(tag, "judgeVideoEnable() -- enableVideo = " + enableVideo);
        // videoCallPending is true while openVideoCall has not yet been called. Clearing it makes
        // updateVideoStatus() and answerCall() skip the second open.
        if (enableVideo) {
            // videoOn is set before any ack arrives; openVideoAck later posts message 1 or 7.
            videoOn = true;
            IntercomManager.openVideoCall();
            videoCallPending = false;
        } else {
            // Without video, the placeholder covers the video area and volume control stays
            // disabled.
            defaultImage.setVisibility(View.VISIBLE);
            volumeLayout.setAlpha(0.3f);
            volumeLayout.setEnabled(false);
        }
        videoButton.setImageResource(videoOn ? R.drawable.ic_video_on : R.drawable.ic_open_video);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        // The receiver's current type is read in startTalking to pick the audio route.
        headsetReceiver = new HeadsetBroadcastReceiver(new IntercomCallHeadsetListener(this));
        headsetReceiver.registerReceiver(this, headsetReceiver);

        LogUtils.i(tag, "initCallState");
        mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new CallPhoneStateListener(this);
        try {
            // If listening throws, the error is logged and the call continues without phone-state
            // tracking.
            mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            LogUtils.e(tag, "LISTEN_CALL_STATE Exception:" + e.getMessage());
        }

        //screen on
        LogUtils.i(tag, "screenOn");
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    , "incall");
        }
        // The full wake lock with ACQUIRE_CAUSES_WAKEUP only turns the screen on; it is released
        // and dropped at once, so wakeLock is null again until startTalking creates the proximity
        // lock.
        wakeLock.acquire();
        wakeLock.release();
        wakeLock = null;

        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Read once; showMessage uses it to pick a ToastDialog while locked or a plain toast
        // otherwise.
        keyguardLocked = km.inKeyguardRestrictedInputMode();
        LogUtils.i(tag, "mIsKeyguardLocked:" + keyguardLocked);

        LogUtils.d(tag, "startRinging");
        //开始响铃
        callTimer.setVisibility(View.GONE);
        LogUtils.e(tag, "mEventInfo.deviceName:" + eventInfo.deviceName);
        // The device name row appears only when the event carries a name.
        if (eventInfo.deviceName != null) {
            deviceNameText.setVisibility(View.VISIBLE);
            deviceNameText.setText(eventInfo.deviceName);
        }

        int ringerMode = this.audioManager.getRingerMode();
        LogUtils.d(tag, "startRinging mode is " + ringerMode);

        //静音、震动模式下不响铃
        if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
            // Vibration happens only in normal mode. Pattern {0,1000,1000} with repeat index 1
            // starts at once, vibrates 1000 ms, pauses 1000 ms and loops from the vibrate step
            // until stopRinging cancels it.
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                if (vibrator != null)
                    vibrator.vibrate(new long[]{0, 1000, 1000}, 1);
            }

            // stopRinging() and onDestroy reset the mode to MODE_NORMAL.
            this.audioManager.setMode(AudioManager.MODE_RINGTONE);
            String ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI.toString();
            // Plays the system default ringtone on STREAM_RING until stopRinging calls
            // AudioPlayer.stop.
            AudioPlayer.getInstance().start(this, ringtoneUri, AudioManager.STREAM_RING, true);
        }
        // With connected still false this shows the answer and hang-up buttons, and it re-enables
        // unlock when the config allows it.
        refreshCallUi();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        // Keeps the video area at 4:3 of screen width; for example, a 1080 px wide screen gives a
        // height of 810 px.
        videoLayoutParams.height = (int) (dm.widthPixels * 3.0f / 4.0f);
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(tag, "life onResume()");
        // Removing before adding keeps one registration across repeated resumes; removal happens
        // again in onDestroy, not onPause, so events keep arriving while paused.
        IntercomManager.removeListener(intercomListener);
        IntercomManager.addListener(intercomListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(tag, "life onPause()");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.d(tag, "life onRestart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(tag, "life onStop()");
    }

    @Override
    public void onDestroy() {
        LogUtils.d(tag, "life onDestroy()");
        super.onDestroy();
        LogUtils.d(tag, "onDestroy mHangUpFlag:" + hangUpFlag);
        if (toastDialog != null) {
            toastDialog.cancel();
            toastDialog = null;
        }
        if (toastHideTimer != null) {
            toastHideTimer.cancel();
            toastHideTimer = null;
        }
        // Stops both timers so neither hangUp(3) nor the capture re-enable fires after
        // destruction.
        callTimer.stop();
        snapTimer.cancel();
        //没有点击挂断时 退出activity 挂断
        if (!hangUpFlag) {
            // Covers exits that did not go through hangUp, such as rcvHangUp, a transfer or the
            // system closing the activity.
            hangUp(2);
        }
        stopRinging();
        // Releases the proximity lock taken in startTalking; it is null when the call was never
        // connected.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        IntercomManager.removeListener(intercomListener);
        sensorManager.unregisterListener(proximityListener);
        unregisterReceiver(connectivityReceiver);

        LogUtils.i(tag, "mSnapList-------->" + JSON.toJSONString(snapPaths));
        String path = "";
        // Joins the saved paths with commas; for example ["/d/1.jpg","/d/2.jpg"] gives
        // "/d/1.jpg,/d/2.jpg". An empty list leaves "", and then nothing is saved.
        for (int i = 0; i < snapPaths.size(); i++) {
            if (!"".equals(path)) {
                path = path + "," + snapPaths.get(i);
            } else {
                path = snapPaths.get(i);
            }
        }
        LogUtils.i(tag, "path-------->" + path);
        if (!"".equals(path)) {
            // One CallPhotoBean per call links the joined paths to the call id and the current
            // account.
            CallPhotoBean imgBean = new CallPhotoBean();
            imgBean.setPath(path);
            imgBean.setCallId(eventInfo.cid);
            imgBean.setUserName(CommunitySdk.getInstance().getAccount());
            imgBean.save();
            snapPaths.clear();
        }

        try {
            mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            LogUtils.e(tag, "LISTEN_NONE Exception:" + e.getMessage());
        }
        LogUtils.e("HeadsetBroadcastReceiver", "mAudioManager.isBluetoothScoOn():" + audioManager.isBluetoothScoOn());
        // Turns off Bluetooth SCO that applyAudioRoute may have started.
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        unregisterReceiver(headsetReceiver);
        audioManager.abandonAudioFocus(audioFocusListener);
        // Restores normal mode after the communication or in-call mode set in startTalking.
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void finish() {
        LogUtils.d(tag, "finish this");
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the RECORD_AUDIO request from onAnswer; a grant answers at once, and a denial
        // leaves the call ringing with a toast.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(tag, "onRequestPermissionsResult: PERMISSION_GRANTED");
                    answerCall();
                } else {
                    Log.i(tag, "onRequestPermissionsResult: PERMISSION_DENIED");
                    ToastUtil.showShortToast(this, R.string.no_record_permission);
                }
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(tag, "onKeyDown keyCode:" + keyCode);
        switch (keyCode) {
            // Back is consumed and ends the call, so the screen never closes with the call still
            // running.
            case KeyEvent.KEYCODE_BACK:
                hangUp(2);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Before connection, volume keys only silence the ring and vibration; once
                // connected they reach the default handling, which adjusts the stream chosen in
                // startTalking.
                if (connected) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    stopRinging();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All three click handlers end the call the same way, with reason 2.
     */
    public void onHangUp(View view) {
        //挂断
        LogUtils.i(tag, "onHangUp");
        hangUp(2);
    }

    public void onAnswerHangUp(View view) {
        //通话中挂断
        LogUtils.i(tag, "onAnswerHangUp");
        hangUp(2);
    }

    public void onEventHangUp(View view) {
        //呼入挂断
        LogUtils.i(tag, "onEventHangUp");
        hangUp(2);
    }

    /**
     * Answering needs RECORD_AUDIO; without it both branches request it with code 2, and the
     * answer continues in onRequestPermissionsResult.
     */
    public void onAnswer(View view) {
        //接听
        LogUtils.i(tag, "onAnswer");
        //录音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.i(tag, "checkSelfPermission: =======");
            //先判断有没有权限 ，没有就在这里进行权限的申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(IntercomCallActivity.this, Manifest.permission.RECORD_AUDIO)) {
                //这个方法在用户二次拒绝权限的时候会返回true，这是在提示用户给权限
                ActivityCompat.requestPermissions(IntercomCallActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            } else {
                //在这进行第一次权限申请
                Log.i(tag, "requestPermission: =====>");
                ActivityCompat.requestPermissions(IntercomCallActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            }
        } else {
            answerCall();
        }
    }

    /**
     * Requests the opposite of the current state; videoOn changes only when openVideoAck or
     * closeVideoAck posts message 1 or 2. The no-wifi notice shows only when turning video on
     * without wifi or ethernet, and the request is still sent.
     */
    public void onVideoChange(View view) {
        //视屏
        LogUtils.i(tag, "onVideoChange");
        if (!(NetworkUtil.isWifiAvailable(this) || NetworkUtil.isEtherNetConnected(this)))
            if (!videoOn)
                showMessage(R.string.call_no_wifi);
        IntercomManager.videoChange(!videoOn);
    }

    public void onSnapImage(View view) {
        //抓拍
        LogUtils.i(tag, "onSnapImage");
        // At most five snapshots are kept per call; a sixth tap only shows a message.
        if (snapPaths.size() >= 5) {
            showMessage(R.string.snapimage_max);
            return;
        }

        // The file name is the current time in milliseconds, inside the SDK's user image
        // directory.
        String imagePath = CommunitySdk.getInstance().getUserImgDir() + File.separator + System.currentTimeMillis() + ".jpg";
        LogUtils.i(tag, "Snap imagePath: " + imagePath);

        // snapShot is expected to write the JPEG to imagePath before the checks below read the
        // file.
        IntercomManager.snapShot(imagePath);

        try {
            File file = new File(imagePath);
            // An empty file may be created here when snapShot wrote nothing, so the file's
            // existence alone proves nothing; the length test below decides.
            if (!file.exists()) {
                file.createNewFile();
            }
            //保存图片到相册
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            //通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.e(tag, "snapshot e.getMessage():" + e.getMessage());
        }

        updateCaptureButton(false);
        // Capture stays disabled for 2000 ms; SnapCooldownTimer.onFinish re-enables it only if
        // video is still on.
        snapTimer.start();

        // Only a snapshot that was written to the file counts as taken.
        if (new File(imagePath).length() > 0) {
            snapPaths.add(imagePath);
            showMessage(R.string.snapimage_success);
        } else {
            showMessage(R.string.snapimage_failed);
        }
    }

    public void onUnlock(View view) {
        //远程开锁
        LogUtils.i(tag, "onUnlock");

        // Disabled while the request is pending; openAck posts 3 or 4, and only 4 re-enables the
        // button.
        unlockButton.setEnabled(false);
        unlockButton.setAlpha(0.3f);
        showMessage(R.string.unlocking);

        IntercomManager.openDoor();
    }

    //发起对讲回掉
    public IntercomListener intercomListener = new IntercomListener() {
        // Each callback only logs and posts a code to messageHandler, so no view is touched on the
        // calling thread; the empty callbacks ignore those events.
        @Override
        public void wanLoginoutAck() {}

        @Override
        public void reconnectAck(int ret) {
            LogUtils.i(tag, "reconnectAck() code:" + ret);
            // In every ack here ret 1 means success; any other value maps to message 7, the
            // network error notice.
            if (ret == 1) {
                messageHandler.sendEmptyMessage(6);
            } else {
                messageHandler.sendEmptyMessage(7);
            }
        }

        @Override
        public void onError(String msg) {

        }

        @Override
        public void openAck(int ret) {
            LogUtils.i(tag, "openAck code:" + ret);
            if (ret == 1) {
                messageHandler.sendEmptyMessage(3);
            } else {
                messageHandler.sendEmptyMessage(4);
            }
        }

        @Override
        public void answerAck(int ret) {
            LogUtils.i(tag, "answerAck code:" + ret);
            if (ret == 1) {
                messageHandler.sendEmptyMessage(5);
            } else {
                messageHandler.sendEmptyMessage(7);
            }
        }

        @Override
        public void rcvHangUp(int ret) {
            LogUtils.i(tag, "rcvHangUp code:" + ret);
            // finish here leaves hangUpFlag false, so onDestroy also calls hangUp(2).
            finish();
        }

        @Override
        public void leaveWordAck(int ret) {

        }

        @Override
        public void openVideoAck(int ret) {
            LogUtils.i(tag, "openVideoAck code:" + ret);
            if (ret == 1) {
                messageHandler.sendEmptyMessage(1);
            } else {
                messageHandler.sendEmptyMessage(7);
            }
        }

        @Override
        public void closeVideoAck(int ret) {
            LogUtils.i(tag, "closeVideoAck code:" + ret);
            if (ret == 1) {
                messageHandler.sendEmptyMessage(2);
            } else {
                messageHandler.sendEmptyMessage(7);
            }
        }

        @Override
        public void hangupReasonAck(String reason) {
            LogUtils.i(tag, "hangupReasonAck reason:" + reason);
            //已由他人处理
            if ("1".equals(reason) || "4".equals(reason))
                messageHandler.sendEmptyMessage(11);
        }

        @Override
        public void rcvHookNotify(String msg) {
        }

        @Override
        public void deviceHookSuccess() {
        }

        @Override
        public void netStateAck() {
            LogUtils.i(tag, "netStateAck");
            messageHandler.sendEmptyMessage(9);
        }

        @Override
        public void networkBadAck() {
            LogUtils.i(tag, "networkBadAck");
            messageHandler.sendEmptyMessage(8);
        }

        @Override
        public void networkErr(int err) {
            LogUtils.i(tag, "networkErr code:" + err);
            messageHandler.sendEmptyMessage(7);
        }

        @Override
        public void rcvFirstVideo() {
        }

        @Override
        public void playFirstVideo() {
            LogUtils.i(tag, "playFirstVideo");
            // Set before posting 13, so later calls to updateVideoStatus can hide the placeholder
            // when video is toggled on.
            firstVideoPlayed = true;
            messageHandler.sendEmptyMessage(13);
        }

        @Override
        public void videoStopAck() {
            LogUtils.i(tag, "videoStopAck");
            messageHandler.sendEmptyMessage(10);
        }

        @Override
        public void cameraOffline() {
            messageHandler.sendEmptyMessage(12);
        }

        @Override
        public void deviceCallSuccess(EventInfo info) {

        }

        @Override
        public void appCallSuccess(int code) {

        }

        @Override
        public void transferCall(String msg) {
            // Message 14 shows a busy notice and finishes; onDestroy then ends the call with
            // reason 2.
            messageHandler.sendEmptyMessage(14);
        }

        @Override
        public void houseChangeAck(byte[] msg) {

        }

        @Override
        public void monitorSuccess(int code) {

        }

        @Override
        public void monitorSuccess(int code, boolean monitorHookSupported, boolean cameraOnline) {

        }
    };

    public SensorManager sensorManager;

    public SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Acts only in a connected call, with hands-free enabled by applyAudioRoute and no
            // manual override. A reading of exactly 0.0 (object near) checks the box; any other
            // value unchecks it.
            if (connected && handsFreeCheckBox.isEnabled() && !handsFreeManual)
                if ((double) event.values[0] == 0.0D)
                    handsFreeCheckBox.setChecked(true);
                else
                    handsFreeCheckBox.setChecked(false);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * 通话时间结束
     */
    public final CountdownTimer.OnTimeCompleteListener timeCompleteListener = new CountdownTimer.OnTimeCompleteListener() {
        @Override
        public void onTimeComplete() {
            // The same listener serves the ringing countdown and the talk countdown, so either one
            // running out ends the call with reason 3.
            hangUp(3);
        }
    };

    /**
     * 挂断并结束界面
     *
     * @param hangUpReason 终止呼叫原因
     */
    public final void hangUp(int hangUpReason) {
        LogUtils.d(tag, "hangup() flag:" + hangUpReason);
        // Set before finish so that onDestroy does not end the call a second time.
        hangUpFlag = true;
        IntercomManager.terminateCall(hangUpReason);
        finish();
    }

    /**
     * 按耳机类型切换音频输出：0扬声器，1耳机，2蓝牙
     */
    public final void applyAudioRoute(int audioRoute) {
        LogUtils.e("HeadsetBroadcastReceiver", "mAudioManager.isBluetoothScoOn():" + audioManager.isBluetoothScoOn());
        // Each branch leaves at most one of speakerphone or Bluetooth SCO active. Speaker and the
        // default branch enable hands-free, and volume when the config shows it; wired headset and
        // Bluetooth disable both.
        switch (audioRoute) {
            case HeadsetBroadcastReceiver.SPEAKER:
                LogUtils.e("HeadsetBroadcastReceiver", "=======================HeadsetBroadcastReceiver.SPEAKER");
                handsFreeCheckBox.setEnabled(true);
                if (viewConfig.isShowVolume()) {
                    volumeLayout.setAlpha(1f);
                    volumeLayout.setEnabled(true);
                }
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
                audioManager.setSpeakerphoneOn(true);
                break;
            case HeadsetBroadcastReceiver.HEADSET:
                LogUtils.e("HeadsetBroadcastReceiver", "=======================HeadsetBroadcastReceiver.HEADSET");
                handsFreeCheckBox.setEnabled(false);
                volumeLayout.setAlpha(0.3f);
                volumeLayout.setEnabled(false);

                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
                audioManager.setSpeakerphoneOn(false);
                break;
            case HeadsetBroadcastReceiver.BLUETOOTH:
                LogUtils.e("HeadsetBroadcastReceiver", "=======================HeadsetBroadcastReceiver.BLUETOOTH");
                handsFreeCheckBox.setEnabled(false);
                volumeLayout.setAlpha(0.3f);
                volumeLayout.setEnabled(false);
                audioManager.setSpeakerphoneOn(false);
                if (!audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                }
                break;
            default:
                LogUtils.e("HeadsetBroadcastReceiver", "=======================default");
                handsFreeCheckBox.setEnabled(true);
                if (viewConfig.isShowVolume()) {
                    volumeLayout.setAlpha(1f);
                    volumeLayout.setEnabled(true);
                }
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
                audioManager.setSpeakerphoneOn(true);
                break;
        }
    }

    /**
     * 更新视像状态
     */
    public void updateVideoStatus() {
        LogUtils.i(tag, "onVideoStatusChange");
        // Opens the video call lazily, at most once, because videoCallPending is cleared here as
        // in onCreate and answerCall.
        if (videoOn && videoCallPending) {
            IntercomManager.openVideoCall();
            videoCallPending = false;
        }
        videoButton.setImageResource(videoOn ? R.drawable.ic_video_on : R.drawable.ic_open_video);
        // The placeholder is hidden only when video is on and a first frame has played; otherwise
        // it covers the video area.
        if (videoOn && firstVideoPlayed)
            defaultImage.setVisibility(View.GONE);
        else
            defaultImage.setVisibility(View.VISIBLE);
        // Capture is enabled only while video is on and the config shows video.
        updateCaptureButton(videoOn);
    }

    /**
     * 弹出提示信息
     *
     * @param stringId
     */
    public final void showMessage(int stringId) {
        // While the screen was locked at start, messages use a ToastDialog. A new message cancels
        // the previous dialog and restarts the 2000 ms timer, so each message stays up for about
        // two seconds; otherwise a plain short toast is used.
        if (keyguardLocked) {
            if (toastDialog != null)
                toastDialog.cancel();
            toastDialog = new ToastDialog(this, stringId);
            toastDialog.show();

            if (toastHideTimer == null) {
                // Created once and reused; its 1000 ms ticks do nothing, and onFinish closes
                // whichever dialog is current.
                toastHideTimer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        LogUtils.i(tag, "CountDownTimer onFinish");
                        if (toastDialog != null)
                            toastDialog.cancel();
                    }
                };
            }
            toastHideTimer.cancel();
            toastHideTimer.start();
        } else {
            ToastUtil.showShortToast(this, stringId);
        }
    }

    /**
     * 更新抓拍按钮可用状态
     *
     * @param isTimerFinished 为true且配置显示视频时可抓拍
     */
    public final void updateCaptureButton(boolean isTimerFinished) {
        // Called from onCreate, updateVideoStatus, refreshCallUi, onSnapImage and the cooldown
        // timer; false always disables the button.
        if (isTimerFinished && viewConfig.isShowVideo()) {
            captureButton.setEnabled(true);
            captureButton.setAlpha(1.0f);
        } else {
            captureButton.setEnabled(false);
            captureButton.setAlpha(0.3f);
        }
    }

    /**
     * Synchronized on the activity, the same monitor that startTalking holds when it calls this.
     */
    public final synchronized void refreshCallUi() {
        hangUpConnectedText.setVisibility(connected ? View.VISIBLE : View.GONE);
        answerButton.setVisibility(connected ? View.INVISIBLE : View.VISIBLE);
        hangUpButton.setVisibility(connected ? View.INVISIBLE : View.VISIBLE);
        LogUtils.i(tag, "isConnect:" + connected);
        updateCaptureButton(videoOn);
        // Unlock comes back whenever the config allows it, which restores the button that
        // answerCall disabled.
        if (viewConfig.isShowUnlock()) {
            unlockButton.setAlpha(1.0f);
            unlockButton.setEnabled(true);
        }
    }

    /**
     * Called from the volume keys, startTalking and onDestroy. The vibrator is dropped after
     * cancel so later calls skip it, and the mode reset undoes MODE_RINGTONE.
     */
    public final void stopRinging() {
        LogUtils.d(tag, "stopRinging");
        AudioPlayer.getInstance().stop();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 呼出answercall操作
     */
    public final void answerCall() {
        // Unlock is disabled while the answer is pending; startTalking's refreshCallUi restores
        // it.
        unlockButton.setEnabled(false);
        unlockButton.setAlpha(0.3f);

        //接听
        LogUtils.d(tag, "onAnswer()");
        answered = true;
        if (videoOn && videoCallPending) {
            IntercomManager.openVideoCall();
            videoCallPending = false;
        }

        // answerAck with 1 posts 5 and runs startTalking; any other value posts 7, and the call
        // stays unanswered.
        IntercomManager.answerCall();
    }

    public final void startTalking() {
        synchronized (this) {
            LogUtils.d(tag, "startTalking");
            // connected is set first, so refreshCallUi, the volume keys and proximityListener all
            // see the talk state.
            connected = true;
            stopRinging();

            callTimer.stop();
            // The countdown restarts with 90 for the talk phase; when it completes,
            // timeCompleteListener hangs up with reason 3.
            callTimer.setTime(90L);
            callTimer.setVisibility(View.VISIBLE);
            callTimer.start();

            refreshCallUi();
            // wakeLock is null here because onCreate dropped its screen-on lock, so a proximity
            // screen-off lock is created; onDestroy releases it.
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "telvozo");
            }
            if (wakeLock != null)
                wakeLock.acquire();

            IntercomManager.openAudioCall();
            // Picks the speaker, wired headset or Bluetooth route from the headset receiver's
            // current type.
            applyAudioRoute(headsetReceiver.getType());
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, -1);

            // 音量键调节通话音量
            setVolumeControlStream(0);

            // Call mode is set after the route and after stream 0 (AudioManager.STREAM_VOICE_CALL)
            // was given to the volume keys; API 21 and above use communication mode, and older
            // versions use in-call mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else
                audioManager.setMode(AudioManager.MODE_IN_CALL);

            if (viewConfig.isShowVolume()) {
                volumeLayout.setAlpha(1f);
                volumeLayout.setEnabled(true);
                // When volume control is shown, the hands-free box also gets the volume-on
                // background.
                handsFreeCheckBox.setBackground(ContextCompat.getDrawable(getApplication(),R.drawable.ic_volume_on));
            }
        }
    }

    /**
     * A non-static inner timer, so onFinish can read videoOn. It is created in onCreate, started
     * after each snapshot and cancelled in onDestroy; it re-enables capture only if video is still
     * on.
     */
    public class SnapCooldownTimer extends CountDownTimer {

        public SnapCooldownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            updateCaptureButton(videoOn);
        }
    }
}
