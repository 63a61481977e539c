/*
 * Shows the signed-in user's phone number and a form with a phone field, a code field, an SMS
 * button and a submit button. A text watcher enables the SMS button only when the typed number
 * passes VerifyUtil.isLoginName and no countdown is running. TimeDown runs a 60-second countdown
 * in 1-second ticks. While it runs, the button is disabled and shows the seconds left, and
 * isGetMessage is set. When it finishes, the button is enabled again.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.MyEditText;

public class MyPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 60 000 ms in total, ticking every 1 000 ms.
     */
    private static final long MILLS = 60 * 1000;
    private static final long COUNT_DOWN_INTERVAL = 1 * 1000;
    private TimeDown smsTimer;
    /**
     * True while the countdown ticks, which keeps the watcher from enabling the SMS button.
     */
    private boolean isGetMessage = false;

    TextView tvPhone;
    MyEditText phoneEdit;
    ImageView icCode;
    MyEditText idEtPwd;
    Button btnSms;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        phoneEdit = (MyEditText) findViewById(R.id.id_et_loginname);
        icCode = (ImageView) findViewById(R.id.ic_code);
        idEtPwd = (MyEditText) findViewById(R.id.id_et_pwd);
        btnSms = (Button) findViewById(R.id.btn_getMessage);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        initView();
    }

    @Override
    public void initView() {
        // The phone label is filled only when the stored number is not empty, so the layout's
        // default text stays otherwise.
        String userPhone =  UserInfo.getInstance().getLocalUser().getPhone();
        if(!TextUtils.isEmpty(userPhone)){
            tvPhone.setText(userPhone);
        }

        phoneEdit.addTextChangedListener(mWatcher);
        btnSms.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        smsTimer = new TimeDown(MILLS, COUNT_DOWN_INTERVAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the button after the screen is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

    TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断是否输入手机号
            if ((s.toString().length() != 0) && VerifyUtil.isLoginName(s.toString()) && !isGetMessage) {
                btnSms.setEnabled(true);
                btnSms.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
                btnSms.setBackgroundResource(R.drawable.shape_blue_circle_border);
            } else {
                btnSms.setEnabled(false);
                btnSms.setTextColor(ContextCompat.getColor(mContext, R.color.white)
                );
                btnSms.setBackgroundResource(R.drawable.shape_gray_big_conner);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 倒计时类
     */
    private class TimeDown extends CountDownTimer {

        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (btnSms != null) {
                btnSms.setEnabled(false);
                btnSms.setBackgroundResource(R.drawable.shape_gray_big_conner);
                // The seconds come from integer division; for example, 45 500 ms left shows 45.
                final String string = String.format(getResources().getString(R.string.resend),
                        String.valueOf(millisUntilFinished / 1000));
                btnSms.setText(string);
                isGetMessage = true;
            }
        }

        @Override
        public void onFinish() {
            if (btnSms != null) {
                // The button is enabled here whatever the field holds. The next text change checks
                // the number again.
                isGetMessage = false;
                btnSms.setEnabled(true);
                btnSms.setText("获取验证码");
                btnSms.setBackgroundResource(R.drawable.shape_blue_soild_big_conner);
            }
        }
    }
}
