/*
 * Plays raw audio resources one at a time, in the order requested. playVideo creates a MediaPlayer
 * and queues it. executeTask then starts the head of the queue unless a player is already running.
 * The completion and error listeners release that player, clear the running flag and start the
 * next. mLock guards the queue in playAudio and nextTask and guards the running flag.
 */
package com.talleno.cchenglib;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.LinkedList;
import java.util.List;

public class SingleAudioPlayer {

    private Context mContext;
    private List<MediaPlayer> mTaskList = new LinkedList<>();
    private Object mLock = new Object();
    private boolean mIsRunning = false;

    public SingleAudioPlayer(Context context) {
        mContext = context;
    }

    private void executeTask() {
        if (isRunning()) {
            return;
        }
        setIsRunning(true);
        final MediaPlayer mediaPlayer = nextTask();
        // An empty queue resets the flag so that a later playAudio can start playback again.
        if (mediaPlayer == null) {
            setIsRunning(false);
            return;
        }
        // 如果状态是正在播放，则重置
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        // MediaPlayer.create returns an already prepared player, so start can be called without
        // prepare.
        mediaPlayer.start();

        // 监听播放完成事件
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 释放并取消该任务
                mediaPlayer.release();
                // The flag must be cleared before executeTask, or the recursive call would return
                // at its running check and the queue would stall.
                setIsRunning(false);
                executeTask();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer.release();
                setIsRunning(false);
                executeTask();
                return false;
            }
        });
    }

    private boolean isRunning() {
        synchronized (mLock) {
            return mIsRunning;
        }
    }

    private void setIsRunning(boolean isRunning) {
        synchronized (mLock) {
            mIsRunning = isRunning;
        }
    }

    public void playVideo(int id) {
        playAudio(MediaPlayer.create(mContext, id));
    }

    private void playAudio(MediaPlayer mediaPlayer) {
        synchronized (mLock) {
            mTaskList.add(mediaPlayer);
        }
        executeTask();
    }

    private MediaPlayer nextTask() {
        synchronized (mLock) {
            if (mTaskList.size() > 0) {
                return mTaskList.remove(0);
            } else {
                return null;
            }
        }
    }

    public void release() {
        // Releases only the players still waiting in the queue; the one currently playing is
        // released by its own listeners.
        for (MediaPlayer player : mTaskList) {
            player.release();
        }
        mTaskList.clear();

    }
}
