/*
 * Plays the host app for the door tests. start launches a BackEnd server, points the SDK at it
 * through the oecommunity.host system property, grants permissions and runs OEHelper.init for a
 * phone. waitFor alternates between idling the main looper and checking a condition, so replies
 * arriving on other threads get handled. post sends an empty POST to the server and returns the
 * reply body, including error replies.
 */
package com.talleno.cchenglib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.BackEnd;

/** Starts the back-end stand-in and plays the host app: SDK host, permissions, OEHelper.init. */
final class DoorTestSupport {
    /**
     * The account with doors and houses.
     */
    static final String OWNER = "13800000001";
    /**
     * The account without doors, used for the no-authorisation notice.
     */
    static final String TENANT = "13800000002";

    private DoorTestSupport() {
    }

    static BackEnd start(String phone) throws Exception {
        BackEnd backEnd = BackEnd.start();
        // Set before OEHelper.init runs in this method.
        System.setProperty("oecommunity.host", backEnd.url());
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens' permission checks pass without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        OEHelper.init(app, phone);
        return backEnd;
    }

    /** Runs the main looper until the condition holds (background replies arrive meanwhile). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20-second deadline. Each round idles the looper, checks the condition, then sleeps 20
        // ms, so there are up to about 1000 rounds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // Thrown when the condition is still false after the deadline.
        throw new AssertionError("condition not met in time");
    }

    static String post(BackEnd backEnd, String pathAndQuery) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backEnd.url() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        // setDoOutput together with closing an empty output stream sends a POST with an empty
        // body.
        c.setDoOutput(true);
        c.getOutputStream().close();
        // For status 400 or above, the error stream is read because getInputStream would throw;
        // this lets callers inspect error replies as text.
        try (java.io.InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
