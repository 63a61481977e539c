/*
 * Records a press-and-hold voice message and plays recorded files back. recoderBtnActionDown
 * creates a ChatRecorder named after the current time, shows a full-screen dialog and starts a
 * timer thread that adds 0.2 s to recodeTime every 200 ms and samples the microphone amplitude. A
 * Handler created with the helper redraws the volume image and ends the recording at 60 s.
 * recoderBtnActionUp, or that cutoff, stops the recorder and rejects takes shorter than 1 s.
 * playTheTape plays a file through one MediaPlayer and reports start and stop through
 * SoundPlayCallBack, which must be set before any playback.
 */
package chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.FileOperator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ChatRecorderHelper {

    /**
     * State values held in RECODE_STATE: 1 while recording, 0 when idle or the take was rejected,
     * 2 when a take has finished.
     */
    public static int RECORD_ING = 1;
    private static int RECORD_NO = 0;
    private static int RECODE_ED = 2;

    private ImageButton dialog_image;
    private Context context;

    private String voiceName;
    public ChatRecorder recorder;
    private static double voiceValue;                // 麦克风获取的音量值
    private Dialog dialog;
    /**
     * Volatile because the timer thread reads it in its loop condition while the UI-side methods
     * change it.
     */
    private volatile int RECODE_STATE = 0;           //录音的状态
    /**
     * Only the timer thread advances it, and each new timer run resets it to zero.
     */
    private float recodeTime = 0.0f;                 //录音的时间
    /**
     * Set to true after a stop with at least 1 s recorded, and to false when the take was too
     * short.
     */
    public boolean isTrue = false;
    /**
     * Static, so the playing flag is shared by every helper instance, while each instance has its
     * own MediaPlayer.
     */
    private static boolean playState = false;        //播放状态
    private MediaPlayer media;
    private SoundPlayCallBack callBack;

    private Toast mToast;
    /**
     * Replacing this reference makes an older timer thread fail its identity check and exit.
     */
    private volatile Thread recordThread;

    public ChatRecorderHelper(Context context) {
        this.context = context;
    }

    public SoundPlayCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(SoundPlayCallBack callBack) {
        this.callBack = callBack;
    }

    public float getRecodeTime() {
        return recodeTime;
    }

    public int getRecordStatus() {
        return RECODE_STATE;
    }

    public interface SoundPlayCallBack {
        void start(int i);

        void stop(int i);
    }
    /**
     * 显示按住 说话 动画Dialog
     */
    private void showVoiceDialog() {
        dialog = new Dialog(context, R.style.dialogs);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.chat_voice_talk_layout);
        dialog_image = (ImageButton) dialog.findViewById(R.id.talk_log);
        dialog.show();
    }

    void showWarnToast() {

        // One Toast is reused, but a new view is built for it on each call.
        if (mToast == null)
            mToast = new Toast(context);

        LinearLayout llayout = new LinearLayout(context);
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setPadding(20, 20, 20, 20);

        // 定义一个ImageView
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.mipmap.icon_chat_talk_no);

        TextView mTv = new TextView(context);

        mTv.setText("时间太短   录音失败");
        mTv.setTextSize(14);
        mTv.setTextColor(Color.WHITE);

        llayout.addView(iv);
        llayout.addView(mTv);
        llayout.setGravity(Gravity.CENTER);

        llayout.setBackgroundResource(R.mipmap.record_bg);

        mToast.setView(llayout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 通过振幅显示音量级别<br>
     * 响度与音量<br>
     * 声音的振幅越大，声音越响，即音量越大。音量指声音的强度，与响度有关，即声波振幅和响度有关，振幅越大，响度越大,音量越大。
     */
    void setDialogImage() {
        // Picks one of 14 frames by amplitude; for example, a value of 500 falls in the 400–800
        // band and shows frame 03.
        int imageId = R.mipmap.record_animate_01;
        if (voiceValue < 200.0) {
            imageId = R.mipmap.record_animate_01;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 200.0 && voiceValue < 400) {
            imageId = R.mipmap.record_animate_02;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 400.0 && voiceValue < 800) {
            imageId = R.mipmap.record_animate_03;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 800.0 && voiceValue < 1600) {
            imageId = R.mipmap.record_animate_04;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 1600.0 && voiceValue < 3200) {
            imageId = R.mipmap.record_animate_05;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 3200.0 && voiceValue < 5000) {
            imageId = R.mipmap.record_animate_06;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 5000.0 && voiceValue < 7000) {
            imageId = R.mipmap.record_animate_07;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 7000.0 && voiceValue < 10000.0) {
            imageId = R.mipmap.record_animate_08;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 10000.0 && voiceValue < 14000.0) {
            imageId = R.mipmap.record_animate_09;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 14000.0 && voiceValue < 17000.0) {
            imageId = R.mipmap.record_animate_10;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 17000.0 && voiceValue < 20000.0) {
            imageId = R.mipmap.record_animate_11;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 20000.0 && voiceValue < 24000.0) {
            imageId = R.mipmap.record_animate_12;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 24000.0 && voiceValue < 28000.0) {
            imageId = R.mipmap.record_animate_13;
            dialog_image.setImageResource(imageId);
        } else if (voiceValue > 28000.0) {
            imageId = R.mipmap.record_animate_14;
            dialog_image.setImageResource(imageId);
        }
    }

    /**
     * 录音计时与音量采样线程，超过60秒自动结束录音
     */
    private Runnable recordTimerRunnable = new Runnable() {

        @Override
        public void run() {
            // Each recording starts counting from zero.
            recodeTime = 0.0f;
            // The loop runs only while recording and only in the thread that is currently
            // registered, so a superseded thread stops on its own.
            while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) {
                if (recodeTime >= 60) {
                    // Message 16 asks the handler to end the recording; the loop ends once the
                    // handler moves the state off RECORD_ING.
                    handler.sendEmptyMessage(16);
                } else {
                    try {
                        Thread.sleep(200);
                        // Rechecked after sleeping because a new recording may have replaced this
                        // thread during the 200 ms.
                        if (Thread.currentThread() != recordThread) {
                            break;
                        }
                        // Five ticks make 1.0 s, the minimum accepted length, and 300 ticks reach
                        // the 60 s cutoff.
                        recodeTime += 0.2;
                        // The button release may have stopped the recorder during the sleep, so
                        // the amplitude is read only while still recording.
                        if (RECODE_STATE == RECORD_ING) {

                            voiceValue = recorder.getAmplitude();
                            handler.sendEmptyMessage(17);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Created together with the helper and bound to that thread's looper, so the dialog and
        // recorder are handled there rather than on the timer thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 16:
                        // The guard skips the cutoff if a button release has already finished the
                        // recording.
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            recorder.stop();
                            voiceValue = 0.0;
                            if (recodeTime < 1) {
                                showWarnToast();
                                isTrue = false;
                                RECODE_STATE = RECORD_NO;
                            } else {
                                isTrue = true;
                            }
                        }
                        break;
                    case 17:
                        // Message 17 redraws the volume image from the amplitude just sampled.
                        setDialogImage();
                        break;
                }
            }
        };

    };

    /**
     * 启动计时与音量采样线程
     */
    private void startRecordThread() {
        // Each recording gets a new thread.
        recordThread = new Thread(recordTimerRunnable);
        recordThread.start();
    }

    public void recoderBtnActionDown() {

        // Repeated presses while a recording is running are ignored.
        if (RECODE_STATE != RECORD_ING) {
            voiceName = String.valueOf(System.currentTimeMillis());// 语音文件的名称
            recorder = new ChatRecorder(voiceName);
            // The state is set before the thread starts so its loop condition holds on the first
            // check.
            RECODE_STATE = RECORD_ING;
            showVoiceDialog();
            recorder.start();
            startRecordThread();
        }
    }

    public void recoderBtnActionUp() {
        if (RECODE_STATE == RECORD_ING) {
            // Leaving RECORD_ING first stops the timer thread from sampling a recorder that is
            // about to be stopped.
            RECODE_STATE = RECODE_ED;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            recorder.stop();
            voiceValue = 0.0;

            Logger.e("recodeTime-------->" + recodeTime);
            // A take under 1 s, for example 0.8 s after four ticks, is deleted and the state
            // returns to idle so it is not sent.
            if (recodeTime < 1) {
                isTrue = false;
                showWarnToast();
                FileOperator.deleteFile(recorder.path);
                RECODE_STATE = RECORD_NO;
            } else {
                Logger.e("recodeTime-------->" + isTrue);
                isTrue = true;
            }
        }
    }


    /**
     * If nothing is marked playing, the file is played. If the player is playing, it is stopped
     * and the new file starts, so tapping another message switches playback. If the flag is set
     * but the player is idle, only the flag is cleared.
     */
    public void playTheTape(String path, int i) {
        if (!playState) {
            play(path, i);
        } else {
            if (media != null && media.isPlaying()) {
                media.stop();
                playState = false;
                play(path, i);
            } else {
                playState = false;
            }
        }
    }

    private void playFailed(int i) {
        // Releases the failed player and reports stop so the caller can reset the item at index i.
        media.release();
        media = null;
        callBack.stop(i);
    }

    private void play(String path, final int i) {
        // Start is reported before the file is checked.
        callBack.start(i);
        // The previous player is released before it is replaced, so only one player exists per
        // helper.
        if (media != null) {
            media.release();
        }
        media = new MediaPlayer();
        FileInputStream fis = null;
        File f = new File(path);
        Log.e("isHave", f.exists() + "--");
        boolean isHave = f.exists();
        if (isHave) {
            try {
                fis = new FileInputStream(f);
                media.setDataSource(fis.getFD());

                media.prepare();
                media.start();

                // Marked playing only after start succeeds.
                playState = true;

                media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        // Stop is reported only while the flag is still set, and the flag is
                        // cleared at the same time.
                        if (playState) {
                            playState = false;
                            callBack.stop(i);
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Any failure in setDataSource, prepare or start goes through playFailed.
                playFailed(i);
            } catch (SecurityException e) {
                e.printStackTrace();
                playFailed(i);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                playFailed(i);
            } catch (IOException e) {
                e.printStackTrace();
                playFailed(i);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A missing file shows a toast and clears the playing flag.
            Toaster.showShort(context, "资源文件不存在!");
            playState = false;
        }
    }
}
