/*
 * Lets the user pick a repair region from a paged, searchable list and returns the choice to the
 * calling screen. The first page loads with an empty keyword. Searching or clearing restarts at
 * page 1, and pulling up fetches the next page using the field's current text. pageIndex and
 * moreRequest are shared between the requests and the callbacks: onSuccess replaces or appends
 * rows depending on moreRequest, and onFail rolls pageIndex back after a failed load-more. The
 * tapped RepairRegion goes back as the "data_extra" extra with RESULT_OK.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.RepairRegionAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.model.RepairRegion;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修区域选择页面
 */
public class RepairRegionActivity extends BaseActivity implements XRefreshView.XRefreshViewListener, RepairRegionAdapter.OnItemClickListener{
    EditText etSearch;
    ImageView clearBtn;

    XRefreshView refreshView;
    RecyclerView recyclerView;
    /**
     * Page number, starting at 1, sent with each request. pageSize rows are asked for per page.
     */
    int pageIndex = 1;
    int pageSize = 20;


    /** 是否加载更多 */
    private boolean moreRequest = false;
    /**
     * 区域
     */
    private List<RepairRegion> regionList;
    /** 区域适配器 */
    private RepairRegionAdapter regionAdapter;
    /** http请求 */
    private HttpRequestRepair httpRequestRepair;

    /**
     * Read from the "type" extra and sent as the category of every region request, together with
     * the building and house numbers.
     */
    private String cate;

    /**房屋pkNo*/
    private String housePkno;



    /**楼栋pkNo*/
    private String buildingPkno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_region);
        etSearch = (EditText) findViewById(R.id.et_search);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.iv_search_clear).setOnClickListener(view -> onClearClick());
        findViewById(R.id.left_rl).setOnClickListener(view -> onBackClick());
        regionList = new ArrayList<>(50);
        // Any of these three extras may be absent, giving null. Whatever they hold is passed
        // unchanged to every getRepairRegion call.
        cate = getIntent().getStringExtra("type");
        buildingPkno = getIntent().getStringExtra("_building_pk_no_");
        housePkno = getIntent().getStringExtra("_house_pk_no_");
        httpRequestRepair = new HttpRequestRepair(this, this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        etSearch.setHint("请选择问题部品部位");
        etSearch.addTextChangedListener(textWatcher);
        // Only pull-up loading is enabled; pull-down refresh is off, which is why onRefresh has no
        // body.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);
        regionAdapter = new RepairRegionAdapter(this, this);
        regionAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(regionAdapter);
        recyclerView.setHasFixedSize(true);
        // The empty view is switched on or off by onSuccess and onFail, depending on whether
        // regionList holds rows.
        refreshView.setEmptyView(new MainEmptyView(this, R.mipmap.ic_empty_record, R.string.empty_no_visitor, -1));
        // Searching sends the current keyword from page 1 and replaces the list.
        etSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean result = false;
            //搜索，根据关键字请求数据
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏
                showLoadingDialog();
                // Setting moreRequest to false makes onSuccess drop the old rows before adding the
                // search results.
                moreRequest = false;
                pageIndex = 1;
                httpRequestRepair.getRepairRegion(etSearch.getText().toString(), buildingPkno, housePkno, cate, pageIndex, pageSize);
                result = true;
            }
            return result;
        });
    }

    /** 加载数据 */
    @Override
    public void initData() {
        showLoadingDialog();
        // The first load sends an empty keyword, page 1 and the extras read in onCreate.
        httpRequestRepair.getRepairRegion("", buildingPkno, housePkno, cate, pageIndex, pageSize);
    }

    /** 点击返回 */
    public void onBackClick() {
        finish();
    }

    /** 点击列表项 */
    @Override
    public void onItemClick(View view, RepairRegion data) {
        Intent intent = new Intent();
        intent.putExtra("data_extra", data);
        // This is the only place that sets a result; leaving through the back button returns
        // nothing.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** 点击清空按钮 */
    public void onClearClick() {
        // Emptying the text also fires textWatcher, which hides the clear button.
        etSearch.setText("");
        // Paging returns to page 1 here, so the next load-more asks for page 2.
        pageIndex = 1;
        moreRequest = false;
        httpRequestRepair.getRepairRegion("", buildingPkno, housePkno, cate, pageIndex, pageSize);
    }

    @Override
    public void onRefresh(boolean isPullDown) {
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Advances the page before asking, e.g. from 1 to 2. moreRequest then makes onSuccess
        // append the rows instead of replacing them.
        pageIndex++;
        moreRequest = true;
        // The keyword is whatever the field holds at the moment of the pull-up.
        httpRequestRepair.getRepairRegion(etSearch.getText().toString(), buildingPkno, housePkno, cate, pageIndex, pageSize);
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
        // A failed load-more steps pageIndex back, so the next pull-up asks for the same page
        // again, e.g. a failed page 3 leaves pageIndex at 2 and the retry requests 3.
        if (moreRequest) {
            pageIndex--;
        }
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        refreshView.stopLoadMore(false);
        // The empty view appears only when no rows are held, so a failed later page keeps the rows
        // already shown.
        if (regionList == null || regionList.size() == 0) {
            refreshView.enableEmptyView(true);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        refreshView.enableEmptyView(false);
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        List<RepairRegion> datas = (List<RepairRegion>) jsonObject;
        //刷新
        if (!moreRequest) {
            // A first-page load (initial load, search or clear) replaces the list instead of
            // appending to it.
            regionList.clear();
        }
        //返回数据不足一页时说明全部加载完毕
        refreshView.setLoadComplete((datas == null || datas.size() < pageSize) ? true : false);
        if (datas != null) {
            regionList.addAll(datas);
        }
        // The adapter receives the whole accumulated list each time, not just the new page.
        regionAdapter.update(regionList);
        if (regionList.size() == 0) {
            refreshView.enableEmptyView(true);
        }
    }

    /**
     * Shows the clear button only while the search field has text.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                clearBtn.setVisibility(View.GONE);
            } else {
                clearBtn.setVisibility(View.VISIBLE);
            }
        }
    };
}
