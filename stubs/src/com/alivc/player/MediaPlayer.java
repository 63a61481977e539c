/* Stand-in for the Aliyun AlivcPlayer 3.x MediaPlayer interface (com.alivc.player, vendor jar, not
 * served by any registry): the types and listeners the IPC screen uses. */
package com.alivc.player;

public interface MediaPlayer {

    enum MediaType { Live, Vod }

    enum VideoScalingMode { VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING }

    enum VideoMirrorMode { VIDEO_MIRROR_MODE_NONE, VIDEO_MIRROR_MODE_HORIZONTAL, VIDEO_MIRROR_MODE_VERTICAL }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerFrameInfoListener {
        void onFrameInfoListener();
    }

    interface MediaPlayerErrorListener {
        void onError(int code, String msg);
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }

    interface MediaPlayerStoppedListener {
        void onStopped();
    }
}
