package com.ralvifen.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Installs an update the DownloadManager fetched. */
public class ApkUtil {

    /** Opens the system installer for the download with that id. */
    public static void installApp(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = dm == null ? null : dm.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            Toaster.showLong(context, "下载文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** The file name of the APK at url: its last path part, with ".apk" added when it has none. */
    public static String getApkName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) name = "ulife";
        return name.toLowerCase().endsWith(".apk") ? name : name + ".apk";
    }
}
