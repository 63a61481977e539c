package com.talleno.cchenglib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.net.HttpURLConnection;
import java.net.URL;

import server.BackEnd;

/**
 * For the host runner only: plays the host app of this library module and the door station.
 *   start com.talleno.cchenglib.DoorHostActivity phone=13800000001
 *     points the door SDK at the back-end stand-in, grants the permissions (as the person would),
 *     calls OEHelper.init as a host app does at log-in, and opens TallenoDoorActivity.
 *   start com.talleno.cchenglib.DoorHostActivity ring=door-1 room=r-101
 *     the door station door-1 calls room r-101 (the phone must be registered: video intercom on).
 */
public class DoorHostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.setProperty("oecommunity.host", BackEnd.get().url());
        String phone = getIntent().getStringExtra("phone");
        String ring = getIntent().getStringExtra("ring");
        if (phone != null) {
            shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WAKE_LOCK, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            OEHelper.init(this, phone);
            startActivity(new Intent(this, TallenoDoorActivity.class));
        } else if (ring != null) {
            final String query = "/talkback/ring?deviceId=" + ring + "&room=" + getIntent().getStringExtra("room");
            new Thread(() -> {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(BackEnd.get().url() + query).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.getOutputStream().close();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
        finish();
    }
}
