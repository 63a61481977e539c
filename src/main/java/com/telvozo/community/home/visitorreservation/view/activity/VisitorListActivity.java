/*
 * Lists the visitor reservation records in a swipe-refresh list driven by a
 * VisitorRecordPresenter. onCreate binds a VisitorListAdapter to the presenter's records list,
 * adds an empty view and the search, item and operation listeners, then starts a refresh at once.
 * Pull-to-refresh calls presenter.refresh(), and reaching the list end requests the next page from
 * presenter.lastRecordId. refreshComplete and loadMoreComplete are the view callbacks that update
 * the adapter. getVisitorName returns an empty name, unlike the search page, which returns its
 * keyword.
 */
package com.telvozo.community.home.visitorreservation.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.R;
import com.telvozo.community.home.visitorreservation.view.adapter.VisitorListAdapter;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.widget.MyDividerItemDecoration;

import visitor.reservation.VisitorListView;
import community.visitor.reservation.VisitorRecordPresenter;
import app.visitor.listener.ListItemClickListener;
import app.visitor.listener.ListOperateListener;
import app.visitor.listener.SearchClickListener;

/**
 * 访客预约记录 页面
 */
public class VisitorListActivity extends BaseAppActivity<VisitorRecordPresenter>
        implements VisitorListView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     *  视图模块
     */
    public RecyclerView recyclerView;
    public VisitorListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * 获取页面的上下文
     */
    public static Context contextOf(VisitorListActivity activity) {
        // Static accessor for the activity's mContext, usable where only the activity instance is
        // at hand.
        return activity.mContext;
    }

    /**
     * 初始化子视图
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mRlSearch = findViewById(R.id.rl_search);
        recyclerView = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.srl);
        /* 初始化点击事件 */
        findViewById(R.id.rl_search).setOnClickListener(new SearchClickListener(this));

        /* 初始化标题 */
        setTitleText(R.string.appointment_record);

        /* 列表构建 */
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // 实例化适配器
        adapter = new VisitorListAdapter(R.layout.item_home_visitor, mPresenter.records);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        TextView tips = emptyView.findViewById(R.id.tv_tips);
        setListEmpty(tips, R.string.no_record, R.drawable.ic_no_record);
        adapter.setEmptyView(emptyView);
        adapter.bindToRecyclerView(recyclerView);
        // 注册列表项操作的点击事件
        adapter.operateListener = new ListOperateListener(this);
        adapter.setOnItemClickListener(new ListItemClickListener(this));

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Loading more stays off until a refresh returns a full page.
        adapter.setEnableLoadMore(false);

        // setRefreshing(true) does not fire the listener, so the spinner is turned on and
        // onRefresh is called by hand for the first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * 初始化预约访客中介者
     */
    @Override
    public VisitorRecordPresenter createPresenter() {
        return new VisitorRecordPresenter();
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_visitor_list;
    }

    /**
     * 执行下拉刷新
     */
    @Override
    public void onRefresh() {
        // 执行刷新数据
        mPresenter.refresh();
    }

    @Override
    public void onLoadMoreRequested() {
        VisitorRecordPresenter presenter = mPresenter;
        // isRefresh false marks this request as a page to append, using lastRecordId as the cursor
        // and a fresh sequence number from SeqSingleton.
        presenter.isRefresh = false;
        presenter.requestVisitors(SeqSingleton.getInstance().getSeq(),
                2,
                presenter.lastRecordId);
    }

    /**
     * 刷新完成
     */
    @Override
    public void refreshComplete() {
        adapter.setNewData(mPresenter.records);
        // A result of 50 or more records enables load-more; fewer ends paging. For example, 50
        // records allow another page, while 37 trigger loadMoreEnd.
        if (mPresenter.records.size() >= 50) {
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        // isEnd true stops further load-more requests; otherwise the adapter is ready for the next
        // page.
        if (isEnd) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getVisitorName() {
        return "";
    }
}
