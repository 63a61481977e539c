package com.ralvifen.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The app's picture album: made ready (its folder created) when constructed. */
public class AlbumUtils {

    private final File albumDir;

    public AlbumUtils(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        albumDir = dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!albumDir.exists()) albumDir.mkdirs();
    }
}
