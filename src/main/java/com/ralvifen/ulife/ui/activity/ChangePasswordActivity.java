/*
 * Guides a password change through an SMS step and then changes the password on the server. A
 * confirm click validates the four fields and opens a TipsDialog with the phone number. The
 * dialog's click requests an SMS code, and a successful SMS response is handed to
 * XUtil.startToSmsActivity. When a later activity result carries data, onActivityResult sends the
 * account, old password and new password. A result of 1 triggers a login with the new password and
 * closes the screen. Both HTTP responses come back through onSuccess and onFail, told apart by
 * their type constant.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.KeyBoardUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestChangePwd;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.TipsDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, DialogOnClickListener {

    Button mConfirmBtn;
    EditText mEtAccount, mEtPwd, mEtNewPwd, mEtNewRePwd;
    RelativeLayout mBack;
    /**
     * Created only in onActivityResult, just before the change-password request, so the
     * set-password branches of onSuccess and onFail can close it.
     */
    private LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mConfirmBtn = (Button) findViewById(R.id.id_btn_change_confirm);
        mEtAccount = (EditText) findViewById(R.id.id_et_loginname);
        mEtPwd = (EditText) findViewById(R.id.id_et_old_pwd);
        mEtNewPwd = (EditText) findViewById(R.id.id_et_new_pwd);
        mEtNewRePwd = (EditText) findViewById(R.id.id_et_new_re_pwd);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        initView();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

    }

    /**
     * Stops at the first field whose trimmed text is empty and shows the same toast for any of the
     * four. A field holding only spaces counts as empty, though later steps read the untrimmed
     * text.
     */
    private boolean checkInputValid() {
        EditText[] editTexts = new EditText[]{ mEtAccount, mEtPwd, mEtNewPwd, mEtNewRePwd };
        for(int i = 0; i < editTexts.length; i++) {
            String content = editTexts[i].getText().toString().trim();
            if(TextUtils.isEmpty(content)) {
                Toaster.showShort(mContext, "手机号码或密码不能为空");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            this.finish();
        }
        else if(v == mConfirmBtn) {
            KeyBoardUtil.closeKeyboard(this);
            // Checks run in order: empty fields, then phone format, then an exact, case-sensitive
            // match of the two new passwords; the dialog opens only if all three pass.
            if(!checkInputValid()) return;
            if(!VerifyUtil.isLoginName(mEtAccount.getText().toString())) {
                Toaster.showShort(this, "请输入正确的手机号!");
            }
            else if(mEtNewPwd.getText().toString().equals(mEtNewRePwd.getText().toString())) {
                TipsDialog tipsDialog = new TipsDialog(this, this);
                tipsDialog.showDialog();
                tipsDialog.setPhoneNumber(mEtAccount.getText().toString());
            }
            else {
                Toaster.showShort(mContext, "新密码不一致!");
            }
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == HttpRequestChangePwd.TYPE_OF_SET_PWD) {
            mLoadingDialog.closeDialog();
            // The response is read as an integer: 1 means success, -1 a missing account, -2 a
            // wrong old password, and anything else a server error. A body that is not an integer
            // makes parseInt throw.
            int result = Integer.parseInt(jsonObject.toString());
            if (result == 1) {
                Toaster.showLong(mContext, "重置密码成功!");
                // Logs in again with the account and the new password; the login request also
                // reports back to this activity.
                login();
                ChangePasswordActivity.this.finish();
            } else if (result == -1) {
                Toaster.showLong(mContext, "重置密码失败,账号不存在!");
            } else if (result == -2) {
                Toaster.showLong(mContext, "重置密码失败,旧密码不正确!");
            } else {
                Toaster.showLong(mContext, "重置密码失败,服务器异常!");
            }
        }

        // This is a separate if, not an else-if, so each response type is checked on its own.
        if(type == BlkConstant.TYPE_OF_GET_SMS) {
            XUtil.startToSmsActivity(this, (com.alibaba.fastjson.JSONObject) jsonObject, mEtAccount.getText().toString(),
                    HttpRequestSms.TYPE.CHANGE_PASSWORD.toString());
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (type == HttpRequestChangePwd.TYPE_OF_SET_PWD) {
            mLoadingDialog.closeDialog();
            Toaster.showShort(mContext, "重置密码失败!");
        }
        if(type == BlkConstant.TYPE_OF_GET_SMS) {
            Toaster.showShort(mContext, "验证码发送失败,请稍后再试!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of result data is checked; requestCode and resultCode are not examined
        // before the request is sent.
        if (data != null) {
            mLoadingDialog = new LoadingDialog(mContext, "正在修改中...", true);
            mLoadingDialog.showDialog();
            HttpRequestChangePwd httpRequestChangePwd = new HttpRequestChangePwd(this, this);
            httpRequestChangePwd.requestStart(mEtAccount.getText().toString(),
                    mEtPwd.getText().toString(), mEtNewPwd.getText().toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void login() {
        HttpRequestLogin httpRequestLogin = new HttpRequestLogin(this, this);
        httpRequestLogin.requestStart(mEtAccount.getText().toString(),
                mEtNewPwd.getText().toString(), false, XUtil.getToken());
    }

    /*点击获取验证码代理*/
    @Override
    public void onDialogClick(View view, Object... objects) {
        HttpRequestSms httpSms = new HttpRequestSms(this, this);
        httpSms.requestStart(mEtAccount.getText().toString(), HttpRequestSms.TYPE.CHANGE_PASSWORD.toString(), false);
    }


}
