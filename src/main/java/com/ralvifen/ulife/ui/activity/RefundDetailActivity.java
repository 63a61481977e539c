/*
 * Shows the refund details of one after-sale service. initView requests them using the
 * afterSaleServicePkno extra, and onSuccess stores the returned RefundDetail and calls initData to
 * fill the five text views.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestAfterSale;
import com.ralvifen.ulife.model.RefundDetail;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;

/**
 * 售后退款详情
 */

public class RefundDetailActivity extends BaseActivity implements View.OnClickListener,HttpResultCallBack{
    RelativeLayout left_rl;
    TextView refund_reminder;
    TextView refund_num;
    TextView money_back;
    TextView ucoin_num;
    TextView ucoin_back;
    /**
     * Stays null until the detail request succeeds. initData dereferences it, so initData may only
     * run after onSuccess has set it.
     */
    private RefundDetail refundDetail;
    private String afterSaleServicePkno;
    private LoadingDialog mLoadingDialog;
    private HttpRequestAfterSale mRequestAfterSale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        left_rl= (RelativeLayout) findViewById(R.id.left_rl);
        refund_reminder= (TextView) findViewById(R.id.refund_reminder);
        refund_num= (TextView) findViewById(R.id.refund_num);
        money_back= (TextView) findViewById(R.id.money_back);
        ucoin_num= (TextView) findViewById(R.id.ucoin_num);
        ucoin_back= (TextView) findViewById(R.id.ucoin_back);
        findViewById(R.id.root_layout);

        initView();
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingDialog(RefundDetailActivity.this, "加载中...", true);
        // Without this extra, no request is sent and no loading dialog opens, so the views keep
        // their layout contents.
        if(getIntent().hasExtra("afterSaleServicePkno")){
            afterSaleServicePkno = getIntent().getStringExtra("afterSaleServicePkno");
            mRequestAfterSale = new HttpRequestAfterSale(this, this);
            mLoadingDialog.showDialog();
            mRequestAfterSale.refuseMoneyDetail(afterSaleServicePkno);
        }
        left_rl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Each text view takes one RefundDetail getter directly, with no formatting.
        refund_reminder.setText(refundDetail.getCustomerTip());
        refund_num.setText(refundDetail.getReturnMoney());
        money_back.setText(refundDetail.getReturnType());
        ucoin_num.setText(refundDetail.getCoinsChange());
        ucoin_back.setText(refundDetail.getReturnTo());
    }

    @Override
    public void onClick(View view) {
        // Every click closes the page; left_rl is the only view given this listener.
        finish();
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        mLoadingDialog.closeDialog();
        // Responses of other types close the dialog but leave the views untouched.
        if(type == BlkConstant.TYPE_OF_REFUSE_MONEY_DETAIL){
            refundDetail = (RefundDetail) jsonObject;
            initData();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        // After the dialog is closed, failure handling continues in BaseActivity.
        super.onFail(type,erroMsg);
    }
}
