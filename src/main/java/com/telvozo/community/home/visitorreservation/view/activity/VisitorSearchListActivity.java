/*
 * Searches visitor reservation records by keyword, reusing the list, paging and presenter
 * machinery of the record list page. Unlike that page, nothing loads on open. A refresh only
 * reaches presenter.refresh() when the keyword edit text is non-empty. The editor action goes to
 * SearchEditorActionListener, and the keyword field is what getVisitorName hands to the presenter.
 * refreshComplete also hands the keyword to the adapter for highlighting, and the clear and cancel
 * buttons are handled in onClick.
 */
package com.telvozo.community.home.visitorreservation.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import app.visitor.listener.SearchOperateListener;
import app.visitor.listener.SearchItemClickListener;
import app.visitor.listener.SearchEditorActionListener;

/**
 * 访客 搜索结果界面
 */

public class VisitorSearchListActivity  extends BaseAppActivity<VisitorRecordPresenter>
        implements VisitorListView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /*视图模块*/
    public EditText keywordEdit;
    public ImageView clearButton;
    public RecyclerView resultList;
    public VisitorListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    /*操作模块*/
    public String keyword = "";


    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_visitor_search;
    }

    @Override
    public VisitorRecordPresenter createPresenter() {
        return new VisitorRecordPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 视图初始化 */
        keywordEdit = findViewById(R.id.et_key_word);
        clearButton = findViewById(R.id.iv_clear);
        resultList = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.srl);
        /* 设置监听 */
        clearButton.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        keywordEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        /* 列表初始化 */
        resultList.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // 实例化适配器
        adapter = new VisitorListAdapter(R.layout.item_home_visitor, mPresenter.records);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) resultList.getParent(), false);
        TextView tips = emptyView.findViewById(R.id.tv_tips);
        setListEmpty(tips, R.string.no_result, R.drawable.ic_no_record);
        adapter.setEmptyView(emptyView);
        adapter.bindToRecyclerView(resultList);
        // 注册列表项操作的点击事件
        adapter.operateListener = new SearchOperateListener(this);
        adapter.setOnItemClickListener(new SearchItemClickListener(this));

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, resultList);
        // Load-more is off and no refresh is started here, so the list stays empty until a search
        // runs.
        adapter.setEnableLoadMore(false);
    }


    @Override
    public String getVisitorName() {
        // Returns the keyword field, not the current edit text.
        return this.keyword;
    }

    @Override
    public void refreshComplete() {
        adapter.setNewData(mPresenter.records);
        // The 50-record threshold works as on the record list page: 50 or more enables paging,
        // fewer ends it.
        if (mPresenter.records.size() >= 50) {
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd();
        }
        refreshLayout.setRefreshing(false);
        // The highlight keyword is set after the new data and followed by a full notify, so
        // visible rows redraw with it.
        adapter.highlightKeyword = keyword;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // This local reads the edit text directly and hides the keyword field of the same name.
        String keyword = keywordEdit.getText().toString().trim();
        // With an empty or blank keyword the spinner is stopped and no request is made.
        if (TextUtils.isEmpty(keyword)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // 执行刷新数据
        mPresenter.refresh();
    }

    @Override
    public void onLoadMoreRequested() {
        VisitorRecordPresenter presenter = mPresenter;
        // The next page is appended from lastRecordId with a fresh sequence number, as on the
        // record list page.
        presenter.isRefresh = false;
        presenter.requestVisitors(SeqSingleton.getInstance().getSeq(),
                2,
                presenter.lastRecordId);
    }

    @Override
    public void loadMoreComplete(boolean isEnd) {
        if (isEnd) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_clear) {
            // Clearing only empties the input; the results already shown and the keyword field are
            // left as they are.
            keywordEdit.setText("");
        } else if (viewId == R.id.tv_cancel) {
            finish();
        }
    }
}
