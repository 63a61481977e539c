/*
 * Lists the modules of the first server card in a RecyclerView inside an XRefreshView.
 * onCreateView binds the views and calls initView, which builds the adapter and the loading
 * dialog. It then calls initData, which shows the dialog and requests the card config, so initView
 * must run first. Pull-down refresh and load-more both repeat the same request rather than asking
 * for a next page.
 */
package com.ralvifen.ulife.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ResAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.List;

public class ResourcesNewFragment extends BaseFragment implements View.OnClickListener, XRefreshView.XRefreshViewListener {
    XRefreshView refresh_view;
    RecyclerView recycler_view;
    ResAdapter mResAdapter;
    private HttpRequestHome mHttpRequestHome;
    private LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resource, container, false);
        mPageName = "优资源";
        ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void initView(View rootView) {
        refresh_view.setPullRefreshEnable(true);
        refresh_view.setPullLoadEnable(true);
        // Refresh and load-more respond to gestures only; neither starts on its own, so the first
        // load comes from initData.
        refresh_view.setAutoRefresh(false);
        refresh_view.setAutoLoadMore(false);
        refresh_view.setXRefreshViewListener(this);
        mResAdapter = new ResAdapter(getActivity());
        // The empty view is turned on or off by the enableEmptyView calls in onSuccess and onFail.
        refresh_view.setEmptyView(new MainEmptyView(getContext(), -1, -1, -1));
        recycler_view.setAdapter(mResAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        mLoadingDialog = new LoadingDialog(getActivity(), "正在加载...", true);

    }

    @Override
    public void initData() {
        mLoadingDialog.showDialog();
        mHttpRequestHome = new HttpRequestHome(getActivity(), this);
        mHttpRequestHome.getCardConfig("RESOURCE_FC");
    }


    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onSuccess(int stateCode, Object result) {
        // Every response, whatever its code, closes the dialog and ends any refresh or load-more
        // in progress.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        setRefreshFinish();
        // 卡片配置
        if (stateCode == 2011) {
            List<FunctionCardInfo> listf = com.alibaba.fastjson.JSONArray.parseArray(result.toString(), FunctionCardInfo.class);
            // Only the first card is read. Its modules go to the adapter when there is at least
            // one; otherwise, including for an empty response array, the empty view is turned on.
            if (listf.size() > 0 && listf.get(0).getModules() != null && listf.get(0).getModules().size() > 0) {
                refresh_view.enableEmptyView(false);
                mResAdapter.updateItems(listf.get(0).getModules());
            } else {
                refresh_view.enableEmptyView(true);
            }
        }
    }

    @Override
    public void onFail(int stateCode, Object errObj) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        setRefreshFinish();
        // Any failure turns the empty view on, whatever items the adapter still holds.
        refresh_view.enableEmptyView(true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stops both indicators, because a response does not show whether a pull-down or a load-more
     * started the request.
     */
    private void setRefreshFinish() {
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        mHttpRequestHome.getCardConfig("RESOURCE_FC");
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        mHttpRequestHome.getCardConfig("RESOURCE_FC");
    }
}
