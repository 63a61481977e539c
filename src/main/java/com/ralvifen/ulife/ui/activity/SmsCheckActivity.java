/*
 * Checks an SMS code typed by the user against a code held locally, first taken from the caller's
 * intent and replaced by each resend. A match returns RESULT_OK and closes the screen. Resending
 * is blocked by isReload while a 120-second countdown runs, and TimeDown's onFinish re-enables it.
 * A resend goes through HttpRequestSms, whose reply lands in onSuccess or onFail.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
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

public class SmsCheckActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Expected code, compared in onClick by exact equality, so the typed text is not trimmed for
     * the match.
     */
    private String mSmsStr;
    private String mLoginName;
    private String mType;
    RelativeLayout mBack;
    Button mRegister;
    EditText mSmsEdit;
    TextView mPhoneNumber;
    TimeDown timer;
    TextView mTime;
    /**
     * True while a countdown runs or a resend is in flight; taps on the resend text are ignored
     * until it turns false.
     */
    private boolean isReload;
    private LoadingDialog mLoadingDialog;

    public SmsCheckActivity() {
        // Starts true because initView starts a countdown right away.
        isReload = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_check);
        mBack = (RelativeLayout)findViewById(R.id.left_rl);
        mRegister = (Button)findViewById(R.id.id_register);
        mSmsEdit = (EditText)findViewById(R.id.sms_check_edit);
        mPhoneNumber = (TextView)findViewById(R.id.phone_number);
        mTime = (TextView)findViewById(R.id.reload_time);

        initView();
    }

    @Override
    public void initView() {

        mLoginName = getIntent().getStringExtra("loginName");
        mType = getIntent().getStringExtra("type");
        mSmsStr = getIntent().getStringExtra("sms");
        mTime.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mPhoneNumber.setText("+86 "+mLoginName);
        // 120000 ms in total with a 1000 ms tick, so about 120 one-second updates before resending
        // opens.
        timer = new TimeDown(120000, 1000);
        timer.start();
    }

    @Override
    public void onClick(View v) {
        if (mBack == v){
            this.finish();
        }else if (v == mRegister){
            // Blank or whitespace-only input is rejected before any comparison.
            if ((mSmsEdit.getText().toString() == null)||(mSmsEdit.getText().toString().trim().length()<=0)){
                Toaster.showShort(this,"校验码不能为空!");
            }else if(mSmsEdit.getText().toString().equals(mSmsStr)){
                Intent intent = new Intent();
                // Success returns RESULT_OK with an empty intent, so the caller gets no data back.
                setResult(RESULT_OK, intent);
                this.finish();
            } else{
                Toaster.showShort(this,"校验码输入不正确!");
            }

        }else if (v == mTime){
            if (isReload){
                return;
            }
            // Set before the request so a second tap cannot send a duplicate while waiting.
            isReload = true;
            mLoadingDialog = new LoadingDialog(mContext,"正在获取校验码!",false);
            mLoadingDialog.showDialog();
            HttpRequestSms httpRequestSms = new HttpRequestSms(this,this);
            httpRequestSms.requestStart(mLoginName,mType,false);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_GET_SMS){
            JSONObject object = (JSONObject) jsonObject;
            int messageCode = 0;
            // The number entry carries the new expected code and msgcode the send status; a
            // missing msgcode leaves 0, which is treated as success.
            for(Map.Entry<String, Object> entry: object.entrySet()){
                if (entry.getKey().equals("number")){
                    mSmsStr = entry.getValue().toString();
                } else if (entry.getKey().equals("msgcode")) {
                    messageCode = Integer.parseInt(entry.getValue().toString());
                }

            }
            // -1 and -2 are send errors, yet the countdown restarts in every branch here, so the
            // user waits 120 seconds before trying again.
            if (messageCode == -1) {
                Toaster.showShort(this, "验证码发送错误,请稍后再试");
            } else if (messageCode == -2) {
                Toaster.showShort(this, "请求过于频繁,请稍后再试");
            } else {
                Toaster.showShort(this,"校验码已经发送成功!");
            }
            timer = new TimeDown(120000, 1000);
            timer.start();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_GET_SMS) {
            Toaster.showShort(mContext, "验证码发送失败,请稍后再试!");
            // Only a failure reopens resending at once; a success waits for the new countdown's
            // onFinish.
            isReload = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from arriving after the activity is gone.
        if (timer!=null) {
            timer.cancel();
        }
        if (mLoadingDialog!=null) {
            mLoadingDialog.closeDialog();
        }
    }

    class TimeDown extends CountDownTimer{

        public TimeDown(long millis, long countDownInterval) {
            super(millis, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTime!=null) {
                // Whole seconds left, truncated: 45300 ms shows 45.
                mTime.setText(millisUntilFinished / 1000 + "秒后重发");
            }
            Log.e("TimeDown", "onTick");
        }

        @Override
        public void onFinish() {
            Log.e("TimeDown", "onFinish");
            // Reopens resending and swaps the countdown text for the resend prompt.
            isReload = false;
            if (mTime!=null) {
                mTime.setText(getResources().getString(R.string.sms_reload_prompt));
            }

        }
    }
}
