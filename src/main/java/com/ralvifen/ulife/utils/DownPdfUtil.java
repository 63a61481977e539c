/*
 * Downloads a URL into a fresh temporary file on a background thread and posts progress, success
 * or failure to a listener on the main thread. All state is static and shared: the worker thread,
 * its file and the listener. start calls recycle first, so a new download replaces the previous
 * one. Each worker checks that it is still the current worker before it takes over the file or
 * delivers a callback.
 */
package com.ralvifen.ulife.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralvifen.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF to a temporary file in the background and reports progress, the file or the
 * failure on the main thread. One download at a time; recycle ends it and deletes the file.
 */
public class DownPdfUtil {

    public interface OnDownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    private static Thread worker;
    private static File pdfFile;
    private static OnDownloadListener listener;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DownPdfUtil() {
    }

    public static synchronized void start(final String url, OnDownloadListener downloadListener) {
        recycle();
        listener = downloadListener;
        worker = new Thread(() -> download(url));
        worker.start();
    }

    private static void download(String url) {
        HttpURLConnection conn = null;
        try {
            File file = File.createTempFile("pdf", ".pdf");
            synchronized (DownPdfUtil.class) {
                // If start or recycle ran again after this thread began, this worker is stale, so
                // its temporary file is deleted and nothing is reported.
                if (worker != Thread.currentThread()) {
                    file.delete();
                    return;
                }
                pdfFile = file;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // recycle interrupts the worker, and the loop then stops between chunks
                    // without reporting anything.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // getContentLength gives -1 when the length is unknown, so no progress is
                    // posted then; for example, 4096 of 16384 bytes gives 25.
                    if (total > 0) {
                        final int progress = (int) (done * 100 / total);
                        post(() -> listener.onDownloading(progress));
                    }
                }
            }
            post(() -> listener.onDownloadSuccess(file));
        } catch (Exception e) {
            Logger.e("pdf " + url + ": " + e.getMessage());
            post(() -> listener.onDownloadFailed());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void post(Runnable r) {
        final Thread owner = Thread.currentThread();
        MAIN.post(() -> {
            // The check runs on the main thread at delivery time, so callbacks queued by a worker
            // that has since been replaced or recycled are dropped.
            if (listener != null && owner == worker) {
                r.run();
            }
        });
    }

    /** Ends the download, if any, and deletes its file. */
    public static synchronized void recycle() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        listener = null;
        if (pdfFile != null) {
            pdfFile.delete();
            pdfFile = null;
        }
    }
}
