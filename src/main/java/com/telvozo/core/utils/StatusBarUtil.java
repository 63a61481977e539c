package com.telvozo.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /** A light status bar of the given colour with dark icons. */
    public static void setStatusBarLight(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
