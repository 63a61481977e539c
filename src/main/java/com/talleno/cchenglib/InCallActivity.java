/*
 * Runs the screen for a single Linphone call: it answers or ends the call, sends DTMF tones ('0'
 * after answering, '#' from the open button), toggles the loudspeaker, and can drop video so the
 * call goes on by audio alone. A LinphoneCoreListenerBase, registered from onResume to onPause,
 * reacts to call states and incoming DTMF and finishes the screen once no call remains. A Handler
 * on the UI thread carries the no-answer timeout, delayed DTMF sends and call updates. Shared
 * flags (isAnswered, isHangup, finishFlag, mIsAudioFlag and several static ones) keep hang-up and
 * finish from running twice. The extras of the ongoing-call notification shown in onPause restore
 * the buttons when the screen is reopened.
 */
package com.talleno.cchenglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talleno.talkback.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.mediastream.Version;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;

/**
 * 单聊界面
 */
public class InCallActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "InCallActivity";

    /**
     * Codes that mHandler.handleMessage switches on. Together with MSG_HANGUP (1001, declared
     * further down) they must stay distinct values.
     */
    public static final int MSG_ANSWER = 1002;
    public static final int MSG_LOAD_TRANSFER_VIEW = 1003;

    private ImageView iv_hang_up;

    private SurfaceView mVideoView;
    private SurfaceView mCaptureView;
    /**
     * Binds the remote-video and preview surfaces to the core. onResume attaches it as the video
     * window, onPause detaches it and onDestroy releases it.
     */
    private AndroidVideoWindowImpl androidVideoWindowImpl;

    private SurfaceView mVideoSurface_sf;
    private ImageView imgAudio;
    /**
     * Holds the last state delivered to the listener's callState, including states that arrive
     * after every call is gone.
     */
    LinphoneCall.State curState = null;
    boolean mIsInCall = false;
    boolean mShowStateFlag = false;
    /**
     * Becomes true through answer(), through the first StreamsRunning, or through the "isAnswered"
     * extra. refreshUI and the change-to-voice click read it.
     */
    private boolean isAnswered = false;
    private boolean isOpened = false;
    /**
     * Makes hangUp run its body at most once per activity instance; onCreate resets it at the end
     * of setup.
     */
    private boolean isHangup=false;
    private boolean isReLoad=false;
    /**
     * Set just before each finish() call in this class, so callState and hangUp cannot both finish
     * the activity.
     */
    private boolean finishFlag=false;
    /**
     * True once the call has been switched to audio only. ChangeToVoiceCommunication returns early
     * while it is set, and call end or release clears it.
     */
    private boolean mIsAudioFlag=false;
    /**
     * Set by initCallStatsRefresher when the current call already has no video; the
     * change-to-voice click then does nothing.
     */
    private boolean mChangeFlag = false;
    private String path = null;
    private Handler refreshHandler = new Handler();

    /**
     * Static handle to the live activity: set in onCreate and onResume, cleared in onDestroy.
     * setMargins reads screen density through it and does nothing while it is null.
     */
    private static InCallActivity instance;

    private ImageView iv_jieting;

    /**
     * Returns null before the first onCreate and after onDestroy, so callers must check it.
     */
    public static InCallActivity getInstance(){
        return instance;
    }

    private ListView lv_transfer_dialog;

    /**
     * 挂断方式
     */
    private static final int HANG_UP_INDEX = 0;
    /**
     * HANG_UP_TRANSFER makes hangUp pass its string to lc.setPara before ending the calls;
     * HANG_UP_INDEX only ends them.
     */
    private static final int HANG_UP_TRANSFER = 1;

    /**
     * The loudspeaker choice that each StreamsRunning re-applies, also saved into the notification
     * intent so a reopened screen shows the same icon.
     */
    private boolean isSpeakerEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeping the screen on is requested before super.onCreate and before the layout is
        // inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stored before any view work so static helpers such as setMargins can reach the resources
        // while this activity is alive.
        instance=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talkback_layout_incall);
        // Lets the call screen show over the lock screen, wake the display and dismiss the
        // keyguard, so an incoming call is visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        finishFlag=false;
        mIsAudioFlag = false;
        // mStopCameraFlag is static, so it is cleared here to drop a value left by an earlier
        // instance of this activity.
        mStopCameraFlag = false;
        isRoomOwner = false;
        ll_back = (RelativeLayout) findViewById(R.id.layout_back);
        iv_speaker = (ImageView) findViewById(R.id.speakerBut);
        imgAudio = (ImageView) findViewById(R.id.img_audio);
        iv_cap = (ImageView) findViewById(R.id.capBut);
        iv_transfer = (ImageView) findViewById(R.id.transBut);
        iv_hang_up = (ImageView) findViewById(R.id.iv_hang_up);
        iv_jieting = (ImageView) findViewById(R.id.iv_jieting);
        ll_transfer = (LinearLayout) findViewById(R.id.transfer_layout);
        iv_changeToVoice = (ImageView) findViewById(R.id.change_to_voice);

        txt_cap = (TextView) findViewById(R.id.cap_text);
        txt_open = (TextView) findViewById(R.id.open_text);
        txt_transfer = (TextView) findViewById(R.id.transfer_text);
        txt_speaker = (TextView) findViewById(R.id.speaker_text);
        ll_open_door = (LinearLayout) findViewById(R.id.opendoor_layout);
        ll_video_frame = (LinearLayout) findViewById(R.id.video_frame);
        iv_callQuality = (ImageView) findViewById(R.id.iv_callQuality);

        ll_back.setOnClickListener(this);
        iv_callQuality.setOnClickListener(this);

        findViewById(R.id.txt_hang_up).setOnClickListener(this);
        findViewById(R.id.ll_iv_jieting_hangUp).setOnClickListener(this);

        iv_jieting.setOnClickListener(this);
        iv_hang_up.setOnClickListener(this);
        ll_open_door.setOnClickListener(this);
        findViewById(R.id.cap_layout).setOnClickListener(this);
        findViewById(R.id.speaker_layout).setOnClickListener(this);
        iv_speaker.setOnClickListener(this);
        iv_changeToVoice.setOnClickListener(this);
        // Picks which surface in the layout renders remote video. On non-armv8 devices onResume
        // and onPause cast mVideoView to GLSurfaceView, so the videoSurface view must be one.
        if (Version.isArmv8()) {
            mVideoView = (SurfaceView) findViewById(R.id.videoSurface_sf);
        } else {
            mVideoView = (SurfaceView) findViewById(R.id.videoSurface);
        }
        mCaptureView = (SurfaceView) findViewById(R.id.videoCaptureSurface);
        mVideoView.setVisibility(View.VISIBLE);
        // Push-buffer surfaces are the type camera preview output expects on older Android
        // versions.
        mCaptureView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The z-order is set before the surfaces are handed to AndroidVideoWindowImpl below.
        fixZOrder(mVideoView, mCaptureView);

        // The callbacks below swap the surfaces given to the core as they are created and
        // destroyed, and replace the fields with the surface each callback supplies.
        androidVideoWindowImpl = new AndroidVideoWindowImpl(mVideoView, mCaptureView, new AndroidVideoWindowImpl.VideoWindowListener() {

            @Override
            public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                LinphoneManager.getLc().setVideoWindow(vw);
                mVideoView = surface;
                //结束拍照线程
                if(mAutoShotThread != null && mAutoShotThread.isAlive())
                {
                    mAutoShotThread.stop();
                    mAutoShotThread = null;
                }
            }
            @Override
            public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
                // The render surface can be destroyed after the core is gone, hence the null check
                // here.
                LinphoneCore lc = LinphoneManager.getLc();
                if (lc != null) {
                    lc.setVideoWindow(null);
                }
            }

            @Override
            public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                mCaptureView = surface;
                LinphoneManager.getLc().setPreviewWindow(mCaptureView);
            }

            @Override
            public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
                LinphoneManager.getLc().setPreviewWindow(null);
            }
        });


        // The listener only receives events while registered, which is from onResume until
        // onPause.
        mListener = new LinphoneCoreListenerBase() {
            @Override
            public void callEncryptionChanged(LinphoneCore lc, final LinphoneCall call, boolean encrypted,
                                              String authenticationToken) {
            }

            @Override
            public void callState(LinphoneCore lc, final LinphoneCall call, LinphoneCall.State state, String message) {
                curState = state;
                // With no calls left, every state except CallReleased is ignored; CallReleased
                // resets the per-call flags and finishes the screen once.
                if (LinphoneManager.getLc().getCallsNb() == 0) {
                    if (state == LinphoneCall.State.CallReleased) {
                        mIsAudioFlag = false;
                        mIsInCall = false;
                        mStopCameraFlag = false;
                        Log.i("cgj", "callState CallReleased finishFlag:"+finishFlag);
                        //finishFlag 防止二次finish引起外层activity关闭
                        if(!finishFlag){
                            finishFlag=true;
                            finish();
                        }

                    }
                    return;
                }

                // An outgoing call marks the screen as in a call as soon as it starts.
                if (state.equals(LinphoneCall.State.OutgoingInit)) {
                    mIsInCall = true;

                }
                if (state.equals(LinphoneCall.State.StreamsRunning)) {
                    // Only the first StreamsRunning before any answer turns the speaker on.
                    // Example: if streams start before answer() runs, isSpeakerEnable becomes
                    // true; a later StreamsRunning after a call update finds isAnswered true and
                    // keeps whatever the speaker button last set.
                    if (!isAnswered) {
                        isSpeakerEnable = true;
                    }
                    isAnswered = true;
                }

                // Each StreamsRunning, including later ones after a call update, sends '0' after
                // 200 ms, unmutes the mic and applies the current speaker choice in
                // isSpeakerEnable.
                if (state.equals(LinphoneCall.State.StreamsRunning) && isAnswered) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinphoneCore lc = LinphoneManager.getLc();
                            if (lc != null) {
                                lc.sendDtmf('0');
                                lc.enableSpeaker(isSpeakerEnable);
                            }
                            toggleMicro();
                        }
                    }, 200);
                }

                // These flags are also cleared when a call ends while other calls are still
                // counted.
                if (state.equals(LinphoneCall.State.CallReleased) || state.equals(LinphoneCall.State.CallEnd)) {
                    mIsInCall = false;
                    mIsAudioFlag = false;
                    mStopCameraFlag = false;
                }

                //远程渠道通话状态变更，比如语音通话，断网恢复。
                if(state == LinphoneCall.State.CallUpdatedByRemote)
                {
                    // The decision uses the stored video preference, not the current call
                    // parameters. When video is off in preferences, the user gets the hint and the
                    // change-to-voice button.
                    boolean videoEnabled = LinphonePreferences.instance().isVideoEnabled();

                    Log.e("cgj", "IncallFragment CallUpdatedByRemote videoEnabled:"+ videoEnabled);
                    if(!videoEnabled)
                    {
                        ShowNetUnstableHint();
                    }
                }

            }

            @Override
            public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
                // 97 and 65 are the char codes of 'a' and 'A'; dtmf arrives as an int, so both
                // cases are compared as numbers.
                char dtmfLowerA = 97;
                char dtmfUpperA = 65;
                if(dtmf == 42 )//dtmf*降码率
                {
                    Log.i("cgj", "InCallFragment dtmf '*' in");
                    if(lc!=null )
                    {
                        Log.i("cgj", "InCallFragment setVideoBps in");
                        // The low-quality toast for '*' appears only while the call is still in
                        // video mode.
                        if (!mIsAudioFlag ){
                            Toast.makeText(InCallActivity.this, getResources().getText(org.libsdl.app.R.string.talkback_low_net_quality),Toast.LENGTH_LONG).show();
                        }
                        Log.i("cgj", "InCallFragment setVideoBps out");
                    }
                    Log.i("cgj", "InCallFragment dtmf '*' out");
                }

                //通知接收dtmf ' a ', 视频通话断开则切换为语音
                if(dtmf == dtmfLowerA  || dtmf == dtmfUpperA)
                {
                    Log.i("cgj", "InCallFragment dtmf 'a' in");
                    ShowNetUnstableHint();
                    Log.i("cgj", "InCallFragment dtmf 'a' out");
                }
            }
        };
        // The extras restore the state that showOngoingCallNotification() saved. refreshUI() reads
        // the current call from the core, so the core must exist whenever isAnswered is true.
        if(getIntent()!=null){
            isAnswered = getIntent().getBooleanExtra("isAnswered",false);
            isOpened = getIntent().getBooleanExtra("isOpened",false);
            isReLoad = getIntent().getBooleanExtra("isReLoad",false);
            isSpeakerEnable = getIntent().getBooleanExtra("isSpeakerEnable", false);
            Log.e("jxwn","isAnswered:"+isAnswered+" isOpened:"+isOpened+" isReLoad:"+isReLoad+" isSpeakerEnable:"+isSpeakerEnable);
            // Without extras every flag stays false, so refreshUI only sets the speaker icon to
            // its off image.
            refreshUI();
        }
        // Off Wi-Fi on a first launch (not a reopen from the notification), the manager is asked
        // to add video while the video view is hidden behind the audio image. An unanswered call
        // then gets the dialog, whose buttons decide which view is shown.
        if(!NetUtils.isWifi(this)){
            if(!isReLoad){
                setVideoEnable(true);
                LinphoneManager instance = LinphoneManager.getInstance();
                if(instance!=null){
                    instance.addVideo();
                }
                mVideoView.setVisibility(View.GONE);
                imgAudio.setVisibility(View.VISIBLE);
            }
            if (!isAnswered) {
                showIsWifi();
            }
        }
        // Arms the no-answer timeout: 30000 ms after launch MSG_HANGUP ends the call unless
        // answer() replaced it, or onStop or onDestroy removed it.
        isHangup=false;
        mHandler.sendEmptyMessageDelayed(MSG_HANGUP, 30000);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of its three buttons: answer with
     * video, answer with audio only, or hang up. Both views are hidden until a choice is made.
     */
    private void showIsWifi() {
        mVideoView.setVisibility(View.GONE);
        imgAudio.setVisibility(View.GONE);
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.talkback_tips_title))
                .setMessage(getResources().getString(R.string.talkback_tips_content))
                .setPositiveButton(getResources().getString(R.string.talkback_answer), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mVideoView.setVisibility(View.VISIBLE);
                        imgAudio.setVisibility(View.GONE);
                        answer();
                    }
                })
                .setNeutralButton(getResources().getString(R.string.talkback_to_audio), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mVideoView.setVisibility(View.GONE);
                        imgAudio.setVisibility(View.VISIBLE);
                    findViewById(R.id.cap_layout).setVisibility(View.GONE);
                    answer();
                    mIsAudioFlag = true;
                    // Each updateCallRunable run turns video off only if the current call still
                    // has it, so the second run at 3 s covers a call whose parameters still had
                    // video at 1 s.
                    mHandler.postDelayed(updateCallRunable, 1000);
                    mHandler.postDelayed(updateCallRunable, 3000);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.talkback_hangup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hangUp(HANG_UP_INDEX, null);
                    }
                })
                .show();
    }

    private void setVideoEnable(boolean v){
        if (LinphoneManager.getLc() == null) {
            return ;
        }
        LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
        if (call == null) {
            return;
        }
        LinphoneCallParams params = call.getCurrentParamsCopy();
        params.setVideoEnabled(v);
    }

    /**
     * Rebuilds button state from the flags alone; onCreate uses it with the intent extras and
     * onResume calls it again. A current call without video swaps the video view for the audio
     * image.
     */
    private void refreshUI(){
        if(isAnswered){
            // 刷新挂断按钮
            findViewById(R.id.speaker_layout).setVisibility(View.VISIBLE);
            LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
            if (call != null) {
                LinphoneCallParams params = call.getCurrentParamsCopy();
                if (!params.getVideoEnabled()) {
                    mVideoView.setVisibility(View.GONE);
                    imgAudio.setVisibility(View.VISIBLE);
                    iv_jieting.setVisibility(View.GONE);
                    iv_hang_up.setVisibility(View.VISIBLE);
                } else {
                    iv_jieting.setVisibility(View.GONE);
                    iv_hang_up.setVisibility(View.VISIBLE);
                }
            }
        }

        // Restores the opened label only; no DTMF is sent again on a reopen.
        if(isOpened){
            // 刷新开门按钮
            ImageView iv_open = (ImageView) findViewById(R.id.open_image);
            iv_open.setImageResource(R.drawable.call_btn_suoding_weixuanzhong);
            txt_open.setText(getResources().getString(R.string.talkback_dooropened));
        }

        if (isSpeakerEnable) {
            iv_speaker.setImageResource(R.drawable.call_btn_yangshengqi);
        } else {
            iv_speaker.setImageResource(R.drawable.call_btn_yangshengqi_weixuanzhong);
        }
    }


    // 强制修改显示层级
    private void fixZOrder(SurfaceView video, SurfaceView preview) {
        // Remote video stays behind the window, while the preview surface is raised as a media
        // overlay so the small preview shows on top of the full-screen video.
        video.setZOrderOnTop(false);
        preview.setZOrderOnTop(true);
        preview.setZOrderMediaOverlay(true); // Needed to be able to display control
        // layout over
    }

    @Override
    public void onClick(View v) {
        // Several ids map to the same action, so both an icon and its surrounding layout respond
        // to taps.
        int id = v.getId();
        if (id == R.id.txt_hang_up || id == R.id.iv_hang_up) {
            hangUp(HANG_UP_INDEX, null);
            // hangUp has already asked the activity to finish; hiding the label stops a repeat tap
            // during the close.
            findViewById(R.id.txt_hang_up).setVisibility(View.INVISIBLE);
        } else if (id == R.id.iv_jieting) {
            answer();

        } else if (id == R.id.opendoor_layout) {
            openDoor();
        } else if (id == R.id.speaker_layout || id == R.id.speakerBut) {
            LinphoneCore lc = LinphoneManager.getLc();
            if (lc == null) {
                Log.e("InCallActivity", "speaker lc is null");
                return;
            }
            // The new value is the inverse of the core's actual speaker state, not of
            // isSpeakerEnable, so the field and the core fall back in step on every press.
            isSpeakerEnable = !lc.isSpeakerEnabled();
            lc.enableSpeaker(isSpeakerEnable);
            if (isSpeakerEnable) {
                iv_speaker.setImageResource(R.drawable.call_btn_yangshengqi);
                txt_speaker.setTextColor(Color.rgb(0x20,0xbf,0x7a));
            }else{
                iv_speaker.setImageResource(R.drawable.call_btn_yangshengqi_weixuanzhong);
                txt_speaker.setTextColor(Color.WHITE);
            }
        } else if (id == R.id.transfer_layout || id == R.id.transBut) {
            // mTransferChoiceFlag is static and stops a second dialog from opening;
            // showTransferDialog clears it before showing, or right away when the list is empty.
            if(mTransferChoiceFlag == false)
            {
                mTransferChoiceFlag = true;
                iv_transfer.setImageResource(R.drawable.call_btn_hujiao);
                txt_transfer.setTextColor(Color.WHITE);
                showTransferDialog();
            }
        } else if (id == R.id.change_to_voice) {
            if(mChangeFlag){return;}
            // The call is answered first when needed, then switched to audio.
            if (!isAnswered) {
                answer();
            }
            ChangeToVoiceCommunication();
        }
    }


    /***************************************************************************************************************************************
     ** 挂断
     ***************************************************************************************************************************************/
    private void hangUp(int index, String mPara) {
        // Repeated calls, from the timer, a button or the dialog, return here after the first one.
        if (isHangup) {
            return;
        }
        isHangup = true;
        LinphoneCore lc = LinphoneManager.getLc();
        LinphoneCall currentCall = lc.getCurrentCall();
        // For a transfer, the target number is handed to the core with setPara before every call
        // is ended.
        if (index == HANG_UP_TRANSFER) {
            lc.setPara(mPara);
        }
        lc.terminateAllCalls();
        //通话被hang up的finish
        if(!finishFlag){
            finishFlag=true;
            finish();
        }

    }

    /***************************************************************************************************************************************
     ** 直接接听
     ***************************************************************************************************************************************/
    private void answer() {
        // Answering swaps the answer button for hang-up, turns the speaker on, stops ringing,
        // sends DTMF '0' at 500 ms and again at 1500 ms, and unmutes the microphone.
        Log.e("jxwn","answer isAnswered = "+isAnswered);
        isAnswered = true;
        // The open-door row is placed 20 dp from the left when the transfer row is shown for a
        // room owner, otherwise 10 dp; the right margin is 25 dp in both cases.
        if(isRoomOwner && mLoadTransferViewFlag){
            setMargins(ll_open_door,20, 0, 25,0);
        }else{
            setMargins(ll_open_door,10, 0, 25,0);
        }
        // 刷新接听按钮
        findViewById(R.id.iv_jieting).setVisibility(View.GONE);
        findViewById(R.id.iv_hang_up).setVisibility(View.VISIBLE);
        findViewById(R.id.speaker_layout).setVisibility(View.VISIBLE);
        iv_speaker.setImageResource(R.drawable.call_btn_yangshengqi);
        txt_speaker.setTextColor(Color.rgb(0x20,0xc0,0x7a));
        isSpeakerEnable = true;
        LinphoneManager.getInstance().stopRinging();
        mHandler.postDelayed(answerRunnable, 500);
        mHandler.postDelayed(answerRunnable, 1500);
        toggleMicro();
        toggleSpeaker();

        // Replaces the 30 s no-answer timeout with a 90 s call limit. Example: answering 10 s
        // after launch removes the pending hang-up, and the call now ends 100 s after launch.
        if (mHandler.hasMessages(MSG_HANGUP)) {
            mHandler.removeMessages(MSG_HANGUP);
        }
        mHandler.sendEmptyMessageDelayed(MSG_HANGUP, 90000);

    }


    /***************************************************************************************************************************************
     ** 查询保存文件夹
     ***************************************************************************************************************************************/
    public static String getUploadImageDir(String roomno) {
        // Builds the directory from external storage, a fixed sub-path and the room number, and
        // creates it with any missing parents.
        String dirlog = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/oecommunity/talkback/" + roomno;
        //如果不存在拍照存储目录，创建
        File filelog = new File(dirlog);
        if (!filelog.isDirectory())
            filelog.mkdirs();
        return dirlog;
    }


    /***************************************************************************************************************************************
     ** 动态设置View的外边距（dp）
     ***************************************************************************************************************************************/
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Density comes from the live activity, so without one no margins are changed.
        if (getInstance() == null) {
            return;
        }

        // Margins are given in dp and converted with px = (int)(dp * density + 0.5f). Example: at
        // density 1.5, 25 dp gives 37.5 + 0.5 = 38 px; at density 2.0, 10 dp gives 20 px. Zero
        // stays zero.
        final float scale = getInstance().getResources().getDisplayMetrics().density;

        int newLeft;
        if (l == 0)
            newLeft = l;
        else
            newLeft = (int) (l * scale + 0.5f);

        int newTop;
        if (t == 0)
            newTop = t;
        else
            newTop = (int) (t * scale + 0.5f);

        int newRight;
        if (r == 0)
            newRight = r;
        else
            newRight = (int) (r * scale + 0.5f);

        int newBottom;
        if (b == 0)
            newBottom = b;
        else
            newBottom = (int) (b * scale + 0.5f);

        // Only views whose layout params carry margins are changed; any other view is left
        // untouched.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(newLeft, newTop, newRight, newBottom);
            v.requestLayout();
        }
    }


    private static final int GET_APPROVALINFO_COMPLETED = 0;
    private static final int GET_APPROVALINFO_SUCCESS = 1;
    private static final int GET_APPROVALINFO_FAILED = 2;

    private LinphoneCoreListenerBase mListener;
    private LinearLayout ll_open_door, ll_transfer,ll_video_frame;

    private Runnable mCallQualityUpdater;
    private String mRoomId = null;
    private String mUnitId = null;
    private String mCurInCallUnit = null;
    private boolean isRoomOwner;
    /**
     * Set on the UI thread when the transfer row is loaded for a room owner; answer,
     * ChangeToVoiceCommunication and initCallStatsRefresher read it to choose the open-door
     * margins.
     */
    private volatile boolean mLoadTransferViewFlag = false;
    private int mGetAppovalInfoState = -1;
    private TextView txt_cap,txt_open,txt_transfer,txt_speaker;
    private RelativeLayout ll_back;
    private ImageView iv_speaker;
    private ImageView iv_cap;

    //转移用户列表
    private List<TransferUserInfo> mTransferData = new ArrayList<TransferUserInfo>();
    private ImageView iv_transfer;
    private ImageView iv_callQuality,iv_changeToVoice;

    /**
     * Created on the thread that builds the activity, so its messages and posted runnables run on
     * the UI thread. onDestroy removes its callbacks and then sets it to null.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANGUP://
                    hangUp(HANG_UP_INDEX, null);
                    break;
                case MSG_ANSWER:
                    answer();
                    break;
                case MSG_LOAD_TRANSFER_VIEW://添加户号转移显示栏
                    // The transfer row, and its click listener, are set up only for a room owner.
                    if (isRoomOwner) {//如果是房主，才需要户号转移功能
                        mLoadTransferViewFlag = true;
                        setMargins(ll_open_door, 10, 0, 24, 0);
                        ll_transfer.setVisibility(View.VISIBLE);
                        ll_transfer.setOnClickListener(InCallActivity.this);
                    } else {
                        ll_transfer.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private void showTransferDialog() {
        // An empty or null list clears the guard flag so a later tap can try again.
        if (null == mTransferData || mTransferData.size() <= 0) {
            if(mTransferChoiceFlag)
                mTransferChoiceFlag = false;
            return;
        }
        final TransferUserInfoDialog.Builder mTransfDialogBuilder = new TransferUserInfoDialog.Builder(this);
        mTransfDialogBuilder.setUserListArray(mTransferData);
        mTransfDialogBuilder.setTitle(R.string.talkback_transfer_dialog_title);
        mTransfDialogBuilder.setPositiveButton(R.string.talkback_transfer_dialog_affirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No selection dismisses the dialog and restores the transfer icon without
                        // transferring.
                        TransferUserInfo info = mTransfDialogBuilder.getCurSelectedItem();
                        if(null == info)
                        {
                            dialog.dismiss();
                            iv_transfer.setImageResource(R.drawable.call_btn_hujiao_xuanzhong);
                            txt_transfer.setTextColor(Color.rgb(0x20,0xbf,0x7a));
                            if(mTransferChoiceFlag)
                                mTransferChoiceFlag = false;
                            return;
                        }
                        // Only an isOnline() value of 1 triggers the transfer hang-up; any other
                        // value leaves the dialog open and nothing happens.
                        boolean is_online = (info.isOnline() == 1) ? true : false;
                        if (is_online == true) {
                            dialog.dismiss();
                            hangUp(HANG_UP_TRANSFER, info.getPhoneNum());
                            iv_transfer.setImageResource(R.drawable.call_btn_hujiao_xuanzhong);
                            txt_transfer.setTextColor(Color.rgb(0x20,0xbf,0x7a));
                        }
                    }
                });
        mTransfDialogBuilder.setNegativeButton(R.string.talkback_transfer_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        iv_transfer.setImageResource(R.drawable.call_btn_hujiao_xuanzhong);
                        txt_transfer.setTextColor(Color.rgb(0x20,0xbf,0x7a));
                    }
                });
        // The guard is cleared before showing, so closing the dialog by any route lets the next
        // tap reopen it.
        if(mTransferChoiceFlag)
            mTransferChoiceFlag = false;
        mTransfDialogBuilder.create().show();
    }

    private final int ACCOUNT_PAGE_SIZE = 10;
    int mCurPage = 0;
    int oldQuality=0;
    // 根据通话质量刷新信号图标
    void updateQualityOfSignalIcon(float quality) {
        LinphoneManager.getLc().getCurrentCall().getCurrentQuality();

        // update quality of signal icon
        if (quality >= 4) {//好网络，
            iv_callQuality.setImageResource(R.drawable.talkbackdoor_call_quality_indicator_4);
        } else if (quality >= 3) {//一般网络
            iv_callQuality.setImageResource(R.drawable.talkbackdoor_call_quality_indicator_3);
        } else if (quality >= 2) {//较差网络
            iv_callQuality.setImageResource(R.drawable.talkbackdoor_call_quality_indicator_2);
        }else if (quality >= 1) {//很烂网络
            iv_callQuality.setImageResource(R.drawable.talkbackdoor_call_quality_indicator_1);
        }else {//没信号
            iv_callQuality.setImageResource(R.drawable.talkbackdoor_call_quality_indicator_0);
        }
    }

    //准备信息
    public void initCallStatsRefresher() {
            //如果不是视频通话
            if (LinphoneManager.getLc().getCurrentCall().getCurrentParamsCopy().getVideoEnabled() == false) {
                // The check above uses the core and its current call without null checks, so this
                // method needs a current call. With video already off, the screen is laid out as
                // an audio call.
                Log.i("cgj","InCallActivity initCallStatsRefresher VideoEnabled false");
                // Once this is set, later change-to-voice taps return at once, and the button is
                // hidden below.
                mChangeFlag = true;//已经切换为音频通话
                //房主
                if(mLoadTransferViewFlag){
                    setMargins(ll_open_door, 10, 0, 24, 0);
                }
                // 刷新挂断按钮
                setMargins(iv_hang_up, 0, 8, 0, 0);
                iv_changeToVoice.setVisibility(View.GONE);

            }
    }

    public void ChangeToVoiceCommunication()
    {
        // Running twice would repeat the layout shifts and the call update, so an audio call
        // returns here.
        if(mIsAudioFlag)
            return;//
        mVideoView.setVisibility(View.GONE);
        imgAudio.setVisibility(View.VISIBLE);
        findViewById(R.id.cap_layout).setVisibility(View.GONE);
        mIsAudioFlag = true;
        Log.i("cgj","ChangeToVoiceCommunication mLoadTransferViewFlag:"+mLoadTransferViewFlag);
        // The open-door row goes to 10 dp left and 24 dp right when the transfer row is shown,
        // otherwise to 100 dp left and 40 dp right; the video frame drops 50 dp.
        if(mLoadTransferViewFlag){//房主
            setMargins(ll_open_door,10, 0, 24,0);
        }else{
            setMargins(ll_open_door,100, 0, 40,0);
        }
        setMargins(ll_video_frame, 0, 50, 0, 0);

        LinphoneCall existingCall = LinphoneManager.getLc().getCurrentCall();
        LinphoneCallParams params = null;
        if (existingCall != null) {
            params = existingCall.getCurrentParamsCopy();

            // Video is turned off through updateCall only when the current call still has it, and
            // mStopCameraFlag then records that the camera was stopped.
            if (params.getVideoEnabled()) {
                params.setVideoEnabled(false);
                if (params != null) {
                    LinphoneManager.getLc().updateCall(existingCall, params);
                    mStopCameraFlag = true;
                    Log.i("cgj", "IncallActivity ChangeToVoiceCommunication updateCall out");
                }
            }
        }
    }

    /**
     * Only informs the user: it offsets the answer and hang-up buttons by 55 dp left and 8 dp top
     * and reveals the change-to-voice button, but does not switch the call itself.
     */
    public void ShowNetUnstableHint()
    {
        Toast.makeText(this, getResources().getText(org.libsdl.app.R.string.talkback_low_net_changetovoice),Toast.LENGTH_LONG).show();
        setMargins(iv_jieting, 55, 8, 0, 0);
        setMargins(iv_hang_up, 55, 8, 0, 0);
        iv_changeToVoice.setVisibility(View.VISIBLE);

    }
    public void NoticeLowerCodeRate()//提示网络质量差，并通知对端降码率
    {
        Toast.makeText(this, getResources().getText(org.libsdl.app.R.string.talkback_low_net_quality),Toast.LENGTH_LONG).show();
        LinphoneCore lc = LinphoneManager.getLc();
        // Sends DTMF '*' three times, at 500, 1000 and 1500 ms, through noticeLowerRateRunnable;
        // onDestroy removes any sends still pending.
        mHandler.postDelayed(noticeLowerRateRunnable, 500);
        mHandler.postDelayed(noticeLowerRateRunnable, 1000);
        mHandler.postDelayed(noticeLowerRateRunnable, 1500);
    }
    /***************************************************************************************************************************************
     * * 延时接听
     **************************************************************************************************************************************/
    private Runnable answerRunnable = new Runnable() {
        @Override
        public void run() {
            // answer() posts this twice, and onDestroy removes any run still pending; a missing
            // core skips the tone.
            LinphoneCore lc = LinphoneManager.getLc();
            if (lc != null) {
                lc.sendDtmf('0');
            }
        }
    };

    /**
     * Code of the no-answer and call-length timeout handled in mHandler.
     */
    private static final int MSG_HANGUP = 1001;
    public static boolean mTransferChoiceFlag = false;
	public static boolean mAutoShotFlag = false;
	public static boolean mAutoShotResultFlag = false;
    public volatile static boolean mGetAutoShotFlag = false;
    public volatile static boolean mStopCameraFlag = false;
	private volatile boolean mInTakeSnapshot = false;
	/**
	 * In this class the thread is only stopped and cleared, when the remote video surface becomes
	 * ready.
	 */
	public static Thread mAutoShotThread = null;
    /**
     * Always unmutes the microphone; it never mutes it.
     */
    private void toggleMicro() {
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null) {
            lc.muteMic(false);
        }
    }

    /**
     * Always turns the speaker on, whatever its current state.
     */
    private void toggleSpeaker() {
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null) {
            lc.enableSpeaker(true);
        }
    }

    /**
     * Marks the door as opened before sending, so the label changes even when no core is
     * available; isOpened goes into the notification intent so a reopened screen keeps the label.
     */
    private void openDoor() {
        isOpened=true;
        // 刷新开门按钮
        ImageView iv_open = (ImageView) findViewById(R.id.open_image);
        iv_open.setImageResource(R.drawable.call_btn_suoding_weixuanzhong);
        txt_open.setText(getResources().getString(R.string.talkback_dooropened));
    	txt_open.setTextColor(Color.rgb(0x20,0xbf,0x7a));
    	
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null) {
            lc.sendDtmf('#');
        } else {
            Log.e("InCallActivity", "openDoor lc is null");
        }
    }

    @Override
    public void onResume() {
        Log.i("InCallActivity", "onResume in");
        // Restored here as well, because onDestroy of another instance may have cleared the static
        // handle.
        instance = this;
        super.onResume();

        if (LinphoneManager.getInstance() == null) {
            Log.e("InCallActivity", "onResume instance is null");
            return;
        }

		LinphoneManager.getInstance();
		// Whenever the manager reports its streams-running flag as false at resume, the call is
		// ended here unless hangUp already ran.
		if(!LinphoneManager.getStreamsRunningFlag())
		{
			if(!isHangup)
			{
				hangUp(HANG_UP_INDEX, null);
			}
		}
        // The listener is added only while the manager exists, and onPause removes it with the
        // same lookup.
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.addListener(mListener);
        }

        refreshUI();

        // The GL surface is paused and resumed with the activity only on non-armv8 devices, where
        // mVideoView is the GLSurfaceView.
        if (mVideoView != null && !Version.isArmv8()) {
            ((GLSurfaceView) mVideoView).onResume();
        }
        if (androidVideoWindowImpl != null) {
            // onPause takes the same lock to detach the window, so attach and detach do not
            // interleave.
            synchronized (androidVideoWindowImpl) {
            	LinphoneManager.getLc().setVideoWindow(androidVideoWindowImpl);
            }
        }
    	
        iv_callQuality.setVisibility(View.VISIBLE);
        
        Log.i("cgj","InCallActivity onResume out");
    }

    @Override
    public void onPause() {
		Log.i("cgj","InCallActivity onPause in");
        // Removing the listener first stops call events from reaching a screen that is going away.
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        if (androidVideoWindowImpl != null) {
            synchronized (androidVideoWindowImpl) {
                LinphoneManager.getLc().setVideoWindow(null);
            }
        }

        if (mVideoView != null && !Version.isArmv8()) {
            ((GLSurfaceView) mVideoView).onPause();
        }

        // Leaving the screen during a live call posts a notification that reopens it; after a
        // hang-up or finish nothing is posted.
        if (!isHangup && !finishFlag) {
            showOngoingCallNotification();
        }
        
        Log.i("cgj","InCallActivity onPause out");
		super.onPause();
    }

    @Override
    public void onStop() {
        // Dropping the timeout here means a call left in the background is not ended by this
        // timer.
        if (mHandler.hasMessages(MSG_HANGUP)) {
            mHandler.removeMessages(MSG_HANGUP);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mCaptureView = null;
        if (mVideoView != null) {
            mVideoView.setOnTouchListener(null);
            mVideoView = null;
        }

        // Releasing the window impl after the surface fields are cleared frees the native video
        // window.
        if (androidVideoWindowImpl != null) {
            androidVideoWindowImpl.release();
            androidVideoWindowImpl = null;
        }

        if (mHandler.hasMessages(MSG_HANGUP)) {
            mHandler.removeMessages(MSG_HANGUP);
        }
        // Pending DTMF sends and call updates are removed before the handler reference is dropped.
        mHandler.removeCallbacks(answerRunnable);
        mHandler.removeCallbacks(noticeLowerRateRunnable);
        mHandler.removeCallbacks(updateCallRunable);
        mHandler = null;
        // The static flag would otherwise carry over to the next instance of this screen.
        mGetAutoShotFlag = false;
        instance = null;
        super.onDestroy();
    }

    private void showOngoingCallNotification() {
        Intent notificationIntent= new Intent(this, InCallActivity.class);
        notificationIntent.putExtra("isAnswered",isAnswered);
        notificationIntent.putExtra("isOpened",isOpened);
        // isReLoad is always true here, so a reopen skips the off-Wi-Fi video setup in onCreate.
        notificationIntent.putExtra("isReLoad",true);
        notificationIntent.putExtra("isSpeakerEnable",isSpeakerEnable);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT with the same request code overwrites the extras of an earlier
        // pending intent, so the newest state wins.
        PendingIntent pendingIntent= PendingIntent.getActivity(this,100000,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nm= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String contentTitle= getResources().getString(R.string.talkback_nt_talking);
        String contentText= getResources().getString(R.string.talkback_nt_talking);

        Notification.Builder builder = new Notification.Builder(this);
            Notification noti=        builder.setContentIntent(pendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setSmallIcon(R.drawable.ic_oe_app)
                .setWhen(System.currentTimeMillis()).getNotification();
        // Auto-cancel removes the notification when tapped; sound and vibration are cleared so it
        // posts silently.
        noti.flags= Notification.FLAG_AUTO_CANCEL;
        noti.sound= null;
        noti.vibrate=null;
        // Posting under the same id replaces any earlier ongoing-call notification instead of
        // adding another.
        nm.notify(100000, noti);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys go to the library helper, whose return value tells the system
                // whether the key was handled.
                return LinphoneUtils.onKeyVolumeAdjust(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    private Runnable noticeLowerRateRunnable = new Runnable(){

		@Override
		public void run() {
	        LinphoneCore lc = LinphoneManager.getLc();
	        if(lc != null)
	        {
	        	// Sends DTMF '*'; nothing is sent when the core is gone.
	        	lc.sendDtmf('*');
	        }
		}
	};
    
private Runnable updateCallRunable=new Runnable() {
		
		@Override
		public void run() {
			if(LinphoneManager.getLc()==null)
				return;
			LinphoneCall call=LinphoneManager.getLc().getCurrentCall();
			if(call==null)
				return;
			LinphoneCallParams params=call.getCurrentParamsCopy();
			// Only a call that still has video is updated, so repeated runs after the switch do
			// nothing.
			if(params.getVideoEnabled()){
				params.setVideoEnabled(false);
				LinphoneManager.getLc().updateCall(call, params);
			}
		}
	};
}
