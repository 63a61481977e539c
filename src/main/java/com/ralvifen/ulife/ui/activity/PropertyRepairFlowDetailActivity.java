/*
 * Lists the processing steps of one repair, passed in through intent extras together with the
 * repair number and state. When the step list is null or empty, no adapter is set and the no-data
 * view is shown instead.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.RepairStateAdapter;
import com.ralvifen.ulife.base.BaseImageShowActivity;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.RepairListInfo;

import java.util.List;

/**
 * 报修详细详情界面
 *
 */

public class PropertyRepairFlowDetailActivity extends BaseImageShowActivity implements View.OnClickListener,
        RecyclerViewItemClickListener {

    RelativeLayout mBack;
    RecyclerView property_flow_list_recycler;
    LinearLayout llNoData;

    private String repairNum;
    private String repairState;
    private RepairStateAdapter repairStateAdapter;
    private List<RepairListInfo.RepairProcess> mRepairProcessList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_flow_detail);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        property_flow_list_recycler =  (RecyclerView)findViewById(R.id.property_flow_list_recycler);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);

        initView();
    }

    @Override
    public void initView() {
        // The cast is unchecked; the list is null when the extra "repairProcess" is absent.
        mRepairProcessList = (List<RepairListInfo.RepairProcess>)getIntent().getSerializableExtra("repairProcess");
        repairNum = getIntent().getStringExtra("repairNum");
        // The key is read exactly as "repaiState", so the sending screen must use the same
        // spelling or the state arrives as null.
        repairState = getIntent().getStringExtra("repaiState");
        mBack.setOnClickListener(this);
        property_flow_list_recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the number and state alongside the steps, so every row can show
        // them.
        if (mRepairProcessList != null && mRepairProcessList.size() > 0) {
            repairStateAdapter = new RepairStateAdapter(this, mRepairProcessList, repairNum, repairState);
            property_flow_list_recycler.setAdapter(repairStateAdapter);
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

}
