/*
 * Lists the goods in one mall category, with pull-to-refresh and load-more paging. The category
 * key and name come from the intent, and each request asks HttpRequestMall for page number page,
 * holding pageSize items. onSuccess either replaces allGoods (first load or refresh) or appends to
 * it (load more), depending on moreRequest, and then passes the whole list to the adapter. A
 * failed load-more rolls page back so the next attempt asks for the same page. The cart icon opens
 * a web page in ServiceActivity, and the search icon opens MailSearchActivity.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestMall;
import com.ralvifen.ulife.mall.MallCategoryAdapter;
import com.ralvifen.ulife.model.MailCateGoods;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商城-分类商品
 */

public class MailCategoryActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack, XRefreshView.XRefreshViewListener {

    View leftRl;
    ImageView imgCard;
    TextView tvSrvArea;
    ImageView ivSearchBtn;
    TextView titleView;
    XRefreshView refreshView;
    RecyclerView categoryRecycler;
    MallCategoryAdapter categoryAdapter;

    private String catePk;
    private String cateName;
    /**
     * Holds every item loaded since the last refresh; the adapter always receives this whole list,
     * not only the newest page.
     */
    private List<MailGoods.GoodsVo> allGoods;
    private LoadingDialog mLoadingDialog;
    HttpRequestMall requestMail;

    /**
     * Page numbers start at 1, and the first load and every refresh reset page to 1.
     */
    private int page = 1;
    private final int pageSize = 10;
    /**
     * True from onLoadMore until the next refresh; onSuccess reads it to decide between clearing
     * and appending, and onFail reads it to roll page back.
     */
    private boolean moreRequest = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_category);
        leftRl = findViewById(R.id.left_rl);
        tvSrvArea = (TextView) findViewById(R.id.tv_srv_area);
        imgCard = (ImageView) findViewById(R.id.img_card);
        ivSearchBtn = (ImageView) findViewById(R.id.iv_search_btn);
        titleView = (TextView) findViewById(R.id.text_title);
        categoryRecycler = (RecyclerView) this.findViewById(R.id.category_recycler);
        refreshView = (XRefreshView) this.findViewById(R.id.xrefreshview);
        if (getIntent() != null) {
            catePk = getIntent().getStringExtra("catePk");
            cateName = getIntent().getStringExtra("cateName");
            mPageName = "分类-" + cateName;
        }
        // Without a category name, the title keeps its layout text.
        if (!TextUtils.isEmpty(cateName)) {
            titleView.setText(cateName);
        }
        // initView must run first because initData shows mLoadingDialog, which initView creates.
        initView();
        initData();
    }

    @Override
    public void initView() {
        leftRl.setOnClickListener(this);
        imgCard.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        // With auto load off and release-to-load on, the next page loads only when the user pulls
        // up and releases.
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);

        categoryAdapter = new MallCategoryAdapter(this, cateName);
        categoryAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setHasFixedSize(true);
        mLoadingDialog = new LoadingDialog(this, "正在加载...", true);
        refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_goods, R.string.empty_no_goods, -1));
        tvSrvArea.setVisibility(View.GONE);
        leftRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        allGoods = new ArrayList<>(20);
        requestMail = new HttpRequestMall(mContext, this);
        // The first request uses page 1 and moreRequest false, so its response replaces the empty
        // list.
        requestMail.requestByCategory(catePk, page, pageSize);
        mLoadingDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == leftRl) {
            this.finish();
        } else if (v == imgCard) {
            Intent intent = new Intent(this, ServiceActivity.class);
            String append = "?" + XUtil.getAppendWebUrlParams(this);
            // The cart target is the mall page with the carts fragment plus query parameters built
            // by XUtil.getAppendWebUrlParams.
            intent.putExtra("target", "https://portal.example/mall/index.html" + "#carts" + append);
            startActivity(intent);
        } else if (v == ivSearchBtn) {
            startActivity(new Intent(this, MailSearchActivity.class));
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Resetting both values makes the response replace the list from page 1.
        page = 1;
        moreRequest = false;
        requestMail.requestByCategory(catePk, page, pageSize);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        moreRequest = true;
        // page is raised before the request. For example, after page 1 the next load asks for page
        // 2, and if that fails onFail sets page back to 1.
        ++page;
        requestMail.requestByCategory(catePk, page, pageSize);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The same callback serves the first load, refresh and load-more, so the refresh is
        // stopped only when one is running.
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        if (type == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE) {
            MailCateGoods cateGoods = (MailCateGoods) jsonObject;
            // Only a first load or a refresh clears the list; a load-more appends to it.
            if (!moreRequest) {
                allGoods.clear();
            }
            if (cateGoods.getData() != null) {
                allGoods.addAll(cateGoods.getData());
            }

            refreshView.enableEmptyView(allGoods.size() == 0);
            // A short page marks the end of the data. For example, with pageSize 10, a page of 10
            // items allows more loading, while 7 items or null data mark loading as complete.
            refreshView.setLoadComplete(cateGoods.getData() == null || cateGoods.getData().size() < pageSize);
            //装载商品列表
            categoryAdapter.updateGoods(allGoods);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        // Undoing the increment makes the next load-more retry the same page, and stopLoadMore
        // ends the footer's loading state.
        if (moreRequest) {
            --page;
            refreshView.stopLoadMore();
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        // The empty view appears only when nothing has been loaded yet; items already shown stay
        // visible after a failure.
        if (allGoods.size() == 0) {
            refreshView.enableEmptyView(true);
        }
    }

}
