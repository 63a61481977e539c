/*
 * Shows a paged list of merchants for one category of a project, with pull-down refresh and
 * pull-up load-more from XRefreshView. The category id, project id and optional title come in as
 * Intent extras. initData resets to page 1 and requests the first page, and onLoadMore requests
 * the next one. Every response comes back to onSuccess or onFail, which share the page counter and
 * the growing mchList. onSuccess appends each page and hands the whole list to the adapter; the
 * search button opens FieldSearchActivity with the same project id.
 */
package com.ralvifen.ulife.field;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.field.adapter.FieldCategoryAdapter;
import com.ralvifen.ulife.field.model.FieldMerchant;
import com.ralvifen.ulife.http.HttpFieldRequest;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

public class FieldCategoryActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack, XRefreshView.XRefreshViewListener {

    /**
     * One-based number of the page most recently requested; onLoadMore raises it before sending
     * and onFail lowers it again, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Sent as the page size and also used to decide whether more pages exist: a response shorter
     * than 10 marks loading complete.
     */
    private final int pageSize = 10;
    private int catePk;
    private String cateName;
    private long projectId;
    /**
     * Holds every page loaded since the last reset; the adapter is always given this whole list,
     * not just the newest page.
     */
    private final List<FieldMerchant> mchList = new ArrayList<>(pageSize);
    FieldCategoryAdapter categoryAdapter;
    /**
     * This activity implements HttpResultCallBack, so answers to requestCategory arrive in
     * onSuccess and onFail below.
     */
    private final HttpFieldRequest fieldRequest = new HttpFieldRequest(this, this);
    private LoadingDialog mLoadingDialog;

    View leftRl;
    RelativeLayout rightBtn;
    ImageView btnImage;
    TextView titleView;
    RecyclerView categoryRecycler;
    XRefreshView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_category);
        leftRl = findViewById(R.id.left_rl);
        rightBtn = (RelativeLayout) findViewById(R.id.right_rl);
        btnImage = (ImageView) findViewById(R.id.btn_right);
        titleView = (TextView) findViewById(R.id.text_title);
        categoryRecycler = (RecyclerView) findViewById(R.id.category_recycler);
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Missing extras fall back to 0 for both ids and null for the name.
        if (getIntent() != null) {
            catePk = getIntent().getIntExtra("category_id", 0);
            projectId = getIntent().getLongExtra("project_id", 0);
            cateName = getIntent().getStringExtra("cateName");
        }
        // With no name in the Intent the title stays unset here; onSuccess fills it in later from
        // the first merchant's category name.
        if (!TextUtils.isEmpty(cateName)) titleView.setText(cateName);
        initView();
        initData();
    }

    @Override
    public void initView() {
        leftRl.setOnClickListener(this);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);
        // The adapter gets cateName as it is now, so a name filled in later by onSuccess reaches
        // only the title view.
        categoryAdapter = new FieldCategoryAdapter(FieldCategoryActivity.this, cateName);
        categoryAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setHasFixedSize(true);
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);
        btnImage.setImageResource(R.mipmap.ic_search);
        mLoadingDialog = new LoadingDialog(FieldCategoryActivity.this, "正在加载...", true);
        refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_content, R.string.empty_no_content, -1));
        leftRl.setVisibility(View.VISIBLE);
        // The loading dialog is shown once, before initData sends the first request; pull
        // refreshes do not show it again, and onSuccess and onFail close it.
        mLoadingDialog.showDialog();
    }

    @Override
    public void initData() {
        page = 1;
        // Clearing before the request makes a refresh replace the rows instead of appending to
        // them; until the response arrives mchList is empty, so a failed refresh shows the empty
        // view.
        mchList.clear();
        fieldRequest.requestCategory(projectId, catePk, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the fields set in onCreate.
        if (v == leftRl) {
            finish();
        } else if (v == rightBtn) {
            Intent intent = new Intent(FieldCategoryActivity.this, FieldSearchActivity.class);
            intent.putExtra("project_id", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        initData();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Pre-increment: after page 1 has loaded this requests page 2, and onFail steps it back to
        // 1 if the request fails.
        fieldRequest.requestCategory(projectId, catePk, ++page, pageSize);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        // A failed pull refresh only stops the header, because initData has already set page to 1.
        // Any other failure is taken as a failed load-more and steps page back, for example from 3
        // to 2. The page > 1 guard keeps a failed first load at page 1.
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        } else if (page > 1) {
            page--;
        }
        if (mchList.size() == 0) {
            refreshView.enableEmptyView(true);
        }
        // Runs on every failure, including refresh failures.
        refreshView.stopLoadMore(false);
    }

    @Override
    public void onSuccess(int type, Object object) {
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        // The type argument is ignored, and the payload is cast unchecked to a merchant list.
        List<FieldMerchant> newList = (List<FieldMerchant>) object;
        if (newList != null && newList.size() > 0) {
            // Fallback title, used only when the Intent had no name and this page is not empty.
            if (TextUtils.isEmpty(cateName)) {
                cateName = newList.get(0).getCategoryName();
                if (!TextUtils.isEmpty(cateName)) {
                    titleView.setText(cateName);
                }
            }
            mchList.addAll(newList);
        }
        if (mchList.size() == 0) {
            refreshView.enableEmptyView(true);
        } else {
            refreshView.enableEmptyView(false);
        }
        // With pageSize 10, a page of 7 items or a null response marks loading complete and blocks
        // further pull-ups. A full page of 10 leaves loading open, so the next pull-up may return
        // nothing and only then mark complete.
        if (newList == null || newList.size() < pageSize) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.setLoadComplete(false);
        }
        categoryAdapter.updateMerchants(mchList);
    }
}
