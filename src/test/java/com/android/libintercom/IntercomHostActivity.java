package com.android.libintercom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.libintercom.activity.RecordActivity;
import com.android.libintercom.utils.IntercomObserver;
import com.squareup.picasso.PicassoProvider;

import org.pjsip.pjsua2.DoorStation;
import org.robolectric.Robolectric;

import server.BackEnd;

/**
 * For the host runner, plays ulife's part while ulife is not in the build: AppApplication's
 * IntercomObserver.init, MainFragment's login, DPowerService (as DPowerDriver) and Navigate's
 * DPOWER_DUIJIANG / DPOWER_GONGQUJIANKONG entries. Extras: job = devices | cameras | records |
 * call (door = the calling door station's SIP user), house (default H1001). It then closes.
 *   start com.android.libintercom.IntercomHostActivity job=devices
 */
public class IntercomHostActivity extends Activity {
    private static DPowerDriver driver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String house = in.getStringExtra("house") == null ? "H1001" : in.getStringExtra("house");
        if (driver == null) {
            Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
            IntercomObserver.getIns().init(getApplicationContext(), true, false);
        } else {
            driver.stop();
        }
        driver = new DPowerDriver(getApplicationContext(), BackEnd.get().url(), house, "M1001");
        driver.start();
        IntercomObserver.getIns().login("8001", "8001", "127.0.0.1", 5060);
        String job = String.valueOf(in.getStringExtra("job"));
        switch (job) {
            case "devices":
                IntercomObserver.getIns().startDeviceView();
                break;
            case "cameras":
                IntercomObserver.getIns().startMonitorDeviceView();
                break;
            case "records":
                startActivity(new Intent(this, RecordActivity.class));
                break;
            case "call":
                String door = in.getStringExtra("door") == null ? "1001" : in.getStringExtra("door");
                for (int i = 0; i < 60 && DoorStation.call(door) < 0; i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                break;
        }
        finish();
    }
}
