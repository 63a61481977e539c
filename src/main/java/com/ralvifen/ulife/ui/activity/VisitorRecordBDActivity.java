/*
 * Shows visitor invitation records as a paged list with pull-to-refresh and pull-up loading. Each
 * page request goes through HttpVisitorInvite and returns through onSuccess or onFail. pageIndex,
 * pagePageSize and moreRequest are the shared state that tells those callbacks whether to replace
 * or append to historyList, and how to undo a failed page. onRefresh restarts at page 1,
 * onLoadMore asks for the next page, and the accumulated list is handed to VisitHistoryAdapter.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.VisitHistoryAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.model.VisitorHistory;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客记录
 */
public class VisitorRecordBDActivity extends BaseActivity implements View.OnClickListener, XRefreshView.XRefreshViewListener {

    RelativeLayout btnBack;
    RecyclerView recyclerView;
    XRefreshView refreshView;

    private HttpVisitorInvite httpVisitorInvite; //邀访客请Http
    private List<VisitorHistory> historyList;
    private VisitHistoryAdapter recordAdapter;
    /**
     * One-based page number of the latest request.
     */
    int pageIndex = 1;
    /**
     * Page size; a reply shorter than this marks the list as fully loaded.
     */
    int pagePageSize = 20;
    /**
     * True when the latest request was a load-more, so replies append and failures roll pageIndex
     * back.
     */
    private boolean moreRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_record);

        historyList = new ArrayList<>(10);


        httpVisitorInvite = new HttpVisitorInvite(this, this);

        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        btnBack = (RelativeLayout) findViewById(R.id.left_rl);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        // 设置是否可以水平移动recyclerView
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        // 设置加载完成后footer是否仍允许上拉过界
        refreshView.enablePullUpWhenLoadCompleted(false);
        recordAdapter = new VisitHistoryAdapter(this);
        recordAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setHasFixedSize(true);
        // The empty view is only set here; onSuccess and onFail switch it on or off depending on
        // whether any records are held.
        refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_record, R.string.empty_no_content, -1));

        btnBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        showLoadingDialog();
        // The first load uses page 1 with moreRequest false, so its reply replaces the list.
        httpVisitorInvite.queryRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            finish();
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Reset so the reply clears historyList instead of appending to it.
        pageIndex = 1;
        moreRequest = false;
        httpVisitorInvite.queryRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Incremented before the request, and onFail steps it back: a failed request for page 3
        // returns pageIndex to 2, so the next pull asks for page 3 again.
        ++pageIndex;
        moreRequest = true;
        httpVisitorInvite.queryRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        try {
            Toaster.showInFailRequest(VisitorRecordBDActivity.this, (String) erroMsg);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showInFailRequest(VisitorRecordBDActivity.this, "访问失败，请重试");
        }

        if (moreRequest) {
            --pageIndex;
            refreshView.stopLoadMore();
        } else if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }

        // Shown only when no records are held at all, so a failed page keeps earlier results on
        // screen.
        if (CheckParamsUtils.checkListIsZero(historyList)) {
            refreshView.enableEmptyView(true);
        }
    }

    @Override
    public void onSuccess(int type, Object obj) {
        dismissLoadingDialog();
        if(refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }

        if (type == BlkConstant.TYPE_OF_INVITE_RECORD) {//邀请记录列表
            List<VisitorHistory> list = (List<VisitorHistory>) obj;

            // A refresh or the first load replaces the list, while a load-more appends to it.
            if (!moreRequest) {
                historyList.clear();
            }
            historyList.addAll(list);
            // An empty page ends loading and returns before the adapter is updated.
            if (list.size() == 0) {
                refreshView.setLoadComplete(true);
                refreshView.enableEmptyView(historyList.isEmpty());
                return;
            }
            // A short page means no more data: 13 records against a size of 20 marks loading
            // complete, while exactly 20 leaves load-more open.
            refreshView.setLoadComplete(list.size() >= pagePageSize ? false : true);
            refreshView.enableEmptyView(false);
            recordAdapter.updateRecords(historyList);
        }
    }
}
