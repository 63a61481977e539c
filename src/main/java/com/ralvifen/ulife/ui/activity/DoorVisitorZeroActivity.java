/*
 * Lists the visitor codes fetched through the access-control `DeviceProxy` in a pull-to-refresh
 * list. `onCreate` binds the views, then `initView` wires the refresh listener and adapter before
 * `initData` obtains the proxy and makes the first load. A pull-down refresh runs the same
 * `getVisitorInfo` call. Each result rebuilds `mVisitInfo`, hands it to the adapter and stops the
 * refresh indicator.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.VisitorZeroAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainEmptyView;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.accesscontrol.api.bean.DoorVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客密码
 */
public class DoorVisitorZeroActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {
    RecyclerView keyRecycler;
    XRefreshView xrefreshview;
    /**
     * Owned by this activity and refilled in place on every successful load; the adapter always
     * receives this same list instance.
     */
    private final ArrayList<DoorVisitor> mVisitInfo = new ArrayList<>();
    private VisitorZeroAdapter visitorZeroAdapter;
    private DeviceProxy mDeviceProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_visitor);
        XUtil.setActionBar(this, true);
        keyRecycler = (RecyclerView) findViewById(R.id.key_recycler);
        xrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());
        initView();
        initData();

    }

    @Override
    public void initView() {
        xrefreshview.setPullRefreshEnable(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoRefresh(false);
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setXRefreshViewListener(this);

        visitorZeroAdapter = new VisitorZeroAdapter(this);
        xrefreshview.setEmptyView(new MainEmptyView(this, -1, -1, -1));
        keyRecycler.setAdapter(visitorZeroAdapter);
        keyRecycler.setLayoutManager(new LinearLayoutManager(this));
        keyRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        // Must be assigned before `getVisitorInfo`, which dereferences `mDeviceProxy`; this is why
        // `initData` runs after `initView`.
        mDeviceProxy = DeviceProxy.getInstance(this);
        showLoadingDialog();
        getVisitorInfo();
    }

    public void onClickBack() {
        finish();
    }


    public void getVisitorInfo() {
        // On failure the list keeps its previous rows and only the empty view is turned on. Both
        // branches then close the loading dialog and end the refresh, so neither spinner is left
        // running.
        mDeviceProxy.loadVisitorCode(result -> {
            if (result.isSuccess()) {
                xrefreshview.enableEmptyView(false);
                refreshListView(result.getData());
            } else {
                xrefreshview.enableEmptyView(true);
            }
            dismissLoadingDialog();
            xrefreshview.stopRefresh();
        });
    }


    private void refreshListView(List<DoorVisitor> result) {
        // A null data list leaves the adapter with an empty list rather than stale rows.
        mVisitInfo.clear();
        if (result != null) {
            mVisitInfo.addAll(result);
        }
        visitorZeroAdapter.updateVisitor(mVisitInfo);
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        getVisitorInfo();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // There is no paging, so load-more is ended at once to hide its footer.
        xrefreshview.stopLoadMore();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
