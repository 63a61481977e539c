/*
 * Shows a paged list of balance-change records with a pull-to-refresh list, fetching each page
 * through getUbitChangehis and handling the reply in onSuccess or onFail, both matched on
 * TYPE_OF_GET_UBIT_CHANGEHIS. Pull-down resets pageIndex to 1 and pull-up advances it before
 * getData runs, so pageIndex always names the page just requested. A first page replaces the
 * adapter while later pages are appended, and a page shorter than pageSize marks the end of
 * loading. The current balance shown in the header comes from the first record of a non-empty
 * reply.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.MyUbitListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.UbitInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;

import java.util.List;

/**
 * 优币明细
 */

public class MyUbitActivity extends BaseActivity implements RecyclerViewItemClickListener,View.OnClickListener{

    RecyclerView mRecyclerView;
    RelativeLayout mBack;
    RelativeLayout mRightBtn;
    View no_data;
    XRefreshView xRefreshView;
    RelativeLayout rl_contain;
    TextView txt_my_ubit;
    RelativeLayout rl_head;
    LinearLayout ll_title;

    private MyUbitListAdapter mAdapter;
    /**
     * One-based page of the latest request; advanced before a load-more request and rolled back on
     * failure.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data threshold: any reply with fewer than 20 records is taken as the last
     * page.
     */
    private final int pageSize = 20;
    private HttpRequestPropertyPayment http;//网络请求

    //================加载框===========
    private LoadingDialog mLoadingDialog;//加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ubit_list);
        mPageName = "我的优币收支明细";
        mRecyclerView = (RecyclerView) findViewById(R.id.ll_integral_list_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mRightBtn = (RelativeLayout) findViewById(R.id.right_rl);
        no_data = findViewById(R.id.no_data);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        rl_contain = (RelativeLayout) findViewById(R.id.rl_contain);
        txt_my_ubit = (TextView) findViewById(R.id.txt_my_ubit);
        rl_head = (RelativeLayout) findViewById(R.id.title_layout);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        initView();
    }

    @Override
    public void initView() {
        mRightBtn.setOnClickListener(this);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the end-of-data state so pull-up works again after an earlier page had
                // marked loading complete.
                xRefreshView.setLoadComplete(false);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean b) {
                // Incremented before the request; onFail undoes this step so a retry asks for the
                // same page.
                pageIndex++;
                getData();
            }

            @Override
            public void onRelease(float v) {
                Logger.e("setXRefreshViewListener float:" + v);
            }

            @Override
            public void onHeaderMove(double v, int i) {
                Logger.e("setXRefreshViewListener double:" + v + " int:" + i);
            }
        });
        mLoadingDialog = new LoadingDialog(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBack.setOnClickListener(view -> {
            finish();
        });
        // Created before getData below, which uses both this object and mLoadingDialog, so this
        // order must be kept.
        http = new HttpRequestPropertyPayment(this, this);
        getData();
    }

    private void getData() {
        mLoadingDialog.showDialog();
        http.getUbitChangehis(pageSize, pageIndex);
    }

    private void initAdapter(List<UbitInfo> InfoList){
        // Page 1 builds a fresh adapter, so a refresh after three pages drops all 60 old rows and
        // shows only the new 20; any later page appends instead.
        if(mAdapter == null || pageIndex == 1){
            mAdapter = new MyUbitListAdapter(this,InfoList);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.addAll(InfoList);
            mAdapter.notifyDataSetChanged();
        }
        // Set on every call because the branch above may have replaced the adapter.
        mAdapter.setOnItemClickListner(this);
    }

    @Override
    public void onSuccess(int type, Object o) {
        // Runs for every reply type, before the type check, so the dialog and refresh spinner
        // always stop.
        mLoadingDialog.closeDialog();
        xRefreshView.stopRefresh();
        if (type == BlkConstant.TYPE_OF_GET_UBIT_CHANGEHIS) {
            List<UbitInfo> InfoList = (List<UbitInfo>) o;
            // Only an empty first page shows the empty-state view; an empty later page goes to the
            // else branch and just ends loading.
            if (InfoList!= null && InfoList.size() == 0 && pageIndex == 1) {
                no_data.setVisibility(View.VISIBLE);
                ll_title.setVisibility(View.GONE);
            } else {
                // The balance is read from the first record and left unchanged when that value is
                // null or empty.
                if(!InfoList.isEmpty() && InfoList.get(0).getCurrentUbit() != null && !"".equals(InfoList.get(0).getCurrentUbit())){
                    txt_my_ubit.setText(InfoList.get(0).getCurrentUbit());
                }
                no_data.setVisibility(View.GONE);
                ll_title.setVisibility(View.VISIBLE);
                // With pageSize 20, a reply of 20 records only stops the spinner so more can load,
                // while 7 records marks loading complete; the zero case already falls under the
                // size check.
                if (InfoList.size() == 0 || InfoList.size() < pageSize) {
                    xRefreshView.setLoadComplete(true);
                } else {
                    xRefreshView.stopLoadMore();
                }
                initAdapter(InfoList);
            }
        }
    }

    @Override
    public void onFail(int type, Object o) {
        if(type == BlkConstant.TYPE_OF_GET_UBIT_CHANGEHIS){
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            // Keeps pageIndex at 1 or above, so a failed first page stays on page 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            mLoadingDialog.closeDialog();
            no_data.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.GONE);
        }
        
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // Opens the help page in ServiceActivity through the target extra, then reports the click
        // event.
        if(v == mRightBtn){
            Intent intent = new Intent(mContext, ServiceActivity.class);
            intent.putExtra("target", "https://service" +
                    ".example/front/help/gotoHelpsDetailPage.do?helpPkno=youbijieshao");
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_UBIT_HELP);
        }
    }
}
