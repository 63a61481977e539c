/*
 * Routes to a door-opening screen without showing a layout of its own. It requires a logged-in
 * user and a passing community audit check, then picks the target activity from the bound
 * community's door supplier, matched case-insensitively to "DPOWER" or "LINGYI". It forwards the
 * "auto" and "source" extras and then finishes. Exceptions during routing are printed and
 * swallowed, after which the report and finish still run.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.XUtil;

/**
 * 根据当前小区的门禁供应商跳转到对应的开门页面
 */
public class OpenDoorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference singletons get the application context rather than this short-lived
        // activity.
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
        UserPreferenceUtil.getInstance().setAppContext(getApplicationContext());
        try{
            // A failed check finishes and returns at once, so the behavior report below is
            // skipped.
            if (!XUtil.checkUserIsLogin(this)){
                finish();
                return;
            }
            if (!BindCommunityManager.getInstance().checkAuditStatus(this)){
                finish();
                return;
            }
            boolean auto = getIntent().getBooleanExtra("auto", false);
            BindCurrentArea bindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
            Intent intent;
            // Calling equalsIgnoreCase on the literal sends a null supplier to the else branch
            // instead of throwing.
            if ("DPOWER".equalsIgnoreCase(bindCurrentArea.getDoorSupplier())){
                intent = new Intent(this,OpenDoorDPowerActivity.class);
            }else if ("LINGYI".equalsIgnoreCase(bindCurrentArea.getDoorSupplier())){
                intent = new Intent(this,OpenDoorZeroActivity.class);
            }else{
                // An unsupported supplier shows a toast and returns without reporting.
                Toaster.showShort(this, "当前小区不支持开门功能");
                finish();
                return;
            }
            //自动开门
            intent.putExtra("auto", auto);
            //开门来源
            intent.putExtra("source", getIntent().getStringExtra("source"));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }catch (Exception e){
            e.printStackTrace();
        }
        //行为统计上报 - 开门行为
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_OPEN_DOOR);
        // Finishing in every path keeps this routing screen off the back stack.
        finish();
    }
}
