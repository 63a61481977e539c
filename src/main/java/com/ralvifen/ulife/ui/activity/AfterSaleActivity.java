/*
 * Shows the signed-in member's after-sale records as a paged list with pull-to-refresh and
 * load-more, and opens a customer-service dialog from the header's right button. initView sends
 * the first page request. onRefresh and onLoadMore send later requests through the same
 * HttpRequestAfterSale, and onSuccess and onFail receive every result, telling the kinds of
 * request apart by type code. The page field is shared state: it is moved before a load-more is
 * sent and moved back when that load-more brings nothing or fails, so it stays on the last page
 * that actually arrived. Back and the left header button both open MainActivity and finish this
 * screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.AfterSaleAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestAfterSale;
import com.ralvifen.ulife.http.HttpRequestProfile;
import com.ralvifen.ulife.model.MyProfile;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.ServiceDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.List;

public class AfterSaleActivity extends BaseActivity implements View.OnClickListener, XRefreshView.XRefreshViewListener, HttpResultCallBack {
    RecyclerView recycler_view;
    XRefreshView refresh_view;
    RelativeLayout left_rl;
    MainEmptyView noData;
    TextView btn_right_text;
    private AfterSaleAdapter mAfterSaleAdapter;
    /**
     * Page number of the latest request, starting at 1; pageSize is sent unchanged with every
     * request as the page length.
     */
    int page = 1;
    int pageSize = 10;
    private HttpRequestAfterSale mRequestAfterSale;
    private HttpRequestProfile mHttpRequestProfile;
    /**
     * Member key sent with every list request; an empty string when no user is signed in.
     */
    private String membersPkno = null;
    private LoadingDialog mLoadingDialog;
    private ServiceDialog mServiceDialog;
    private MyProfile myProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "我的售后";
        setContentView(R.layout.activity_aftersale);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        refresh_view = (XRefreshView) findViewById(R.id.refresh_view);
        left_rl = (RelativeLayout) findViewById(R.id.left_rl);
        noData = (MainEmptyView) findViewById(R.id.no_data);
        btn_right_text = (TextView) findViewById(R.id.btn_right_text);
        findViewById(R.id.root_layout);
        initView();
    }

    @Override
    public void initView() {
        left_rl.setOnClickListener(this);
        btn_right_text.setOnClickListener(this);
        refresh_view.setPullRefreshEnable(true);
        refresh_view.setPullLoadEnable(true);
        refresh_view.setAutoRefresh(false);
        refresh_view.setAutoLoadMore(false);
        refresh_view.setXRefreshViewListener(this);
        mServiceDialog = new ServiceDialog(this);
        mLoadingDialog = new LoadingDialog(this, "加载中...", true);
        mAfterSaleAdapter = new AfterSaleAdapter(this);
        recycler_view.setAdapter(mAfterSaleAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //网络请求
        mRequestAfterSale = new HttpRequestAfterSale(this, this);
        mHttpRequestProfile = new HttpRequestProfile(this, this);
        // Read once here, so a later refresh or load-more keeps sending the member who was signed
        // in when the screen opened.
        membersPkno = UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno();
        mLoadingDialog.showDialog();
        // The first page uses TYPE_OF_AFTER_SALE, so onSuccess passes false to updateItems for it
        // rather than treating it as a load-more.
        mRequestAfterSale.getAfterSale(page, pageSize, membersPkno, BlkConstant.TYPE_OF_AFTER_SALE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (v.getId() == R.id.btn_right_text) {
            mLoadingDialog.showDialog();
            // The member key is read again at click time instead of reusing membersPkno; the reply
            // comes back to onSuccess as TYPE_OF_GET_PROFILE.
            mHttpRequestProfile.getProfile(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno());
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CONTRACT_SERVICE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Back to the first page, so a pull-down restarts the list from the top.
        page = 1;
        mLoadingDialog.showDialog();
        mRequestAfterSale.getAfterSale(page, pageSize, membersPkno, BlkConstant.TYPE_OF_AFTER_SALE);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Incremented before the request is sent; onSuccess and onFail undo it when no rows come
        // back. Example: with pages 1 and 2 shown, page becomes 3; an empty reply sets it back to
        // 2, so the next pull asks for page 3 again.
        page += 1;
        mLoadingDialog.showDialog();
        // The MORE type routes the reply to the branch that passes true to updateItems.
        mRequestAfterSale.getAfterSale(page, pageSize, membersPkno, BlkConstant.TYPE_OF_AFTER_SALE_MORE);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Both refresh states are stopped for every reply, whichever request it answers, so
        // neither the header nor the footer keeps spinning.
        mLoadingDialog.closeDialog();
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        if (type == BlkConstant.TYPE_OF_AFTER_SALE) {
            List afterSaleList = (List) jsonObject;
            // A null or empty first page swaps the whole list for the empty view.
            if (afterSaleList != null && afterSaleList.size() > 0) {
                mAfterSaleAdapter.updateItems(afterSaleList, false);
            } else {
                refresh_view.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        }
        if (type == BlkConstant.TYPE_OF_AFTER_SALE_MORE) {
            List afterSaleList = (List) jsonObject;
            if (afterSaleList != null && afterSaleList.size() > 0) {
                mAfterSaleAdapter.updateItems(afterSaleList, true);
            } else {
                // No further rows: undo the increment made in onLoadMore.
                page--;
            }
        }
        if (type == BlkConstant.TYPE_OF_GET_PROFILE) {
            mLoadingDialog.closeDialog();
            myProfile = (MyProfile) jsonObject;
            // Only this branch uses the profile: its customer-service value is what the service
            // dialog shows.
            mServiceDialog.show(myProfile.getCustomerService());
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        refresh_view.stopRefresh();
        refresh_view.stopLoadMore();
        // A failed first-page load replaces the list with the network-empty view. A failed
        // load-more or profile request leaves the shown list in place.
        if (type == BlkConstant.TYPE_OF_AFTER_SALE_MORE) {
            page--;
        }
        if (type == BlkConstant.TYPE_OF_AFTER_SALE_MORE || type == BlkConstant.TYPE_OF_GET_PROFILE) {
            return;
        }
        refresh_view.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        noData.setEmptyLogo(R.mipmap.ic_empty_network);
        noData.setEmptyDesc(getResources().getString(R.string.empty_no_network));

    }
}
