/*
 * Takes an amount from the launching intent, lets the user pick one of three payment options,
 * places the order through HttpRequestPropertyPayment, and hands off to an external flow: the
 * fused pay SDK or a ServiceActivity page. The set*Pay methods keep payType and the option rows in
 * step, and onSuccess stores the returned orderNum and sets isPaying before the hand-off. When the
 * user returns, onResume uses those two fields to query the order status after a delay, and
 * payment results posted on EventBus reach HandleUIMessage. Either success path finishes this page
 * and opens PaySuccessActivity with extras chosen by payBy.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.event.EventPaymentMessage;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.WxPayResult;
import com.ralvifen.ulife.view.MainTitleView;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.entity.FusedPayResult;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayEventHandler;
import com.ralvifen.ulife.constant.BlkConstant;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickPayActivity extends BaseActivity implements IFusedPayEventHandler {

    MainTitleView titleView;
    ImageView ivPay;
    TextView tvPayCount;
    TextView tvWxPayment;
    RadioButton rbWxBtn;
    LinearLayout llWeixin;
    TextView tvAliPayment;
    RadioButton rbAliBtn;
    LinearLayout llAli;
    TextView unionPayment;
    RadioButton rbUnion;
    FrameLayout btnConfirm;
    TextView tvWarn;

    /**
     * Rebuilt by every getPayParams call, so onNewIntent replaces it too; onSuccess and onFail
     * handle its replies.
     */
    private HttpRequestPropertyPayment mHttpRequestPropertyPayment;
    /**
     * Order parameters from the "payParam" extra; "totalMoney" is shown and sent, and for some
     * payBy values "orderNo" or "parkingMonthCardId" is passed on to the success page.
     */
    private Map<String, String> payParam;
    /**
     * Tag of the checked option's radio button; onSuccess compares it with "W2" and "A" to choose
     * the hand-off.
     */
    private String payType;
    private BindCurrentArea mBindCurrentArea;
    /**
     * Taken from mBindCurrentArea first, then replaced by a "housePkno" extra when one is present.
     */
    private String housePkno;

    /**
     * Intent extra that picks the server call in onSubmitClick and the extras that startToSuccess
     * adds.
     */
    private String payBy;
    /**
     * Set just before an external payment is launched and cleared by a status reply or an EventBus
     * success; onResume queries the status only while it is true.
     */
    private boolean isPaying;
    /**
     * Order number from the last order reply; queryPayStatus does nothing while it is empty, and
     * the warning text quotes it.
     */
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        // Must run before initView, which finishes the page when no payParam was read.
        getPayParams();
        titleView = findViewById(R.id.title_view);
        ivPay = findViewById(R.id.iv_pay);
        tvPayCount = findViewById(R.id.tv_pay_count);
        tvWxPayment = findViewById(R.id.tv_wx_payment);
        rbWxBtn = findViewById(R.id.rb_wx_btn);
        llWeixin = findViewById(R.id.ll_weixin);
        tvAliPayment = findViewById(R.id.tv_ali_payment);
        rbAliBtn = findViewById(R.id.rb_ali_btn);
        llAli = findViewById(R.id.ll_ali);
        //银联
        unionPayment = findViewById(R.id.union_payment);
        rbUnion = findViewById(R.id.rb_union);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvWarn = findViewById(R.id.tv_warn);

        findViewById(R.id.btn_confirm).setOnClickListener(v -> QuickPayActivity.this.onSubmitClick());
        // The radio buttons and their rows call the same set*Pay method, so tapping either one
        // selects that option.
        findViewById(R.id.rb_union).setOnClickListener(v -> QuickPayActivity.this.onRadioUnionClick());
        findViewById(R.id.rb_ali_btn).setOnClickListener(v -> QuickPayActivity.this.onRadioAliClick());
        findViewById(R.id.rb_wx_btn).setOnClickListener(v -> QuickPayActivity.this.onRadioWxClick());

        findViewById(R.id.ll_union).setOnClickListener(v -> QuickPayActivity.this.onUnionClick());
        findViewById(R.id.ll_ali).setOnClickListener(v -> QuickPayActivity.this.onAliClick());
        findViewById(R.id.ll_weixin).setOnClickListener(v -> QuickPayActivity.this.onWxClick());
        findViewById(R.id.left_rl).setOnClickListener(v -> QuickPayActivity.this.onBackClick());

        // Registered here and unregistered in onDestroy, so HandleUIMessage receives payment
        // results only during this instance's life.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //需要更新intent
        setIntent(intent);
        // Only the fields are read again here; the amount on screen changes the next time an
        // option is selected.
        getPayParams();
    }

    private void getPayParams() {
        Intent intent = getIntent();
        payBy = getIntent().getStringExtra("payBy");
        if (getIntent().hasExtra("payParam")) {
            // Unchecked cast: the extra is expected to be a Serializable Map of String to String.
            payParam = (Map<String, String>) getIntent().getSerializableExtra("payParam");
        }
        if (getIntent().hasExtra("mBindCurrentArea")) {
            mBindCurrentArea = (BindCurrentArea) getIntent()
                    .getSerializableExtra("mBindCurrentArea");
            if (!CheckParamsUtils.checkObjectIsNull(mBindCurrentArea))
                //获取HousePkno
                housePkno = mBindCurrentArea.getHousePkno();
        }
        // Checked after mBindCurrentArea, so an explicit extra wins over the area's house number.
        if (getIntent().hasExtra("housePkno")) {
            housePkno = getIntent().getStringExtra("housePkno");
        }
        mHttpRequestPropertyPayment = new HttpRequestPropertyPayment(QuickPayActivity.this,
                QuickPayActivity.this);
    }

    @Override
    public void initView() {
        //得到支付参数
        if (CheckParamsUtils.checkObjectIsNull(payParam)) {
            // Without order parameters there is nothing to pay, so the page closes at once; the
            // return keeps setWxPay from reading a null map.
            finish();
            return;
        }
        // The Wx option is the default selection.
        setWxPay();
        // Called with the "PAYMENT_SUCCESS" key while the page opens, before any payment result is
        // known.
        AdvertManager.getInst().prepare(this, "PAYMENT_SUCCESS", false);
    }

    @Override
    public void initData() {
        dismissLoadingDialog();
    }

    // 查询状态
    @Override
    public void onResume() {
        super.onResume();
        // Because isPaying is set just before leaving for the external payment, this resume is the
        // return from it, and the status query settles the outcome.
        if (isPaying) {
            queryPayStatus();
        }
    }

    public void setWxPay() {
        // Each option's radio button tag carries the payType code sent to the server. For example,
        // a totalMoney of "12.50" shows "￥12.50" at the top and "支付￥12.50" on this row, while the
        // other two rows are blanked.
        payType = rbWxBtn.getTag().toString();
        tvPayCount.setText("￥" + payParam.get("totalMoney"));
        tvWxPayment.setText("支付￥" + payParam.get("totalMoney"));
        tvAliPayment.setText("");
        unionPayment.setText("");
        // The three radio buttons are checked and unchecked by hand, so exactly one stays checked.
        rbWxBtn.setChecked(true);
        rbAliBtn.setChecked(false);
        rbUnion.setChecked(false);
    }

    public void setALiPay() {
        // Same steps as setWxPay, for the Ali row.
        payType = rbAliBtn.getTag().toString();
        tvPayCount.setText("￥" + payParam.get("totalMoney"));
        tvAliPayment.setText("支付￥" + payParam.get("totalMoney"));
        tvWxPayment.setText("");
        unionPayment.setText("");
        rbWxBtn.setChecked(false);
        rbAliBtn.setChecked(true);
        rbUnion.setChecked(false);
    }

    public void setUnionPay() {
        // Same steps as setWxPay, for the union row.
        payType = rbUnion.getTag().toString();
        tvPayCount.setText("￥" + payParam.get("totalMoney"));
        unionPayment.setText("支付￥" + payParam.get("totalMoney"));
        tvWxPayment.setText("");
        tvAliPayment.setText("");
        rbWxBtn.setChecked(false);
        rbAliBtn.setChecked(false);
        rbUnion.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleUIMessage(EventPaymentMessage msg) {
        if (!(msg.getData() instanceof WxPayResult)) return; // a mini-program page address is ServiceActivity's
        // Re-enabled on every payment result, whether it succeeded or not.
        btnConfirm.setEnabled(true);
        WxPayResult data = (WxPayResult) msg.getData();
        // Code 0 is success, -2 is shown as cancelled by the user, and any other code as failure.
        if (data.getCode() == 0) {
            isPaying = false;
            //执行成功所回调的函数
            dismissLoadingDialog();
            Toaster.showLong(this, "支付成功");
            // finish only schedules the close, so the lines after it still run, and startToSuccess
            // can still read the intent and start the next page.
            setResult(Activity.RESULT_OK);
            finish();
            //跳转到支付成功页面
            startToSuccess();
        } else {
            if (data.getCode() == -2) {
                Toaster.showLong(this, "用户取消");
            } else {
                Toaster.showLong(this, "支付失败");
            }
            //页面正在关闭时重新打开支付页
            if (isFinishing()) {
                // The new page gets payParam, payBy and mBindCurrentArea but no "housePkno" extra,
                // so it takes housePkno from the area alone.
                Intent intent = new Intent(QuickPayActivity.this, QuickPayActivity.class);
                intent.putExtra("payParam", (Serializable) payParam);
                intent.putExtra("payBy", getIntent().getStringExtra("payBy"));
                if (!CheckParamsUtils.checkObjectIsNull(mBindCurrentArea)) {
                    intent.putExtra("mBindCurrentArea", mBindCurrentArea);
                }
                startActivity(intent);
            }
        }
    }

    public void queryPayStatus() {
        if (isFinishing())
            return;
        // Without an order number from onSuccess there is nothing to query.
        if (TextUtils.isEmpty(orderNum))
            return;
        // The 2000 ms delay is posted on the confirm button's view, and the runnable checks
        // isFinishing again because the page may close during the wait.
        btnConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                try {
                    showLoadingDialog();
                    // The reply comes back to onSuccess with type TYPE_OF_QUICK_PAY_STATUS.
                    mHttpRequestPropertyPayment.getPayStatue(orderNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    private void startToSuccess() {
        // Only "Property", "Repair", "Prepay" and "ParkingBD" add extras; any other payBy sends
        // just payBy and payMoney.
        Intent intent = new Intent(QuickPayActivity.this, PaySuccessActivity.class);
        intent.putExtra("payBy", getIntent().getStringExtra("payBy"));
        if (getIntent().getStringExtra("payBy").equals("Property")) {
            //物业费支付需要带
            intent.putExtra("mBindCurrentArea", mBindCurrentArea);
        } else if (getIntent().getStringExtra("payBy").equals("Repair")) {
            //物业报修直接带订单号过去
            intent.putExtra("RepairPkno", payParam.get("orderNo"));
        } else if (getIntent().getStringExtra("payBy").equals("Prepay")) {
            //带house
            intent.putExtra("mBindCurrentArea", mBindCurrentArea);
        } else if (getIntent().getStringExtra("payBy").equals("ParkingBD")) {
            //物业购买车位月卡
            intent.putExtra("ParkingCardId", payParam.get("parkingMonthCardId"));
        }
        intent.putExtra("payMoney", payParam.get("totalMoney"));
        startActivity(intent);
    }

    public void onBackClick() {
        // Tells the calling page that nothing was paid.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onWxClick() {
        setWxPay();
    }

    public void onAliClick() {
        setALiPay();
    }

    //银联支付
    public void onUnionClick() {
        setUnionPay();
    }

    public void onRadioWxClick() {
        setWxPay();
    }

    public void onRadioAliClick() {
        setALiPay();
    }

    //银联支付
    public void onRadioUnionClick() {
        setUnionPay();
    }


    public void onSubmitClick() {
        // The loading dialog is dismissed again in onSuccess or onFail.
        showLoadingDialog();
        // "Prepay" sends the house number from mBindCurrentArea, the total and payType to
        // reqPrepay. Every other payBy sends payType and the whole payParam map to
        // getPropertyQuickPay, with housePkno, or "" when it is unset.
        if (payBy.equals("Prepay")) {
            //预付款调用其他接口
            mHttpRequestPropertyPayment.reqPrepay(mBindCurrentArea.getHousePkno(), payParam.get("totalMoney"), payType);
        } else {
            mHttpRequestPropertyPayment.getPropertyQuickPay(payType, payParam
                    , TextUtils.isEmpty(housePkno) ? "" : housePkno);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(erroMsg.toString())) {
            Toaster.showLong(mContext, erroMsg.toString());
        }
        // Lets the user submit again after a failed request.
        btnConfirm.setEnabled(true);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The code is dropped, so both forms show the same message.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        // Status replies are handled first, before the null check below, and they clear isPaying
        // whatever the outcome.
        if (BlkConstant.TYPE_OF_QUICK_PAY_STATUS == type) {    //查询订单状态
            isPaying = false;
            // An orderStatus of "1" counts as paid. Anything else keeps the page open and shows a
            // warning with the order number, so the user does not pay twice.
            if ("1".equalsIgnoreCase(JSON.parseObject(jsonObject.toString()).getString("orderStatus"))) {
                setResult(Activity.RESULT_OK);
                finish();
                //跳转到支付成功页面
                startToSuccess();
            } else {
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText("如已付款成功，请不要重复支付，请联系管理员查询\n订单号" + orderNum);
            }
            return;
        }

        // The steps below parse jsonObject.toString(), so a null order reply is ignored.
        if (jsonObject == null) {
            return;
        }
        tvWarn.setVisibility(View.GONE);
        // Kept for queryPayStatus, which runs after the user returns from the external payment.
        orderNum = JSON.parseObject(jsonObject.toString()).getString("orderNum");
        String orderStatus = JSON.parseObject(jsonObject.toString()).getString("orderStatus");
        String payInfo = JSON.parseObject(jsonObject.toString()).getString("payInfo");
        String idBiz = JSON.parseObject(jsonObject.toString()).getString("idBiz");
        String merchantId = JSON.parseObject(jsonObject.toString()).getString("merchantId");
        // An orderStatus of "05" in the order reply is treated as already paid, so no external
        // payment starts.
        if ("05".equalsIgnoreCase(orderStatus)) {
            Toaster.showLong(mContext, "支付成功");
            setResult(Activity.RESULT_OK);
            finish();
            //跳转到支付成功页面
            startToSuccess();
        } else {
            // For "W2", payInfo goes to the SDK as it is; for "A", payInfo is itself JSON and its
            // "payUrl" is opened; for any other type, payInfo is the address to open.
            if (payType.equals("W2")) {
                // 聚合支付SDK
                isPaying = true;
                invokeFusedPaySDK("4", payInfo, merchantId, idBiz);
            } else if (payType.equals("A")) {
                isPaying = true;
                Intent intent = new Intent(QuickPayActivity.this, ServiceActivity.class);
                intent.putExtra("goBack", true);
                intent.putExtra("target", JSON.parseObject(payInfo).getString("payUrl"));
                startActivity(intent);
            } else {
                // An empty address returns before isPaying is set, so no status query follows.
                if (TextUtils.isEmpty(payInfo)) {
                    Toaster.showLong(this, "地址为空，请检查！");
                    return;
                }
                isPaying = true;
                Intent intent = new Intent(QuickPayActivity.this, ServiceActivity.class);
                intent.putExtra("target", payInfo);
                intent.putExtra("goBack", true);
                startActivity(intent);
            }
        }
    }

    private void invokeFusedPaySDK(String platform, String mpayInfo, String merchantId, String icBiz) {
        FusedPayRequest request = new FusedPayRequest();
        // The platform value is passed through from the caller.
        request.setPlatform(platform);//平台参数
        request.setMpayInfo(mpayInfo);//调用下单返回的支付信息
        request.setMerchantId(merchantId);
        request.setIdBiz(icBiz);
        // The callback scheme id is the class name string of QuickPayResultActivity.
        request.setCallbackSchemeId("com.ralvifen.ulife.ui.activity.QuickPayResultActivity");//指定回调scheme
        FusedPayApiFactory.createPayApi(this).pay(request);

    }

    @Override
    public void onResponse(FusedPayResult paramResp) {
        // Shows the SDK's result status and message as a toast; the order outcome is still settled
        // by the status query in onResume.
        Toaster.showLong(this, "code: " + paramResp.getResultStatus() + " msg 222: " + paramResp.getResultMessage());
    }
}
