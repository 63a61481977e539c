/*
 * Lists past visitor contacts so one can be picked and returned to the caller. onCreate creates
 * HttpVisitorInvite, configures an XRefreshView around a RecyclerView with pull-down refresh only,
 * and initData loads the list behind a loading dialog. Each success or failure callback ends in
 * refreshView, which stops the refresh animation, toggles the empty view and hands the list to
 * VisitorAdapter. Tapping a row returns that contact as the "data_extra" extra with result code
 * 2012 and closes the screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.VisitorAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.model.VisitorContact;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.List;

public class VisitorContactsActivity extends BaseActivity implements View.OnClickListener, XRefreshView.XRefreshViewListener, VisitorAdapter.OnItemClickListener {

	RelativeLayout btnBack;
	XRefreshView refreshView;
	RecyclerView recyclerView;

	/**
	 * This stays null until the first successful load, and each later success replaces it.
	 */
	private List<VisitorContact> historyList;
	private VisitorAdapter visitorAdapter;
	private HttpVisitorInvite httpVisitorInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_history);
		httpVisitorInvite = new HttpVisitorInvite(this, this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		btnBack = (RelativeLayout) findViewById(R.id.left_rl);
		refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		refreshView.setPullRefreshEnable(true);
		// Loading more is disabled because each request fetches the whole list; onLoadMore is
		// therefore left empty.
		refreshView.setPullLoadEnable(false);
		refreshView.setPinnedTime(1500);
		refreshView.setXRefreshViewListener(this);
		refreshView.setMoveForHorizontal(true);
		refreshView.setAutoLoadMore(false);
		refreshView.setHideFooterWhenComplete(false);
		refreshView.enableReleaseToLoadMore(true);
		refreshView.enableRecyclerViewPullUp(true);
		refreshView.enablePullUpWhenLoadCompleted(false);

		visitorAdapter = new VisitorAdapter(this, this);
		visitorAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(visitorAdapter);
		recyclerView.setHasFixedSize(true);
		// The empty view is created here but shown only when refreshView enables it.
		refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_record, R.string.empty_no_content, -1));
		btnBack.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		showLoadingDialog();
		httpVisitorInvite.list();
	}

	/**
	 * This must run after every response so a pull-to-refresh in progress is stopped. The empty
	 * view is shown when checkListIsZero reports the current list as empty.
	 */
	private void refreshView() {
		if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
			refreshView.stopRefresh();
		}
		refreshView.enableEmptyView(CheckParamsUtils.checkListIsZero(historyList));
		visitorAdapter.updateItems(historyList);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		}
	}

	@Override
	public void onItemClick(View view, VisitorContact history) {
		Intent intent = new Intent();
		intent.putExtra("data_extra", history);
		// The contact goes back under "data_extra", the key VisitorActivity reads in
		// onActivityResult.
		setResult(2012, intent);
		finish();
	}

	@Override
	public void onRefresh(boolean isPullDown) {
		// Each pull-down fetches the whole list again through the same request used by initData.
		httpVisitorInvite.list();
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

	@Override
	public void onFail(int type, Object erroMsg) {
		dismissLoadingDialog();
		try {
			Toaster.showInFailRequest(this, (String) erroMsg);
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.showInFailRequest(this, "访问失败，请重试");
		}
		// This also runs on failure, so the refresh animation stops and the previous list stays
		// shown.
		refreshView();
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		dismissLoadingDialog();
		// The old list is emptied before the new reference replaces it.
		if (historyList != null) {
			historyList.clear();
		}
		// The response type is not checked; the payload is cast to a list of contacts.
		this.historyList = (List<VisitorContact>) jsonObject;
		refreshView();
	}
}
