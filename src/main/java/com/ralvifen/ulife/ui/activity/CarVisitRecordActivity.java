/*
 * Hosts the visitor records in a two-page ViewPager, with a tab header for records (page 0) and
 * bills (page 1). Tapping a tab header moves the pager, and swiping triggers onPageSelected. Both
 * paths end in updateMenu, which keeps the tab highlight in step with the page.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.VisitorRecordAdapter;
import com.ralvifen.ulife.base.BaseActivity;

public class CarVisitRecordActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    View leftRl;
    RelativeLayout llVisitLayout;
    RelativeLayout llPayLayout;
    TextView tvRecordTab;
    View tabRecordFlag;
    TextView tvBillTab;
    View tabBillFlag;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_visit_record);
        leftRl = findViewById(R.id.left_rl);
        llVisitLayout = findViewById(R.id.ll_visit_layout);
        llPayLayout = findViewById(R.id.ll_pay_layout);
        tvRecordTab = findViewById(R.id.tv_record_tab);
        tabRecordFlag = findViewById(R.id.tab_record_flag);
        tvBillTab = findViewById(R.id.tv_bill_tab);
        tabBillFlag = findViewById(R.id.tab_bill_flag);
        viewPager = findViewById(R.id.record_pager);
        initView();
    }

    @Override
    public void initView() {
        leftRl.setOnClickListener(this);
        llVisitLayout.setOnClickListener(this);
        llPayLayout.setOnClickListener(this);

        viewPager.setAdapter(new VisitorRecordAdapter(getSupportFragmentManager()));
        // With a "tabSelected" extra, the highlight follows the extra's value while the pager
        // opens on page 1; without it, the records tab is highlighted on page 0.
        if (getIntent().hasExtra("tabSelected")) {
            updateMenu(getIntent().getIntExtra("tabSelected", 0));
            viewPager.setCurrentItem(1);
        } else {
            updateMenu(0);
        }
        // Registered after the initial setCurrentItem, so that move does not call updateMenu and
        // the highlight set from the extra stays.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            finish();
        } else if (v.getId() == R.id.ll_visit_layout) {
            updateMenu(0);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.ll_pay_layout) {
            updateMenu(1);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Resets both tabs to the plain color with hidden markers, then highlights the tab for
     * position; values other than 0 and 1 leave both tabs plain.
     */
    private void updateMenu(int position) {
        tvRecordTab.setTextColor(getResources().getColor(R.color.main_property_value_color));
        tvBillTab.setTextColor(getResources().getColor(R.color.main_property_value_color));
        tabRecordFlag.setVisibility(View.INVISIBLE);
        tabBillFlag.setVisibility(View.INVISIBLE);
        if (position == 0) {
            tvRecordTab.setTextColor(getResources().getColor(R.color.main_blue));
            tabRecordFlag.setVisibility(View.VISIBLE);
            tabBillFlag.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            tvBillTab.setTextColor(getResources().getColor(R.color.main_blue));
            tabBillFlag.setVisibility(View.VISIBLE);
            tabRecordFlag.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateMenu(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
