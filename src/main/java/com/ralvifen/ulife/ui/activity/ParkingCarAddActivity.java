/*
 * Lets the user enter a car plate and binds it. There are two BindCarView inputs, and the tvOil
 * and tvNew toggles show one at a time. Both report a completed entry to verificationCodeComplete,
 * which stores it in verificationCode. onTouch swaps in a CarSoftInput keyboard for the touched
 * field in place of the system one. Submit validates the stored code and calls addCard. Success
 * sets RESULT_OK and finishes, while back sets RESULT_CANCELED.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpParkingRequest;
import com.ralvifen.ulife.utils.CarSoftInput;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.BindCarView;

public class ParkingCarAddActivity extends BaseActivity implements BindCarView.OnVerificationCodeCompleteListener {

    TextView tvType;
    TextView tvCardName;
    TextView tvVisitCar;
    TextView tvParkingName;
    RelativeLayout rlCardContent;
    CheckedTextView tvOil;
    CheckedTextView tvNew;
    BindCarView bcvView;
    RelativeLayout btnConfirm;
    BindCarView bcvViewNew;

    /**
     * Replaced on every touch. The previous keyboard is hidden first, so only one custom keyboard
     * is on screen.
     */
    CarSoftInput keyboardUtil;

    private HttpParkingRequest httpParkingRequest;

    /**
     * Holds the last completed entry from either input view. Switching inputs with the toggles
     * does not clear it, so the value submitted is whichever view completed most recently.
     */
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_bind);

        tvType = (TextView) findViewById(R.id.tv_type);
        tvCardName = (TextView) findViewById(R.id.tv_card_name);
        tvVisitCar = (TextView) findViewById(R.id.tv_visit_car);
        tvParkingName = (TextView) findViewById(R.id.tv_parking_name);
        rlCardContent = (RelativeLayout) findViewById(R.id.rl_card_content);
        tvOil = (CheckedTextView) findViewById(R.id.tv_oil);
        tvNew = (CheckedTextView) findViewById(R.id.tv_new);
        bcvView = (BindCarView) findViewById(R.id.bcv_view);
        btnConfirm = (RelativeLayout) findViewById(R.id.btn_confirm);
        bcvViewNew = (BindCarView) findViewById(R.id.bcv_view_new);

        findViewById(R.id.btn_confirm).setOnClickListener((v)-> onSubmitClick());
        findViewById(R.id.tv_new).setOnClickListener((v)-> onNewSelected());
        findViewById(R.id.tv_oil).setOnClickListener((v)-> onOilSelected());
        findViewById(R.id.left_rl).setOnClickListener((v)-> onBackClick());

        httpParkingRequest = new HttpParkingRequest(this, this);
        // Both input views report to this activity. Whichever completes last overwrites
        // verificationCode.
        bcvView.setOnVerificationCodeCompleteListener(this);
        bcvViewNew.setOnVerificationCodeCompleteListener(this);

        tvVisitCar.setText("******");
        tvParkingName.setText("欢迎绑定您的爱车");
    }

    public void onBackClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The toggles act like a radio pair: exactly one is checked, and only its matching input view
     * is visible.
     */
    public void onOilSelected() {
        tvOil.setChecked(true);
        tvNew.setChecked(false);
        bcvView.setVisibility(View.VISIBLE);
        bcvViewNew.setVisibility(View.GONE);
    }

    public void onNewSelected() {
        tvOil.setChecked(false);
        tvNew.setChecked(true);
        bcvView.setVisibility(View.GONE);
        bcvViewNew.setVisibility(View.VISIBLE);
    }

    public void onSubmitClick() {
        // verifySubmit returns null and shows its own toast when the code fails. This branch then
        // adds a second, shorter toast before returning, so no request is made.
        String carNumber = verifySubmit();
        if (TextUtils.isEmpty(carNumber)) {
            Toaster.show(ParkingCarAddActivity.this, "格式不对，请检查", 1000);
            return;
        }

        showLoadingDialog();
        // This sends verificationCode, which is the same value as carNumber once validation has
        // passed.
        httpParkingRequest.addCard(verificationCode);
    }

    /**
     * Null, empty or shorter than 7 characters is rejected. A longer code must also pass
     * VerifyUtil.isCarNumber.
     */
    private String verifySubmit() {
        // The checks run in order. isEmpty guards against null before length is read, and a code
        // of six characters or fewer fails on length without reaching VerifyUtil.isCarNumber.
        if (TextUtils.isEmpty(verificationCode) || verificationCode.length() < 7
                || !VerifyUtil.isCarNumber(verificationCode)) {
            Toaster.showLong(this, "汽车牌号格式不对，请检查!");
            return null;
        }
        return verificationCode;
    }

    @Override
    public void verificationCodeComplete(String code) {
        verificationCode = code;
        // Once a full plate has been entered, the custom keyboard is hidden.
        keyboardUtil.hideKeyboard();
    }

    @Override
    public void verificationCodeIncomplete(String code) {

    }

    @Override
    public void onTouch(EditText e) {
        // The old keyboard is hidden before it is dropped, so it does not stay visible over the
        // newly touched field.
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
            keyboardUtil = null;
        }
        keyboardUtil = new CarSoftInput(this, e);
        keyboardUtil.hideSoftInputMethod();//隐藏系统手机键盘
        keyboardUtil.showKeyboard();
    }

    /**
     * Unlike the list screens, there is no empty view here. Failure only closes the dialog and
     * toasts, so the user can submit again.
     */
    @Override
    public void onFail(int resource, Object erroMsg) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(erroMsg.toString())) {
            Toaster.showLong(mContext, erroMsg.toString());
        } else {
            Toaster.showLong(mContext, "查询失败");
        }
    }

    @Override
    public void onFail(int resource, int errorCode, Object erroMsg) {
        onFail(resource, erroMsg);
    }

    @Override
    public void onSuccess(int resource, Object jsonObject) {
        dismissLoadingDialog();
        // Any successful reply to addCard returns RESULT_OK to the caller and closes the screen.
        setResult(RESULT_OK);
        finish();
    }
}
