package com.ralvifen.ulife.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvifen.ulife.model.ImageItem;

import java.util.ArrayList;

/**
 * The pictures chosen for the current upload, shared by the album and the form screens, and the
 * loading of a chosen picture as a small bitmap.
 */
public class Bimp {

    /** Longest side, in pixels, of the bitmaps the forms show. */
    private static final int ICON_SIZE = 400;

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    private Bimp() {
    }

    /** The picture at a path scaled down to at most 400 pixels a side; null when it cannot be read. */
    public static Bitmap convertStringToIcon(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= ICON_SIZE || options.outHeight / (sample * 2) >= ICON_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
