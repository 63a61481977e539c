package com.ralvifen.ulife.view.imageview.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures for upload at a bounded size. Built with a path and a listener it works at once on
 * its own thread: the picture is scaled down, written as a JPEG to the app's cache, and the listener
 * gets (bitmap, path of that file) on the main thread, or (null, null) if the picture cannot be read.
 */
public class BitmapUtils {

    /** Longest side of a picture prepared for upload. */
    public static final int MAX_SIDE = 1280;

    public interface BitmapListener {
        void result(Bitmap bitmap, String path);
    }

    private final Context mContext;

    public BitmapUtils(Context context) {
        this.mContext = context;
    }

    public BitmapUtils(final String path, final BitmapListener listener, Context context) {
        this.mContext = context;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String out = null;
                try {
                    bitmap = getBitmap(path);
                    if (bitmap != null) {
                        out = save(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap b = out == null ? null : bitmap;
                final String p = out;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.result(b, p);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The picture at path (a file path, file://, content:// or http(s):// address, read on the
     * caller's thread), scaled so its longest side is at most MAX_SIDE; null when it cannot be read.
     */
    public Bitmap getBitmap(String path) throws IOException {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        if (path.startsWith("content://") || path.startsWith("file://") || path.startsWith("http://") || path.startsWith("https://")) {
            InputStream in = path.startsWith("http") ? new URL(path).openStream() : mContext.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private String save(Bitmap bitmap) throws IOException {
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + bitmap.hashCode() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * The bitmap as JPEG bytes, for an upload body.
     */
    public static InputStream bitmap2InputStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
