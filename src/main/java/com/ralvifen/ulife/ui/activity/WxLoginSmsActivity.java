/*
 * Collects a phone number and SMS code after a WeChat login and binds them to the account
 * identified by the accessToken extra. The user first requests a code, which goes through
 * HttpRequestLogin.getVerifyCode, and then submits it through bindUnionId. Both results come back
 * through onSuccess or onFail, told apart by BlkConstant type codes. A confirmed code request
 * starts a 60-second TimeDown that keeps the request button disabled through the shared
 * isGetMessage flag. A confirmed bind confirms privacy, opens MainActivity and finishes both this
 * screen and LoginActivity.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.KeyBoardUtil;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpLicenseRequest;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

//微信登陆填写手机号码
public class WxLoginSmsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mEtAccount holds the phone number and mEtPwd holds the SMS code, despite its name; mLoginBtn
     * submits the code.
     */
    Button mLoginBtn;
    EditText mEtAccount;
    EditText mEtPwd;


    RelativeLayout mBack;//左上角退回
    Button btn_getMessage;
    TextView id_text_login;


    HttpRequestLogin mHttpRequestLogin;
    private LoadingDialog mLoadingDialog;
    /**
     * Comes from the isAccept extra and stays false when that extra is absent; it is sent with
     * both the code request and the bind request.
     */
    private boolean mAgreeResult;
    /**
     * Null when the accessToken extra is absent; it is sent with both requests.
     */
    private String accessToken;
    private TimeDown timer;

    /**
     * True while the resend countdown runs. TimeDown.onTick sets it and onFinish clears it, and
     * the phone watcher reads it so that typing cannot re-enable the button mid-countdown.
     */
    private boolean isGetMessage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        mLoginBtn = (Button) findViewById(R.id.id_btn_login);
        mEtAccount = (EditText) findViewById(R.id.id_et_loginname);
        mEtPwd = (EditText) findViewById(R.id.id_et_pwd);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        btn_getMessage = (Button) findViewById(R.id.btn_getMessage);
        id_text_login = (TextView) findViewById(R.id.id_text_login);

        XUtil.setActionBar(this, true);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        mHttpRequestLogin = new HttpRequestLogin(this, this);
        mEtAccount.clearFocus();
        mEtPwd.clearFocus();

        // Stays disabled until the watcher sees a number that VerifyUtil.isLoginName accepts.
        btn_getMessage.setEnabled(false);
        id_text_login.setOnClickListener(this);

        if (getIntent().hasExtra("accessToken")) {
            accessToken = getIntent().getStringExtra("accessToken");
        }

        if (getIntent().hasExtra("isAccept")) {
            mAgreeResult = getIntent().getBooleanExtra("isAccept", true);
        }

        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button turns blue and enabled only when all three conditions hold: the text
                // is non-empty, it passes the login-name check, and no countdown is running. Any
                // other edit greys it out again.
                if (s.toString().length() != 0 && VerifyUtil.isLoginName(s.toString()) && !isGetMessage) {
                    btn_getMessage.setEnabled(true);
                    btn_getMessage.setBackgroundResource(R.drawable.shape_blue_soild_big_conner);
                } else {
                    btn_getMessage.setEnabled(false);
                    btn_getMessage.setBackgroundResource(R.drawable.shape_gray_big_conner);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mLoadingDialog = new LoadingDialog(mContext, "正在登陆...", false);
        mBack.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        btn_getMessage.setOnClickListener(this);
        // Lasts 60000 ms with a tick every 1000 ms, and is started only from onSuccess once the
        // server confirms that a code was sent.
        timer = new TimeDown(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == btn_getMessage) {
            KeyBoardUtil.closeKeyboard((Activity) mContext);

            // The reply arrives in onSuccess or onFail with TYPE_OF_GET_VERIFY_CODE; the loading
            // dialog stays open until then.
            if (checkPhone()) {
                mLoadingDialog.showDialog();
                mLoadingDialog.setLoadingMsg("获取中...");
                mHttpRequestLogin.getVerifyCode(mEtAccount.getText().toString(), accessToken, mAgreeResult);
            }
        } else if (v == mLoginBtn) {
            KeyBoardUtil.closeKeyboard((Activity) mContext);
            if (checkInputValid()) {
                mLoadingDialog.showDialog();
                mLoadingDialog.setLoadingMsg("登陆中...");

                // Only the trimmed code, the token and the agreement flag are passed here; the
                // phone field is not sent in this call.
                mHttpRequestLogin.bindUnionId(mEtPwd.getText().toString().trim(), accessToken, mAgreeResult);

            }
        } else if (v == id_text_login) {
            Intent intent = new Intent();
            intent.setClass(mContext, ServiceActivity.class);
            intent.putExtra("target", "https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi");
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Both outcomes close the loading dialog before anything else.
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_GET_VERIFY_CODE) {
            // The countdown begins only after the server accepts the request, so a failed request
            // leaves the button usable.
            timer.start();
        } else if (type == BlkConstant.TYPE_OF_BIND_UNION_ID) {

            // MainActivity is started before this screen finishes, and LoginActivity is then
            // closed through ActivityUiManager, so MainActivity is left on top.
            toStartMain();
            finish();
            ActivityUiManager.getInstance().finishActivity(LoginActivity.class);
            Logger.e("TYPE_OF_VERIFY_UNION_ID:" + jsonObject.toString());

        }
    }

    @Override
    public void onFail(int type, int errorCode, Object errorMsg) {
        mLoadingDialog.closeDialog();
        // errorMsg must be a String or null; null or empty falls back to the generic bind-failure
        // text, even when the code request was the one that failed.
        String str = (String) errorMsg;
        if (!TextUtils.isEmpty(str)) {
            Toaster.showLong(this, str);
        } else {
            Toaster.showLong(this, "绑定失败");
        }


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from changing the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }

        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }

        super.onDestroy();

    }

    /**
     * 校验账户密码是否有空值
     *
     * @return 有空值时返回false
     */
    private boolean checkInputValid() {
        // The phone format is checked first, then both fields are checked for emptiness after
        // trimming; the first failing check shows its own toast.
        if (!VerifyUtil.isLoginName(mEtAccount.getText().toString())) {
            Toaster.showShort(this, "请输入正确的手机号!");
            return false;
        }

        if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())
                || TextUtils.isEmpty(mEtPwd.getText().toString().trim())) {
            Toaster.showShort(mContext, "手机号码或短信验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Empty input gets its own message before the format check, so the two problems are reported
     * differently.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())) {
            Toaster.showShort(mContext, "手机号不能为空");
            return false;
        } else if (!VerifyUtil.isLoginName(mEtAccount.getText().toString())) {
            Toaster.showShort(this, "请输入正确的手机号!");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Sends the privacy confirmation, then opens the main screen and toasts success without
     * waiting for that request.
     */
    private void toStartMain() {
        HttpLicenseRequest httpLicenseRequest = new HttpLicenseRequest(this, this);
        httpLicenseRequest.confirmPrivacy();

        startActivity(new Intent(this, MainActivity.class));
        Toaster.showLong(this, "登陆成功！");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    class TimeDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (btn_getMessage != null) {
                btn_getMessage.setEnabled(false);
                btn_getMessage.setBackgroundResource(R.drawable.shape_gray_big_conner);
                // Whole seconds are truncated; for example 42500 ms left shows 42秒后重发.
                btn_getMessage.setText(millisUntilFinished / 1000 + "秒后重发");
                isGetMessage = true;
            }
            Log.e("TimeDown", "onTick");
        }

        @Override
        public void onFinish() {
            Log.e("TimeDown", "onFinish");
            if (btn_getMessage != null) {
                // Clearing the flag lets the phone watcher control the button again; the button is
                // re-enabled here whatever the current phone text is.
                isGetMessage = false;
                btn_getMessage.setEnabled(true);
                btn_getMessage.setBackgroundResource(R.drawable.shape_blue_soild_big_conner);
                btn_getMessage.setText("获取验证码");
            }
        }
    }

}
