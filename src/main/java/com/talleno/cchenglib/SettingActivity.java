/*
 * Settings screen that reads and writes door options on DeviceProxy: BLE or Wi-Fi transport,
 * screen-trigger opening, and shake sensitivity. It also starts the visual intercom screen. Each
 * toggle reads the current value from the proxy, writes its inverse and redraws its button from
 * that value, so the proxy holds the state. The sensitivity bar loads its stored value once and
 * writes back when the user lets go. Three views share this activity's onClick to reach the
 * intercom behind a permission check.
 */
package com.talleno.cchenglib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oecommunity.accesscontrol.DeviceProxy;

public class SettingActivity extends Activity implements View.OnClickListener {
    DeviceProxy mDeviceProxy;
    ImageButton mIvMobileCommunitType;
    SeekBar mSkSensitivity;
    BaseActionBar mAbTopBar;
    LinearLayout ll_mobile_visualIntercom;
    TextView mTvSettingVisualIntercom;
    LinearLayout ll_communite_visualIntercom;
    ImageButton mIbScreenOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mDeviceProxy = DeviceProxy.getInstance(this);
        mIvMobileCommunitType = findViewById(R.id.iv_mobile_communit_type);
        mSkSensitivity = findViewById(R.id.sk_adjust_sensitivity);
        mAbTopBar = findViewById(R.id.ab_top_bar);
        ll_mobile_visualIntercom = findViewById(R.id.ll_mobile_visualIntercom);
        ll_mobile_visualIntercom.setOnClickListener(this);
        mTvSettingVisualIntercom = findViewById(R.id.tv_mobile_visualIntercom);
        mIbScreenOpen = findViewById(R.id.ib_screen_open);
        // The text label and both rows go to onClick, which starts the intercom for any of these
        // three ids.
        mTvSettingVisualIntercom.setOnClickListener(this);
        ll_communite_visualIntercom = findViewById(R.id.ll_communite_visualIntercom);
        ll_communite_visualIntercom.setOnClickListener(this);

        initView();
    }

    private void initView() {
        TextView tvTitle = mAbTopBar.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_setting);
        ImageView ibBack = new ImageView(this);
        mAbTopBar.addLeftItem(ibBack, R.drawable.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAbTopBar.setLineVisible(0);
        // Both buttons are drawn from the proxy's current state before their click handlers are
        // attached.
        changeCommunitType();
        changeScreenOpen(mDeviceProxy.isSupportScreenTrigger());
        mIvMobileCommunitType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the transport, restarts the device service with no callback, then redraws
                // the icon from the proxy's new value.
                mDeviceProxy.setUseBle(!mDeviceProxy.isUseBle());
                mDeviceProxy.startDeviceService(null);
                changeCommunitType();
            }
        });
        mIbScreenOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将原来的值取反
                boolean enable = !mDeviceProxy.isSupportScreenTrigger();
                mDeviceProxy.setSupportScreenTrigger(enable);
                changeScreenOpen(enable);
            }
        });

        // The bar runs from 0 to 5000; SeekBar clamps a stored value above 5000 to the end of the
        // bar.
        mSkSensitivity.setMax(5000);
        mSkSensitivity.setProgress(mDeviceProxy.getShakeSensitityValue());
        mSkSensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Saved only when tracking stops, so one drag writes once rather than at every
                // progress step.
                mDeviceProxy.setShakeSensitityVlaue(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mobile_visualIntercom || id == R.id.ll_mobile_visualIntercom
                || id == R.id.ll_communite_visualIntercom) {
            startVisualIntercom();
        }
    }

    private void changeCommunitType() {
        // The icon follows the proxy's isUseBle value, not a local flag.
        mIvMobileCommunitType.setBackgroundResource(mDeviceProxy.isUseBle() ? R.drawable.sw_door_ble : R.drawable.sw_door_wifi);
    }

    private void changeScreenOpen(boolean isOpen){
        mIbScreenOpen.setBackgroundResource(isOpen ? R.drawable.ib_visualintercom_type_open : R.drawable.ib_visualintercom_type_off);
    }

    private void startVisualIntercom(){
        String[] premission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
        // When any permission is missing, the request is started and nothing else happens; the
        // user must tap again after granting.
        if (!TallenoUtils.hasPermission(this, premission)) {
            TallenoUtils.requestPermission(this, 1, premission);
            return;
        } else {
            startActivity(new Intent(SettingActivity.this, VisualIntercomActivity.class));
        }
    }
}
