/*
 * Wraps LogUtils for the intercom code with its own debug switch. init sets both switches and the
 * file settings. Verbose, debug, info and warning lines pass only while that switch is on, and
 * errors always pass.
 */
package com.telvozo.cloud.intercom.utils;

import com.telvozo.core.utils.LogUtils;

/** The intercom engine's log; lines go the way of the SDK log. */
public class IntercomLogUtils {

    /**
     * True before init, so lines are forwarded from the start.
     */
    private static boolean debug = true;

    public static void init(boolean debugMode, boolean saveLog, String dir) {
        debug = debugMode;
        // The same debug flag also goes to LogUtils, which separately decides on logcat output and
        // file saving.
        LogUtils.init(debugMode, saveLog, dir);
    }

    public static void v(String tag, String msg) {
        if (debug) LogUtils.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) LogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) LogUtils.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) LogUtils.w(tag, msg);
    }

    /**
     * No debug check here: errors always reach LogUtils, which may still write them to the log
     * file when saving is on.
     */
    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
