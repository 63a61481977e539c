/*
 * Shows the visitor payment records as a single unpaged list that can be reloaded by pulling down.
 * onCreateView binds the views and runs initView, then initData, which shows a loading dialog and
 * asks HttpVisitorPayRecord for the whole record set with this fragment as the callback. Each
 * successful reply with rows replaces the list in the adapter; a reply with nothing to show
 * switches on the empty view.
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
import com.ralvifen.ulife.adapter.VisitPayRecordAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.http.HttpVisitorPayRecord;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.List;

public class VisitPayRecordFragment extends BaseFragment implements HttpResultCallBack, XRefreshView.XRefreshViewListener {

    RecyclerView recyclerView;
    XRefreshView refreshView;

    private HttpVisitorPayRecord httpVisitorPayRecord;
    private LoadingDialog mLoadingDialog;
    private VisitPayRecordAdapter payRecordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_pay_record, container, false);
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
        // Pull-up loading is off, so the user cannot trigger onLoadMore here; every fetch returns
        // the full set.
        refreshView.setPullLoadEnable(false);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);

        payRecordAdapter = new VisitPayRecordAdapter(getActivity());

        RalvifenRefreshViewFooter footer = new RalvifenRefreshViewFooter(getContext());
        payRecordAdapter.setCustomLoadMoreView(footer);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(payRecordAdapter);
        recyclerView.setHasFixedSize(true);

        refreshView.setEmptyView(new MainEmptyView(getContext(), R.mipmap.ic_empty_record, R.string.empty_no_visitor, -1));

        mLoadingDialog = new LoadingDialog(getContext(), "正在加载", false);
    }

    @Override
    public void initData() {
        mLoadingDialog.showDialog();

        httpVisitorPayRecord = new HttpVisitorPayRecord(getContext(), this);
        // No page arguments are sent, so the request always fetches the complete record list.
        httpVisitorPayRecord.getPayRecord();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // A refresh repeats the same full query, and the list is replaced when the reply arrives.
        httpVisitorPayRecord.getPayRecord();
    }


    @Override
    public void onFail(int type, Object erroMsg) {
        // A failed load or refresh closes the dialog and ends the pull; rows already shown stay,
        // and the empty view is left as it was.
        mLoadingDialog.closeDialog();
        refreshView.stopRefresh();
    }

    @Override
    public void onSuccess(int type, Object obj) {
        mLoadingDialog.closeDialog();
        // The reply type is not checked, so any successful reply from the request object is
        // treated as the record list.
        refreshView.stopRefresh();
        List payRecordList = (List) obj;
        // A null or empty list shows the empty view and leaves the adapter's current rows
        // unchanged; any other list replaces them.
        if (payRecordList != null && payRecordList.size() != 0) {
            refreshView.enableEmptyView(false);
            payRecordAdapter.updateRecords(payRecordList);
        } else {
            refreshView.enableEmptyView(true);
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
