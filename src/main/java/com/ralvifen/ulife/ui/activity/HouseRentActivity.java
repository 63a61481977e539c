/*
 * Shows a rent list or a sale list in one fragment slot and switches between them with two tab
 * buttons. Each switch builds a new HouseRentFragment whose type argument is the enum name renting
 * or sell, and it recolours the two buttons. The share button opens ShareHouseRentActivity once
 * the audit check passes. Any result that carries data makes the current fragment refresh.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.ui.fragment.HouseRentFragment;

/**
 * 楼盘租售模块
 */

public class HouseRentActivity extends BaseActivity implements View.OnClickListener {

    Button mLease;
    Button mSell;
    Button mShare;

    RelativeLayout mBack;

    private FragmentManager mFragmentManager;
    private HouseRentFragment mFragment;

    /**
     * Index of the tab being shown: -1 before anything is shown, 0 for rent and 1 for sale.
     */
    private int mType = -1;
    /**
     * Only the constant names are used, as the type strings handed to the fragment.
     */
    private enum TYPE {
        renting, sell
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mSell.setOnClickListener(this);
        mLease.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mFragmentManager = getSupportFragmentManager();
        // mType starts at -1, so this first call always builds the rent fragment, and the fragment
        // manager must be set before it.
        focusedLease();
    }



    /**
     * 替换fragment
     */
    private void replaceFragment(String type) {
        // The old fragment is removed in its own transaction before the replace, so at most one
        // list fragment stays in the container.
        if (mFragment != null) {
            mFragmentManager.beginTransaction().remove(mFragment).commit();
            mFragment = null;
        }
        mFragment = new HouseRentFragment();
        Bundle bun = new Bundle();
        bun.putString("type", type);
        mFragment.setArguments(bun);
        mFragmentManager.beginTransaction().replace(R.id.house_rent_content_fragment, mFragment).commit();
    }

    /**
     * 获得租房焦点
     */
    private void focusedLease() {
        // The guard skips the work when this tab is already shown, so repeated clicks do not
        // rebuild the fragment.
        if (mType != 0) {
            mType = 0;
            replaceFragment(TYPE.renting.toString());
            mLease.setBackgroundResource(R.drawable.selector_white_red_conner);
            mSell.setBackgroundResource(R.drawable.selector_white_gray_conner);
        }
    }

    /**
     * 获得售房焦点
     */
    private void focusedSell() {
        if (mType != 1) {
            mType = 1;
            replaceFragment(TYPE.sell.toString());
            mLease.setBackgroundResource(R.drawable.selector_white_gray_conner);
            mSell.setBackgroundResource(R.drawable.selector_white_red_conner);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mLease) {
            // 租房
            focusedLease();
        } else if (v == mSell) {
            // 卖房
            focusedSell();
        } else  if (v == mShare ) {
            if (BindCommunityManager.getInstance().checkAuditStatus(HouseRentActivity.this)) {
                Intent intent = new Intent();
                intent.setClass(HouseRentActivity.this, ShareHouseRentActivity.class);
                startActivityForResult(intent, 1086);
            }
        } else if(v == mBack) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新界面
        if (data != null) {
            // Any result that brings back data refreshes the list, whatever the request code.
            // mFragment is already set because initData runs in onCreate.
            mFragment.onRefresh();
        }
    }
}
