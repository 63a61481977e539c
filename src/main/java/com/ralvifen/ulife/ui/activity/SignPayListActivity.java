/*
 * Lists the user's sign-pay contracts in a pull-to-refresh list and routes each row to details,
 * verification or a new-contract screen. onResume and pull-down refresh both request the list
 * through HttpSignRequest; onSuccess stores it in signList and displaySignList switches between
 * the adapter and an empty view. Row callbacks come from SignPayAdapter: a tap opens the detail
 * screen for rows the user may view, and the verify action opens the SMS or URL dialog, whose SMS
 * result triggers another list reload.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SignPayAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpSignRequest;
import com.ralvifen.ulife.model.SignContent;
import com.ralvifen.ulife.model.SignMode;
import com.ralvifen.ulife.ui.dialog.VerifySmsDialog;
import com.ralvifen.ulife.ui.dialog.VerifyUrlDialog;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.List;

public class SignPayListActivity extends BaseActivity implements XRefreshView.XRefreshViewListener, SignPayAdapter.OnItemClickListener {

    private XRefreshView xRefreshView;
    private RecyclerView rvList;

    private SignPayAdapter signPayAdapter;

    private HttpSignRequest mHttpSignRequest;

    /**
     * Last list received; kept when a later list request fails so displaySignList can redraw from
     * it.
     */
    private List<SignContent> signList;
    /**
     * Bar holding the add button, shown only when there are records; the empty view carries its
     * own add button.
     */
    private LinearLayout llBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pay_list);

        xRefreshView = (XRefreshView) this.findViewById(R.id.xrv_refresh);
        rvList = (RecyclerView) this.findViewById(R.id.rv_list);
        llBtn = (LinearLayout) this.findViewById(R.id.ll_btn);

        this.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            Intent intent = new Intent(this, SignPayNewActivity.class);
            startActivity(intent);
        });

        this.findViewById(R.id.left_rl).setOnClickListener(v -> finish());

        initView();
        initData();
    }

    @Override
    public void initView() {
        // Only pull-down refresh is enabled; load-more stays off, matching list(), which takes no
        // page argument.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(this);
        // Shown after enableEmptyView(true); its button opens the new-contract screen just like
        // the add button.
        MainEmptyView emptyView = new MainEmptyView(mContext, R.mipmap.ic_empty_sign, R.string.empty_no_sign_pay, R.string.btn_sign_pay);
        emptyView.setBtnListener(v -> {
            Intent intent = new Intent(this, SignPayNewActivity.class);
            startActivity(intent);
        });
        xRefreshView.setEmptyView(emptyView);

        signPayAdapter = new SignPayAdapter(this, this);
        signPayAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(signPayAdapter);
        rvList.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        mHttpSignRequest = new HttpSignRequest(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, so a contract added, verified or
        // unbound on another screen appears without a manual refresh.
        showLoadingDialog();
        mHttpSignRequest.list();
    }

    private void displaySignList() {
        // With records, the empty view is turned off and the add bar shown before the adapter gets
        // the list; with none, the bar hides and the empty view takes over.
        if (!CheckParamsUtils.checkListIsZero(signList)) {
            xRefreshView.enableEmptyView(false);
            llBtn.setVisibility(View.VISIBLE);
            signPayAdapter.updateItems(signList);
        } else {
            llBtn.setVisibility(View.GONE);
            xRefreshView.enableEmptyView(true);
        }
    }

    /**
     * Same choice as on the detail screen: AM00 mode (case-insensitive) goes to SMS, else a URL
     * that VerifyUtil accepts goes to the URL dialog, else an error toast.
     */
    private void displayVerifyDialog(SignMode signMode) {

        // 显示身份验证弹窗
        if (!TextUtils.isEmpty(signMode.getAuthoriztionMode()) && signMode.getAuthoriztionMode().equalsIgnoreCase("AM00")) {
            // 手机短信验证
            new VerifySmsDialog(this, (view, os) -> {
                if (CheckParamsUtils.checkArrayIsNull(os)) {
                    return;
                }

                String code = (String) os[0];

                if (!TextUtils.isEmpty(code)) {
                    showLoadingDialog();
                    // A successful reply arrives as TYPE_REQ_SIGN_VERIFY_SMS, which reloads the
                    // list.
                    mHttpSignRequest.verifySmsCode(signMode.getId(), signMode.getAuthoriztionMode(), code);
                } else {
                    Toaster.showLong(this, "请输入验证码");
                }
            }).show();
        } else if (VerifyUtil.isUrl(signMode.getAuthorizeUrl())) {
            // Url 验证
            new VerifyUrlDialog(this, signMode.getAuthorizeUrl(), (view, os) -> {
                if (view.getId() != R.id.btn_cancel) {

                    String target = (String) os[0];

                    if (!TextUtils.isEmpty(target)) {
                        Intent intent = new Intent(mContext, ServiceActivity.class);
                        intent.putExtra("target", target);
                        intent.putExtra("title", "签约流程");
                        // This screen stays open behind the verification page, and onResume
                        // reloads the list when the user returns.
                        mContext.startActivity(intent);
                    } else {
                        Toaster.showLong(mContext, "请输入有效验证地址");
                    }
                }
            }).show();
        } else {
            Toaster.showLong(this, "服务器返回无效验证方法，请联系管理员");
        }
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

    /* ********************************
     * Sign Item
     * ******************************** */

    @Override
    public void onItemClick(View itemView, SignContent signContent) {
        // 查询详情
        if (signContent.getDetailFlag() == 1) {
            // Only rows whose detail flag is 1 open details; the record travels in the data_params
            // extra that the detail screen reads back.
            Intent intent = new Intent(this, SignPayDetailActivity.class);
            intent.putExtra("data_params", signContent);
            startActivity(intent);
        } else {
            Toaster.showLong(this, "其他用户创建，不可以查看详情");
        }
    }

    @Override
    public void onItemVerify(View itemView, SignContent signContent) {
        // 处理待验证

        SignMode signMode = new SignMode();
        // Builds the same SignMode the detail screen builds from its record.
        signMode.setId(signContent.getId());
        signMode.setAuthoriztionMode(signContent.getAuthoriztionMode());
        signMode.setAuthorizeUrl(signContent.getAuthorizeUrl());
        displayVerifyDialog(signMode);
    }

    /* ********************************
     * Refresh
     * ******************************** */

    @Override
    public void onRefresh(boolean isPullDown) {
        // Pull-down reload; stopRefresh in onSuccess or onFail ends the refresh animation.
        mHttpSignRequest.list();
    }

    /* ********************************
     * HTTP
     * ******************************** */

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        // Both the loading dialog and the refresh header are cleared, since the failed request may
        // have come from onResume or from a pull.
        xRefreshView.stopRefresh();

        // A failed list load redraws from the previous signList instead of showing the error text;
        // other failures show the message, or a generic one when it is not a String.
        if (type == BlkConstant.TYPE_GET_SIGN_LIST) {
            displaySignList();
        } else {
            try {
                Toaster.showLong(this, (String) erroMsg);
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.showLong(this, "操作失败");
            }
        }
    }

    @Override
    public void onSuccess(int type, Object obj) {
        dismissLoadingDialog();
        xRefreshView.stopRefresh();

        if (type == BlkConstant.TYPE_GET_SIGN_LIST) {
            // The list payload is cast unchecked to List<SignContent>.
            signList = (List<SignContent>) obj;
            displaySignList();
        } else if (type == BlkConstant.TYPE_REQ_SIGN_VERIFY_SMS) {
            Toaster.showLong(this, "托收申请验证中");
            // After SMS verification the list is reloaded to show the new status; this reload
            // shows no loading dialog.
            mHttpSignRequest.list();
        }
    }
}
