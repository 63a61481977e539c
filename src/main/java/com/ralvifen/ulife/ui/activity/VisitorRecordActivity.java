/*
 * Hosts a two-tab screen of visitor records. A ViewPager fed by VisitorHistoryAdapter holds the
 * pages, and two clickable headers with underline markers sit above it. Tab clicks call updateMenu
 * and move the pager. Swiping reports back through onPageSelected, which also calls updateMenu, so
 * the header and page stay in step either way. The starting tab depends on whether the intent
 * carries a "tabSelected" extra.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.VisitorHistoryAdapter;
import com.ralvifen.ulife.base.BaseActivity;

/**
 * 访客记录，两个Tab分页显示
 */
public class VisitorRecordActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    View leftRl;
    RelativeLayout llVisitLayout;
    RelativeLayout llPayLayout;
    TextView tvRecordTab;//第一个Tab
    View tabRecordFlag;//第一个Tab 下划线标志
    TextView tvBillTab;//第二个Tab
    View tabBillFlag;//第二个Tab 下划线标志
    ViewPager viewPager;//记录列表内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_visit_record);
        leftRl = findViewById(R.id.left_rl);
        llVisitLayout = (RelativeLayout) findViewById(R.id.ll_visit_layout);
        llPayLayout = (RelativeLayout) findViewById(R.id.ll_pay_layout);
        tvRecordTab = (TextView) findViewById(R.id.tv_record_tab);
        tabRecordFlag = findViewById(R.id.tab_record_flag);
        tvBillTab = (TextView) findViewById(R.id.tv_bill_tab);
        tabBillFlag = findViewById(R.id.tab_bill_flag);
        viewPager = (ViewPager) findViewById(R.id.record_pager);
        // initView runs after the views are found because it wires listeners and the adapter onto
        // them.
        initView();
    }

    @Override
    public void initView() {
        leftRl.setOnClickListener(this);
        llVisitLayout.setOnClickListener(this);
        llPayLayout.setOnClickListener(this);
        viewPager.setAdapter(new VisitorHistoryAdapter(getSupportFragmentManager()));

        // With the extra present, the header highlight takes the extra's int value while the pager
        // is moved to its second page; without it the first tab is shown.
        if (getIntent().hasExtra("tabSelected")) {
            updateMenu(getIntent().getIntExtra("tabSelected", 0));
            viewPager.setCurrentItem(1);
        } else {
            updateMenu(0);
        }

        // Registered after the starting page is set, so that initial setCurrentItem does not reach
        // onPageSelected and the highlight chosen above stays.
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            //返回
            finish();
        } else if (v.getId() == R.id.ll_visit_layout) {
            //第一个Tab
            updateMenu(0);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.ll_pay_layout) {
            //第二个Tab
            updateMenu(1);
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Resets both headers to the plain colour and hides both underlines, then highlights just the
     * one for index; any index other than 0 or 1 leaves both plain.
     */
    private void updateMenu(int index) {
        tvRecordTab.setTextColor(getResources().getColor(R.color.main_property_value_color));
        tvBillTab.setTextColor(getResources().getColor(R.color.main_property_value_color));
        tabRecordFlag.setVisibility(View.INVISIBLE);
        tabBillFlag.setVisibility(View.INVISIBLE);
        if (index == 0) {//选中第一个Tab
            tvRecordTab.setTextColor(getResources().getColor(R.color.main_blue));
            tabRecordFlag.setVisibility(View.VISIBLE);
            tabBillFlag.setVisibility(View.INVISIBLE);
        } else if (index == 1) //选中第二个Tab
        {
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

        // Keeps the header in step when the user swipes between pages.
        updateMenu(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
