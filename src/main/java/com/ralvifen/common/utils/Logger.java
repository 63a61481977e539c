package com.ralvifen.common.utils;

import android.util.Log;

/** The app's debug log, under one tag. */
public class Logger {

    public static final String TAG = "ulife";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
