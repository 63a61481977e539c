/*
 * A dialog that collects an after-sale logistics number and submits it, together with the
 * after-sale key, through HttpRequestAfterSale. The result goes to the HttpResultCallBack given to
 * the constructor. setLogisticNo, if used, must come before the first show, because onCreate
 * copies the value into the field. showSoftInput needs the field, so it belongs after show.
 * Submitting empty text shows a toast and keeps the dialog open. Otherwise the shared loading
 * dialog is shown, the request starts and this dialog closes.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.http.HttpRequestAfterSale;
import com.ralvifen.ulife.view.MyEditText;

/**
 * 售后物流单号输入对话框
 */
public class LogisticsDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private HttpResultCallBack mCallBack;
	private HttpRequestAfterSale mRequestAfterSale;
	private LoadingDialog mLoadingDialog;
	MyEditText phoneNumber;
	TextView cancelBtn;
	TextView submitBtn;

	private String mAftersalePkno;
	private String mLogisticNo;

	//物流单号输入对话框构造函数
	public LogisticsDialog(Context context, HttpResultCallBack callBack,
						   LoadingDialog loadingDialog, String aftersalePkno) {
		super(context, R.style.dialogs);
		this.mContext = context;
		this.mCallBack = callBack;
		this.mLoadingDialog = loadingDialog;
		this.mAftersalePkno = aftersalePkno;
	}

	public LogisticsDialog(Context context) {
		super(context, R.style.dialogs);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(mContext).inflate(R.layout.logistics_dialog, null));

		phoneNumber = (MyEditText) findViewById(R.id.phone_number);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		submitBtn = (TextView) findViewById(R.id.submit_btn);

		// The request object is built here with the callback passed to the constructor.
		mRequestAfterSale = new HttpRequestAfterSale(mContext, mCallBack);

		cancelBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		// Pre-fills the field with whatever setLogisticNo stored before the dialog was created.
		phoneNumber.setText(mLogisticNo);
	}

	/**
	 * 控制弹出键盘
	 */
	public void showSoftInput(){
		// Posted to the field's own (UI) thread: focus and the keyboard may not be touched elsewhere.
		phoneNumber.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 200 ms after the call, so it reaches the field only if onCreate has already
				// bound it.
				phoneNumber.setFocusable(true);
				phoneNumber.setFocusableInTouchMode(true);
				phoneNumber.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) phoneNumber
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(phoneNumber, 0);
			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit_btn) {
			String logisticNo = phoneNumber.getText().toString();

			// Returns before the dismiss below, so the user can correct the input.
			if(logisticNo == null || logisticNo.equals("")) {
				Toast.makeText(mContext, "请填写物流单号！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The loading indicator is shown before the request, and this dialog closes right
			// after the request starts, not when it finishes.
			mLoadingDialog.showDialog();
			mRequestAfterSale.saveLogisic(mAftersalePkno, logisticNo);

		}
		dismiss();
	}

	//给文本框设置文本
	public void setLogisticNo(String logisticNo){
		this.mLogisticNo = logisticNo;
	}
}
