/*
 * Hosts the settings screen: it loads the activity_mine layout, makes the left_rl bar finish the
 * activity when tapped, and places a new MeSettingContentFragment into the me_fragment_content
 * container, which carries the actual settings content.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.ui.fragment.MeSettingContentFragment;

public class MeSettingActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager mManager;
    private RelativeLayout mBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        initView();
        initData();
    }

    @Override
    public void initView() {
        // Must run after setContentView, since the view is looked up in that layout.
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mManager = getSupportFragmentManager();
        MeSettingContentFragment mContentFragment = new MeSettingContentFragment();
        // replace removes any fragment already in the container, so each onCreate ends with one
        // fresh MeSettingContentFragment there.
        mManager.beginTransaction().replace(R.id.me_fragment_content, mContentFragment).commit();

    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            Logger.e("mBack---------->");
            finish();
        }
    }
}
