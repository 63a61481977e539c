/*
 * Shows a discover screen with two icon grids, one for recommended items and one for all entries,
 * filled from a single server request. The fragment passes itself to HttpRequestHome as the
 * listener, so results come back through onSuccess or onFail. The first request is sent from
 * initView behind a loading dialog, and each pull-down refresh sends the same request again. Both
 * callbacks close the dialog and end any running refresh, and only a discover result rebuilds the
 * two grid adapters.
 */
package com.ralvifen.ulife.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.EntryAdapter;
import com.ralvifen.ulife.adapter.RecommendAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.ui.dialog.RalvifenLoading;
import com.ralvifen.ulife.view.AvgGridLayout;

public class FindFragment extends BaseFragment implements XRefreshView.XRefreshViewListener {

    AvgGridLayout aglTops; // 精品推荐
    AvgGridLayout gvAll; // 全部业务
    XRefreshView refreshView;
    LinearLayout llContainer;

    private RalvifenLoading mLoadingDialog;

    private View rootView;
    private HttpRequestHome httpRequestHome;
    private RecommendAdapter recommendAdapter; // 精品推荐
    private EntryAdapter entryAdapter; // 全部业务

    private HomeInfo.Discover mDiscover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because onCreateView calls initView, which already sends a request
        // through this helper.
        httpRequestHome = new HttpRequestHome(getActivity(), this);
        mLoadingDialog = new RalvifenLoading(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
        aglTops = (AvgGridLayout) rootView.findViewById(R.id.agl_tops);
        gvAll = (AvgGridLayout) rootView.findViewById(R.id.gv_all);
        refreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshView);
        llContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        initView(rootView);
        return rootView;
    }

    @Override
    public void initView(View v) {
        refreshView.setPullRefreshEnable(true);
        // Only pull-down is enabled, so onRefresh is the only listener path here that starts a
        // request.
        refreshView.setPullLoadEnable(false);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);

        // Only the first load shows the dialog; a refresh relies on the refresh header instead.
        mLoadingDialog.show();
        httpRequestHome.getDiscover();
    }

    private void updateAdapter() {
        // 控制组件显示
        llContainer.setVisibility(View.VISIBLE);
        // Both adapters are created anew on every success, so a refresh replaces the grid contents
        // completely.
        recommendAdapter = new RecommendAdapter(getContext(), mDiscover.getResourceIconList());
        aglTops.setAdapter(recommendAdapter);
        entryAdapter = new EntryAdapter(getContext(), mDiscover.getAllIconList());
        gvAll.setAdapter(entryAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        httpRequestHome.getDiscover();
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        mLoadingDialog.close();
        // A request started by initView leaves the view idle, so stopRefresh is called only when a
        // pull-down is in progress.
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        // errorMsg is cast to String, so the request helper must pass a String here.
        Toaster.showLong(getContext(), (String) errorMsg);
    }

    @Override
    public void onSuccess(int type, Object object) {
        mLoadingDialog.close();
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }

        // Other result types still close the dialog and end the refresh but leave the grids
        // unchanged.
        if (type == BlkConstant.TYPE_OF_GET_DISCOVER) { // 请求发现页面信息成功
            mDiscover = (HomeInfo.Discover) object;
            updateAdapter();
        }
    }
}
