package com.ralvifen.common.utils;

import android.os.Environment;

/** The state of external storage. */
public class SDCardUtil {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
