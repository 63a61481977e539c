/*
 * Shows the user's orders in a RecyclerView inside an XRefreshView, with this activity acting as
 * both the refresh listener and the HTTP callback for HttpRequestOrder. initView makes the first
 * request, pull-down repeats it, and load-more asks with other arguments. Every result stops both
 * indicators, and a successful TYPE_OF_MAIL_ORDER response hands its list to the adapter.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.OrderAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestOrder;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener, XRefreshView.XRefreshViewListener, HttpResultCallBack {

    RelativeLayout lelt_rl;

    XRefreshView refresh_view;

    RecyclerView recycler_view;

    private HttpRequestOrder mRequestOrder;
    private OrderAdapter mOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        lelt_rl = (RelativeLayout) findViewById(R.id.left_rl);
        refresh_view = (XRefreshView) findViewById(R.id.refresh_view);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        XUtil.setActionBar(this, true);
        initView();
    }

    @Override
    public void initView() {
        refresh_view.setPullRefreshEnable(true);
        refresh_view.setPullLoadEnable(true);
        // Auto refresh and auto load-more are off, so requests start only from initView or from a
        // user gesture.
        refresh_view.setAutoRefresh(false);
        refresh_view.setAutoLoadMore(false);
        refresh_view.setXRefreshViewListener(this);

        mOrderAdapter = new OrderAdapter(this);
        recycler_view.setAdapter(mOrderAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        mRequestOrder = new HttpRequestOrder(this, this);
        // First load, made as soon as the views are set up, with the same arguments that a
        // pull-down refresh uses.
        mRequestOrder.requestOrder(0, 10);

        lelt_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            finish();
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        mRequestOrder.requestOrder(0, 10);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Passes the fixed arguments 11 and 10 on every load-more; no offset is kept between
        // calls.
        mRequestOrder.requestOrder(11, 10);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Both indicators are stopped whichever gesture started the request, since the callback
        // does not say which one it was.
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        if (type == BlkConstant.TYPE_OF_MAIL_ORDER) {
            // Raw, unchecked cast of whatever list HttpRequestOrder delivered for this type; other
            // types are ignored.
            List items = (List) jsonObject;
            mOrderAdapter.updateItems(items);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // BaseActivity's failure handling runs first, then both indicators are stopped so the list
        // view does not stay in a loading state.
        super.onFail(type, erroMsg);
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
    }

}
