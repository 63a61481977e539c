/*
 * Lets the user top up a 优币 balance by picking a preset amount or typing one, choosing a payment
 * channel, and starting a WeChat or Alipay payment. onCreate binds the views. initView wires the
 * listeners and fetches the current balance. initData registers the Alipay result callback.
 * Pressing pay sends payType and total to rechargeUbit, and onSuccess hands the returned
 * payingParam to the matching pay utility. The Alipay outcome arrives through that callback, while
 * the WeChat outcome is read from static fields of WXPayEntryActivity in onResume.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.Deduction;
import com.ralvifen.ulife.model.PayingParamInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.AiliPayUtil;
import com.ralvifen.ulife.utils.WxPayUtil;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;

public class RechargeCurrencyActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout mBack;
    RadioButton id_tab1;
    RadioButton id_tab2;
    TextView total_price_for_pay;
    RadioGroup rd_group_u;
    RelativeLayout rl_weixin;
    RelativeLayout rl_zhifubao;
    EditText ed_price;
    LinearLayout ll_contain;
    TextView total_price_tv;
    TextView txt_list;
    Button btn_Pay;

    private BindCurrentArea mBindCurrentArea;
    /**
     * Holds the tag of the selected channel radio button. onSuccess only launches a payment when
     * it equals "WXPAY" or "ALIPAY", so those button tags must match these strings exactly.
     */
    private String payType = "WXPAY";
    /**充值总金额*/
    private int total = 100;

    private WxPayUtil mWxPayUtil = new WxPayUtil();
    private AiliPayUtil mAiliPayUtil = new AiliPayUtil();
    private LoadingDialog mLoadingDialog;
    private HttpRequestPropertyPayment mHttpRequestPropertyPayment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_currency);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        ed_price = (EditText) findViewById(R.id.ed_price);
        rd_group_u = (RadioGroup) findViewById(R.id.rd_group_u);
        id_tab1 = (RadioButton) findViewById(R.id.id_tab1);
        id_tab2 = (RadioButton) findViewById(R.id.id_tab2);
        ll_contain = (LinearLayout) findViewById(R.id.ll_contain);
        total_price_tv = (TextView) findViewById(R.id.total_price_tv);
        total_price_for_pay = (TextView) findViewById(R.id.total_price_for_pay);
        txt_list = (TextView) findViewById(R.id.txt_list);
        btn_Pay = (Button) findViewById(R.id.btn_Pay);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Shows the default total as "100元" until a preset or custom amount replaces it.
        total_price_for_pay.setText(String.valueOf(total) + "元");
        mHttpRequestPropertyPayment = new HttpRequestPropertyPayment(this, this);
        mLoadingDialog = new LoadingDialog(this, "加载中...", true);
        mBack.setOnClickListener(this);
        id_tab1.setOnClickListener(this);
        id_tab2.setOnClickListener(this);
        btn_Pay.setOnClickListener(this);
        txt_list.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);

        //金额自定义
        ed_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    Logger.e("setOnFocusChangeListener:" + String.valueOf(hasFocus));
                    rd_group_u.clearCheck();
                }
            }
        });
        ed_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only edits made while the field has focus update total, so text set by code
                // while the field is unfocused leaves the chosen preset alone.
                if (ed_price.isFocused()){
                    if ("".equals(s.toString().trim())){
                        total = 0;
                        total_price_for_pay.setText("0元");
                    }else{
                        // Label and total follow the typed digits, e.g. typing "250" shows "250元"
                        // and sets total to 250.
                        total_price_for_pay.setText(s.toString()+"元");
                        total = Integer.parseInt(s.toString());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //金额
        rd_group_u.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the group is cleared, checkedId is -1 and findViewById returns null, so the
                // else branch hands control back to the custom field.
                View checkedRadioButton = group.findViewById(checkedId);
                if (checkedRadioButton != null) {
                    // Each preset button's tag holds its amount as a decimal string, e.g. a tag of
                    // "50" gives total 50 and the label "50元".
                    total = Integer.valueOf(checkedRadioButton.getTag().toString());
                    // Focus must be cleared before the text is emptied; otherwise setText("")
                    // would reach the focused TextWatcher and reset total to 0.
                    ed_price.clearFocus();
                    ed_price.setText("");
                    total_price_for_pay.setText(checkedRadioButton.getTag().toString()+"元");
                }else{
                    ed_price.requestFocus();
                    total = 0;
                    total_price_for_pay.setText("0元");
                }
                Logger.e("onCheckedChanged:" + total);
            }
        });


        // The dialog opened here is closed by onSuccess or onFail when the balance request
        // returns.
        mLoadingDialog.showDialog();
        mHttpRequestPropertyPayment.getUbitCount();
    }

    @Override
    public void initData() {
        //回调
        mAiliPayUtil.setOnCallBackListener(new AiliPayUtil.OnCallBackListener() {
            @Override
            public void onCallBack(String value) {
                // Only the result string "9000" closes the page as a success; TextUtils.equals
                // also treats a null value as not equal.
                if (TextUtils.equals(value, "9000")) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // 非"9000"视为支付失败
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // isOn equal to 1 marks an unread WeChat result. Resetting it to -1 before acting makes
        // each result show only once, even across later resumes.
        if (WXPayEntryActivity.isOn == 1) {
            WXPayEntryActivity.isOn = -1;
            // resCode -2 is reported as a user cancel and 0 as a success, which closes the page;
            // any other code is shown as a failure.
            if (WXPayEntryActivity.resCode == -2) {
                Toaster.showLong(this, "用户取消");
            } else if (WXPayEntryActivity.resCode == 0) {
                Toaster.showLong(this, "支付成功");
                finish();
            } else {
                Toaster.showLong(this, "支付失败");
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Tapping a channel row has the same effect as tapping its radio button. The two buttons
        // are kept mutually exclusive by hand, and the chosen button's tag is copied into payType.
        if(view == mBack){
            finish();
        }else if(view == id_tab1){
            id_tab1.setChecked(true);
            id_tab2.setChecked(false);
            payType = id_tab1.getTag().toString();
        }else if(view == id_tab2){
            id_tab1.setChecked(false);
            id_tab2.setChecked(true);
            payType = id_tab2.getTag().toString();
        }else if(view == rl_weixin){
            id_tab1.setChecked(true);
            id_tab2.setChecked(false);
            payType = id_tab1.getTag().toString();
        }else if(view == rl_zhifubao){
            id_tab1.setChecked(false);
            id_tab2.setChecked(true);
            payType = id_tab2.getTag().toString();
        }else if(view == btn_Pay){
            // With total 0 (empty custom field or cleared selection) no request is sent. Otherwise
            // the amount goes out as a decimal string, e.g. 100 becomes "100".
            if(total == 0 ) {
                Toaster.showLong(mContext, "请选择充值金额");
            } else {
                mHttpRequestPropertyPayment.rechargeUbit(payType, String.valueOf(total));
            }
        }else if(view == txt_list){
            startActivity(new Intent(mContext, MyUbitActivity.class));
        }
    }


    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Responses of both types close the shared loading dialog.
        mLoadingDialog.closeDialog();
        if(type == BlkConstant.TYPE_OF_GET_UBIT_COUNT){
            Deduction deduction = (Deduction) jsonObject;
            // The balance label shows the Deduction's ubit value followed by 优币.
            total_price_tv.setText(deduction.getUbit() + "优币");
        }else if(type == BlkConstant.TYPE_OF_RECHARGE_UBIT){
            if (jsonObject != null) {
                // The response's payingParam field is itself a string. For WeChat it is parsed
                // into PayingParamInfo, whose appid initialises the WeChat API before showPay.
                // Alipay receives the raw string unchanged.
                String payParamInfo = JSON.parseObject(jsonObject.toString()).getString("payingParam");
                if (payType.equals("WXPAY")) {
                    PayingParamInfo paramInfo = JSON.parseObject(payParamInfo, PayingParamInfo.class);
                    mWxPayUtil.initWX(this, paramInfo.getAppid());
                    mWxPayUtil.showPay(paramInfo);
                } else if (payType.equals("ALIPAY")) {
                    mAiliPayUtil.initAiliPay(this);
                    mAiliPayUtil.showPay(payParamInfo);
                }
            }
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        // A failure only closes the dialog; no message is shown here.
        mLoadingDialog.closeDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Toaster.showLong(mContext, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
