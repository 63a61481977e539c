/*
 * Collects a payment method for an amount passed in intent extras and starts the payment. The
 * "payBy" extra picks one of four request objects at setup, and on confirm it picks the request
 * that creates or re-checks the order. onSuccess then passes the returned parameters to WxPayUtil
 * or AiliPayUtil according to payType. The AiliPayUtil callback reports its outcome directly,
 * while the WXPAY outcome is read in onResume from static fields of WXPayEntryActivity. A
 * successful payment sets RESULT_OK and opens PaySuccessActivity with extras that depend on payBy.
 * The confirm button is disabled while a request runs and re-enabled on failure, cancel or a
 * refreshed amount.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpParkingRequest;
import com.ralvifen.ulife.http.HttpRequestParkingLot;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.http.HttpVisitorPay;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.PayingParamInfo;
import com.ralvifen.ulife.model.VisitorPayInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.AiliPayUtil;
import com.ralvifen.ulife.utils.WxPayUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainTitleView;
import com.ralvifen.ulife.view.OverScrollView;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;

import java.util.Map;

public class CheckOutCountActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {

    RelativeLayout leftRL;
    MainTitleView titleView;
    ImageView checkOutIcon;
    TextView payable;
    TextView payCount;
    TextView weixinPayment;
    RadioButton rbWeixin;
    TextView aliPayment;
    RadioButton rbAli;
    FrameLayout btnConfirm;
    LinearLayout llParking;
    LinearLayout llP;
    OverScrollView detailLayout;
    LinearLayout rootLayout;
    LinearLayout llWeixin;
    LinearLayout llAli;

    private LoadingDialog mLoadingDialog;
    /**
     * Comes from the "payParam" extra and is changed in place: paymentMethod is added on confirm,
     * and payMoney is replaced when a visitor order is updated.
     */
    private Map<String, String> payParam;
    /**
     * Holds the tag of the selected radio button and is compared with "WXPAY" and "ALIPAY". It
     * stays null until a method is chosen unless the payParam extra is present.
     */
    private String payType;
    private HttpRequestParkingLot mHttpRequestParkingLot;
    private HttpRequestPropertyPayment mHttpRequestPropertyPayment;
    private HttpParkingRequest httpParkingRequest;
    private HttpVisitorPay httpVisitorPay;
    private VisitorPayInfo mPayInfo;
    /**
     * Set from the ParkingLot and Visitor responses; startToSuccess uses it only for ParkingLot.
     */
    private String orderDetailId;
    private final WxPayUtil mWxPayUtil = new WxPayUtil();
    private BindCurrentArea mBindCurrentArea;//物业缴费时传给支付成功页面
    private final AiliPayUtil mAiliPayUtil = new AiliPayUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out_count);
        XUtil.setActionBar(this, true);
        leftRL = (RelativeLayout) findViewById(R.id.left_rl);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        checkOutIcon = (ImageView) findViewById(R.id.check_out_icon);
        payable = (TextView) findViewById(R.id.payable);
        payCount = (TextView) findViewById(R.id.pay_count);
        weixinPayment = (TextView) findViewById(R.id.weixin_payment);
        rbWeixin = (RadioButton) findViewById(R.id.rb_weixin);
        aliPayment = (TextView) findViewById(R.id.ali_payment);
        rbAli = (RadioButton) findViewById(R.id.rb_ali);
        btnConfirm = (FrameLayout) findViewById(R.id.btn_confirm);
        llParking = (LinearLayout) findViewById(R.id.ll_parking);
        llP = (LinearLayout) findViewById(R.id.ll_p);
        detailLayout = (OverScrollView) findViewById(R.id.detail_layout);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
        llAli = (LinearLayout) findViewById(R.id.ll_ali);
        initView();
        initData();
    }

    @Override
    public void initView() {
        leftRL.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llAli.setOnClickListener(this);

        rbWeixin.setOnClickListener(this);
        rbAli.setOnClickListener(this);

        mLoadingDialog = new LoadingDialog(this, "加载中...", true);
        // The confirm listener is attached only when payParam is present, so without that extra
        // the button does nothing. When it is attached, the WXPAY-side radio's tag becomes the
        // default method.
        if (getIntent().hasExtra("payParam")) {
            payParam = (Map<String, String>) getIntent().getSerializableExtra("payParam");
            btnConfirm.setOnClickListener(this);
            payCount.setText("￥" + payParam.get("payMoney"));
            weixinPayment.setText("支付￥" + payParam.get("payMoney"));
            aliPayment.setText("");
            payType = rbWeixin.getTag().toString();
        }
        // Only the request object matching payBy is created and the others stay null, so onClick
        // must dispatch on the same payBy value.
        if (getIntent().hasExtra("payBy")) {
            if (getIntent().getStringExtra("payBy").equals("ParkingLot")) {
                mHttpRequestParkingLot = new HttpRequestParkingLot(this, this);
            } else if (getIntent().getStringExtra("payBy").equals("ZeroOne")) {
                httpParkingRequest = new HttpParkingRequest(this, this);
            } else if (getIntent().getStringExtra("payBy").equals("Property")) {
                mHttpRequestPropertyPayment = new HttpRequestPropertyPayment(this, this);

            } else if (getIntent().getStringExtra("payBy").equals("Visitor")) {
                httpVisitorPay = new HttpVisitorPay(this, this);
            }
        }
        // Only one of these is read: mPayInfo is taken only when mBindCurrentArea is absent.
        if (getIntent().hasExtra("mBindCurrentArea")) {
            mBindCurrentArea = (BindCurrentArea) getIntent().getSerializableExtra("mBindCurrentArea");
        } else if (getIntent().hasExtra("mPayInfo")) {
            mPayInfo = (VisitorPayInfo) getIntent().getSerializableExtra("mPayInfo");
        }
        /*准备稍后的支付结果页面的广告*/
        AdvertManager.getInst().prepare(this, "PAYMENT_SUCCESS", false);
    }

    @Override
    public void initData() {
        // The callback receives a status string and re-enables the button first. Then 9000 leads
        // to the success path (RESULT_OK, success page, finish), 6001 to the cancel toast, and
        // anything else to the failure toast.
        mAiliPayUtil.setOnCallBackListener(s -> {
            if (btnConfirm != null) { btnConfirm.setEnabled(true); }
            if (TextUtils.equals(s, "9000")) {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                startToSuccess();
                CheckOutCountActivity.this.finish();
            } else if (TextUtils.equals(s, "6001")) {
                Toast.makeText(mContext, "用户取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A static flag equal to 1 marks a pending WXPAY result, and resetting it to -1 means that
        // result is handled only once, even if the activity resumes again. resCode 0 is success,
        // -2 is cancel, and any other value is failure.
        if (WXPayEntryActivity.isOn == 1) {
            WXPayEntryActivity.isOn = -1;
            btnConfirm.setEnabled(true);
            if (WXPayEntryActivity.resCode == -2) {
                Toaster.showLong(this, "用户取消");
            } else if (WXPayEntryActivity.resCode == 0) {
                Toaster.showLong(this, "支付成功");
                setResult(RESULT_OK);
                startToSuccess();
                CheckOutCountActivity.this.finish();
            } else {
                Toaster.showLong(this, "支付失败");
            }
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Closed for every response type before branching, so each path below only has to handle
        // the payment step.
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_POST_ADD_PL_ORDER) {
            // ParkingLot responses arrive as a Map whose payingParam value is itself a JSON
            // string. It is parsed a second time to reach orderDetailId and result.
            Map<String, Object> payingParamMap = (Map<String, Object>) jsonObject;
            String payingParam = payingParamMap.get("payingParam").toString();
            Map<String, Object> payingParams = JSON.parseObject(payingParam, Map.class);
            orderDetailId = payingParams.get("orderDetailId").toString();
            if (payType.equals("WXPAY")) {
                String resultStr = payingParams.get("result").toString();
                PayingParamInfo payingParamInfo = JSON.parseObject(resultStr, PayingParamInfo.class);
                // The app id in the returned parameters is used to initialise WxPayUtil, so initWX
                // must run before showPay.
                mWxPayUtil.initWX(this, payingParamInfo.getAppid());
                mWxPayUtil.showPay(payingParamInfo);
            } else if (payType.equals("ALIPAY")) {
                String resultStr = payingParams.get("result").toString();
                mAiliPayUtil.initAiliPay(this);
                mAiliPayUtil.showPay(resultStr);
            }
        } else if (type == BlkConstant.TYPE_OF_POST_ADD_PL_01_ORDER) {
            // ZeroOne responses are a fastjson JSONObject. For WXPAY the result is a nested
            // object; for ALIPAY it is a plain string passed on unchanged.
            String orderDetailId = JSON.parseObject(jsonObject.toString()).getString("orderDetailId");
            if (payType.equals("WXPAY")) {
                String resultStr = ((JSONObject)jsonObject).getJSONObject("result").toString();
                PayingParamInfo payingParamInfo = JSON.parseObject(resultStr, PayingParamInfo.class);
                mWxPayUtil.initWX(this, payingParamInfo.getAppid());
                mWxPayUtil.showPay(payingParamInfo);

            } else if (payType.equals("ALIPAY")) {
                String resultStr = ((JSONObject)jsonObject).getString("result");
                mAiliPayUtil.initAiliPay(this);

                mAiliPayUtil.showPay(resultStr);
            }
        } else if (type == BlkConstant.TYPE_OF_PROPERTY_PAY) {
            mLoadingDialog.closeDialog();
            if (jsonObject == null) {
                return;
            }
            // Property responses carry payingParam as a string that may or may not be JSON.
            // isGoodJson guards the parse, so a non-JSON string leaves params null.
            String payingParam = JSON.parseObject(jsonObject.toString()).getString("payingParam");
            JSONObject params = null;
            if (isGoodJson(payingParam)) {
                params = JSON.parseObject(payingParam);
            }
            // Without a msgcode key, payingParam is treated as payment parameters for the utility
            // classes. With one, the server has already settled the payment and only its outcome
            // is shown.
            if (params == null || !params.containsKey("msgcode")) {
                if (payType.equals("WXPAY")) {
                    PayingParamInfo payingParamInfo = JSON.parseObject(payingParam, PayingParamInfo.class);
                    mWxPayUtil.initWX(this, payingParamInfo.getAppid());
                    mWxPayUtil.showPay(payingParamInfo);
                } else if (payType.equals("ALIPAY")) {
                    mAiliPayUtil.initAiliPay(this);
                    mAiliPayUtil.showPay(payingParam);
                }
            } else {
                // The msgcode comparison ignores case, so "SUCCESS" and "Success" both count. This
                // path finishes with RESULT_OK but does not open the success page.
                if ("success".equals(params.getString("msgcode").toLowerCase())) {
                    Toaster.showLong(mContext, "支付成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toaster.showLong(mContext, "支付失败");
                }
                // Re-enabled here only on the msgcode path; on the other path the payment outcome
                // handlers re-enable it.
                btnConfirm.setEnabled(true);
            }

        }else if(type==BlkConstant.TYPE_OF_POST_INVITE_PAY){
            JSONObject result= (JSONObject) jsonObject;
            // On this path mPayInfo and payMoney are replaced and the label of the current method
            // is redrawn. The button is re-enabled so the user confirms the new amount with
            // another tap.
            if(result.containsKey("resultDate")){//订单已更新，刷新支付金额
                mPayInfo = JSONObject.parseObject(result.getJSONObject("resultDate").toString(), VisitorPayInfo.class);
                Toaster.showLong(this,"订单已更新，现支付："+"￥"+mPayInfo.getTotalFee());
                payParam.put("payMoney", mPayInfo.getTotalFee());
                payCount.setText("￥" + payParam.get("payMoney"));
                if (payType.equals("WXPAY")) {
                    weixinPayment.setText("支付￥" + payParam.get("payMoney"));
                    aliPayment.setText("");
                }else {
                    aliPayment.setText("支付￥" + payParam.get("payMoney"));
                    weixinPayment.setText("");
                }
                btnConfirm.setEnabled(true);
            }else if(result.containsKey("payingParam")){//直接调起支付
                // Unlike the ParkingLot path, payingParam here is already a JSON object, so no
                // second string parse is needed. A response with neither key changes nothing.
                JSONObject payingParam=JSON.parseObject(jsonObject.toString()).getJSONObject("payingParam");
                orderDetailId = payingParam.getString("orderDetailId");
                if (payType.equals("WXPAY")) {
                    PayingParamInfo payingParamInfo = JSON.parseObject(payingParam.getJSONObject("result").toString(), PayingParamInfo.class);
                    mWxPayUtil.initWX(this, payingParamInfo.getAppid());
                    mWxPayUtil.showPay(payingParamInfo);

                } else if (payType.equals("ALIPAY")) {
                    mAiliPayUtil.initAiliPay(this);
                    mAiliPayUtil.showPay(payingParam.getString("result"));
                }
            }

        }
    }

    @Override
    public void onFail(int type, int code, Object erroMsg) {
        onFail(type, erroMsg); // HttpParkingRequest (6015) reports coded failures in this form
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        // The text of erroMsg is shown only when non-empty. In every failure case the dialog
        // closes and the button becomes usable again.
        if (!TextUtils.isEmpty(erroMsg.toString())) {
            Toaster.showLong(mContext, erroMsg.toString());
        }
        btnConfirm.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rl:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ll_weixin:
                // Row clicks and radio clicks for the same method do the same work. Both radios
                // are set explicitly so exactly one is checked, and only the chosen method's label
                // shows the amount.
                rbWeixin.setChecked(true);
                rbAli.setChecked(false);
                payType = rbWeixin.getTag().toString();
                weixinPayment.setText("支付￥" + payParam.get("payMoney"));
                aliPayment.setText("");
                break;
            case R.id.ll_ali:
                rbAli.setChecked(true);
                rbWeixin.setChecked(false);
                payType = rbAli.getTag().toString();
                aliPayment.setText("支付￥" + payParam.get("payMoney"));
                weixinPayment.setText("");
                break;
            case R.id.rb_weixin:
                rbWeixin.setChecked(true);
                rbAli.setChecked(false);
                payType = rbWeixin.getTag().toString();
                weixinPayment.setText("支付￥" + payParam.get("payMoney"));
                aliPayment.setText("");
                break;
            case R.id.rb_ali:
                rbAli.setChecked(true);
                rbWeixin.setChecked(false);
                payType = rbAli.getTag().toString();
                aliPayment.setText("支付￥" + payParam.get("payMoney"));
                weixinPayment.setText("");
                break;
            case R.id.btn_confirm:
                // Disabled before the request so repeated taps cannot send a second order; onFail
                // or the payment outcome re-enables it.
                btnConfirm.setEnabled(false);
                mLoadingDialog.showDialog();
                if (getIntent().getStringExtra("payBy").equals("ParkingLot")) {
                    // ParkingLot and ZeroOne send the whole payParam map with paymentMethod added.
                    // Property instead passes payType along with the ownermemPkno and payInfo
                    // values separately.
                    payParam.put("paymentMethod", payType);
                    mHttpRequestParkingLot.addPlOrder(payParam);
                } else if (getIntent().getStringExtra("payBy").equals("ZeroOne")) {
                    payParam.put("paymentMethod", payType);
                    httpParkingRequest.payOrder(payParam);
                } else if (getIntent().getStringExtra("payBy").equals("Property")) {
                    mHttpRequestPropertyPayment.getPayPropertyPayCharge(payType, payParam.get("ownermemPkno"), payParam.get("payInfo"));
                }else if (getIntent().getStringExtra("payBy").equals("Visitor")) {
                    //再次获取订单，看金额是否变动
                    httpVisitorPay.gotoPay(payType,mPayInfo);

                }
                break;
        }
    }

    /*缴费成功后跳转到缴费成功页面*/
    private void startToSuccess() {
        Intent pasIntent = new Intent(this, PaySuccessActivity.class);
        // Each payBy value forwards a different identifier. ZeroOne sends payParam's carNo under
        // the orderDetailId key, while Property and Visitor send their model objects instead.
        if (getIntent().getStringExtra("payBy").equals("ParkingLot")) {
            pasIntent.putExtra("payBy", "ParkingLot");
            pasIntent.putExtra("orderDetailId", orderDetailId);
        } else if (getIntent().getStringExtra("payBy").equals("ZeroOne")) {
            pasIntent.putExtra("payBy", "ZeroOne");
            pasIntent.putExtra("orderDetailId", payParam.get("carNo"));
        } else if (getIntent().getStringExtra("payBy").equals("Property")) {
            pasIntent.putExtra("payBy", "Property");
            pasIntent.putExtra("mBindCurrentArea", mBindCurrentArea);
        }else if (getIntent().getStringExtra("payBy").equals("Visitor")) {
            pasIntent.putExtra("payBy", "Visitor");
            pasIntent.putExtra("mPayInfo",mPayInfo );
        }
        // Added for every payBy, and it reflects any amount refreshed by a visitor order update.
        pasIntent.putExtra("payMoney", payParam.get("payMoney"));
        startActivity(pasIntent);
    }

    /**
     * 判断是否是json结构
     */
    public boolean isGoodJson(String json) {
        // Parses once only to test the string and discards the result. Any exception means the
        // string is not JSON and it is printed to standard output. On true, the caller parses the
        // string again.
        try {
            JSON.parseObject(json);
            return true;
        } catch (Exception e) {
            System.out.println("bad json: " + json);
            return false;
        }
    }
}
