/*
 * Downloads an APK through the system DownloadManager and installs it when the download finishes,
 * while reporting progress to a listener. The caller calls init with an Activity, which registers
 * a broadcast receiver, and then calls start, which registers a content observer and queues the
 * request. Each change to the downloads provider schedules periodic polls on a single-thread
 * executor. Each poll reads the downloaded bytes, total bytes and status for mDownloadId and posts
 * them through downLoadHandler to the OnProgressListener. cleanup shuts the executor down, drops
 * queued messages and unregisters both the observer and the receiver.
 */
package com.ralvifen.common.checkVersion;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ralvifen.common.utils.ApkUtil;
import com.ralvifen.common.utils.Toaster;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppDownload {
    private static final String TAG = "AppDownload";

    private DownloadChangeObserver downloadChangeObserver;
    private DownloadManager downloadManager;
    /**
     * Set to null by cleanup, which marks that teardown has already happened.
     */
    private DownloadReceiver onDownloadComplete = new DownloadReceiver();
    private WeakReference<Activity> activityRef;
    /**
     * Written by start and read by every poll, so polls only have a meaningful id after enqueue
     * returns.
     */
    private long mDownloadId; // 下载的apk ID

    /**
     * Must run before start, because start and the other helpers read the Activity through
     * activityRef.
     */
    public void init(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        activity.registerReceiver(onDownloadComplete, filter);
    }

    // 是 Android 进行下载的一个监听类
    public static class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                DownloadManager.Query query = new DownloadManager.Query();
                // Uses the id from the broadcast, not mDownloadId; if the extra is missing, the id
                // defaults to 0.
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                query.setFilterById(downloadApkId);
                DownloadManager mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (null == mManager) {
                    Toaster.showLong(context, "DownloadManager instance empty");
                    return;
                }
                Cursor cursor = mManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Installs only when the row reports STATUS_SUCCESSFUL; a failed or missing
                    // row just closes the cursor.
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        ApkUtil.installApp(context, downloadApkId);
                    }
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                // Opens the system downloads list, but only when some activity on the device can
                // handle that intent.
                Intent pendingIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                if (pendingIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(pendingIntent);
                }
            }
        }
    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates
     * AppDownload, so polls from the executor thread reach the listener on that thread.
     */
    private Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onProgressListener != null && HANDLE_MSG == msg.what) {
                // Progress is forwarded only when the bytes are not negative and the total is
                // positive, which skips the -1 defaults from an empty query. The state is always
                // forwarded, and it is 0 when no row was found.
                if (msg.arg1 >= 0 && msg.arg2 > 0) {
                    onProgressListener.onProgress(msg.arg1, msg.arg2);
                }
                onProgressListener.onStateChange((Integer) msg.obj);
            }
        }
    };

    private ScheduledExecutorService scheduledExecutorService;

    private void registerContentObserver() {
        // 监听下载进度
        downloadChangeObserver = new DownloadChangeObserver();
        // The second argument is false, so descendant URIs of the downloads path do not trigger
        // this observer.
        activityRef.get().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadChangeObserver);
    }

    private void unregisterContentObserver() {
        if (downloadChangeObserver != null) {
            activityRef.get().getContentResolver().unregisterContentObserver(downloadChangeObserver);
        }
    }

    private class DownloadChangeObserver extends ContentObserver {
        DownloadChangeObserver() {
            super(downLoadHandler);
            // The shared executor is created here, so it exists only after registerContentObserver
            // has run.
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        @Override
        public void onChange(boolean selfChange) {
            // Each onChange call adds another fixed-rate task to the executor, first after 100 ms
            // and then every 10 ms, and every task polls the same download. All of them stop only
            // when stopCircle shuts the executor down.
            scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 100, 10, TimeUnit.MILLISECONDS);
        }
    }

    private void stopCircle(){
        // After shutdown, periodic tasks no longer run. Removing all handler messages then drops
        // progress updates that are already queued, so none arrive after cleanup.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        if (downLoadHandler != null) {
            downLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    // 在下载完成的时候调用
    synchronized void cleanup() { // 注意同步问题
        if(activityRef.get()!= null && onDownloadComplete!=null){
            stopCircle();
            unregisterContentObserver();
            activityRef.get().unregisterReceiver(onDownloadComplete);
            onDownloadComplete = null;
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private static final int HANDLE_MSG = 1;

    private void updateProgress() {
        int[] bytesAndStatus = getBytesAndStatus(mDownloadId);
        // The message carries downloaded bytes in arg1, total bytes in arg2, and the status boxed
        // as obj.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_MSG, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    // 查询下载任务的已下载大小、总大小和状态
    private int[] getBytesAndStatus(long downloadId) {
        // These defaults (-1, -1, 0) are returned when the cursor is null or has no row for this
        // id.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                // 已经下载文件大小
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // 下载文件的总大小
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // 下载状态
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /*
   * 进度监听器
   * */
    public interface OnProgressListener {
        // 进度更新监听
        void onProgress(int progress, int total);
        // 状态改变监听
        void onStateChange(Integer state);
    }

    private OnProgressListener onProgressListener;

    void setProgressListener(OnProgressListener progressListener) {
        this.onProgressListener = progressListener;
    }

    /*
    * 开始下载
    * */
    public void start(String title, String url) {
        // The observer is registered before enqueue, so the first provider change after queuing
        // starts the polling.
        registerContentObserver();
        downloadManager = (DownloadManager) activityRef.get().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)); // 解析下载地址
        //指定下载到沙盒目录下的哪一个文件夹
        request.setDestinationInExternalFilesDir(activityRef.get(), null, ApkUtil.getApkName(url));
        request.setTitle(title);
        request.setDescription("新版本升级");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //设置通知栏的可见性
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE); // 设置可用的网络类型
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        // The returned id drives all later polls in getBytesAndStatus.
        mDownloadId = downloadManager.enqueue(request); // 加入下载队列
    }
}
