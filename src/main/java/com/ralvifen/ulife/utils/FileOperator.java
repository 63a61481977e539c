package com.ralvifen.ulife.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Files of the app on the phone's storage (chat voice messages).
 */
public class FileOperator {

    private FileOperator() {
    }

    /** The root of the external storage. */
    public static String getSDCard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isHaveFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** Deletes a file; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
