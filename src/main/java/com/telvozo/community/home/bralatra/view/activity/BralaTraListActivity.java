/*
 * Lists intercom call records that are fetched page by page through BralaTraPresenter, and opens
 * the detail screen for a tapped row. Both pull-to-refresh and load-more call loadRecords with an
 * anchor record id and a type, 1 for refresh and 2 for more, and setBralaTraList receives the
 * result with the same type. The records list is the adapter's data, so it is changed in place and
 * the adapter is then told to redraw. A page of 50 or more means more may follow, and loading
 * stops once 1000 records are held.
 */
package com.telvozo.community.home.bralatra.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.BralaTraBean;
import bralatra.presenter.BralaTraPresenter;
import bralatra.view.BralaTraView;
import com.telvozo.community.home.bralatra.view.adapter.BralaTraListAdapter;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.CollectionUtils;
import com.telvozo.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对讲记录列表 activity
 */

public class BralaTraListActivity extends BaseAppActivity implements BralaTraView {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BralaTraListAdapter adapter;// 对讲记录列表 adapter
    public List<BralaTraBean> records = new ArrayList<>();// 对讲记录列表
    /**
     * Anchor id sent with each request: 0 on the first load, the first (newest) record's id on
     * refresh, the last (oldest) record's id on load more.
     */
    public long lastRecordId;//最后一条记录id

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_intercom_record_list;
    }

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return new BralaTraPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        setTitleText(R.string.intercom_record);

        // The adapter is built on this same list instance, so later changes to records show up
        // once the adapter is notified.
        adapter = new BralaTraListAdapter(mContext, R.layout.item_home_intercom_record, records);
        View view = getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
        setListEmpty(tvTips, R.string.no_record, R.drawable.ic_no_record);
        adapter.setEmptyView(view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes records directly because the adapter shows that same list.
                BralaTraBean item = records.get(position);
                BralaTraDetailsActivity.launch(mActivity, item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.bindToRecyclerView(recyclerView);

        // 刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.i(TAG, "onRefresh");
                // Load more is disabled during a refresh, and refresh is disabled during a load
                // more, so the two requests never overlap. Both are re-enabled in
                // setBralaTraList.
                adapter.setEnableLoadMore(false);
                // An empty list falls back to 0, the same anchor the first load uses.
                if (CollectionUtils.isEmpty(records)) {
                    lastRecordId = 0;
                } else {
                    lastRecordId = records.get(0).getRecordId();
                }
                ((BralaTraPresenter) mPresenter).loadRecords(lastRecordId, 1);
            }
        });

        // 加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.i(TAG, "onLoadMoreRequested");
                refreshLayout.setEnabled(false);
                // Load more is only turned on after a page of 50 or more has arrived, so records
                // is not empty when this runs.
                lastRecordId = records.get(records.size() - 1).getRecordId();
                ((BralaTraPresenter) mPresenter).loadRecords(lastRecordId, 2);
            }
        }, recyclerView);

        // Initial load: load more stays off and the spinner is shown by hand, because
        // setRefreshing(true) does not call onRefresh; lastRecordId is still 0 here.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(true);
        ((BralaTraPresenter) mPresenter).loadRecords(lastRecordId, 1);
    }

    @Override
    public void setBralaTraList(int type, List<BralaTraBean> recordList) {
        if (type == 1) {// 刷新
            // A refresh replaces the whole list instead of merging the new page into it.
            records.clear();
            // 加载下拉新数据
            if (!CollectionUtils.isEmpty(recordList)) {
                records.addAll(recordList);
            }
            adapter.setNewData(records);
            // A page of 50 or more enables load more; a smaller one, e.g. 12 records, marks the
            // list as complete at once.
            if (records.size() >= 50) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.loadMoreEnd();
            }
            // Ends the spinner for the initial load and for pull-to-refresh alike.
            refreshLayout.setRefreshing(false);
        } else if (type == 2) {// 更多
            // Turned back on first, so refresh works again whichever of the branches below runs.
            refreshLayout.setEnabled(true);
            // 加载上拉更多数据
            if (CollectionUtils.isEmpty(recordList)) {
                adapter.loadMoreEnd();
            } else if (recordList.size() > 0 && recordList.size() < 50) {// len < 50 无更多数据，提示已获取全部数据
                records.addAll(recordList);
                adapter.notifyDataSetChanged();
                adapter.loadMoreEnd();
            } else if (recordList.size() >= 50) {
                records.addAll(recordList);
                adapter.notifyDataSetChanged();
                // Cap on the total: with 950 held and another 50 arriving, records reaches 1000
                // and load more ends even if the server has more.
                if (records.size() >= 1000) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }
}
