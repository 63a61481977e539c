/*
 * Loads images in two ways. loadSync reads a content Uri twice, first for its bounds and then with
 * a power-of-two sample size, and returns null on any exception. loadAsync starts a new thread per
 * call that downloads and decodes the image at full size, then posts either success or failure to
 * the subscriber on the main thread.
 */
package com.ralvifen.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures for the image pickers: a local one at once (scaled down to at most MAX_SIDE
 * pixels a side), a remote one on a background thread with the answer on the main thread.
 */
public class BitmapLoader {

    private static final int MAX_SIDE = 1024;

    private final BitmapSubscribe subscribe;
    /**
     * Callbacks are posted here so the subscriber always hears on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public BitmapLoader(BitmapSubscribe subscribe) {
        this.subscribe = subscribe;
    }

    public Bitmap loadSync(Context context, Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds pass reads only the size and allocates no pixels.
            o.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            // Halves until the longer side fits: 4000x3000 tries 1, then 2 (2000, still too big),
            // then 4 (1000), so it decodes at about 1000x750.
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            // A fresh stream, because the first was consumed by the bounds pass.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, o);
            }
        } catch (Exception e) {
            // Every failure, from opening to decoding, ends as a log line and null.
            Logger.e("loadSync " + uri + ": " + e);
            return null;
        }
    }

    public void loadAsync(Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and each read give up after 15 seconds, which ends in
                    // onFailureResponse.
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);
                    final Bitmap bitmap;
                    try (InputStream in = c.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // A response that is not an image decodes to null and is sent down the failure
                    // path.
                    if (bitmap == null) throw new IllegalStateException("图片加载失败");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            subscribe.onSuccessResponse(url, bitmap);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            subscribe.onFailureResponse(url, e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Exactly one method is called per loadAsync, always on the main thread.
     */
    public interface BitmapSubscribe {
        void onSuccessResponse(String url, Bitmap bitmap);

        void onFailureResponse(String url, Throwable error);
    }
}
