/*
 * Short-lived screen that asks DeviceProxy to open the door and then closes itself. onCreate
 * checks, in order: permissions, data initialised, at least one supported unit, and an enabled
 * location provider. It finishes at the first check that fails. Only when all pass does it set the
 * layout, create mHandler and call handleIntent. Each new intent triggers another open attempt
 * followed by a two-second delayed finish, and any pause also closes the screen.
 */
package com.talleno.cchenglib;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.widget.Toast;

import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.core.TalleNoSDK;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;

import java.util.List;

public class OpenDoorActivity extends Activity {

    private Handler mHandler;

    DeviceProxy mDeviceProxy;
    TalleNoSDK mTallenoSDK = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeviceProxy = DeviceProxy.getInstance(this);
        mTallenoSDK = TalleNoSDK.getInstance(this);
        String[] premission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN};
        // The permission request is started and the activity finishes at once, so the user must
        // launch it again after granting; this class does not handle the result.
        if (!TallenoUtils.hasPermission(this, premission)) {
            TallenoUtils.requestPermission(this, 1, premission);
            finish();
            return;
        }
        // When data is not ready, a refresh for the stored user is started with an empty callback
        // and the activity closes without waiting for it.
        if (!mDeviceProxy.isDataInit()) {
            showMsg(R.string.notice_no_init);
            mTallenoSDK.refreshInfo(OEHelper.getCurUsername(this), new RequestCallback<String>() {
                @Override
                public void onResult(Result<String> result) {
                }
            });
            finish();
            return;
        }
        if (mDeviceProxy.getSupportUnits().isEmpty()) {
            showMsg(R.string.notice_no_house);
            finish();
            return;
        }
        if (!notifyNetLocationOpen()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_show_open);
        mHandler = new Handler();
        handleIntent(getIntent());
    }

    private void showMsg(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * 安卓6.0及以上检查网络定位是否开启，未开启则跳转到设置页面
     */
    private boolean notifyNetLocationOpen() {
        boolean isAllow = true;
        // The check applies only on API 23 and above; older versions return true without looking
        // at providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager man = (LocationManager) getSystemService(LOCATION_SERVICE);
            List<String> list = man.getProviders(true);
            // Either the network or the passive provider counts as enabled; the settings screen
            // opens only when both are missing.
            if (!list.contains(LocationManager.NETWORK_PROVIDER) && !list.contains(LocationManager.PASSIVE_PROVIDER)) {
                isAllow = false;
                showMsg(R.string.msg_no_network_location);
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(localIntent);
                } catch (ActivityNotFoundException ae) {
                    // Falls back to the general settings screen if nothing handles the location
                    // settings action; a second failure is caught silently and false is still
                    // returned.
                    localIntent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(localIntent);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return isAllow;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the latest one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        mDeviceProxy.openTheDoor(null);
        // mHandler is set only after every check in onCreate passes, and only then is a delayed
        // finish scheduled.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void onPause() {
        // Any pause, such as the location settings screen or the user leaving, closes the
        // activity.
        finish();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops the pending delayed finish so it cannot run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
