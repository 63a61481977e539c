/*
 * Thin wrapper over Log.println. With isDebug false, only INFO and higher print, so DEBUG and
 * VERBOSE are dropped.
 */
package com.android.libsip.utils;

import android.util.Log;

/**
 * 日志输出：print(tag, msg) 为调试级别，print(level, tag, msg) 按 android.util.Log 的级别输出
 */
public class LogTools {
    public static boolean isDebug = true;

    public static void print(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void print(int level, String tag, String msg) {
        if (!isDebug && level < Log.INFO) {
            return;
        }
        // String.valueOf turns a null message into "null".
        Log.println(level, tag, String.valueOf(msg));
    }
}
