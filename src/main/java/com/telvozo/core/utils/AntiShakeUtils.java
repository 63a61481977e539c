package com.telvozo.core.utils;

import android.view.View;

/** Drops a second tap on the same view within half a second. */
public class AntiShakeUtils {

    private static final long INTERVAL = 500L;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    public static synchronized boolean isInvalidClick(View view) {
        long now = android.os.SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        boolean invalid = id == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = id;
        lastClickTime = now;
        return invalid;
    }
}
