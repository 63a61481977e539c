/*
 * Lists house rent entries of one type in pages of ten, with pull-to-refresh and load-more.
 * onCreateView builds the views and requests page one, and HttpRequestHouseRent answers through
 * onSuccess or onFail. The first response creates the adapter. Later responses either append a
 * page or, after a refresh, replace the list. The isRefresh flag set in onRefresh chooses between
 * the two and is cleared once the response is handled. Tapping an entry opens
 * HouseRentDetailActivity with that entry and the type.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.HouseRentInfoAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.http.HttpRequestHouseRent;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.HouseRent;
import com.ralvifen.ulife.ui.activity.HouseRentDetailActivity;
import com.ralvifen.ulife.view.recyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

public class HouseRentFragment extends BaseFragment implements RecyclerViewItemClickListener, XRecyclerView.LoadingListener {

	XRecyclerView mRecycler;
	private View mLoading;
	/**
	 * Sent as the page size, and also used to detect the last page and to work out the next page
	 * number.
	 */
	private final int PAGE_SIZE = 10;
	private String mType;
	private HouseRentInfoAdapter mAdapter = null;
	private boolean isRefresh = false;
	private TextView mDataNone;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_house_rent, container, false);
		initView(view);
		getInfo(1);
		return view;
	}

	@Override
	public void initView(View view) {
		mRecycler = (XRecyclerView) view.findViewById(R.id.house_rent_recycler);
		mLoading = view.findViewById(R.id.house_rent_loading);
		mDataNone = (TextView) view.findViewById(R.id.data_none);
		mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecycler.setLoadingListener(this);
	}

	/**
	 * 获取数据
	 */
	private void getInfo(int page) {
		// The full loading view is only shown for page one; requests for later pages leave it
		// unchanged.
		if (page == 1 && mLoading.getVisibility() == View.GONE) {
			mLoading.setVisibility(View.VISIBLE);
		}
		// The type is read again from the arguments on every request, so the fragment needs
		// arguments carrying "type".
		mType = getArguments().getString("type");
		Logger.e("页数-------------->" + page);
		HttpRequestHouseRent httpRequestHouseRent = new HttpRequestHouseRent(getActivity(), this);
		httpRequestHouseRent.requestStart(mType, page, PAGE_SIZE);
	}

	/**
	 * 刷新结束
	 */
	private void refreshDone() {
		if (isRefresh) {
			mRecycler.refreshComplete();
			isRefresh = false;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object obj) {
		List<HouseRent> houseRentList = (List<HouseRent>) obj;
		initAdapter(houseRentList);
		refreshDone();
	}

	@Override
	public void onFail(int requestCode, Object obj) {
		mLoading.setVisibility(View.GONE);
		mRecycler.loadMoreComplete();
		refreshDone();
	}

	private void initAdapter(List<HouseRent> houseRentList) {
		mLoading.setVisibility(View.GONE);
		loadDone(houseRentList.size());
		if (mAdapter == null) {
			mAdapter = new HouseRentInfoAdapter(getActivity(), houseRentList, mType);
			mAdapter.setOnItemClickListner(this);
			Logger.e(mRecycler + "---");
			mRecycler.setAdapter(mAdapter);

			// The empty-data text is shown only when the very first response has no entries.
			if (houseRentList.size() == 0) {
				mDataNone.setVisibility(View.VISIBLE);
			}
		} else {
			if (!isRefresh) {
				mAdapter.addAll(houseRentList);
			} else {
				mAdapter.clear();
				mAdapter.addAll(houseRentList);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载更多结束
	 */
	private void loadDone(int size) {
		mRecycler.loadMoreComplete();
		// A page shorter than PAGE_SIZE means there is nothing more. A page of 10 items keeps
		// load-more on, while 7 or 0 turns it off until onRefresh enables it again.
		if (size == 0 || size % PAGE_SIZE != 0) {
			mRecycler.setLoadingMoreEnabled(false);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		// Passes the adapter's entry at the clicked position; the cast requires that entry to be
		// Serializable.
		bundle.putSerializable("data", (Serializable) mAdapter.mList.get(position));
		bundle.putString("mType", mType);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), HouseRentDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}


	@Override
	public void onRefresh() {
		isRefresh = true;
		mRecycler.setLoadingMoreEnabled(true);
		getInfo(1);
	}

	@Override
	public void onLoadMore() {
		// The next page number comes from the item count. For example, 20 items means 2 pages
		// loaded, so page 3 is requested.
		int loadedPages = mAdapter.getItemCount() / PAGE_SIZE;
		Logger.e("总数目-----》" + mAdapter.getItemCount() + "----" + loadedPages + "1");
		getInfo(loadedPages + 1);
	}
}
