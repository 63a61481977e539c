/*
 * Shows the charge for one repair order and pays it through WeChat Pay or Alipay. The order
 * arrives as the serializable extra "RepairListInfo" and fills the labels. Tapping pay sends the
 * repair key and the current payType to HttpRequestRepairCharge. onSuccess then reads
 * "payingParam" from the reply and hands it to WxPayUtil or AiliPayUtil. The Alipay outcome comes
 * back through the listener set in initData. The WeChat outcome is read in onResume from static
 * fields on WXPayEntryActivity.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRepairCharge;
import com.ralvifen.ulife.model.PayingParamInfo;
import com.ralvifen.ulife.model.RepairListInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.AiliPayUtil;
import com.ralvifen.ulife.utils.WxPayUtil;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;

/**
 * 报修缴费
 *
 */

public class PropertyRepairBillActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout mBack;
    EditText ed_price;
    TextView repair_no_tv, complete_time_tv, total_price_tv, you_money, rest_tv;
    private WxPayUtil mWxPayUtil = new WxPayUtil();
    private AiliPayUtil mAiliPayUtil = new AiliPayUtil();   // 支付宝支付
    RadioButton id_tab1, id_tab2;        // 微信 支付宝
    RelativeLayout rl_weixin, rl_zhifubao;
    Button btn_Pay;
    /**
     * Holds the chosen channel and is sent with the charge request; onSuccess starts a payment
     * only when it equals "WXPAY" or "ALIPAY".
     */
    private String payType;
    private LoadingDialog mLoadingDialog;
    /**
     * Stays null when the extra is missing, and then the pay button does nothing.
     */
    private RepairListInfo mRepairListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after the views are found, because it sets their text and click
        // listeners; initData runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_bill);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        ed_price = findViewById(R.id.ed_price);
        repair_no_tv = (TextView) findViewById(R.id.repair_no_tv);
        complete_time_tv = (TextView) findViewById(R.id.complete_time_tv);
        total_price_tv = (TextView) findViewById(R.id.total_price_tv);
        you_money = (TextView) findViewById(R.id.you_money);
        rest_tv = (TextView) findViewById(R.id.rest_tv);
        id_tab1 = (RadioButton) findViewById(R.id.id_tab1);
        id_tab2 = (RadioButton) findViewById(R.id.id_tab2);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        btn_Pay = (Button) findViewById(R.id.btn_Pay);
        initView();
        initData();
    }

    @Override
    public void initData() {
        // Default channel used until the user taps one of the options.
        payType = "WXPAY";

        // The listener is set once here, while initAiliPay is called again before every Alipay
        // payment in onSuccess.
        mAiliPayUtil.setOnCallBackListener(new AiliPayUtil.OnCallBackListener() {
            @Override
            public void onCallBack(String resultStatus) {
                // TextUtils.equals accepts null, so a null status falls into the failure branch;
                // only the exact status "9000" counts as success and closes the screen.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    PropertyRepairBillActivity.this.finish();
                } else {
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initView() {
        // The dialog is created here, so onClick and the request callbacks rely on initView having
        // run first.
        mLoadingDialog = new LoadingDialog(mContext, "加载中...", true);
        if (getIntent().hasExtra("RepairListInfo")) {
            mRepairListInfo = (RepairListInfo) getIntent().getSerializableExtra("RepairListInfo");
        }
        if (mRepairListInfo != null) {

            repair_no_tv.setText(mRepairListInfo.getRepairNumber());
            complete_time_tv.setText(mRepairListInfo.getFixedDateFormattedStr());
            // The amount is joined to the unit as a string, so an amount of 50 reads "50元".
            total_price_tv.setText(mRepairListInfo.getPaymentAmount() + "元");
        }
        // Puts the cursor after any text the field already holds.
        ed_price.setSelection(ed_price.getText().length());

        mBack.setOnClickListener(this);
        btn_Pay.setOnClickListener(this);
        id_tab1.setOnClickListener(this);
        id_tab2.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 微信支付结果返回显示
        if (WXPayEntryActivity.isOn == 1) {
            WXPayEntryActivity.isOn = -1;
            // resCode -2 is treated as a cancel and 0 as success, which closes the screen; any
            // other code is reported as a failure.
            if (WXPayEntryActivity.resCode == -2) {
                Toaster.showLong(this, "用户取消");
            } else {
                if (WXPayEntryActivity.resCode == 0) {
                    Toaster.showLong(this, "支付成功");
                    finish();
                } else {
                    Toaster.showLong(this, "支付失败");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // The back button returns RESULT_OK to the caller, the same as the system back key in
            // onBackPressed.
            setResult(RESULT_OK);
            finish();
        } else if (btn_Pay == v) {
            if (mRepairListInfo == null) {
                return;
            }
            // Disabled so that repeated taps cannot send several charge requests; onSuccess and
            // onFail turn it back on.
            btn_Pay.setEnabled(false);
            mLoadingDialog.showDialog();
            HttpRequestRepairCharge mHttpRequestRepairCharge = new HttpRequestRepairCharge(this, this);
            // The activity is passed in so that the response comes back to onSuccess or onFail
            // with TYPE_OF_REPAIR_PAY.
            mHttpRequestRepairCharge.requestStart(mRepairListInfo.getRepairPkno(), payType);
        } else if (id_tab1 == v) {
            id_tab1.setChecked(true);
            id_tab2.setChecked(false);
            // The channel string comes from the view's tag, so the layout tags decide which
            // payment branch onSuccess takes.
            payType = id_tab1.getTag().toString();
        } else if (id_tab2 == v) {
            id_tab1.setChecked(false);
            id_tab2.setChecked(true);
            payType = id_tab2.getTag().toString();
        } else if (rl_weixin == v) {
            // Tapping the whole WeChat row acts the same as tapping its radio button.
            id_tab1.setChecked(true);
            id_tab2.setChecked(false);
            payType = id_tab1.getTag().toString();
        } else if (rl_zhifubao == v) {
            // The Alipay row mirrors the second radio button in the same way.
            id_tab1.setChecked(false);
            id_tab2.setChecked(true);
            payType = id_tab2.getTag().toString();
        }
    }

    @Override
    public void onSuccess(int requestId, Object jsonObject) {
        if (requestId == BlkConstant.TYPE_OF_REPAIR_PAY) {
            mLoadingDialog.closeDialog();
            btn_Pay.setEnabled(true);
            // A null reply closes the dialog but starts no payment.
            if (jsonObject != null) {
                // The reply is turned back into text and parsed again, so any object whose
                // toString is JSON is accepted.
                JSONObject json = JSON.parseObject(jsonObject.toString());
                String mPayingParam = json.getString("payingParam");
                if (payType.equals("WXPAY")) {
                    PayingParamInfo mPayingParamInfo = JSON.parseObject(mPayingParam, PayingParamInfo.class);
                    // WeChat must be initialised with the app id from the server parameters before
                    // showPay is called.
                    mWxPayUtil.initWX(this, mPayingParamInfo.getAppid());  // 微信
                    mWxPayUtil.showPay(mPayingParamInfo);
                } else if (payType.equals("ALIPAY")) {
                    mAiliPayUtil.initAiliPay(this);     // 支付宝初始化回调
                    // Alipay receives the raw payingParam string rather than a parsed object.
                    mAiliPayUtil.showPay(mPayingParam);
                }
            }
        }
    }

    @Override
    public void onFail(int requestId, Object errorMsg) {
        if (requestId == BlkConstant.TYPE_OF_REPAIR_PAY) {
            // Only failures of the charge request are handled, and they re-enable the button so
            // the user can try again.
            Toaster.showShort(this, "缴费失败!");
            btn_Pay.setEnabled(true);
            mLoadingDialog.closeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    /**
     * 跳转到客服中心
     */
    private void startToService() {
        Intent intent = new Intent(this, SuggestionListActivity.class);
        startActivity(intent);
    }

}
