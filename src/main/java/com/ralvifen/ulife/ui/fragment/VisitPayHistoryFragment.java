/*
 * Shows the visitor payment records as a paged list with a warning banner above it. Pulling down
 * reloads it from page one, and pulling up extends it one page at a time. It follows the same flow
 * as the invitation history: onCreateView binds the views, initView configures the refresh
 * container, adapter and dialog, and initData shows the dialog and requests page 1 through
 * HttpVisitorInvite.queryPayRecords. The reply lands in onSuccess or onFail here. pageIndex and
 * moreRequest are written before each request and read by the callbacks, so each reply either
 * replaces or extends paymentList.
 */
package com.ralvifen.ulife.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BDVisitorPayAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.model.BDVisitorPay;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

public class VisitPayHistoryFragment extends BaseFragment implements HttpResultCallBack, XRefreshView.XRefreshViewListener {

    /**
     * Banner found under the id fl_warning; initView makes it visible every time this fragment's
     * view is created.
     */
    RelativeLayout rlWarning;
    RecyclerView recyclerView;
    XRefreshView refreshView;
    private HttpVisitorInvite httpVisitorInvite;
    private LoadingDialog mLoadingDialog;
    private BDVisitorPayAdapter payRecordAdapter;
    /**
     * Every payment row fetched since the last refresh; the adapter is handed this whole list, not
     * single pages.
     */
    private List<BDVisitorPay> paymentList;
    /**
     * One-based page to request; refresh sets it to 1 and each load-more adds one.
     */
    int pageIndex = 1;
    int pagePageSize = 20;
    /**
     * Marks the pending request as a load-more, so its reply is appended and its failure undoes
     * the page increment.
     */
    private boolean moreRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_pay_record, container, false);
        rlWarning = view.findViewById(R.id.fl_warning);
        recyclerView = view.findViewById(R.id.recyclerview_visit);
        refreshView = view.findViewById(R.id.refreshview_visit);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        rlWarning.setVisibility(View.VISIBLE);
        //refreshview config
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        // Auto load is off here, so the next page is fetched only when the user pulls up and
        // releases.
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);

        payRecordAdapter = new BDVisitorPayAdapter(getActivity());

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
        // Built before the first query is sent, since onSuccess adds to it.
        paymentList = new ArrayList<>(10);

        httpVisitorInvite = new HttpVisitorInvite(getContext(), this);
        httpVisitorInvite.queryPayRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Starting over at page 1 with moreRequest false makes the reply replace every held row.
        pageIndex = 1;
        moreRequest = false;
        httpVisitorInvite.queryPayRecords(pageIndex, pagePageSize);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Incremented first so the query names the new page, for example page 2 after the first 20
        // rows.
        pageIndex++;
        moreRequest = true;
        httpVisitorInvite.queryPayRecords(pageIndex, pagePageSize);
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
        // Code-bearing failures drop the code and take the same path as the plain failure.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        mLoadingDialog.closeDialog();
        // The header is stopped only while a refresh is running, so a load-more reply does not
        // disturb it.
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        // Only payment-record replies are processed; a reply of any other type just closes the
        // dialog.
        if (type == BlkConstant.TYPE_REQ_VISITOR_PAY_RECORD) {
            List<BDVisitorPay> list = (List<BDVisitorPay>) obj;
            if (!moreRequest) {
                paymentList.clear();
            }
            paymentList.addAll(list);

            // An empty page ends paging and shows the empty view only when no rows are held. It
            // does not touch the adapter.
            if (list.size() == 0) {
                refreshView.setLoadComplete(true);
                refreshView.enableEmptyView(paymentList.isEmpty());
            } else {
                // A page of fewer than 20 rows, say 7, is taken as the last and blocks further
                // pulls; a full page of 20 keeps paging open.
                refreshView.setLoadComplete(list.size() < pagePageSize);
                refreshView.enableEmptyView(false);
                payRecordAdapter.updateRecords(paymentList);
            }
        }
    }
}
