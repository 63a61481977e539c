/*
 * Sends info and error messages to the Android log under one shared tag.
 */
package com.mx01.control.util;

import android.util.Log;

/**
 * 模块日志
 */
public class LogUtil {
    private static final String TAG = "e-control";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
