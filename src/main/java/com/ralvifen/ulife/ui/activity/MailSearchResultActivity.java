/*
 * Shows paged search results for the keyword passed in the launching intent, in a RecyclerView
 * wrapped by an XRefreshView for pull-to-refresh and pull-up load-more. initData sends the first
 * page request, onRefresh restarts at page 1, and onLoadMore asks for the next page; every reply
 * returns to onSuccess or onFail. The shared page counter and the moreRequest flag decide whether
 * a reply replaces or extends allGoods, and the whole list is then handed to the adapter. Tapping
 * the title bar goes back to MailSearchActivity with the same keyword.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpMailSearch;
import com.ralvifen.ulife.mall.MallSearchResultAdapter;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 */

public class MailSearchResultActivity extends BaseActivity implements View.OnClickListener,
	XRefreshView.XRefreshViewListener, HttpResultCallBack {

	TextView tvFinish;
	TextView tvSearch;
	RelativeLayout llSearchTitle;
	RecyclerView searchRecycler;
	XRefreshView refreshView;

	HttpMailSearch httpMailSearch;

	private LoadingDialog mLoadingDialog;
	MallSearchResultAdapter searchAdapter;
	/**
	 * Holds the 1-based page requested last; it is moved forward before a load-more request and
	 * moved back if that request fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * True while the pending request is a load-more, so a success appends and a failure rolls page
	 * back.
	 */
	private boolean moreRequest = false;
	/**
	 * Holds the results gathered across pages; it is created in initData, so it exists before any
	 * reply arrives.
	 */
	private List<MailGoods.GoodsVo> allGoods;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_search_result);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		llSearchTitle = (RelativeLayout) findViewById(R.id.ll_search_title);
		searchRecycler = (RecyclerView) findViewById(R.id.search_recycler);
		refreshView = (XRefreshView) findViewById(R.id.xrefreshview);

		initView();
		initData();
	}

	@Override
	public void initView() {

		String keyword = getIntent().getStringExtra("keyword");
		if (!TextUtils.isEmpty(keyword)) {
			tvSearch.setText(keyword);
		}

		tvFinish.setOnClickListener(this);
		llSearchTitle.setOnClickListener(this);

		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1500);
		// Sends pull gestures to onRefresh and onLoadMore below.
		refreshView.setXRefreshViewListener(this);
		refreshView.setMoveForHorizontal(true);
		refreshView.setAutoLoadMore(false);
		refreshView.setHideFooterWhenComplete(false);
		refreshView.enableReleaseToLoadMore(true);
		refreshView.enableRecyclerViewPullUp(true);
		refreshView.enablePullUpWhenLoadCompleted(false);
		searchAdapter = new MallSearchResultAdapter(this);
		RalvifenRefreshViewFooter footer = new RalvifenRefreshViewFooter(mContext);
		searchAdapter.setCustomLoadMoreView(footer);
		searchRecycler.setLayoutManager(new LinearLayoutManager(mContext));
		searchRecycler.setItemAnimator(new DefaultItemAnimator());
		searchRecycler.setAdapter(searchAdapter);
		searchRecycler.setHasFixedSize(true);

		mLoadingDialog = new LoadingDialog(this, "正在加载...", true);

		refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_content, R.string.empty_no_search, -1));
	}
	@Override
	public void initData() {
		mLoadingDialog.showDialog();
		moreRequest = false;
		allGoods = new ArrayList<>(20);
		httpMailSearch = new HttpMailSearch(this, this);
		// The keyword is read from the intent on each request; page is 1 here.
		httpMailSearch.search(getIntent().getStringExtra("keyword"), page, pageSize);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_search_title) {
			// Reopens the search screen with the current keyword filled in and finishes this one,
			// so the two screens replace each other.
			Intent intent = new Intent(this, MailSearchActivity.class);
			intent.putExtra("keyword", getIntent().getStringExtra("keyword"));
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.tv_finish) {
			finish();
		}
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {

	}

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onRefresh(boolean isPullDown) {
		page = 1;
		moreRequest = false;
		httpMailSearch.search(getIntent().getStringExtra("keyword"), page, pageSize);
	}

	@Override
	public void onLoadMore(boolean isSilence) {
		moreRequest = true;
		// The pre-increment requests the next page, for example 1 to 2, and leaves page at the
		// value just requested.
		httpMailSearch.search(getIntent().getStringExtra("keyword"), ++page, pageSize);
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.closeDialog();
		}
		// The empty view appears only if nothing has been loaded yet; earlier pages stay visible
		// after a failed load-more.
		if (allGoods.size() == 0) {
			refreshView.enableEmptyView(true);
		}
		if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
			refreshView.stopRefresh();
		}
		if (moreRequest) {
			// Undoes the increment from onLoadMore, so a retry asks for the same page.
			page--;
		}
		// Load-more is stopped after every failure, whatever kind of request it was.
		refreshView.stopLoadMore();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int type, Object jsonObject) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.closeDialog();
		}
		if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
			refreshView.stopRefresh();
		}
		// Only search-result replies are handled, and the cast expects a list of goods for that
		// type.
		if (type == BlkConstant.TYPE_OF_MAIL_GET_SEARCH_RESULT) {
			List<MailGoods.GoodsVo> addGoods = (List<MailGoods.GoodsVo>) jsonObject;
			// A first-page or refresh reply replaces the list; a load-more reply appends to it.
			if (!moreRequest) {
				allGoods.clear();
			}
			allGoods.addAll(addGoods);
			refreshView.enableEmptyView(allGoods.size() == 0);
			// A short page marks the end of the results: with pageSize 10, a reply of 7 goods
			// means no further page is expected.
			refreshView.setLoadComplete(addGoods.size() < pageSize);
			searchAdapter.updateGoods(allGoods);
		}
	}
}
