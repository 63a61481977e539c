package chat.utils;

import android.media.MediaRecorder;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.utils.FileOperator;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message from the microphone into an AMR file named after the take
 * (ChatRecorderHelper names it by the time of the press); path is the file the chat sends.
 */
public class ChatRecorder {

    private static final String VOICE_DIR = "/ulife/chat/voice/";

    public String path;
    private MediaRecorder mRecorder;

    public ChatRecorder(String name) {
        File dir = new File(FileOperator.getSDCard() + VOICE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        path = dir.getAbsolutePath() + "/" + name + ".amr";
    }

    public void start() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(path);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Logger.e("ChatRecorder start failed: " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Logger.e("ChatRecorder stop failed: " + e.getMessage());
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** The loudest level since the last call, 0 when not recording. */
    public double getAmplitude() {
        if (mRecorder != null) {
            try {
                return mRecorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                return 0;
            }
        }
        return 0;
    }
}
