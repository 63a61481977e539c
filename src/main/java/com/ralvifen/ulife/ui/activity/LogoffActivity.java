/*
 * First step of account deregistration. It loads the deregistration agreement into a WebView and
 * uses a checkbox image whose tag holds the agreed state. The button sends the logoff request only
 * once the box is ticked. Success passes the returned phone number to LogoffConfirmActivity.
 * Failure code 400034 sends its message to LogoffResultActivity and closes this screen, and any
 * other failure is shown as a toast.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestLogin;

public class LogoffActivity extends BaseActivity {
    /**
     * Its tag holds a Boolean agreement flag. A null tag, meaning the box was never tapped, counts
     * as not agreed.
     */
    private ImageView ivCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        WebView wv = findViewById(R.id.wv_web);
        ivCheck = findViewById(R.id.iv_check);

        Button logoffBtn = findViewById(R.id.btn_login);
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());
        //加载注销协议
        wv.loadUrl("https://portal.example/front/help/gotoHelpsDetailPage.do" +
                "?helpPkno=92d3c9c9-8a91-453e-8246-e1c7603a1087");
        logoffBtn.setOnClickListener(view -> onClickNext());
        ivCheck.setOnClickListener(view -> onClickCheck());
    }

    public void onClickBack() {
        this.finish();
    }

    /**
     * 点击注销
     */
    public void onClickNext() {
        if (!isAgreeCheck()) {
            Toaster.showShort(this, "请勾选用户协议");
        } else {
            showLoadingDialog();
            new HttpRequestLogin(this, this).requestLogoff();
        }
    }

    public void onClickCheck() {
        Object object = ivCheck.getTag();
        // A null tag reads as unchecked, so the first tap checks the box; after that each tap
        // inverts the stored value.
        setAgreeCheck(CheckParamsUtils.checkObjectIsNull(object) || !(boolean) object);
    }

    /**
     * 是否同意用户协议
     */
    private boolean isAgreeCheck() {
        Object object = ivCheck.getTag();
        // The null test comes first so the Boolean cast never runs on a missing tag.
        return !CheckParamsUtils.checkObjectIsNull(object) && (boolean) object;
    }

    private void setAgreeCheck(boolean isCheck) {
        if (isCheck) {
            ivCheck.setTag(true);
            ivCheck.setImageResource(R.mipmap.ic_agreement_h);
        } else {
            ivCheck.setTag(false);
            ivCheck.setImageResource(R.mipmap.ic_agreement_n);
        }
    }

    @Override
    public void onFail(int type, int failCode, Object erroMsg) {
        dismissLoadingDialog();
        //有错误消息则显示errMsg
        if (400034 == failCode) {
            String errMsg = "";
            try {
                // A message that is not a String throws ClassCastException here, and the fixed
                // explanation text is used instead.
                errMsg = (String) erroMsg;
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = "若存在小于30天交易成功订单则注销失败，点击确认后返回设置页";
            }
            //小于30天的订单不能注销
            Intent intent = new Intent(this, LogoffResultActivity.class);
            // The text goes in as data_params, which LogoffResultActivity treats as an error and
            // shows in its failure layout.
            intent.putExtra("data_params", errMsg);
            startActivity(intent);
            // Finishing here means leaving the result screen does not come back to this agreement
            // page.
            finish();
        } else {
            try {
                // A non-String message falls back to a generic text through the same
                // cast-and-catch pattern.
                Toaster.showLong(this, (String) erroMsg);
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.showLong(this, "执行失败，请联系管理员");
            }
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        // Only the logoff request's response is acted on.
        if (type == BlkConstant.TYPE_OF_REQ_LOGOFF) {
            //用户App端基础注销信息信息
            try {
                JSONObject data = (JSONObject) jsonObject;
                Intent intent = new Intent(this, LogoffConfirmActivity.class);
                // The phone number read from the response becomes the extra that
                // LogoffConfirmActivity puts into its account field. If the cast or the read
                // throws, the stack trace is printed and no screen is opened.
                intent.putExtra("data_params", data.getString("phone"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
