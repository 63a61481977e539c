/*
 * Shows the visit records as a single unpaged list that is reloaded by pulling down. onCreateView
 * binds the views, then initView configures the refresh container, adapter and dialog. initData
 * then shows the dialog and asks HttpVisitorRecord for the records, with this fragment as the
 * callback. Replies arrive in onSuccess, which fills the adapter or shows the empty view, and in
 * onFail.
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
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.VisitRecordAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpVisitorRecord;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.List;

public class VisitRecordFragment extends BaseFragment implements HttpResultCallBack, XRefreshView.XRefreshViewListener {

    RecyclerView recyclerView;
    XRefreshView refreshView;

    private HttpVisitorRecord httpVisitorRecord;
    private LoadingDialog mLoadingDialog;
    private VisitRecordAdapter recordAdapter;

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
        // Pull-up loading is disabled because the request has no page parameters, so onLoadMore
        // has nothing to do.
        refreshView.setPullLoadEnable(false);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);

        recordAdapter = new VisitRecordAdapter(getActivity());

        RalvifenRefreshViewFooter footer = new RalvifenRefreshViewFooter(getContext());
        recordAdapter.setCustomLoadMoreView(footer);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setHasFixedSize(true);

        refreshView.setEmptyView(new MainEmptyView(getContext(), R.mipmap.ic_empty_record, R.string.empty_no_visitor, -1));

        // Must exist before initData runs, because initData shows it at once.
        mLoadingDialog = new LoadingDialog(getContext(), "正在加载", false);
    }

    @Override
    public void initData() {
        mLoadingDialog.showDialog();

        httpVisitorRecord = new HttpVisitorRecord(getContext(), this);
        httpVisitorRecord.getVisitorRecord();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Refresh repeats the full query, and the reply replaces whatever the adapter holds.
        httpVisitorRecord.getVisitorRecord();
    }


    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        refreshView.stopRefresh();
        // Unlike the payment-record list, a failure here shows the empty view even when rows were
        // loaded before.
        refreshView.enableEmptyView(true);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        mLoadingDialog.closeDialog();
        refreshView.stopRefresh();
        // Accepts only replies tagged with the invite-record type, the same tag the paged
        // invitation history checks; other replies only close the dialog and end the pull.
        if (type == BlkConstant.TYPE_OF_INVITE_RECORD) {
            List historyList = (List) obj;
            // Null or empty replies show the empty view without clearing the adapter; a non-empty
            // list replaces its rows.
            if (historyList != null && historyList.size() != 0) {
                refreshView.enableEmptyView(false);
                recordAdapter.updateRecords(historyList);
            } else {
                refreshView.enableEmptyView(true);
            }
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {

    }
}
