package com.android.libintercom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.libintercom.activity.RecordActivity;
import com.android.libintercom.utils.IntercomObserver;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;
import com.squareup.picasso.PicassoProvider;

import org.pjsip.pjsua2.DoorStation;
import org.robolectric.Robolectric;

import server.BackEnd;

/**
 * For the host runner, does what ulife does before these screens: AppApplication's
 * initThirdSDK (IntercomObserver.init, DPowerService) and MainActivity's enableSipSpeak, the stored member and
 * bound house, MainFragment's login and Navigate's DPOWER_DUIJIANG / DPOWER_GONGQUJIANKONG entries. Extras: job = devices | cameras | records |
 * call (door = the calling door station's SIP user), house (default H0001). It then closes.
 *   start com.android.libintercom.IntercomHostActivity job=devices
 */
public class IntercomHostActivity extends Activity {
    private static boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String house = in.getStringExtra("house") == null ? "H0001" : in.getStringExtra("house");
        if (!started) {
            started = true;
            Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
            AppApplication.getInstance().initThirdSDK();
            AppApplication.getInstance().enableSipSpeak(true);
        }
        Constants.DEBUG_URL = BackEnd.get().url();
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M1001\",\"loginName\":\"13800001001\"}");
        BindCommunityManager.getInstance().setBindCurrentArea(
                JSON.parseObject("{\"statusCode\":\"AUDITED\",\"housePkno\":\"" + house + "\"}", BindCurrentArea.class));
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
