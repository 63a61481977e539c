/*
 * Owns at most one MediaPlayer in a single shared instance. start always stops and releases the
 * previous player, then builds, prepares and starts a new one. Any failure there is logged and the
 * half-built player released, and stop releases whatever is playing. Both methods are synchronized
 * on the instance.
 */
package com.telvozo.core.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/** Plays the ring tone of an incoming call. */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** streamType is an AudioManager stream (2 = ring). */
    public synchronized void start(Context context, String uri, int streamType, boolean looping) {
        // Releases any earlier player first, so two tones never play together.
        stop();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(streamType);
            player.setDataSource(context, Uri.parse(uri));
            player.setLooping(looping);
            // prepare is synchronous: it blocks the calling thread until the source is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtils.e("AudioPlayer", "start: " + e);
            // Releases the player that failed, so the field is null again afterward.
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in some player states; catching it lets
                // release and the reset to null still run.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
