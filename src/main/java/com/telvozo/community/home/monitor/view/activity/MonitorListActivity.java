/*
 * Shows monitor devices in a single-column list and sends a tap to a viewer screen chosen by
 * monitorType. onResume and swipe-to-refresh ask the presenter to load, and the result arrives in
 * setMonitorList, which refills deviceList in place and switches between the list and the empty
 * view. For type 2, deviceIds holds ids reported offline through activity results. It survives
 * reloads, so updateDeviceStatus reapplies it after each load and after each result.
 */
package com.telvozo.community.home.monitor.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.community.R;
import com.telvozo.community.home.album.view.activity.AlbumActivity;
import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.community.home.intercom.view.activity.IntercomMonitorActivity;
import com.telvozo.community.home.bralatra.view.activity.BralaTraListActivity;
import com.telvozo.community.home.ipc.view.activity.CymeTixActivity;
import com.telvozo.community.home.monitor.view.adapter.MonitorListAdapter;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.CollectionUtils;

import app.monitor.presenter.MonitorListPresenter;
import app.monitor.view.MonitorListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists monitor devices. A monitorType of 2 loads the IPC list and opens CymeTixActivity; any
 * other value loads intercom devices and opens IntercomMonitorActivity. The list reloads on every
 * resume.
 */
public class MonitorListActivity extends BaseAppActivity implements MonitorListView, View.OnClickListener {
    /**
     * Only results returned under this request code change deviceIds.
     */
    private static final int REQUEST_CODE_MONITOR_LIST = 1003;

    /**
     * Read once in onCreate from the intent and defaults to 1. Each branch in this class tests
     * only whether it equals 2, which selects the IPC flow.
     */
    public int monitorType;
    public RecyclerView recyclerView;
    public RelativeLayout mEmptyView;
    public MonitorListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView tipsText;
    public LinearLayout bottomLayout;
    /**
     * The adapter receives this same list instance in onCreate, so it is only cleared and
     * refilled, never reassigned. Reassigning it would leave the adapter showing stale rows.
     */
    public List<DeviceBean> deviceList = new ArrayList<>();
    /**
     * Ids of devices reported offline. They are kept across reloads so offline marks survive a
     * refresh, and duplicates may occur.
     */
    public List<String> deviceIds =new ArrayList<>();

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return new MonitorListPresenter();
    }

    /**
     * Marks every device with status 1, then those whose id is in deviceIds with status 0.
     */
    public final void updateDeviceStatus() {
        // Only type 2 lists are adjusted; other types keep the status their loaded beans carry.
        if (monitorType == 2) {
            if (deviceList != null && deviceList.size() != 0) {
                for (int i = 0; i < deviceList.size(); i++) {
                    deviceList.get(i).setStatus(1);
                }

                // Example: ids A, B and C with deviceIds [B] end as A=1, B=0, C=1. An id listed
                // twice in deviceIds is simply set to 0 twice.
                for (int i = 0; i < deviceList.size(); i++) {
                    for (int j = 0; j < deviceIds.size(); j++) {
                        if (deviceIds.get(j).equals(deviceList.get(i).getDid())) {
                            deviceList.get(i).setStatus(0);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_monitor_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MONITOR_LIST && resultCode == RESULT_OK) {
            // The result reuses the BUNDLE_MONITOR_TYPE key, here as a boolean online flag that
            // defaults to true, while the device id comes under BUNDLE_MONITOR_BEAN.
            String did = data.getStringExtra("BUNDLE_MONITOR_BEAN");
            boolean isOnLine = data.getBooleanExtra("BUNDLE_MONITOR_TYPE", true);
            if (isOnLine) {
                // Walks backwards so a removal never shifts an unvisited element into the index
                // just checked. Every copy of the id goes, so [A, B, A] with A back online becomes
                // [B].
                for (int i = deviceIds.size() - 1; i >= 0; i--) {
                    if (deviceIds.get(i).equals(did)) {
                        deviceIds.remove(i);
                    }
                }
            } else {
                deviceIds.add(did);
            }
            // Applies the change at once, without waiting for a reload.
            updateDeviceStatus();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_intercom_record:
                startActivity(new Intent(this, BralaTraListActivity.class));
                break;
            case R.id.tv_snap_picture:
                startActivity(new Intent(this, AlbumActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.rv_monitor);
        refreshLayout = findViewById(R.id.srl);
        mEmptyView = findViewById(R.id.rl_empty);
        tipsText = findViewById(R.id.tv_tips);
        bottomLayout = findViewById(R.id.ll_bottom);

        findViewById(R.id.tv_intercom_record).setOnClickListener(this);
        findViewById(R.id.tv_snap_picture).setOnClickListener(this);

        monitorType = getIntent().getIntExtra("BUNDLE_MONITOR_TYPE", 1);
        setTitleText(monitorType == 2 ? R.string.public_monitor : R.string.video_surveillance);
        // The record and album shortcuts live in this bottom bar, so they are hidden for type 2
        // and onClick only fires for other types.
        bottomLayout.setVisibility(monitorType == 2 ? View.GONE : View.VISIBLE);
        setListEmpty(tipsText, R.string.no_monitor_tips, R.drawable.ic_no_video_monitor);
        // Color 0 is fully transparent, so whatever lies behind the empty view shows through.
        mEmptyView.setBackgroundColor(0);

        adapter = new MonitorListAdapter(R.layout.item_home_monitor_list, deviceList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (monitorType == 2) {
                    CymeTixActivity.start(mActivity, deviceList.get(position));
                } else {
                    IntercomMonitorActivity.launch(mActivity, deviceList.get(position));
                }
            }
        });

        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        adapter.bindToRecyclerView(recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (monitorType == 2) {
                    ((MonitorListPresenter) mPresenter).loadIpcList();
                } else {
                    ((MonitorListPresenter) mPresenter).loadDeviceList();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner stays on until setMonitorList turns it off. Because a load runs on every
        // resume, returning from a viewer screen refreshes the list.
        refreshLayout.setRefreshing(true);
        if (monitorType == 2) {
            ((MonitorListPresenter) mPresenter).loadIpcList();
        } else {
            ((MonitorListPresenter) mPresenter).loadDeviceList();
        }
    }

    @Override
    public void setMonitorList(List<DeviceBean> monitorList) {
        refreshLayout.setRefreshing(false);
        // Cleared before refilling, so a null or empty result leaves the list empty and shows the
        // empty view instead of stale rows.
        deviceList.clear();
        if (!CollectionUtils.isEmpty(monitorList)) {
            deviceList.addAll(monitorList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (deviceList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }
        // Runs after the refill so that, for type 2, the offline marks in deviceIds override the
        // freshly loaded statuses.
        updateDeviceStatus();
    }
}
