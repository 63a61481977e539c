/* Stand-in for the Aliyun AlivcPlayer 3.x AliVcMediaPlayer (com.alivc.player, vendor jar and native
 * libraries, not served by any registry). A plain player that lets the IPC screen run: it decodes
 * nothing; prepareAndPlay reports prepared and a first frame (or an input error for an empty
 * address) on the main thread, snapShot returns a blank picture of the surface's size. */
package com.alivc.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * Keeps the listeners and a playing flag so the screen's callbacks still run, but plays no video;
 * the setters with empty bodies ignore their arguments, whereas the real player uses them for
 * playback.
 */
public class AliVcMediaPlayer implements MediaPlayer {

    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerFrameInfoListener frameInfoListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerStoppedListener stoppedListener;
    private boolean playing;
    private boolean destroyed;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void setMaxBufferDuration(int ms) {
    }

    public void setMediaType(MediaType type) {
    }

    public void enableNativeLog() {
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void setRenderMirrorMode(VideoMirrorMode mode) {
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) {
        preparedListener = l;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener l) {
        frameInfoListener = l;
    }

    public void setErrorListener(MediaPlayerErrorListener l) {
        errorListener = l;
    }

    public void setCompletedListener(MediaPlayerCompletedListener l) {
        completedListener = l;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) {
    }

    public void setStoppedListener(MediaPlayerStoppedListener l) {
        stoppedListener = l;
    }

    public void prepareAndPlay(final String url) {
        if (destroyed) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (url == null || url.isEmpty()) {
                    if (errorListener != null) {
                        errorListener.onError(AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode(), "invalid input");
                    }
                    return;
                }
                playing = true;
                if (preparedListener != null) preparedListener.onPrepared();
                if (frameInfoListener != null) frameInfoListener.onFrameInfoListener();
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        if (stoppedListener != null) stoppedListener.onStopped();
    }

    public void destroy() {
        playing = false;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public Bitmap snapShot() {
        // Falls back to 320×180 when the surface is absent or not yet measured; the library's
        // snapshot captures the current video frame instead.
        int w = surfaceView == null || surfaceView.getWidth() <= 0 ? 320 : surfaceView.getWidth();
        int h = surfaceView == null || surfaceView.getHeight() <= 0 ? 180 : surfaceView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }
}
