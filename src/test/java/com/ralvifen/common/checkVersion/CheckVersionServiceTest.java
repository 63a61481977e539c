/*
 * Runs CheckVersionService.checkVersion against the local back end and checks what the user sees:
 * the update dialog with the server's version, the not-remind choice that stops later prompts, the
 * in-app download of the published file, and a failure path that leaves no dialog. setUp points
 * Constants.DEBUG_URL at the back end and gives the preference store the activity as its context
 * before any check runs. check() is the shared driver; each test calls it and then works on the
 * dialog it returns.
 */
package com.ralvifen.common.checkVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.ralvifen.common.R;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import server.BackEnd;

/** The update check as the settings screen runs it: the server's 2.1.0 is newer than this 1.0. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CheckVersionServiceTest {

    private BackEnd backEnd;
    private Activity activity;
    /**
     * Net count of showLoading minus hideLoading calls; check() requires it back at 0, so every
     * outcome must hide the loading it showed.
     */
    private int loading;

    @Before
    public void setUp() throws Exception {
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePreferenceUtil.getInstance().setAppContext(activity);
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    /**
     * Starts one check, pumps the main looper every 50 ms for at most 100 rounds (about 5
     * seconds), and returns the latest dialog only if it is showing, else null.
     */
    private Dialog check() throws InterruptedException {
        int before = backEnd.calls.size();
        new CheckVersionService("https://app-server.example/app/AppLogin/getAppVersion.do", activity,
                new CheckVersionService.LoadingListener() {
                    @Override
                    public void showLoading() {
                        loading++;
                    }

                    @Override
                    public void hideLoading() {
                        loading--;
                    }
                }).checkVersion();
        // Both conditions are needed: loading is still 0 before the request starts, so the loop
        // also waits until the back end has logged a new call.
        for (int i = 0; i < 100 && (loading != 0 || backEnd.calls.size() == before); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, loading);
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void newerVersionOffersTheUpdateUntilNotRemindIsChosen() throws Exception {
        Dialog dialog = check();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("V2.1.0", ((TextView) dialog.findViewById(R.id.txt_new_version)).getText().toString());
        assertEquals("OWNER", backEnd.calls.get(backEnd.calls.size() - 1).param("source"));
        assertTrue(ModuleUpdate.updateVersion(activity, ModuleUpdate.MODULE_MALL));

        dialog.findViewById(R.id.txt_not_remind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the remembered dialog so the next check() cannot return the one just dismissed.
        ShadowDialog.reset();
        assertNull(check());
    }

    // S7: 立即更新 downloads the published file from the back end in the app, not in a browser
    @Test
    public void updateIsDownloadedFromTheBackEnd() throws Exception {
        check().findViewById(R.id.txt_update).performClick();
        // No activity is started; the single request checked below goes to DownloadManager.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(backEnd.url() + "/app/download/ulife-2.1.0.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void failureWithCodeHidesTheLoading() throws Exception {
        // The route now answers a failure with a code; check() still demands that the loading is
        // hidden, and no dialog may be showing.
        backEnd.on("/app/AppLogin/getAppVersion.do", call -> BackEnd.fail(40001, "系统繁忙"));
        assertNull(check());
    }
}
