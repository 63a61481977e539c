/*
 * Shows the advert prepared under the "OPEN_DOOR_SUCCESS" key once a door has opened. initView
 * binds the advert layout and list view to the shared AdvertManager, then initData asks it to show
 * that key. Back finishes with a slide animation, and the help button opens the help page in
 * ServiceActivity and reports the click.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertListView;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainTitleView;

/***
 *
 * 广告页
 */
public class OpenDoorResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    RelativeLayout mBack;
    /***
     * 帮助
     */
    RelativeLayout mIntroduceRl;
    MainTitleView titleView;

    /**
     * 广告部分
     */
    AdvertListView advertListView;
    LinearLayout llAdvertLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door_result);

        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mIntroduceRl = (RelativeLayout) findViewById(R.id.right_rl);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        advertListView = (AdvertListView) findViewById(R.id.alv_advertising);
        llAdvertLayout = (LinearLayout) findViewById(R.id.ll_advert_layout);
        XUtil.setActionBar(this, true);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mIntroduceRl.setOnClickListener(this);
        AdvertManager.getInst().init(this, llAdvertLayout, advertListView, false);
    }

    @Override
    public void initData() {
        AdvertManager.getInst().show("OPEN_DOOR_SUCCESS");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared advert manager and prepares it again for the door page underneath,
        // whose initData runs only when it is created.
        AdvertManager.getInst().release();
        AdvertManager.getInst().prepare(getApplicationContext(), "OPEN_DOOR_SUCCESS", true);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // Back only finishes this page, returning to the page that started it.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == mIntroduceRl) {
            Intent intent = new Intent(OpenDoorResultActivity.this, ServiceActivity.class);
            intent.putExtra("title", "手机开门帮助");
            intent.putExtra("target", "https://help.example/front/help/gotoHelpsDetailPage.do?helpPkno=shoujikaimen");
            startActivity(intent);

            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_OPEN_DOOR_HELP);
        }
    }
}
