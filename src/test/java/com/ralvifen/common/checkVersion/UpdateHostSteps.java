/*
 * Plays the part of the phone's download service for the host runner. It walks the requests the
 * shadow DownloadManager holds and fetches each URI over the network. It writes the bytes to the
 * requested destination and marks the request successful. It then tells the app through a content
 * change and the completion broadcast.
 */
package com.ralvifen.common.checkVersion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * For the host runner's steps (src/test/resources/host/version-s7.txt): the phone's download service
 * fetches each file the app queued, to the place the app asked for, and tells the app it is done.
 *   call com.ralvifen.common.checkVersion.UpdateHostSteps.downloadsRun
 */
public final class UpdateHostSteps {
    private UpdateHostSteps() {
    }

    public static void downloadsRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // the download ids count from 0
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest queued = shadowOf(downloads.getRequest(id));
            // Requests already marked successful are skipped, so running the step again does not
            // fetch or announce a file twice.
            if (queued.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            byte[] file;
            try (InputStream in = new URL(queued.getUri().toString()).openStream()) {
                file = in.readAllBytes();
            }
            File to = new File(queued.getDestination().getPath());
            // Creates any absent parent folders so the write below can succeed.
            to.getParentFile().mkdirs();
            Files.write(to.toPath(), file);
            queued.setTotalSize(file.length);
            queued.setBytesSoFar(file.length);
            // Sizes and status are set before the notification and the broadcast, so an app that
            // queries the download on hearing them sees it finished with the full byte count.
            queued.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }
}
