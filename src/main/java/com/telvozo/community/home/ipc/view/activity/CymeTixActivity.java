/*
 * Shows a live camera stream for one device, tracks its connection state on screen and saves a
 * cover frame when the screen closes. onCreate wires the views and asks the presenter to join the
 * monitor. The presenter's streamUrl is then played through play and startPlayback, and the player
 * listener classes update the shared fields connected, frameReceived, loadingTimer and the two
 * countdowns. Rotation swaps the portrait and landscape controls in onConfigurationChanged. finish
 * sends a quit request and, when a frame was shown, stores a JPEG snapshot path per account and
 * device in LitePal.
 */
package com.telvozo.community.home.ipc.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.common.base.BaseModel;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.BaseLitePalSupport;
import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.MonitorLocalBean;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.AntiShakeUtils;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.StatusBarUtil;
import com.telvozo.core.widget.CountdownTimer;

import cymetix.view.PlayerView;
import cymetix.presenter.CymeTixPresenter;
import cymetix.presenter.IgnoreResponseObserver;
import app.ipc.snapshot.LandscapeOrientationConsumer;
import app.ipc.snapshot.SnapshotResultConsumer;
import app.ipc.snapshot.SnapshotSaver;
import app.ipc.snapshot.SnapshotSubscriber;
import app.ipc.snapshot.PlayerStopTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

public class CymeTixActivity extends BaseAppActivity implements PlayerView,
        View.OnClickListener {

    /**
     * Read from the launching intent under the key "DeviceBean". Its did keys the join, quit and
     * cover records, and its name fills the title.
     */
    public DeviceBean device;
    /**
     * Both countdowns always get the same time value and start and stop together. Only countdown
     * has a completion listener; countdown1 is the copy shown in landscape.
     */
    public CountdownTimer countdown;
    public CountdownTimer countdown1;
    public TextView connectingText;
    public ImageView connectStatusIcon;
    public RelativeLayout intercomMonitorLayout;
    public FrameLayout portraitControl;
    public TextView loadingText;
    public SurfaceView videoSurface;
    public ImageView videoBackground;
    public ImageView landscapeButton;
    public RelativeLayout landscapeControl;
    public FrameLayout titleBarLayout;
    public FrameLayout videoAreaLayout;
    public ImageView snapshotButton;
    public ImageView snapshot1Button;
    public TextView titleRightText;

    /**
     * Created lazily in play and set back to null in onDestroy, so every other use checks it for
     * null first.
     */
    public AliVcMediaPlayer player;
    /**
     * Set only when the player reports a loading timeout. The first frame or onDestroy cancels and
     * clears it, and a new timeout cancels the previous timer before replacing it.
     */
    public Timer loadingTimer;
    /**
     * Returned to the caller as BUNDLE_MONITOR_TYPE. It is cleared when the countdown expires
     * without a frame or when setReconnection runs, and set again in onPrepared.
     */
    public boolean connected = true;
    /**
     * Becomes true on the first decoded frame and is never reset here. It decides whether
     * countdown expiry closes the screen, whether an invalid-input error retries, and whether
     * finish saves a cover.
     */
    public boolean frameReceived;
    //快照抓拍次数
    public int snapCount = 0;

    public View decorView;        //顶层视图，全屏显示时隐藏系统UI时使用

    /**
     * Holds the activity weakly, so a pending delayed hide message does not keep a finished
     * activity alive.
     */
    public UiHandler uiHandler = new UiHandler(this);
    /**
     * Timer started on each return to portrait. It is disposed before a new one is created and
     * again in onDestroy.
     */
    public Disposable orientationDisposable;
    /**
     * Captured in onCreate before any rotation, so portrait mode can restore the original height
     * after landscape set it to -1.
     */
    public int portraitVideoHeight;

    /**
     * Message that hides the landscape control bar. It is posted VIEW_DELAY (5000 ms) after the
     * bar is shown.
     */
    private static final int MSG_VIEW_TOUCH = 1;
    private static final int VIEW_DELAY = 5000;
    private static final int VIEW_STATE_PORTRAIT = 0;
    private static final int VIEW_STATE_LANDSCAPE = 1;
    /**
     * Holds VIEW_STATE_PORTRAIT or VIEW_STATE_LANDSCAPE and is written only in
     * onConfigurationChanged. It starts at 0, which is portrait.
     */
    public int viewState;

    /**
     * Opens this screen for a result with request code 1003. The device travels as a Serializable
     * extra and is read back in onCreate.
     */
    public static void start(Activity from, DeviceBean deviceBean) {
        Intent intent = new Intent(from, CymeTixActivity.class);
        intent.putExtra("DeviceBean", deviceBean);

        //因为界面有回掉
        from.startActivityForResult(intent, 1003);
    }

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return new CymeTixPresenter();
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_ipc_monitor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // Read after initView, since the title and the join call below depend on the device.
        device = (DeviceBean) getIntent().getSerializableExtra("DeviceBean");
        portraitVideoHeight = videoAreaLayout.getLayoutParams().height;
        decorView = getWindow().getDecorView();

        setTitleText(device.getName());
        titleRightText.setVisibility(View.VISIBLE);

        // On expiry the screen closes if video was ever shown. Otherwise the status dot turns red,
        // the reconnect text becomes tappable, and connected is cleared.
        countdown.setListener(new CountdownTimer.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                if (frameReceived) {
                    finish();
                } else {
                    connectingText.setText(R.string.intercom_monitoring_reconnecting);
                    connectingText.setEnabled(true);
                    connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.shape_dot_red_da4838));
                    connected = false;
                }
            }
        });
        // Both countdowns begin at 30; the first frame raises them to 300 in FrameInfoListener.
        countdown.setTime(30);
        countdown1.setTime(30);
        countdown.start();
        countdown1.start();

        //初始时快照不可用
        snapshotButton.setEnabled(false);
        snapshot1Button.setEnabled(false);
        //禁用快照
        snapshotButton.setVisibility(CommunitySdk.getInstance().isDisableSnap() ? View.GONE : View.VISIBLE);
        snapshot1Button.setVisibility(CommunitySdk.getInstance().isDisableSnap() ? View.GONE : View.VISIBLE);

        // The surface may appear before or after play creates the player. The null checks skip
        // binding until a player exists, and play also passes videoSurface to the player
        // constructor.
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                surfaceHolder.setKeepScreenOn(true);
                LogUtils.d(TAG, "AlivcPlayer onSurfaceCreated." + player);
                if (player != null) {
                    player.setVideoSurface(videoSurface.getHolder().getSurface());
                }
                LogUtils.d(TAG, "AlivcPlayeron SurfaceCreated over.");
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                LogUtils.d(TAG, "onSurfaceChanged is valid ? " + surfaceHolder.getSurface().isValid());
                if (player != null) {
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                LogUtils.d(TAG, "onSurfaceDestroy.");
            }
        });

        ((CymeTixPresenter) mPresenter).joinMonitor(device.getDid());
    }

    /**
     * Looks up every view and routes all clicks to onClick, so it must run before onCreate touches
     * any of these fields. connectingText starts disabled, so the reconnect tap only works after a
     * failure enables it.
     */
    private void initView() {
        titleRightText = findViewById(R.id.tv_title_right);
        titleBarLayout = findViewById(R.id.titleBarLayout);
        videoSurface = findViewById(R.id.sv_video);
        videoBackground = findViewById(R.id.iv_video_bg);
        loadingText = findViewById(R.id.tv_loading);
        landscapeButton = findViewById(R.id.iv_landscape);
        connectingText = findViewById(R.id.tv_connecting);
        connectingText.setEnabled(false);
        connectStatusIcon = findViewById(R.id.iv_connect_status);
        countdown1 = findViewById(R.id.ct_countdown1);
        intercomMonitorLayout = findViewById(R.id.intercom_monitor_ll);
        snapshot1Button = findViewById(R.id.iv_snapshot1);
        landscapeControl = findViewById(R.id.layout_landscape_control);
        videoAreaLayout = findViewById(R.id.layout_video_area);
        countdown = findViewById(R.id.ct_countdown);
        snapshotButton = findViewById(R.id.iv_snapshot);
        portraitControl = findViewById(R.id.layout_portrait_control);

        titleRightText.setOnClickListener(this);
        videoSurface.setOnClickListener(this);
        videoBackground.setOnClickListener(this);
        connectingText.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
        findViewById(R.id.iv_portrait).setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        snapshot1Button.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * 开始播放
     */
    public final void startPlayback() {
        // Plays the stream URL held by the presenter and does nothing until play has created the
        // player. It is called from play, onRestart and the ErrorListener retry.
        if (player != null) {
            player.prepareAndPlay(((CymeTixPresenter) mPresenter).streamUrl);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_title_right) {
            EditIPCRemarkActivity.launch(mActivity, device);
        } else if (id == R.id.iv_video_bg || id == R.id.sv_video) {
            // Taps on the video only matter in landscape, where they toggle the control bar.
            // Showing the bar schedules the auto-hide; hiding it cancels the pending hide message.
            if (viewState == VIEW_STATE_LANDSCAPE) {
                //拉下下边条
                if (landscapeControl.getVisibility() == View.GONE) {
                    landscapeControl.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(MSG_VIEW_TOUCH, VIEW_DELAY);
                } else {
                    uiHandler.removeMessages(MSG_VIEW_TOUCH);
                    landscapeControl.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.iv_landscape) {
            //全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.iv_portrait) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.iv_snapshot || id == R.id.iv_snapshot1) {
            // Capped by snapCount at five, after which a toast shows instead. The capture comes
            // from SnapshotSubscriber, the save step runs on the io scheduler, and the result is
            // handled on the main thread.
            if (snapCount >= 5) {
                showToast(R.string.snapimage_max);
            } else {
                //进行图片抓拍操作
                Observable.create(new SnapshotSubscriber(this))
                        .observeOn(Schedulers.io())
                        .doOnNext(new SnapshotSaver(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SnapshotResultConsumer(this));
            }
        } else if (id == R.id.tv_connecting) {
            // A manual reconnect resets the status to connecting with a blue dot, restarts both
            // countdowns at 30 and joins again.
            connectingText.setText(R.string.str_connecting);
            connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_dot_blue_2597ea));
            countdown.setTime(30);
            countdown1.setTime(30);
            countdown.start();
            countdown1.start();
            ((CymeTixPresenter) mPresenter).joinMonitor(device.getDid());
        } else if (id == R.id.iv_back || id == R.id.tv_title_left_back) {
            // Both back buttons go through finishWithResult, so the caller receives the device id
            // and the connection flag.
            finishWithResult();
        }
    }

    /**
     * Its only handled message, MSG_VIEW_TOUCH, hides the landscape control bar. Messages that
     * arrive after the activity has been collected are ignored.
     */
    public static class UiHandler extends Handler {

        public WeakReference<CymeTixActivity> activityRef;

        public UiHandler(CymeTixActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CymeTixActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_VIEW_TOUCH:
                    activity.landscapeControl.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies the layout for the orientation requested by the rotate buttons or by back in
     * landscape. Android calls this only when the activity declares orientation in configChanges;
     * otherwise it restarts the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                LogUtils.d(TAG, "setLandscapeViewState");
                //隐藏状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //隐藏系统UI
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                // A height of -1 is MATCH_PARENT, so the video area fills the screen.
                ViewGroup.LayoutParams layoutParams = videoAreaLayout.getLayoutParams();
                layoutParams.height = -1;
                videoAreaLayout.setLayoutParams(layoutParams);

                titleBarLayout.setVisibility(View.GONE);
                landscapeButton.setVisibility(View.GONE);
                intercomMonitorLayout.setVisibility(View.GONE);
                portraitControl.setVisibility(View.GONE);
                countdown1.setVisibility(View.VISIBLE);
                landscapeControl.setVisibility(View.VISIBLE);
                // The landscape bar shows first, then hides itself after 5000 ms unless a tap
                // hides it sooner.
                uiHandler.sendEmptyMessageDelayed(MSG_VIEW_TOUCH, VIEW_DELAY);
                viewState = VIEW_STATE_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                LogUtils.d(TAG, "setPortraitViewState");
                //取消全屏设置
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                ViewGroup.LayoutParams params = videoAreaLayout.getLayoutParams();
                // Restores the height saved in onCreate.
                params.height = portraitVideoHeight;
                videoAreaLayout.setLayoutParams(params);

                titleBarLayout.setVisibility(View.VISIBLE);
                intercomMonitorLayout.setVisibility(View.VISIBLE);
                landscapeButton.setVisibility(View.VISIBLE);
                portraitControl.setVisibility(View.VISIBLE);
                countdown1.setVisibility(View.GONE);
                landscapeControl.setVisibility(View.GONE);
                // Any timer from an earlier rotation is disposed first. This leaves one
                // LandscapeOrientationConsumer, which fires 1 s after the return to portrait on
                // the io scheduler.
                if (orientationDisposable != null && !orientationDisposable.isDisposed()) {
                    orientationDisposable.dispose();
                }
                orientationDisposable = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(new LandscapeOrientationConsumer(this));
                viewState = VIEW_STATE_PORTRAIT;
                break;
            default:
                break;
        }
        // Runs for both orientations and for any other value.
        StatusBarUtil.setStatusBarLight(this, Color.WHITE);
    }

    /**
     * Every call to finish, including those from finishWithResult and countdown expiry, lands
     * here. It sends a quit request whose response is ignored. Then, only if a frame arrived and
     * the player is playing, it pauses the player and saves the current frame as the device cover.
     */
    @Override
    public void finish() {
        CymeTixPresenter presenter = (CymeTixPresenter) mPresenter;
        String did = device.getDid();
        BaseModel model = presenter.model;
        int seq = SeqSingleton.getInstance().getSeq();
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        // The request carries a fresh sequence number, the current house's neighbourhood number,
        // the account and the device id.
        model.mHttpOperator.quitCymeTix(seq, curHouse.getNeighNo(), CommunitySdk.getInstance().getAccount(), did)
                .subscribe(new IgnoreResponseObserver(presenter));

        if (frameReceived && player != null && player.isPlaying()) {
            //停止音视频播放
            player.pause();
            // snapShot may return null. In that case no cover is written and the stored record is
            // left as it is.
            Bitmap coverBmp = player.snapShot();

            if (coverBmp != null) {
                //保存封面图
                String coverPath = CommunitySdk.getInstance().getLastImgDir()
                        + File.separator + System.currentTimeMillis() + ".jpg";
                LogUtils.i(TAG, "imagePath:" + coverPath);
                File newfile = new File(coverPath);
                try (FileOutputStream fos = new FileOutputStream(newfile)) {
                    // A false result from compress becomes an exception, so it takes the same
                    // cleanup path as a write error.
                    if (!coverBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    // Keep the previous cover when the new one cannot be written
                    newfile.delete();
                    // Closing here skips the database update, so the record still points at the
                    // old cover.
                    super.finish();
                    return;
                }

                //更新数据库操作
                MonitorLocalBean monitorBean = LitePal.where(BaseLitePalSupport.USER_NAME + " = ? and " + MonitorLocalBean.DID + " = ? ",
                        CommunitySdk.getInstance().getAccount(),
                        device.getDid()).findFirst(MonitorLocalBean.class);
                // findFirst returns null when no record exists for this account and did. In that
                // case a new record is built with this did and cover path.
                if (monitorBean == null) {
                    MonitorLocalBean newBean = new MonitorLocalBean();
                    newBean.setDid(device.getDid());
                    newBean.setCoverImg(coverPath);

                    monitorBean = newBean;
                } else {
                    //移除老的图片
                    if (!TextUtils.isEmpty(monitorBean.getCoverImg())) {
                        File file = new File(monitorBean.getCoverImg());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    monitorBean.setCoverImg(coverPath);
                }
                // The account is set on new and existing records alike before save, which inserts
                // or updates.
                monitorBean.setUserName(CommunitySdk.getInstance().getAccount());
                monitorBean.save();
            }
        }
        super.finish();
    }

    /**
     * In landscape, back returns to portrait instead of closing.
     */
    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "onBackPressed");
        if (viewState == VIEW_STATE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finishWithResult();
        }
    }

    /**
     * For request code 1 with RESULT_OK, the returned "remark" becomes the device remark and the
     * title is refreshed from getName.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String remark = data.getStringExtra("remark");
                    device.setRemark(remark);
                    setTitleText(device.getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭时把设备信息和状态回传给上一界面
     */
    public final void finishWithResult() {
        // Reuses the launching intent as the result data, adding the device id and the connected
        // flag.
        Intent data = getIntent();
        data.putExtra("BUNDLE_MONITOR_BEAN", device.getDid());
        data.putExtra("BUNDLE_MONITOR_TYPE", connected);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Restarts the stream when the screen returns after onStop paused it.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        startPlayback();
    }

    /**
     * Only pauses: the player object survives, and onRestart prepares and plays the URL again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null && player.isPlaying()) {
            // 停止音视频播放
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Releases everything that can call back into the activity before super.onDestroy. That covers
     * the loading timer, the player, both countdowns, the orientation timer and pending handler
     * messages.
     */
    @Override
    public void onDestroy() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }
        if (countdown != null) {
            countdown.stop();
            countdown = null;
        }
        if (countdown1 != null) {
            countdown1.stop();
            countdown1 = null;
        }
        if (orientationDisposable != null && !orientationDisposable.isDisposed()) {
            orientationDisposable.dispose();
            orientationDisposable = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the player once, with a max buffer duration of 500, live media type, fit scaling, no
     * mirroring, and one listener of each type holding this activity weakly. Later calls only
     * restart playback. The loading text stays visible until PreparedListener hides it.
     */
    @Override
    public void play() {
        if (player == null) {
            player = new AliVcMediaPlayer(this, videoSurface);
            //设置网络的buffer大小
            player.setMaxBufferDuration(500);
            player.setMediaType(MediaPlayer.MediaType.Live);
            player.setPreparedListener(new PreparedListener(this));
            player.setFrameInfoListener(new FrameInfoListener(this));
            player.setErrorListener(new ErrorListener(this));
            player.setCompletedListener(new CompletedListener(this));
            player.setSeekCompleteListener(new SeekCompleteListener(this));
            player.setStoppedListener(new StoppedListener(this));
            player.enableNativeLog();
            player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            player.setRenderMirrorMode(MediaPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
        }
        startPlayback();
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the stream as failed: the status dot turns red and the reconnect text becomes
     * tappable. Both countdowns stop, so expiry cannot close or reset the screen while it waits
     * for a manual retry.
     */
    @Override
    public void setReconnection() {
        connected = false;
        connectingText.setText(R.string.intercom_monitoring_reconnecting);
        connectingText.setEnabled(true);
        connectStatusIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_dot_red_da4838));
        countdown.stop();
        countdown1.stop();
    }

    /**
     * On each frame callback it cancels any loading-timeout timer, hides the placeholder image,
     * and extends both countdowns to 300. It also enables snapshots and sets frameReceived.
     */
    public static class FrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {

        public WeakReference<CymeTixActivity> activityRef;

        public FrameInfoListener(CymeTixActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFrameInfoListener() {
            CymeTixActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            LogUtils.d(activity.TAG, "onFrameInfoListener");

            if (activity.loadingTimer != null) {
                activity.loadingTimer.cancel();
                activity.loadingTimer = null;
            }

            activity.videoBackground.setVisibility(View.GONE);
            activity.countdown.setTime(300);
            activity.countdown1.setTime(300);
            activity.snapshotButton.setEnabled(true);
            activity.snapshot1Button.setEnabled(true);

            activity.frameReceived = true;
        }
    }

    /**
     * Marks the stream as connected: green status dot, monitoring text, reconnect tap disabled and
     * loading text hidden.
     */
    public static class PreparedListener implements MediaPlayer.MediaPlayerPreparedListener {

        public WeakReference<CymeTixActivity> activityRef;

        public PreparedListener(CymeTixActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            LogUtils.e("CymeTixPresenter", "视频播放成功");
            CymeTixActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.connected = true;
            activity.connectingText.setText(R.string.intercom_monitoring);
            activity.connectingText.setEnabled(false);
            activity.connectStatusIcon
                    .setImageDrawable(ContextCompat.getDrawable(activity.mContext, R.drawable.shape_dot_green_4ac268));
            activity.loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Logs every error. Once onDestroy has cleared countdown, it returns before acting on any
     * code.
     */
    public static class ErrorListener implements MediaPlayer.MediaPlayerErrorListener {

        public WeakReference<CymeTixActivity> activityRef;

        public ErrorListener(CymeTixActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(int code, String msg) {
            CymeTixActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            LogUtils.e(activity.TAG, "error code: " + code + ", " + msg);

            if (activity.countdown == null) {
                return;
            }

            // Replays the stream only while no frame has arrived and the countdown reads below 30.
            if (code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
                if (!activity.frameReceived && activity.countdown.getTime() < 30) {
                    activity.startPlayback();
                }
            }
            // Replaces any existing timer with one that runs PlayerStopTask at once and then every
            // 25000 ms until the first frame or onDestroy cancels it.
            if (code == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode()) {
                if (activity.loadingTimer != null) {
                    activity.loadingTimer.cancel();
                }
                activity.loadingTimer = new Timer();
                PlayerStopTask stopTask = new PlayerStopTask(activity);
                activity.loadingTimer.schedule(stopTask, 0, 25000);
            }
        }
    }

    /**
     * Only logs completion once the activity is still reachable.
     */
    public static class CompletedListener implements MediaPlayer.MediaPlayerCompletedListener {

        public WeakReference<CymeTixActivity> activityRef;

        public CompletedListener(CymeTixActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompleted() {
            CymeTixActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            LogUtils.d(activity.TAG, "onCompleted");
        }
    }

    /**
     * Takes no action beyond resolving the weak reference.
     */
    public static class SeekCompleteListener implements MediaPlayer.MediaPlayerSeekCompleteListener {

        public WeakReference<CymeTixActivity> activityRef;

        public SeekCompleteListener(CymeTixActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSeekCompleted() {
            CymeTixActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }

    /**
     * Takes no action beyond resolving the weak reference.
     */
    public static class StoppedListener implements MediaPlayer.MediaPlayerStoppedListener {

        public WeakReference<CymeTixActivity> activityRef;

        public StoppedListener(CymeTixActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStopped() {
            CymeTixActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }
}
