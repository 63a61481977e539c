/*
 * Builds a visitor invitation from a name, a phone number, an optional licence plate and an expiry
 * time, and sends it through HttpVisitorInvite. The plate is typed into a VisitorCar view using a
 * custom CarSoftInput keyboard. Two tabs switch that view between 7 and 8 characters, and its
 * completion callbacks keep verificationCode current. A past contact can be picked from
 * VisitorContactsActivity to prefill the form. A successful invite opens VisitorDetailActivity
 * with the returned order id and clears the form.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.common.view.pickview.OptionsPickerView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.VisitorContact;
import com.ralvifen.ulife.utils.CarSoftInput;
import com.ralvifen.ulife.utils.PickerTimer;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.VisitorCar;

public class VisitorActivity extends BaseActivity implements View.OnClickListener, VisitorCar.OnVerificationCodeCompleteListener, HttpResultCallBack {

	EditText etName;
	EditText etPhone;
	CheckedTextView tvOil;
	CheckedTextView tvNew;
	VisitorCar bcvView;
	TextView tvDate;
	TextView tvCurrent;

	private RelativeLayout btnBack;
	private RelativeLayout btnRight;


	/**
	 * This holds the full plate only after verificationCodeComplete and is emptied by
	 * verificationCodeIncomplete, so a partly typed plate counts as no plate.
	 */
	private String verificationCode;
	private CarSoftInput keyboardUtil;

	/**
	 * This holds a pair from PickerTimer: index 0 is the text shown in tvDate and index 1 is the
	 * value sent with the invitation.
	 */
	private String[] mDateTimer;
	private PickerTimer pickerTimer;
	private HttpVisitorInvite httpVisitorInvite;

	private OptionsPickerView<String> expireItemView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor);
		tvCurrent = (TextView) findViewById(R.id.tv_current_house);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		tvOil = (CheckedTextView) findViewById(R.id.tv_oil);
		tvNew = (CheckedTextView) findViewById(R.id.tv_new);
		bcvView = (VisitorCar) findViewById(R.id.bcv_view);
		tvDate = (TextView) findViewById(R.id.tv_date);
		findViewById(R.id.btn_submit).setOnClickListener(view -> onSubmitClick());
		findViewById(R.id.ll_set_expire).setOnClickListener(view -> onClickDate());
		findViewById(R.id.tv_new).setOnClickListener(view -> onNewSelected());
		findViewById(R.id.tv_oil).setOnClickListener(view -> onOilSelected());
		findViewById(R.id.ll_history).setOnClickListener(view -> onClickHistory());
		// ADJUST_PAN shifts the window rather than resizing it, so the focused field stays visible
		// when a keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		bcvView.setOnVerificationCodeCompleteListener(this);

		httpVisitorInvite = new HttpVisitorInvite(this, this);
		btnBack = (RelativeLayout) findViewById(R.id.left_rl);
		btnRight = (RelativeLayout) findViewById(R.id.right_rl);
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		initView();
		initData();
	}


	@Override
	public void initView() {
		super.initView();
		String hText = BindCommunityManager.getInstance().getHouseText();
		tvCurrent.setText(hText);

		pickerTimer = new PickerTimer();
		// The default expiry is loaded here, so submit has a value in mDateTimer[1] even if the
		// picker is never opened.
		mDateTimer = pickerTimer.getDefaultValue();
		tvDate.setText(mDateTimer[0]);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		}else if(v==btnRight){
			onClickRecord();
		}
	}

	public void onClickRecord() {
		startActivity(new Intent(this, VisitorRecordBDActivity.class));
	}

	public void onClickHistory() {
		// Request code 2012 is used for this call. The chosen contact comes back under
		// "data_extra" and is handled in onActivityResult.
		startActivityForResult(new Intent(this, VisitorContactsActivity.class), 2012);
	}


	/**
	 * The oil tab means 7-character plates. The keyboard is closed first, so it does not stay
	 * bound to the old layout. onNewSelected does the same for 8 characters.
	 */
	public void onOilSelected() {
		tvOil.setChecked(true);
		tvNew.setChecked(false);
		if(keyboardUtil!=null) {
			keyboardUtil.hideKeyboard();
		}
		bcvView.setCodeLen(7);
	}

	public void onNewSelected() {
		tvOil.setChecked(false);
		tvNew.setChecked(true);
		if(keyboardUtil!=null) {
			keyboardUtil.hideKeyboard();
		}
		bcvView.setCodeLen(8);
	}

	public void onClickDate(){
		expireItemView = new OptionsPickerView<>(this);
		expireItemView.setCancelable(true);
		expireItemView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				//返回的分别是三个级别的选中位置
				mDateTimer = pickerTimer.getPickerValue(options1, options2, options3);
				tvDate.setText(mDateTimer[0]);
			}
		});
		expireItemView.setTitle("失效时间");
		// A fresh PickerTimer is built each time the picker opens, and the select callback above
		// reads this new instance to turn the three wheel positions into the display and submit
		// pair.
		pickerTimer = new PickerTimer();
		pickerTimer.setup(expireItemView).build();
		expireItemView.setCyclic(false);
		expireItemView.show();
	}

	public void onSubmitClick() {
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		// Name is checked first, then phone format; the first failure shows a short toast and
		// stops before the loading dialog appears.
		if(TextUtils.isEmpty(name)) {
			Toaster.show(this, "请输入访客姓名", 1000);
			return;
		}
		if(!VerifyUtil.isPhoneNumber(phone)){
			Toaster.show(this, "请输入访客电话", 1000);
			return;
		}
		showLoadingDialog();
		// A null result means no plate is sent. It comes back both when no complete plate was
		// entered and when the plate fails the format check, in which case a toast is shown as
		// well, and the submit call below still runs.
		String carNumber = verifySubmit();
		httpVisitorInvite.submit(name, phone, carNumber, mDateTimer[1]);
	}
	/**
	 * This runs after a successful invite. performClick on tvOil runs onOilSelected, so the plate
	 * view goes back to 7 characters, and clearing verificationCode means the next invite starts
	 * with no plate.
	 */
	private void gotoDetail(long orderId){
		Intent intent = new Intent(this, VisitorDetailActivity.class);
		intent.putExtra("orderId",orderId);
		intent.putExtra("data_params", true);
		startActivity(intent);
		etName.setText("");
		etPhone.setText("");
		verificationCode = "";
		tvOil.performClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the contacts screen closes without a choice. The plate length picks
		// the tab: for example, an 8-character plate clicks tvNew (length 8) and then fills the
		// view. Other non-empty lengths fill only name and phone.
		if(data!=null) {
			VisitorContact history = (VisitorContact) data.getSerializableExtra("data_extra");
			etName.setText(history.getVisitorName());
			etPhone.setText(history.getVisitorPhone());
			if (TextUtils.isEmpty(history.getCarNo())){
				verificationCode = "";
				tvOil.performClick();
			} else if(history.getCarNo().length()==7){
				tvOil.performClick();
				bcvView.setCodeLen(history.getCarNo().length());
				bcvView.setDefaultCode(history.getCarNo());
			}else if(history.getCarNo().length()==8) {
				tvNew.performClick();
				bcvView.setCodeLen(history.getCarNo().length());
				bcvView.setDefaultCode(history.getCarNo());
			}
		}
	}


	/**
	 * This returns the plate to submit, or null if there is none or it is invalid.
	 */
	private String verifySubmit() {
		if (TextUtils.isEmpty(verificationCode)) {
			return null;
		}
		// Codes of 7 or more characters pass only if isCarNumber accepts them. For example, a
		// 6-character code is rejected.
		if (verificationCode.length() >= 7 && VerifyUtil.isCarNumber(verificationCode)) {
			return verificationCode;
		} else {
			Toaster.showLong(VisitorActivity.this, "汽车牌号格式不对，请检查!");
		}
		return null;
	}

	@Override
	public void onTouch(EditText etExtra) {
		if(keyboardUtil != null) {
			keyboardUtil.hideKeyboard();
			keyboardUtil = null;
		}
		keyboardUtil = new CarSoftInput(this, etExtra);
		keyboardUtil.hideSoftInputMethod();
		keyboardUtil.showKeyboard();
	}

	@Override
	public void verificationCodeComplete(String code) {
		verificationCode = code;
		if (keyboardUtil != null) {
			keyboardUtil.hideKeyboard();
		}
	}

	@Override
	public void verificationCodeIncomplete(String code) {
		verificationCode = "";
	}


	@Override
	public void onFail(int type, Object errorMsg) {
		dismissLoadingDialog();
		// A non-String errorMsg makes the cast throw, and the catch then shows the generic retry
		// message.
		try {
			Toaster.showInFailRequest(this, (String) errorMsg);
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.showInFailRequest(this, "访问失败，请重试");
		}
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		dismissLoadingDialog();
		// Only the invite result is acted on; its payload is cast to Long as the new order id.
		if (type == BlkConstant.TYPE_OF_INVITE_VISITOR) {
			gotoDetail((Long)jsonObject);
		}
	}
}
