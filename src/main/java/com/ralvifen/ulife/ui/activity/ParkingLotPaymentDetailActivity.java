/*
 * Shows the details of one parking-card renewal payment, filled from one of two intent extras.
 * With "recordDetail", initView copies a record the caller already holds straight into the text
 * views. With "orderDetailId", initView shows a loading dialog and requests the order. onSuccess
 * then stores the result in paymentDetail, and initData renders it, formatting its dates as
 * yyyy-MM-dd. On the order-id path, leaving by either the title button or the back key also
 * replaces any open ParkingLotActivity with a new one.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestParkingLot;
import com.ralvifen.ulife.model.ParkingLotPaymentDetail;
import com.ralvifen.ulife.model.ParkingLotPaymentRecord;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.DateUtil;
import com.ralvifen.ulife.view.MainTitleView;

public class ParkingLotPaymentDetailActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {


    RelativeLayout leftRL;
    MainTitleView titleView;
    LinearLayout rootLayout;
    TextView licensePlate;
    TextView vipOrMonth;
    TextView renewalMoney;
    TextView expiryTime;
    TextView renewalTime;
    TextView payee;
    LinearLayout llPaymentManagement;
    private LoadingDialog mLoadingDialog;

    /**
     * Set only by onSuccess for the order-detail request. initData reads it, so initData has to
     * run after that response.
     */
    private ParkingLotPaymentDetail paymentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lot_payment_detail);
        leftRL = (RelativeLayout) findViewById(R.id.left_rl);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        licensePlate = (TextView) findViewById(R.id.license_plate);
        vipOrMonth = (TextView) findViewById(R.id.vip_or_month);
        renewalMoney = (TextView) findViewById(R.id.renewal_money);
        expiryTime = (TextView) findViewById(R.id.expiry_time);
        renewalTime = (TextView) findViewById(R.id.renewal_time);
        payee = (TextView) findViewById(R.id.payee);
        llPaymentManagement = (LinearLayout) findViewById(R.id.ll_payment_management);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        initView();
    }

    @Override
    public void initView() {
        leftRL.setOnClickListener(this);

        if (getIntent().hasExtra("recordDetail")) {
            // The record arrives as a serialized list item that does not carry the card type. The
            // type is read from the separate "cardTypeCode" extra, which this branch needs
            // alongside it.
            ParkingLotPaymentRecord.YMDATABean recordDetail = (ParkingLotPaymentRecord.YMDATABean) getIntent().getSerializableExtra("recordDetail");
            // Only the exact code "VIP" gets the VIP card label; any other code shows the monthly
            // card label.
            if (getIntent().getStringExtra("cardTypeCode").equals("VIP")) {
                vipOrMonth.setText("贵宾卡");
            } else {
                vipOrMonth.setText("月租卡");
            }
            licensePlate.setText(recordDetail.getCarNo());
            renewalMoney.setText("￥" + recordDetail.getMoney());
            expiryTime.setText(recordDetail.getAddTimeTo());
            renewalTime.setText(recordDetail.getCreateDate());
        }
        if (getIntent().hasExtra("orderDetailId")) {
            String orderDetailId = getIntent().getStringExtra("orderDetailId");

            // The dialog is created only on this path, since it is the only one that waits on a
            // network response.
            mLoadingDialog = new LoadingDialog(this, "加载中...", true);
            mLoadingDialog.showDialog();

            HttpRequestParkingLot getOrderDetail = new HttpRequestParkingLot(this, this);
            getOrderDetail.getOrderDetailById(orderDetailId);
        }
    }

    @Override
    public void initData() {
        // Guarded by the same extra as the request, because paymentDetail is filled only by that
        // request.
        if (getIntent().hasExtra("orderDetailId")) {
            if (paymentDetail.getCardTypeName().equals("VIP")) {
                vipOrMonth.setText("贵宾卡");
            } else {
                vipOrMonth.setText("月租卡");
            }
            licensePlate.setText(paymentDetail.getCarNo());
            renewalMoney.setText("￥" + paymentDetail.getPaymentMoney());
            // On the record path the date strings are shown as given; here the order dates go
            // through DateUtil.getTime with a day-precision pattern.
            expiryTime.setText(DateUtil.getTime(paymentDetail.getEffectiveToDate(), "yyyy-MM-dd"));
            renewalTime.setText(DateUtil.getTime(paymentDetail.getPayDate(), "yyyy-MM-dd"));
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_POST_ORDER_DETAIL_BY_ID) {
            paymentDetail = (ParkingLotPaymentDetail) jsonObject;
            initData();
        }
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                // Closes the existing ParkingLotActivity before starting a new one, so the user
                // returns to a freshly created parking screen instead of the earlier instance.
                if (getIntent().hasExtra("orderDetailId")) {
                    ActivityUiManager.getInstance().finishActivity(ParkingLotActivity.class);
                    startActivity(new Intent(this, ParkingLotActivity.class));
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same navigation as the title back button, so both exits behave alike.
        if (getIntent().hasExtra("orderDetailId")) {
            ActivityUiManager.getInstance().finishActivity(ParkingLotActivity.class);
            startActivity(new Intent(this, ParkingLotActivity.class));
        }
        finish();
    }
}
