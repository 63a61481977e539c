/*
 * Shows the user's complaints in pages with pull-to-refresh and load-more. pageIndex tracks the
 * page: refresh resets it to 1, load-more increments it, and a failed later page rolls it back. A
 * page-1 response replaces the adapter, later pages are appended, and a page shorter than pageSize
 * marks loading as complete. Tapping a row opens SuggestionDetailActivity with that item's
 * feedbackPkno.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SuggestionListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestSuggestion;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.SuggestionInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉列表
 */
public class SuggestionListActivity extends BaseActivity implements RecyclerViewItemClickListener {
    RelativeLayout mBack;
    XRefreshView xRefreshView;
    RecyclerView mRecyclerView;
    View llNoData;

    private SuggestionListAdapter mAdapter;

    private LoadingDialog mLoadingDialog;

    /**
     * 1-based page number sent with each request; 1 also tells initAdapter to replace rather than
     * append.
     */
    int pageIndex = 1;
    /**
     * Also the threshold for detecting the last page in onSuccess.
     */
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.suggestion_list_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        llNoData = findViewById(R.id.no_data);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        XUtil.setActionBar(SuggestionListActivity.this, true);
        initView();
    }

    @Override
    public void initView() {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoRefresh(false);//自动刷新
        xRefreshView.setAutoLoadMore(false);//自动加载更多
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears an earlier "load complete" so load-more works again after a refresh.
                xRefreshView.setLoadComplete(false);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex = pageIndex + 1;
                getData();
            }

            @Override
            public void onRelease(float direction) {
                Logger.e("setXRefreshViewListener float:" + direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Logger.e("setXRefreshViewListener double:" + headerMovePercent + " int:" + offsetY);
            }
        });


        mLoadingDialog = new LoadingDialog(mContext);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData();
    }

    private void initAdapter(List<SuggestionInfo> list) {
        // The first load or a refresh builds a new adapter that replaces old rows; later pages are
        // appended to the existing one.
        if (mAdapter != null && pageIndex != 1) {
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new SuggestionListAdapter(this, list);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Set each time because the adapter may have just been replaced.
        mAdapter.setOnItemClickListner(this);
    }

    private void getData() {
        mLoadingDialog.showDialog();
        // Sends an empty member key when no user is stored.
        new HttpRequestSuggestion(this, this).getSuggestionList(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno(), String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    public void onSuccess(int type, Object json) {
        mLoadingDialog.closeDialog();
        xRefreshView.stopRefresh();
        List<SuggestionInfo> suggestionInfoList = (List<SuggestionInfo>) json;
        if (suggestionInfoList == null) {
            suggestionInfoList = new ArrayList<>();
        }
        // Parsed as (non-empty) || pageIndex != 1: an empty page 1 shows the no-data view, while
        // an empty page 3 keeps the list and only marks loading complete.
        if (suggestionInfoList != null && suggestionInfoList.size() != 0 || pageIndex != 1) {
            llNoData.setVisibility(View.GONE);
            // With pageSize 10, a page of 7 items marks the end; a full page of 10 leaves
            // load-more enabled.
            if (suggestionInfoList.size() == 0 || suggestionInfoList.size() < pageSize) {
                xRefreshView.setLoadComplete(true); //设置是否完成加载，完成后隐藏footer的"正在加载"
            } else {
                xRefreshView.stopLoadMore();
            }
            initAdapter(suggestionInfoList);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            xRefreshView.setLoadComplete(true); //设置是否完成加载，完成后隐藏footer的"正在加载"
        }
    }

    @Override
    public void onFail(int type, Object error) {
        // A failed load-more to page 3 resets pageIndex to 2 so the next load-more asks for page 3
        // again.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
            xRefreshView.stopLoadMore();
        } else {
            // A failed first page or refresh shows the no-data view even if rows were shown
            // before.
            llNoData.setVisibility(View.VISIBLE);
        }
        mLoadingDialog.closeDialog();
        xRefreshView.stopRefresh();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, SuggestionDetailActivity.class);
        // The row position indexes the adapter's current items.
        intent.putExtra("feedbackPkno", mAdapter.getFeedBacks(position).getFeedbackPkno());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
