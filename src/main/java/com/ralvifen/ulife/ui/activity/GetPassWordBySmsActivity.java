/*
 * First step of resetting a password by SMS. `initView` requests a code for the login name passed
 * in the intent. The response supplies the expected code under `"number"` and a status under
 * `"msgcode"`, and starts a 120-second resend countdown. The entered code is compared locally with
 * the stored value. A match opens `GetPasswordActivity` for a result, and when that screen reports
 * success the account is passed back and this screen closes.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;

import java.util.Map;

public class GetPassWordBySmsActivity extends BaseActivity implements
		View.OnClickListener {
	RelativeLayout mBack;
	Button mNext;
	EditText mSmsEdit, edit_loginName;
	TextView mTime, txt_loginName;
	TimeDown timer;
	private LoadingDialog mLoadingDialog;
	private String mLoginName, mSmsStr;
	/**
	 * True while a request or countdown is in progress, so taps on the resend label are ignored.
	 * It becomes false when the countdown ends or the request fails.
	 */
	private boolean isReload = true;
	private static int MYREQUEST_CODE = 1000;
	/**
	 * Result code expected from the next screen on a successful reset; it is also passed back to
	 * this screen's caller.
	 */
	private static int RESTPASSWORD_SUCCESS_CODE = 1001;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_getpassword);
		mBack = (RelativeLayout) findViewById(R.id.left_rl);
		mNext = (Button) findViewById(R.id.id_next);
		mSmsEdit = (EditText)findViewById(R.id.sms_check_edit);
		txt_loginName = (TextView)findViewById(R.id.id_txt_loginname);
		mTime= (TextView) findViewById(R.id.reload_time);
		edit_loginName= (EditText) findViewById(R.id.id_et_loginname);
		initView();
		
	}

	@Override
	public void initView() {
		mLoginName = getIntent().getStringExtra("loginName");
		mTime.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		edit_loginName.setVisibility(View.GONE);
		txt_loginName.setVisibility(View.VISIBLE);
		txt_loginName.setText("+86 " + mLoginName);

		mLoadingDialog = new LoadingDialog(mContext, "正在获取校验码!", false);
		mLoadingDialog.showDialog();
		HttpRequestSms httpRequestSms = new HttpRequestSms(this, this);
		httpRequestSms.requestStart(mLoginName, "", false);
	}

	@Override
	public void onClick(View v) {
		if (mBack == v) {
			finish();
		} else if (v == mNext) {
			// `toString()` does not return null here, so the check that matters is the trimmed
			// length.
			if (mSmsEdit.getText().toString() != null
					&& mSmsEdit.getText().toString().trim().length()>0) {
				// The untrimmed text must exactly equal `mSmsStr`, so a trailing space fails.
				// Before any successful response `mSmsStr` is null and no input matches.
				if (mSmsEdit.getText().toString().equals(mSmsStr)) {
					Intent intent = new Intent();
					intent.putExtra("loginName",mLoginName);
					intent.setClass(GetPassWordBySmsActivity.this, GetPasswordActivity.class);
					startActivityForResult(intent,MYREQUEST_CODE);
					Toaster.showShort(this, "验证成功!");
				} else {
					Toaster.showShort(this, "校验码输入不正确!");
				}
			} else {
				Toaster.showShort(this, "校验码不能为空!");
			}

		}else if(v == mTime){
			if(!isReload){
				isReload = true;
				mLoadingDialog = new LoadingDialog(mContext, "正在获取校验码!", false);
				mLoadingDialog.showDialog();
				HttpRequestSms httpRequestSms = new HttpRequestSms(this, this);
				httpRequestSms.requestStart(mLoginName, "", false);
			}
		}
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		mLoadingDialog.closeDialog();
		if (BlkConstant.TYPE_OF_GET_SMS == type) {
			Toaster.showShort(this, "校验码已经发送成功!");
			JSONObject obj = (JSONObject) jsonObject;

			// The status stays 0 when `"msgcode"` is absent, which shows no error toast.
			int code = 0;
			for (Map.Entry<String, Object> entry : obj.entrySet()) {
				if (entry.getKey().equals("number")) {
					mSmsStr = entry.getValue().toString();
				} else if (entry.getKey().equals("msgcode")) {
					code = Integer.parseInt(entry.getValue().toString());
				}
			}
			// Error statuses -1 and -2 only show a toast; the countdown below still starts, so
			// resending stays blocked for the full 120 seconds.
			if (code == -1) {
				Toaster.showShort(this, "验证码发送错误,请稍后再试");
			} else if (code == -2) {
				Toaster.showShort(this, "请求过于频繁,请稍后再试");
			}
			// Counts down 120 seconds in 1-second ticks; the label reads, for example, "119秒后重发".
			timer = new TimeDown(120 * 1000,1000);
			timer.start();
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		mLoadingDialog.closeDialog();
		if (BlkConstant.TYPE_OF_GET_SMS == type) {
			Toaster.showShort(mContext, "验证码发送失败,请稍后再试!");
			// A failed request allows an immediate resend instead of waiting for a countdown.
			isReload = false;
		}
	}

	class TimeDown extends CountDownTimer {

		public TimeDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(mTime != null){
				mTime.setText(millisUntilFinished / 1000 + "秒后重发");
			}
		}

		@Override
		public void onFinish() {
			// Once the countdown ends, the label shows the resend prompt and a tap sends a new
			// request.
			isReload = false;
			if(mTime != null){
				mTime.setText(getResources().getString(R.string.sms_reload_prompt));
			}
		}
	}
	
	/**
	 * Cancels the countdown so ticks stop updating the label after the activity is destroyed, and
	 * closes any open loading dialog.
	 */
	protected void onDestroy(){
		super.onDestroy();
		if(timer != null){
			timer.cancel();
		}
		if(mLoadingDialog != null){
			mLoadingDialog.closeDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the success code from the reset screen is forwarded; any other result leaves this
		// screen open.
		if (requestCode == MYREQUEST_CODE && resultCode == RESTPASSWORD_SUCCESS_CODE) {
			Intent intent = new Intent();
			intent.putExtra("account", mLoginName);
			setResult(RESTPASSWORD_SUCCESS_CODE, intent);
			finish();
		}
	}
}
