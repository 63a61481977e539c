/*
 * Plays the device's default ringtone on a single static MediaPlayer, looping until stopRing
 * releases it. playRing stops any earlier player first, so two calls never leave two players
 * sounding. A setup failure is logged and the half-built player is released. isRinging reports
 * whether a player is held, not whether it is audibly playing.
 */
package com.android.libintercom.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.android.libsip.utils.LogTools;

/**
 * 来电铃声：循环播放系统默认铃声，直到 stopRing
 */
public class MediaUtil {
    private static final String TAG = MediaUtil.class.getSimpleName();
    private static MediaPlayer mMediaPlayer;

    public static void playRing(Context context) {
        stopRing();
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mMediaPlayer = new MediaPlayer();
            // Ringtone usage routes the sound as a ringtone rather than as media playback.
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            // Level 4 is Log.INFO, so this still prints when LogTools.isDebug is false.
            LogTools.print(4, TAG, "playRing failed: " + e);
            // Releases the partly set-up player, so isRinging turns false.
            stopRing();
        }
    }

    public static void stopRing() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                LogTools.print(4, TAG, "stopRing: " + e);
            }
            // Release runs even when stop threw, so the player is always freed and the field
            // cleared.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public static boolean isRinging() {
        return mMediaPlayer != null;
    }
}
