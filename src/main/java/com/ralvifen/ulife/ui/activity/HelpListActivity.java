/*
 * Shows the help centre's entries in a vertical list. initView sets up the title, the back button
 * and an empty adapter. initData then shows the loading dialog and asks HttpRequestHelpUrl for the
 * list, with this activity as its callback. onSuccess replaces the adapter's contents with the
 * answer, and onFail shows the error as a toast; both close the loading dialog and show the
 * no-data view only when nothing is listed.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.HelpListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHelpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心：帮助条目列表（/app/help/getHelps.do），点击条目由 HelpListAdapter 打开详情网页。
 */
public class HelpListActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private HelpListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.left_rl);
        mBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText("帮助中心");
        super.initView();
        mEmptyView = findViewById(R.id.no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.help_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty so the list is attached before the request answers; onSuccess
        // fills it later.
        mAdapter = new HelpListAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        new HttpRequestHelpUrl(this, this).getHelpList();
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        // Only the help-list answer is handled; an answer of another type still closes the loading
        // dialog but leaves the list as it was.
        if (type == BlkConstant.TYPE_OF_GET_HELP_LIST) {
            mAdapter.clear();
            mAdapter.addAll(jsonObject);
            mAdapter.notifyDataSetChanged();
            // The empty view follows the answer just received, so an empty answer shows it and a
            // non-empty one hides it.
            mEmptyView.setVisibility(((List) jsonObject).isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        dismissLoadingDialog();
        Toaster.showInFailRequest(this, errorMsg == null ? null : errorMsg.toString());
        // A failed request keeps whatever entries an earlier answer left, so the empty view
        // appears only when the adapter holds none, as on a failed first load.
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFail(int type, int errorCode, Object errorMsg) {
        // The error code is dropped, so both failure forms end in the same toast and empty-view
        // check.
        onFail(type, errorMsg);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }
}
