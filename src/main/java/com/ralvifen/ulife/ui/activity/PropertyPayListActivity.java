/*
 * Lists the property-fee records for the selected house and opens the detail screen for a tapped
 * record. initView sets up pull-to-refresh, reads the starting house from the intent and loads it.
 * Picking another house through HouseListActivity (request 1001, result 1002) replaces the area
 * and reloads. getData sends one request keyed on the owner member key. onSuccess labels each
 * record with the house name and rebuilds the adapter, while onFail shows an empty list.
 * mBindCurrentArea is shared by loading, record labelling and the extras handed to the detail
 * screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.PropertyPayListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.PayHistoryListInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:物业缴费列表
 */
public class PropertyPayListActivity extends BaseActivity implements RecyclerViewItemClickListener {

    View rlHouseInfo;
    TextView tvHouseInfo;
    RecyclerView mRecyclerView;
    RelativeLayout mBack;
    View llNoData;
    /**
     * Only pull-down refresh is enabled; initView turns off pull-up and automatic loading.
     */
    XRefreshView xRefreshView;
    /**
     * Replaced as a whole on every response and never appended to, so each load shows a single
     * result set.
     */
    private List<PayHistoryListInfo> mPayListInfo;
    private PropertyPayListAdapter mAdapter;

    private BindCurrentArea mBindCurrentArea;
    private HttpRequestPropertyPayment http;

    private LoadingDialog mLoadingDialog;

    /**
     * Reset to 1 on refresh and incremented on load more, but the request in getData takes only
     * ownermemPkno.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Empty until an area is known; a pull refresh before then sends the request with this empty
     * value.
     */
    private String ownermemPkno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "物业缴费-历史记录";
        setContentView(R.layout.activity_property_pay_list);
        rlHouseInfo = findViewById(R.id.rl_house_info);
        tvHouseInfo = (TextView) findViewById(R.id.tv_current_house);
        mRecyclerView = (RecyclerView) findViewById(R.id.message_list_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        llNoData = findViewById(R.id.no_data);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        XUtil.setActionBar(this, true);
        initView();
    }

    @Override
    public void initView() {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean b) {
                // Clears the footer's load-complete state before reloading from the first page.
                xRefreshView.setLoadComplete(false);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean b) {
                pageIndex++;
                getData();
            }

            @Override
            public void onRelease(float v) {
                Logger.e("setXRefreshViewListener float:" + v);
            }

            @Override
            public void onHeaderMove(double v, int i) {
                Logger.e("setXRefreshViewListener double:" + v + " int:" + i);
            }
        });
        // Created before getData can run below, because getData shows this dialog.
        mLoadingDialog = new LoadingDialog(mContext);
        // This screen reads "mBindCurrentArea", but it passes the area to the detail screen as
        // "__current_bind_area__". Without this extra nothing is fetched when the screen opens.
        if (getIntent().hasExtra("mBindCurrentArea")) {
            mBindCurrentArea = (BindCurrentArea) getIntent().getSerializableExtra("mBindCurrentArea");
            // The house label joins community, part, building and house number with no separator;
            // the same format is built in onActivityResult and onSuccess.
            tvHouseInfo.setText(mBindCurrentArea.getCommunityName()
                    + mBindCurrentArea.getPartsName()
                    + mBindCurrentArea.getBuildingName()
                    + mBindCurrentArea.getHouseNo());
            // Key sent with every fee request until another house is picked.
            ownermemPkno = mBindCurrentArea.getOwnermemPkno();
            http = new HttpRequestPropertyPayment(this, this);
            getData();
        }
        // Setting the layout manager after getData is fine, because the adapter is only attached
        // later in the response callback.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlHouseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PropertyPayListActivity.this, HouseListActivity.class);
                // Request code 1001 is paired with the 1002 result check in onActivityResult.
                startActivityForResult(intent, 1001);
            }
        });
    }

    private void getData() {
        // Needed when a refresh happens before any area was supplied, since http is otherwise
        // created only in initView.
        if (http == null) {
            http = new HttpRequestPropertyPayment(this, this);
        }
        mLoadingDialog.showDialog();
        http.getPropertyFeeMsg(ownermemPkno);
    }

    private void initAdapter(List<PayHistoryListInfo> InfoList) {
        mAdapter = new PropertyPayListAdapter(this, InfoList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match and data must be non-null; a null area in the result keeps the
        // previous house and skips the reload.
        if (requestCode == 1001 && resultCode == 1002 && data != null) {
            mBindCurrentArea = (BindCurrentArea) data.getSerializableExtra("mBindCurrentArea");
            if (mBindCurrentArea != null) {
                ownermemPkno = mBindCurrentArea.getOwnermemPkno();
                tvHouseInfo.setText(mBindCurrentArea.getCommunityName()
                        + mBindCurrentArea.getPartsName()
                        + mBindCurrentArea.getBuildingName()
                        + mBindCurrentArea.getHouseNo());
                getData();
            }
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The dialog and refresh indicator stop for every response type, but the list changes only
        // for the fee request.
        mLoadingDialog.closeDialog();
        xRefreshView.stopRefresh();
        if (type == BlkConstant.TYPE_OF_GET_PROPERTY_FEE_MSG) {
            mPayListInfo = (List<PayHistoryListInfo>) jsonObject;
            // A null or empty result becomes an empty list so the adapter never gets null, and the
            // no-data view is shown.
            if (mPayListInfo == null || mPayListInfo.size() == 0) {
                mPayListInfo = new ArrayList<PayHistoryListInfo>(0);
                llNoData.setVisibility(View.VISIBLE);
            } else {
                llNoData.setVisibility(View.GONE);
                // The house name is set on each record here from the selected area, which is what
                // the detail screen shows as the house.
                for (PayHistoryListInfo info : mPayListInfo) {
                    if (mBindCurrentArea != null)
                        info.setHouseName(mBindCurrentArea.getCommunityName()
                                + mBindCurrentArea.getPartsName()
                                + mBindCurrentArea.getBuildingName()
                                + mBindCurrentArea.getHouseNo());
                }
            }
            // A new adapter is built for each response, so the list is rebuilt from scratch.
            initAdapter(mPayListInfo);
        }
    }

    @Override
    public void
    onFail(int type, Object errorMsg) {
        // Only failures of the fee request are handled; the list is replaced with an empty one and
        // the no-data view shown.
        if (type == BlkConstant.TYPE_OF_GET_PROPERTY_FEE_MSG) {
            xRefreshView.stopRefresh();
            mLoadingDialog.closeDialog();
            llNoData.setVisibility(View.VISIBLE);
            mPayListInfo = new ArrayList<PayHistoryListInfo>(0);
            initAdapter(mPayListInfo);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, PropertyPayDetailActivity.class);
        // The record is taken from the adapter and passed with the area; the detail screen
        // finishes if the area is null.
        PayHistoryListInfo info = mAdapter.get(position);
        intent.putExtra("__current_bind_area__", mBindCurrentArea);
        intent.putExtra("mPayListInfo", info);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
