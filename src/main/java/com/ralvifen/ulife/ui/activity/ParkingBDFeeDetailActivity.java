/*
 * Inflates the fee-detail layout and binds nothing to it. initView is empty and initData only
 * dismisses the loading dialog, so the screen shows just the layout's static content.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;

public class ParkingBDFeeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_bd_fee_detail);

        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        dismissLoadingDialog();
    }
}
