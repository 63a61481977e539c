/*
 * Shows the user's repair orders as a paged list with pull-to-refresh and load-more. getData opens
 * the loading dialog and requests page pageIndex of pagePageSize orders from HttpRequestRepair.
 * onSuccess receives a List<MyOrder>, switches between the list and the no-data view, and either
 * replaces or extends the adapter. A refresh and onRestart both go back to page 1, load-more
 * advances the page first, and onFail steps it back. initData must create the dialog and the
 * request object before getData is first called.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.RepairListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.MyOrder;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

/**
 * 报修记录
 */

public class PropertyRepairListActivity extends BaseActivity implements View.OnClickListener, RecyclerViewItemClickListener {

    public XRefreshView xRefreshView;
    RecyclerView mRecyclerView;
    RelativeLayout mBack;

    View llNoData;
    private HttpRequestRepair mHttpRequestRepair;


    /**
     * One-based page number shared by the refresh listener, onSuccess, onFail and initAdapter.
     */
    int pageIndex = 1;                  // 第几页
    /**
     * Also the threshold for the last page: a reply shorter than this ends load-more.
     */
    int pagePageSize = 20;              // 每页个数
    private RepairListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "报修记录";
        setContentView(R.layout.activity_repair_list);
        llNoData = findViewById(R.id.llNoData);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        XUtil.setActionBar(this, true);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        initRepairList();
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This screen reloads the first page when the user returns to it, so the dialog must
        // exist before getData.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // Clears any earlier last-page state so that load-more works again after the reload.
        xRefreshView.setLoadComplete(false);
        pageIndex = 1;
        getData();
    }

    private void initRepairList() {
        // 设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // 设置时候可以自动刷新
        xRefreshView.setAutoRefresh(false);

        //设置是否可以自动上拉加载
        xRefreshView.setAutoLoadMore(false);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down starts again at page 1, and initAdapter then replaces the adapter
                // instead of appending.
                xRefreshView.setLoadComplete(false);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean b) {
                // The page is advanced before the request, and onFail steps it back if the request
                // fails.
                pageIndex++;
                getData();
            }

            @Override
            public void onRelease(float direction) {
                // Release and header movement are only logged.
                Logger.e("setXRefreshViewListener float:" + direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Logger.e("setXRefreshViewListener double:" + headerMovePercent + " int:" + offsetY);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

    }

    @Override
    public void initData() {
        super.initData();
        // Both objects are created only once, and getData needs both to exist.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (mHttpRequestRepair == null) {
            mHttpRequestRepair = new HttpRequestRepair(this, this);
        }
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        mLoadingDialog.showDialog();
        mHttpRequestRepair.getMyOrders(pageIndex, pagePageSize);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestCode, Object jsonObject) {
        if (requestCode == BlkConstant.TYPE_REQ_MIXTURE_ORDER_LIST) {
            // Stops the refresh header even for a load-more reply; the load-more footer is settled
            // below.
            xRefreshView.stopRefresh();
            mLoadingDialog.closeDialog();
            // The cast relies on the request layer delivering a List<MyOrder> for this request id.
            List<MyOrder> list = (List<MyOrder>) jsonObject;
            // Only an empty first page shows the no-data view; an empty later page keeps the rows
            // already loaded.
            if (list.size() == 0 && pageIndex == 1) {
                llNoData.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.GONE);
                xRefreshView.setVisibility(View.VISIBLE);

                // With 20 per page, a reply of 13 orders marks loading complete, while exactly 20
                // orders leaves load-more enabled for the next page.
                if (list.size() == 0 || list.size() < pagePageSize) {
                    xRefreshView.setLoadComplete(true);
                } else {
                    xRefreshView.stopLoadMore();
                }

                initAdapter(list);
            }
        }
    }

    @Override
    public void onFail(int requestCode, Object errorMsg) {
        if (requestCode == BlkConstant.TYPE_REQ_MIXTURE_ORDER_LIST) {
            mLoadingDialog.closeDialog();
            xRefreshView.stopRefresh();
            // A failed load-more rolls the page back, so if page 3 fails pageIndex returns to 2
            // and the next pull asks for page 3 again; the existing rows stay visible.
            if (pageIndex > 1) {
                pageIndex--;
                xRefreshView.stopLoadMore();
                return;
            }
        }
        // The no-data view is shown after every other failed request, whatever its id.
        llNoData.setVisibility(View.VISIBLE);
        xRefreshView.setVisibility(View.GONE);
    }

    private void initAdapter(List<MyOrder> mRepairListInfo) {
        // Later pages are appended to the existing adapter, while page 1, or the first reply,
        // builds a new adapter.
        if (mAdapter != null && pageIndex != 1) {
            mAdapter.add(mRepairListInfo);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new RepairListAdapter(this, mRepairListInfo);
            mRecyclerView.setAdapter(mAdapter);
        }
        // 点击监听
        mAdapter.setOnItemClickListner(this);
    }

    /**
     * 列表点击监听
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent mIntent = new Intent();
        // Orders whose system is "MATTER", in any letter case, open the mixture detail with their
        // matter order id; every other order opens the repair detail with its repair key.
        if ("MATTER".equalsIgnoreCase(mAdapter.get(position).getOrderSystem())) {
            mIntent.setClass(this, MixtureDetailActivity.class);
            mIntent.putExtra("orderId", mAdapter.get(position).getMatterOrderId());
        } else {
            mIntent.setClass(this, PropertyRepairDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("repairPk", mAdapter.get(position).getRepairPkno());
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
