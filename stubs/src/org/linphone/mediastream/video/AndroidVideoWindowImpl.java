/* Stand-in for mediastreamer2's video window (inside the talkback SDK): tells its listener when the video and preview surfaces come and go. */
package org.linphone.mediastream.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AndroidVideoWindowImpl {
    public interface VideoWindowListener {
        void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

        void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);
    }

    private SurfaceView video;
    private SurfaceView preview;
    private final SurfaceHolder.Callback videoCallback;
    private final SurfaceHolder.Callback previewCallback;

    /**
     * Only watches the surfaces and draws no video into them, whereas mediastreamer2's window
     * renders the decoded stream through OpenGL.
     */
    public AndroidVideoWindowImpl(final SurfaceView video, final SurfaceView preview, final VideoWindowListener listener) {
        this.video = video;
        this.preview = preview;
        videoCallback = new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                listener.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, video);
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                listener.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
            }
        };
        previewCallback = new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                listener.onVideoPreviewSurfaceReady(AndroidVideoWindowImpl.this, preview);
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                listener.onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl.this);
            }
        };
        video.getHolder().addCallback(videoCallback);
        if (preview != null) preview.getHolder().addCallback(previewCallback);
    }

    public void release() {
        if (video != null) video.getHolder().removeCallback(videoCallback);
        if (preview != null) preview.getHolder().removeCallback(previewCallback);
        video = null;
        preview = null;
    }
}
