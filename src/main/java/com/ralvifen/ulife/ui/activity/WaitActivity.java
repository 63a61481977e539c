/*
 * Splash screen that picks the first real screen and then closes itself. On each resume it reports
 * a startup event and either waits 150 ms or launches at once, depending on whether an advert URL
 * is cached. lunchActivity sends a first install to the guide. Otherwise it opens the advert page,
 * or goes through toStartLogin to the login or main screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

/**
 * @description 启动页
 */

public class WaitActivity extends AppCompatActivity {

    ImageView ivLogo;

    private Runnable launchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything reads preferences; lunchActivity reads them later.
        SharePreferenceUtil.getInstance().setAppContext(this);
        setContentView(R.layout.wait);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(XUtil.getCacheAdvertUrl())) {
            ivLogo.postDelayed(launchRunnable = new Runnable() {
                @Override
                public void run() {
                    lunchActivity();
                }
            }, 150);
        } else {
            lunchActivity();
        }
        BehaviorDataReport.onStartup();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending delayed launch, so leaving before 150 ms starts no other screen; the
        // next onResume posts a new one.
        ivLogo.removeCallbacks(launchRunnable);
    }

    private void lunchActivity() {
        if ((Boolean) SharePreferenceUtil.getInstance().get("is_first_install", true)) {
            // Cleared before starting the guide, so the guide is shown only on the first launch.
            SharePreferenceUtil.getInstance().put("is_first_install", false);
            Intent intent = new Intent();
            intent.setClass(WaitActivity.this, GuidedActivity.class);
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(XUtil.getCacheAdvertUrl())) {
                Intent intent = new Intent(this, AdvertisementActivity.class);
                startActivity(intent);
            } else {
                toStartLogin();
            }
        }
        // Closing the splash in every branch keeps it out of the back stack.
        finish();
    }

    private void toStartLogin() {
        // No stored user leads to login; otherwise the app goes straight to the main screen.
        if (UserInfo.getInstance().getUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
