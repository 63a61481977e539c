/*
 * Second deregistration step. It shows the phone number from the previous screen in a disabled
 * field, lets the user request an SMS code, and submits that code to confirm the logoff. A
 * successful SMS request starts a 60-second TimeDown, which keeps the code button disabled and
 * writes the remaining seconds on it. While the countdown runs, isGetMessage is true, which stops
 * the text watcher from re-enabling the button. A successful confirmation opens
 * LogoffResultActivity without an error extra, so it shows the success layout. onDestroy cancels
 * the timer so it stops ticking once the activity is gone.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.utils.VerifyUtil;

/**
 * 功能描述：注销二次确认
 */

public class LogoffConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TimeDown timer;
    private String phone;

    /**
     * Set on every countdown tick and cleared in onFinish; the text watcher reads it to keep the
     * code button disabled.
     */
    private boolean isGetMessage = false;

    /**
     * 60000 ms in 1000 ms ticks, so the button counts down about once a second for one minute.
     */
    private static final long MILLS = 60000;
    private static final long COUNT_DOWN_INTERVAL = 1000;

    ImageView iv_clear;
    Button logoffBtn;
    EditText etAccount;
    EditText etSms;
    Button btnGetMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff_confirm);
        phone = getIntent().getStringExtra("data_params");
        initView();
    }

    public void onClickBack() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        iv_clear = this.findViewById(R.id.iv_clear);
        logoffBtn = this.findViewById(R.id.id_btn_login);
        etAccount = this.findViewById(R.id.id_et_loginname);
        etAccount.setText(phone);
        // The number cannot be edited here, and only the clear icon changes it.
        etAccount.setEnabled(false);
        etSms = this.findViewById(R.id.et_sms);
        btnGetMessage = this.findViewById(R.id.btn_getMessage);

        this.findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());

        iv_clear.setOnClickListener(this);
        etAccount.clearFocus();
        etSms.clearFocus();
        // setText(phone) runs before the watcher is added below, so the initial number does not
        // trigger it; the clear icon starts hidden and the code button keeps its layout state.
        iv_clear.setVisibility(View.INVISIBLE);
        logoffBtn.setOnClickListener(this);
        btnGetMessage.setOnClickListener(this);
        // One timer is created and reused; each successful SMS request calls start on it again.
        timer = new TimeDown(MILLS, COUNT_DOWN_INTERVAL);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                // The code button is enabled only for a non-empty number that passes
                // VerifyUtil.isLoginName while no countdown is running.
                if (s.toString().length() == 0 || !VerifyUtil.isLoginName(s.toString()) || isGetMessage) {
                    btnGetMessage.setEnabled(false);
                    btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.main_property_name_color));
                } else {
                    btnGetMessage.setEnabled(true);
                    btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == btnGetMessage) {
            if (checkPhone(true)) {
                showLoadingDialog("获取中...", false);
                // The number goes to the SMS service with the APP_OWNER_LOGIN type; the loading
                // dialog stays until either callback dismisses it.
                new HttpRequestSms(this, this).requestStart(etAccount.getText().toString(), HttpRequestSms.TYPE.APP_OWNER_LOGIN.toString(), false);
            }
        } else if (v == logoffBtn) {
            if (checkInputValid()) {
                this.logoff(etSms.getText().toString());
            }
        } else if (v == iv_clear) {
            etAccount.setText("");
            iv_clear.setVisibility(View.INVISIBLE);
        }

    }


    private void logoff(String validCode) {
        showLoadingDialog();
        new HttpRequestLogin(this, this).confirmLogoff(validCode);
    }

    /**
     * isToast decides whether a failed check also shows a message.
     */
    private boolean checkPhone(boolean isToast) {

        // The trimmed-empty test comes before the format test, so an all-space number gets the
        // "empty" message instead of the "wrong format" one.
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            if (isToast) {
                Toaster.showShort(mContext, "手机号不能为空");
            }
            return false;
        }
        if (!VerifyUtil.isLoginName(etAccount.getText().toString())) {
            if (isToast) {
                Toaster.showShort(this, "请输入正确的手机号!");
            }
            return false;
        }
        return true;
    }

    private boolean checkInputValid() {
        // Here the format is checked first, so an empty number reports the format message; the
        // following check then mainly catches a blank SMS code.
        if (!VerifyUtil.isLoginName(etAccount.getText().toString())) {
            Toaster.showShort(this, "请输入正确的手机号!");
            return false;
        }

        if (TextUtils.isEmpty(etAccount.getText().toString().trim()) || TextUtils.isEmpty(etSms.getText().toString().trim())) {
            Toaster.showShort(mContext, "手机号码或短信验证码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        onFail(type, 0, erroMsg); // HttpRequestSms reports its failures in this form
    }

    @Override
    public void onFail(int type, int failCode, Object erroMsg) {
        // Both failure forms end here. A message that is not a String fails the cast, and a fixed
        // fallback text is shown instead.
        dismissLoadingDialog();
        try {
            Toaster.showLong(this, (String) erroMsg);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showLong(this, "执行失败");
        }
    }


    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();

        if (type == BlkConstant.TYPE_OF_GET_SMS) {
            // The countdown starts only after the SMS request succeeds, so a failed request leaves
            // the button usable.
            this.timer.start();
        } else if (type == BlkConstant.TYPE_OF_CONFIRM_LOGOFF) {
            //注销账户页面成功进入注销结果提示页
            Intent intent = new Intent(this, LogoffResultActivity.class);
            // No data_params extra is passed, so the result screen takes its success branch. This
            // screen is not finished.
            startActivity(intent);

        }
    }


    /**
     * 倒数计时实现类
     */
    class TimeDown extends CountDownTimer {
        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are skipped if the button field is null.
            if (btnGetMessage != null) {
                btnGetMessage.setEnabled(false);//设置不可点击
                btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
                String reSend = String.format(getResources()
                        .getString(R.string.resend), String.valueOf(millisUntilFinished / 1000));
                btnGetMessage.setText(reSend);//设置倒计时时间

                isGetMessage = true;
            }
        }

        @Override
        public void onFinish() {
            if (btnGetMessage != null) {
                // Clearing the flag lets the text watcher enable the button again on later edits.
                isGetMessage = false;
                btnGetMessage.setEnabled(true);
                btnGetMessage.setText("获取验证码");
                btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
            }
        }
    }


}
