/*
 * Entry screen for door features: a ViewPager with two tabs, door opening and visitor codes, under
 * a top bar with back and settings buttons. onCreate builds the pages and tabs first, then checks
 * a set of permissions. If any is missing, it requests them and leaves initView and refreshInfo to
 * onRequestPermissionsResult. There, only the fine-location grant decides whether the screen
 * continues or closes. After a successful refresh for the stored user, the visual intercom is
 * initialised.
 */
package com.talleno.cchenglib;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talleno.talkback.visualintercom.VisualIntercomProxy;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.core.TalleNoSDK;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;

import java.util.ArrayList;
import java.util.List;

public class TallenoDoorActivity extends AppCompatActivity {

    ViewPager mVpDoorVisitor;
    TabLayout mTlTitles;
    BaseActionBar mAbTopBar;

    private List<PagerData> mPagerList = new ArrayList<>();
    DeviceProxy mDeviceProxy;
    TalleNoSDK mTallenoSDK = null;

    /**
     * Static, so once set to true by a location grant it stays true for later instances of this
     * activity; nothing here resets it.
     */
    public static volatile boolean locationPermissionFalg = false;
    public static volatile boolean extrnalPermissionFalg = false;

    boolean accessPermFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talleno_enter);
        mDeviceProxy = DeviceProxy.getInstance(this);
        mTallenoSDK = TalleNoSDK.getInstance(this);

        // The page list is filled before the adapter is set, as getCount and getItem read from it.
        initPagers();
        mVpDoorVisitor = findViewById(R.id.vp_door_pagers);
        mTlTitles = findViewById(R.id.tl_titles);
        mAbTopBar = findViewById(R.id.ab_top_bar);
        mVpDoorVisitor.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTlTitles.setupWithViewPager(mVpDoorVisitor);
        // 首先判断需要哪几个权限
        String[] premission = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS};
        // Returns before initView, so the top bar has no title or buttons until the permission
        // result arrives.
        if (!TallenoUtils.hasPermission(this, premission)) {
            TallenoUtils.requestPermission(this, 1, premission);
            return;
        } else {
            initView();
            refreshInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("cgj", "TallenoDoorActivity 111 permissions length:" + permissions.length + " grantResults size:" + grantResults.length);

        //接收权限检测回调的结果
        for (int i = 0; i < permissions.length; i++) {
            Log.i("cgj", "TallenoDoorActivity permissions:" + permissions[i] + " grantResults:" + grantResults[i]);
            //如果同意定位权限
            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                locationPermissionFalg = true;
            }
        }
        Log.i("cgj", "TallenoDoorActivity locationPermissionFalg:" + locationPermissionFalg + " extrnalPermissionFalg:" + extrnalPermissionFalg);
        // Other permissions do not affect this. For example, location granted but camera denied
        // still continues. A grant from an earlier result also keeps this true, because the static
        // flag is never cleared.
        accessPermFlag = locationPermissionFalg;
        if (accessPermFlag) {
            Log.i("cgj", "TallenoDoorActivity 222");
            initView();
            refreshInfo();
        } else {
            TallenoUtils.showMsg(this, R.string.notice_no_system_permssion);
            finish();
        }
    }

    private void initView() {
        TextView tvTitle = mAbTopBar.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_door);
        ImageView ibBack = new ImageView(this);
        mAbTopBar.addLeftItem(ibBack, R.drawable.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView ivSetting = new ImageView(this);
        ivSetting.setImageResource(R.drawable.btn_setting);
        mAbTopBar.addRightItem(ivSetting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TallenoDoorActivity.this, SettingActivity.class));
            }
        });
    }

    /**
     * 刷新本地信息至最新
     */
    private void refreshInfo() {
        // Refreshes for the username that OEHelper stored in preferences.
        mTallenoSDK.refreshInfo(OEHelper.getCurUsername(this), new RequestCallback<String>() {
            @Override
            public void onResult(Result<String> result) {
                // On success the visual intercom is set up. A failure with code 5 starts the same
                // refresh again at once, and each further code-5 reply sends another request. Any
                // other failure is only logged.
                if (result.isSuccess()) {
                    Log.i("TallenoDoorActivity", "refresh Info Success");
                    VisualIntercomProxy.getInstance(TallenoDoorActivity.this).initVisualIntercom(TallenoDoorActivity.this);
                } else if (result.getCode() == 5) {
                    //错误码为5时重新刷新信息
                    refreshInfo();
                } else {
                    Log.i("TallenoDoorActivity", "refresh Info Failed");
                }
            }
        });
    }

    private void initPagers() {
        // The order of insertion sets tab order: door opening at position 0, visitor codes at
        // position 1.
        mPagerList.add(new PagerData(getString(R.string.title_open_door), new OpenDoorFragment()));
        mPagerList.add(new PagerData(getString(R.string.title_visitor_code), new DoorVisitorPassFragment()));
    }

    /**
     * Returns the same fragment instances held in mPagerList rather than creating new ones; the
     * titles supply the tab labels through setupWithViewPager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mPagerList.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mPagerList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerList.get(position).title;
        }
    }

    /**
     * Pairs a tab title with the fragment shown for it.
     */
    protected static class PagerData {
        public String title;
        public Fragment fragment;

        public PagerData(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
