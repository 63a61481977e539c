/*
 * Shows the user's points total and a paged history list with pull-to-refresh and load-more.
 * getData shows a loading dialog and asks HttpRequestRechargeNo for page pageIndex of 20 rows, and
 * the answer comes back through onSuccess or onFail. A String answer carries only the total and
 * hides the list. A list answer either replaces or extends the adapter, depending on pageIndex.
 * The sign entry opens WelfareActivity, or just closes this screen when it was opened from there.
 * The exchange entry opens ExchangeActivity with the total, and on return the list is fetched
 * again from page 1.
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
import com.ralvifen.ulife.adapter.MyIntegralListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRechargeNo;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.IntegralInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

public class MyIntegralActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener{
    RecyclerView mRecyclerView;
    RelativeLayout mBack;
    RelativeLayout mRightBtn;
    View no_data;
    XRefreshView xRefreshView;
    RelativeLayout rl_contain;
    TextView txt_my_integral;
    LinearLayout ll_sign;
    LinearLayout ll_exchange;
    LinearLayout ll_title;
    RelativeLayout rlRv;


    private MyIntegralListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private HttpRequestRechargeNo http;
    //总积分
    private int total = 0;
    /**
     * One-based page number. Refresh resets it to 1, load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * 是否来自活动中心   true：关闭当前页面
     */
    private boolean isFromWelfare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "我的积分";
        setContentView(R.layout.activity_my_integral_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.ll_integral_list_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mRightBtn = (RelativeLayout) findViewById(R.id.right_rl);
        no_data = findViewById(R.id.no_data);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        rl_contain = (RelativeLayout) findViewById(R.id.rl_contain);
        txt_my_integral = (TextView) findViewById(R.id.txt_my_integral);
        ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
        ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        rlRv = (RelativeLayout) findViewById(R.id.rl_rv);
        XUtil.setActionBar(this, false);
        initView();
    }

    @Override
    public void initView() {
        ll_sign.setOnClickListener(this);
        ll_exchange.setOnClickListener(this);
        // True closes this screen when the sign entry is tapped, instead of opening
        // WelfareActivity.
        isFromWelfare = getIntent().getBooleanExtra("is_from_welfare",false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // With auto refresh off, the first load comes from the getData call at the end of
        // initView.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the "no more pages" state that a short page may have set, so load-more
                // works again after a refresh.
                xRefreshView.setLoadComplete(false);
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                getData();
            }

            @Override
            public void onRelease(float direction) {
                Logger.e("setXRefreshViewListener float:" + direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Logger.e("setXRefreshViewListener double:" + headerMovePercent + " int:" + offsetY);
            }
        });

        mLoadingDialog = new LoadingDialog(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBack.setOnClickListener(view -> finish());
        // Opens the points help page in ServiceActivity, with the app's usual URL parameters
        // appended, and reports the help click.
        mRightBtn.setOnClickListener(view -> {
            String url = "https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=jifenjieshao"
                    + XUtil.getAppendWebUrlParams(getApplicationContext());
            Intent intent = new Intent(mContext, ServiceActivity.class);
            intent.putExtra("target", url);
            intent.putExtra("title", "积分介绍");
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_POINT_HELP);
        });

        // This activity is passed as the callback target, so replies arrive in onSuccess and
        // onFail.
        http = new HttpRequestRechargeNo(this, this);
        getData();
    }

    private void getData() {
        mLoadingDialog.showDialog();
        http.getIntegral(pageIndex, pageSize);
    }

    private void initAdapter(List<IntegralInfo> InfoList) {
        // Later pages are appended to the current adapter. Page 1 builds a new adapter, so a
        // refresh drops the old rows.
        if (mAdapter != null && pageIndex != 1) {
            mAdapter.addAll(InfoList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MyIntegralListAdapter(this, InfoList);
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListner(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onSuccess(int callBackFlag, Object obj) {
        mLoadingDialog.closeDialog();
        // stopRefresh runs for every reply, whether it answers a refresh or a load-more.
        xRefreshView.stopRefresh();
        switch (callBackFlag) {
            case BlkConstant.TYPE_OF_GET_INTEGRAL:
                if (obj instanceof String) {
                    String totalText = (String) obj;
                    // This reply carries only the total, so the list title and list area are
                    // hidden.
                    ll_title.setVisibility(View.GONE);
                    rlRv.setVisibility(View.GONE);
                    txt_my_integral.setText(totalText);
                } else {
                    List<IntegralInfo> elements = (List<IntegralInfo>) obj;
                    // An empty first page shows the no-data view. An empty later page keeps the
                    // current rows and ends paging below.
                    if (elements != null && elements.size() == 0 && pageIndex == 1) {
                        no_data.setVisibility(View.VISIBLE);
                        rl_contain.setVisibility(View.GONE);
                    } else {
                        // The total is read from the first row's current bonus. It stays at its
                        // old value (0 at first) when that is missing or empty.
                        if (!elements.isEmpty() && elements.get(0).getCurrentBonus() != null
                                && !"".equals(elements.get(0).getCurrentBonus())) {
                            total = Integer.parseInt(elements.get(0).getCurrentBonus());
                            txt_my_integral.setText(elements.get(0).getCurrentBonus());
                        }
                        no_data.setVisibility(View.GONE);
                        rl_contain.setVisibility(View.VISIBLE);
                        // A page shorter than pageSize ends paging; for example, 7 rows marks
                        // loading complete, while exactly 20 rows only stops the footer so page 2
                        // can be pulled.
                        if (elements.size() == 0 || elements.size() < pageSize) {
                            xRefreshView.setLoadComplete(true);
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        initAdapter(elements);
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(int callBackFlag, Object obj) {
        // On failure of page 1 the no-data view replaces the list. A failed later page keeps the
        // list shown and steps the page number back.
        switch (callBackFlag) {
            case BlkConstant.TYPE_OF_GET_INTEGRAL:
                xRefreshView.stopRefresh();
                mLoadingDialog.closeDialog();
                if (pageIndex > 1) {
                    pageIndex--;
                    xRefreshView.stopLoadMore();
                } else {
                    no_data.setVisibility(View.VISIBLE);
                    rl_contain.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ll_sign) {//立即签到
            if (isFromWelfare){//若是从活动专区进入 点击后退出
                finish();
            }else {
                startActivity(new Intent(mContext, WelfareActivity.class));
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_PONT_TO_SIGN);
            }
        } else if (v == ll_exchange) {//积分兑换
            Intent newIntent = new Intent(mContext, ExchangeActivity.class);
            // Sent as a string, for example "350", and "0" if no total has arrived yet.
            newIntent.putExtra("total_price", String.valueOf(total));
            startActivityForResult(newIntent, 1002);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_EXCHANGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // Refetches from page 1 whatever the resultCode, since an exchange may have spent points.
                xRefreshView.setLoadComplete(false);
                // pageIndex must be back at 1 so initAdapter replaces the list instead of
                // appending.
                pageIndex = 1;
                getData();
                break;
        }
    }
}
