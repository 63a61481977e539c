/*
 * Loads the list of field projects in a single request and shows it with pull-down refresh only,
 * since load-more is turned off. initData shows the loading dialog and calls requestFields, and a
 * pull refresh calls it again. Both are answered in onSuccess or onFail, which close the dialog,
 * stop the refresh header and set the empty view. onSuccess also hands the received list to the
 * adapter.
 */
package com.ralvifen.ulife.field;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.field.adapter.FieldSelectAdapter;
import com.ralvifen.ulife.field.model.FieldProject;
import com.ralvifen.ulife.http.HttpFieldRequest;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

public class FieldSelectActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack, XRefreshView.XRefreshViewListener {

    /**
     * Each successful response is appended here and the list is never cleared on refresh; onFail
     * only checks whether it is empty.
     */
    private List<FieldProject> projects = new ArrayList<>(10);
    private HttpFieldRequest fieldRequest = new HttpFieldRequest(FieldSelectActivity.this, this);
    private FieldSelectAdapter selectAdapter;
    private LoadingDialog mLoadingDialog;

    View backBtn;
    RecyclerView fieldRecylerview;
    XRefreshView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_select);
        backBtn = findViewById(R.id.left_rl);
        fieldRecylerview = (RecyclerView) findViewById(R.id.field_recylerview);
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn.setOnClickListener(this);
        refreshView.setPullRefreshEnable(true);
        // Load-more is off and the footer hides once loading completes, which is why onLoadMore
        // below does nothing.
        refreshView.setPullLoadEnable(false);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(true);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);
        selectAdapter = new FieldSelectAdapter(FieldSelectActivity.this);
        fieldRecylerview.setLayoutManager(new LinearLayoutManager(mContext));
        fieldRecylerview.setItemAnimator(new DefaultItemAnimator());
        fieldRecylerview.setAdapter(selectAdapter);
        fieldRecylerview.setHasFixedSize(true);
        mLoadingDialog = new LoadingDialog(FieldSelectActivity.this, "正在加载...", true);
        refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_goods, R.string.empty_no_goods, -1));
    }

    @Override
    public void initData() {
        // The dialog appears only for this first load; a pull refresh shows just the header.
        mLoadingDialog.showDialog();
        fieldRequest.requestFields();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back view's id is handled.
        switch (v.getId()) {
            case R.id.left_rl:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        fieldRequest.requestFields();
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        // After a failure the empty view appears only if no earlier load returned any project.
        if (projects.isEmpty()) {
            refreshView.enableEmptyView(true);
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }

        // The type argument is ignored, and the payload is cast unchecked to a project list.
        List<FieldProject> newList = (List<FieldProject>) object;
        if (newList != null && newList.size() > 0) {
            projects.addAll(newList);
        }
        // The adapter receives only this response, which may be null or empty, while projects
        // keeps the running total.
        selectAdapter.updateProjects(newList);
        // The empty view depends only on this response, so an empty reply shows it even after
        // earlier loads succeeded.
        refreshView.enableEmptyView(newList == null || newList.isEmpty());
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
    }

    @Override
    public void onRelease(float direction) {
    }
}
