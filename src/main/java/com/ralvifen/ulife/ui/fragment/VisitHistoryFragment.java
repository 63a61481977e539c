/*
 * Shows the user's invitation records as a paged list. Pulling down reloads it from the first
 * page, and pulling up or scrolling to the end fetches the next page. onCreateView binds the
 * views, then initView configures the refresh container, adapter and dialog, and then initData
 * opens the dialog and sends the first query. That order matters because initData uses the dialog
 * built in initView. Each query goes through HttpVisitorInvite and comes back to onSuccess or
 * onFail on this fragment. pageIndex and moreRequest are set before every request, and the
 * callbacks read them to decide whether to replace or append rows and how to undo a failed page.
 */
package com.ralvifen.ulife.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.VisitHistoryAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.model.VisitorHistory;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 邀约记录
 */
public class VisitHistoryFragment extends BaseFragment implements HttpResultCallBack, XRefreshView.XRefreshViewListener {

    RecyclerView recyclerView;
    XRefreshView refreshView;

    private HttpVisitorInvite httpVisitorInvite;
    private LoadingDialog mLoadingDialog;
    private VisitHistoryAdapter recordAdapter;

    /**
     * One-based page number sent with each query; refresh resets it to 1 and each load-more
     * advances it by one.
     */
    int pageIndex = 1;
    /**
     * Page size; a reply shorter than this is treated as the last page.
     */
    int pagePageSize = 20;

    /**
     * Every row fetched since the last refresh, in arrival order; it is created in initData, so
     * onSuccess needs initData to have run first.
     */
    private List<VisitorHistory> historyList;
    /**
     * True while the outstanding request is a load-more; onSuccess then appends instead of
     * replacing, and onFail rolls pageIndex back.
     */
    private boolean moreRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_record, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_visit);
        refreshView = (XRefreshView) view.findViewById(R.id.refreshview_visit);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        //refreshview config
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        // Loads the next page automatically when the list is scrolled to its end, unlike the
        // pay-history list, which waits for a pull.
        refreshView.setAutoLoadMore(true);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);

        recordAdapter = new VisitHistoryAdapter(getActivity());
        RalvifenRefreshViewFooter footer = new RalvifenRefreshViewFooter(getContext());
        recordAdapter.setCustomLoadMoreView(footer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setHasFixedSize(true);

        refreshView.setEmptyView(new MainEmptyView(getContext(), R.mipmap.ic_empty_record, R.string.empty_no_visitor, -1));

        mLoadingDialog = new LoadingDialog(getContext(), "正在加载", false);
    }

    @Override
    public void initData() {
        mLoadingDialog.showDialog();
        historyList = new ArrayList<>(10);

        httpVisitorInvite = new HttpVisitorInvite(getContext(), this);
        httpVisitorInvite.queryRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Refresh always starts over from page 1, and clearing moreRequest makes the reply replace
        // the held rows.
        pageIndex = 1;
        moreRequest = false;
        httpVisitorInvite.queryRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Advanced before the query so the request names the next page; if a request for page 3
        // fails, onFail steps back to 2, so the next load-more asks for 3 again.
        pageIndex ++;
        moreRequest = true;
        httpVisitorInvite.queryRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    /**
     * On failure the dialog closes and any refresh ends. A failed load-more keeps the held rows
     * and the page index; otherwise the empty view is shown.
     */
    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        refreshView.stopRefresh();
        if (moreRequest) {
            pageIndex--;
            refreshView.stopLoadMore();
        } else {
            refreshView.enableEmptyView(true);
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Failures carrying a code take exactly the same path as the plain failure; the code is
        // dropped.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        mLoadingDialog.closeDialog();
        // The header is stopped only while a pull-down refresh is running, so a load-more reply
        // leaves it alone.
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        // Replies of any other type only close the dialog and end a running refresh.
        if (type == BlkConstant.TYPE_OF_INVITE_RECORD) {
            List<VisitorHistory> list = (List<VisitorHistory>) obj;
            if (!moreRequest) {
                historyList.clear();
            }
            historyList.addAll(list);

            // An empty page ends paging and shows the empty view only when no rows are held. It
            // does not touch the adapter.
            if (list.size() == 0) {
                refreshView.setLoadComplete(true);
                refreshView.enableEmptyView(historyList.isEmpty());
            } else {
                // With a page size of 20, a 20-row page keeps paging open, while a 13-row page
                // marks the list complete and stops further load-more.
                refreshView.setLoadComplete(list.size() < pagePageSize);
                refreshView.enableEmptyView(false);
                // The adapter receives the whole accumulated list, not just the newly arrived
                // page.
                recordAdapter.updateRecords(historyList);
            }
        }
    }
}
