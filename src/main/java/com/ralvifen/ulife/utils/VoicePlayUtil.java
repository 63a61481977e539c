/*
 * Plays a sound from the app's assets through a single static MediaPlayer. Starting a sound stops
 * and releases the previous one, and the player is also released when playback completes or setup
 * fails.
 */
package com.ralvifen.ulife.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ralvifen.common.utils.Logger;

/**
 * Plays one sound of the app's assets at a time (the reward dialog's cash sound).
 */
public class VoicePlayUtil {

    private static MediaPlayer player;

    private VoicePlayUtil() {
    }

    public static void StartAssetVoice(Context context, String assetName) {
        stopPlayVoice();
        // Assets are stored inside the APK, so the player needs the descriptor's offset and
        // length; the descriptor is closed after prepare.
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnCompletionListener(mp -> stopPlayVoice());
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.e("voice " + assetName + ": " + e.getMessage());
            stopPlayVoice();
        }
    }

    public static void stopPlayVoice() {
        if (player != null) {
            try {
                // stop can throw IllegalStateException in some player states; the error is logged
                // and release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                Logger.e("voice: " + e.getMessage());
            }
            player.release();
            player = null;
        }
    }
}
