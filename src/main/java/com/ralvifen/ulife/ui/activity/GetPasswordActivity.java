/*
 * Final step of a password reset. It takes the login name from the loginName extra, checks that
 * the two entered passwords are present and equal, and submits them through HttpRequestChangePwd.
 * The numeric text of the reply decides the outcome: only 1 sets result code 1001 and closes the
 * screen, while any other reply leaves the screen open with an error toast.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestChangePwd;

/**
 * 找回密码：短信校验通过后（GetPassWordBySmsActivity）设置新密码，成功后以 1001 返回
 */
public class GetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private static final int RESTPASSWORD_SUCCESS_CODE = 1001;
	RelativeLayout mBack;
	Button mConfirm;
	EditText mNewPwd, mNewRePwd;
	private String mLoginName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password);
		mBack = (RelativeLayout) findViewById(R.id.left_rl);
		mConfirm = (Button) findViewById(R.id.id_btn_change_confirm);
		mNewPwd = (EditText) findViewById(R.id.id_et_new_pwd);
		mNewRePwd = (EditText) findViewById(R.id.id_et_new_re_pwd);
		initView();
	}

	@Override
	public void initView() {
		// Read once here; if the extra is missing it stays null and is passed to getPassword as
		// null.
		mLoginName = getIntent().getStringExtra("loginName");
		mBack.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
		} else if (v == mConfirm) {
			// Both fields are trimmed before comparing, so leading and trailing spaces are neither
			// checked nor kept in the new password.
			String pwd = mNewPwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				Toaster.showShort(this, "新密码不能为空!");
			} else if (!pwd.equals(mNewRePwd.getText().toString().trim())) {
				Toaster.showShort(this, "新密码不一致!");
			} else {
				showLoadingDialog();
				new HttpRequestChangePwd(this, this).getPassword(mLoginName, pwd);
			}
		}
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		dismissLoadingDialog();
		// 1 成功，-1 账号不存在，其他为服务器异常（同 ChangePasswordActivity）
		int result = jsonObject == null ? 0 : Integer.parseInt(jsonObject.toString());
		// A null reply becomes 0 and so falls into the server-error branch.
		if (result == 1) {
			Toaster.showLong(this, "重置密码成功!");
			// Sets only the result code, with no data Intent.
			setResult(RESTPASSWORD_SUCCESS_CODE);
			finish();
		} else if (result == -1) {
			Toaster.showLong(this, "重置密码失败,账号不存在!");
		} else {
			Toaster.showLong(this, "重置密码失败,服务器异常!");
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		dismissLoadingDialog();
		// Any transport failure shows one fixed message; erroMsg is not displayed.
		Toaster.showShort(this, "重置密码失败!");
	}
}
