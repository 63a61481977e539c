package com.ralvifen.common.utils;

import android.content.Context;

/** Size conversions. */
public class DisplayUtils {

    /** Pixels to sp (for setTextSize). */
    public static float px2sp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
