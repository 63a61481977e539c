package com.android.libintercom.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 *  震动控制
 */
public class VibrateUtil {

    /**
     * 单次震动
     *
     * @param activity The activity
     * @param milliseconds     The number of milliseconds to vibrate.
     */
    public static void vibrate(final Activity activity, long milliseconds) {
        // On devices without a vibrator this does nothing and raises no error.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 按模式震动
     *
     * @param activity The activity
     * @param pattern  震动间隔时间 {间隔，震动时间}
     * @param isRepeat 重复开始的下标，-1 不重复
     */
    public static void vibrate(final Activity activity, long[] pattern, int isRepeat) {
        // The first entry is the wait before starting, then on and off times alternate in
        // milliseconds. For example, {0, 500, 1000} with repeat 0 loops 500 ms on and 1000 ms off
        // until cancelled, while -1 plays it once.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, isRepeat);
        }
    }

    /**
     * 停止
     *
     * @param activity The activity
     */
    public static void virateCancel(final Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Stops a pattern started with a repeat index, which otherwise runs until it is cancelled.
        vibrator.cancel();
    }

}
