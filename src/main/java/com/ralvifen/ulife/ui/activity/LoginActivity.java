/*
 * Runs the phone login screen, which offers two routes: an SMS code route and a WeChat
 * authorization route. Both routes start by requesting a token, and mLoginType records which route
 * is active when the result comes back. Every request reports to this activity through onSuccess
 * or onFail, which switch on the request code and chain the next step: token, then agreement
 * check, then SMS send or union-id verify, then login and navigation. A consent checkbox, whose
 * state is kept in the check icon's view tag, must be ticked before logging in. A first-launch
 * privacy dialog and a shared loading dialog run alongside this flow.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpLicenseRequest;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.http.HttpRequestToken;
import com.ralvifen.ulife.manager.ThirdPartyContext;
import com.ralvifen.ulife.model.Token;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.AgreementDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.ralvifen.ulife.ui.dialog.PrivacyDialog;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.WxLoginUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.wxapi.WXEntryActivity;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;

/**
 * 用户登录界面
 *
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener
        , WxLoginUtil.WxCallBack, PrivacyDialog.PrivacyListener, HttpResultCallBack {


    /**
     * Tick period of the resend countdown, in milliseconds, so the button label updates once per
     * second.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;

    /**
     * Length of the resend countdown: 1000 * 60 = 60000 ms, one minute.
     */
    private static final long MILLS = 1000 * 60;

    /**
     * Created once in initView and started only after the SMS request succeeds, then cancelled in
     * onDestroy.
     */
    private TimeDown timer;
    /**
     * True while the countdown runs; the phone text watcher reads it so that editing the number
     * cannot re-enable the resend button mid-countdown.
     */
    private boolean isGetMessage = false;

    private static final int SMS_LOGIN = 1;

    private static final int WEICHAT_LOGIN = 2;


    ImageView iv_clear;
    EditText etAccount;
    EditText etPwd;
    Button loginBtn;
    Button btnGetMessage;
    private Context mContext;
    TextView tvNote;
    ImageView ivCheck;

    LinearLayout llWeixin;
    /**
     * Last token returned for either route; checkToken reads its status and license.
     */
    private Token token;
    /**
     * Set before each token request so onSuccess and onFail know whether the token result belongs
     * to the SMS or the WeChat route.
     */
    private int mLoginType = SMS_LOGIN;
    /**
     * Raw JSON from the WeChat access-token callback, kept so verifyUnionId can send it after the
     * token step.
     */
    private String wxUserInfo;
    private WxLoginHandler wxLoginHandler;
    /**
     * Sent with the SMS, login and union-id requests and passed on to the WeChat SMS screen; it
     * stays true unless the agreement dialog reports a refusal.
     */
    private boolean mAgreeResult = true; //协议同意结果
    private PrivacyDialog privacyDialog;

    /**
     * 是否是开门启动
     */
    private boolean isOpenDoorStart;
    /**
     * At most one instance is meant to be live: the two-argument show method does nothing while
     * this is non-null, and dismiss clears it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityUiManager.getInstance().addActivity(this);
        XUtil.setActionBar(this,true);
        mContext = (Context) this;
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        loginBtn = (Button) findViewById(R.id.id_btn_login);
        etAccount = (EditText) findViewById(R.id.id_et_loginname);
        etPwd = (EditText) findViewById(R.id.id_et_pwd);
        btnGetMessage = (Button) findViewById(R.id.btn_getMessage);
        llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ivCheck = findViewById(R.id.iv_check);
        tvNote = findViewById(R.id.tv_note);
        // The checkbox icon is wired here rather than through onClick, so onClick never sees it.
        findViewById(R.id.iv_check).setOnClickListener(view -> onClickCheck());
        initData();
        initView();
    }


    public void initData() {
        // When the screen was opened with this extra set, a successful login goes to the
        // door-opening screen instead of the main screen.
        isOpenDoorStart = getIntent().getBooleanExtra("isOpenDoor", false);
        // The handler must exist before initView, because initView hands it to the WeChat entry
        // activity.
        wxLoginHandler = new WxLoginHandler(this);
    }

    public void initView() {
        WXEntryActivity.setHandler(wxLoginHandler);
        iv_clear.setOnClickListener(this);
        etAccount.clearFocus();
        etPwd.clearFocus();
        iv_clear.setVisibility(View.INVISIBLE);
        llWeixin.setOnClickListener(this);
        // Pre-fills the number saved by login(), putting the cursor at its end, so a returning
        // user only needs a new code.
        String lastPhone = (String) SharePreferenceUtil.getInstance().get("login_last_user_phone", "");
        if (!TextUtils.isEmpty(lastPhone)) {
            etAccount.setText(lastPhone);
            etAccount.setSelection(lastPhone.length());
        }

        // Quiet check with no toast, so the button state matches the pre-filled number before the
        // user types anything.
        if (checkPhone(false)) {
            btnGetMessage.setEnabled(true);
            btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
        } else {
            btnGetMessage.setEnabled(false);
            btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.main_property_name_color));
        }
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                // The resend button is enabled only for a valid, non-empty number and only when no
                // countdown is running; otherwise it is disabled and greyed.
                if (s.toString().length() != 0 && VerifyUtil.isLoginName(s.toString()) && !isGetMessage) {
                    btnGetMessage.setEnabled(true);
                    btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
                } else {
                    btnGetMessage.setEnabled(false);
                    btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.main_property_name_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginBtn.setOnClickListener(this);
        btnGetMessage.setOnClickListener(this);
        timer = new TimeDown(MILLS, COUNT_DOWN_INTERVAL);
        // Leaves the checkbox unticked, but also gives the icon a Boolean tag, so later reads of
        // the tag see a value.
        setAgreeCheck(false);
        tvNote.setText(initAgreement(true));
        //隐私协议
        boolean isAgree = (boolean) SharePreferenceUtil.getInstance().get("popup_privacy", false);
        // The flag is saved by onPrivacyResult, so a user who declined gets the privacy dialog
        // again on the next launch.
        if (isAgree) {
            //pass
        } else {
            privacyDialog = new PrivacyDialog(this, this);
            privacyDialog.show();
        }
    }

    /**
     * 协议文本
     */
    private CharSequence initAgreement(boolean isUnion) {
        //协议
        String agreeStr = "《服务协议》" + "《隐私政策》";
        // Builds the consent line as a fixed prefix plus two 6-character titles, and optionally a
        // third 14-character title, each made clickable.
        String unionAgreeStr = "";
        unionAgreeStr = "我已阅读并同意平台" + agreeStr;
        if (isUnion) {
            unionAgreeStr += ("《星海统一账户会员服务协议》");
        }

        SpannableString ss = new SpannableString(unionAgreeStr);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(ContextCompat.getColor(LoginActivity.this, R.color.gray888));  //原文颜色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(LoginActivity.this, R.color.light_blue));//这个是样式span,不可少
        // The prefix before the first title is grey and everything from the first title onward is
        // blue; the clickable spans below then sit on top of the blue part.
        ss.setSpan(graySpan, 0, unionAgreeStr.indexOf("《"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(blueSpan, unionAgreeStr.indexOf("《"), unionAgreeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //服务协议
                Intent httpIntent = new Intent();
                httpIntent.setClass(mContext, WebViewActivity.class);
                httpIntent.putExtra("target", "https://help.example/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi");
                startActivity(httpIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Each link keeps the blue colour without an underline and with a transparent tap
                // highlight.
                ds.setUnderlineText(false); //去下划线
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue));
                ds.clearShadowLayer();//清除阴影
                /**
                 * 此处设置高亮效果
                 * 通过textView的方法可以设置高亮色://恢复系统的点击高亮状态，默认灰色,不设置，默认就是透明色
                 */
                tvNote.setHighlightColor(ContextCompat.getColor(getApplication(), android.R.color.transparent));
            }
        };
        ClickableSpan clickablePrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //隐私政策
                Intent httpIntent = new Intent();
                httpIntent.setClass(mContext, WebViewActivity.class);
                httpIntent.putExtra("target", "https://help.example/front/help/gotoHelpsDetailPage.do?helpPkno=a888645c-150a-4488-a7dc-cf068ed4f2ca");
                startActivity(httpIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去下划线
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue));
                ds.clearShadowLayer();//清除阴影
                /**
                 * 此处设置高亮效果
                 * 通过textView的方法可以设置高亮色://恢复系统的点击高亮状态，默认灰色,不设置，默认就是透明色
                 */
                tvNote.setHighlightColor(ContextCompat.getColor(getApplication(), android.R.color.transparent));
            }
        };

        ClickableSpan clickableUnionProtocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                //统一账户会员服务协议
                Intent httpIntent = new Intent();
                httpIntent.setClass(mContext, WebViewActivity.class);
                httpIntent.putExtra("target", "http://customer.example/licenseagreement/view");
                startActivity(httpIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去下划线
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue));
                ds.clearShadowLayer();//清除阴影
                /**
                 * 此处设置高亮效果
                 * 通过textView的方法可以设置高亮色://恢复系统的点击高亮状态，默认灰色,不设置，默认就是透明色
                 */
                tvNote.setHighlightColor(ContextCompat.getColor(getApplication(), android.R.color.transparent));
            }
        };

        // Without LinkMovementMethod the clickable spans would be drawn but would not receive
        // taps.
        tvNote.setMovementMethod(LinkMovementMethod.getInstance());
        //每个《》标题的长度固定：前两个为6，统一账户协议为14
        int beginIndex = unionAgreeStr.indexOf("《");
        int endIndex = beginIndex + 6;
        ss.setSpan(clickableService, beginIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        beginIndex = endIndex;
        endIndex = beginIndex + 6;
        ss.setSpan(clickablePrivacy, beginIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isUnion) {
            // The third title begins right after the two fixed titles, whose combined length is
            // agreeStr.length(), which is 12.
            beginIndex = unionAgreeStr.indexOf("《") + agreeStr.length();
            endIndex = beginIndex + 14;
            ss.setSpan(clickableUnionProtocol, beginIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not just once, so returning from the web pages or the SMS
        // screen counts again.
        BehaviorDataReport.onLogin();
    }

    @Override
    public void onClick(View v) {

        if (v == btnGetMessage) {
            // checkPhone(true) toasts the reason on failure. On success only a token is requested
            // here; the SMS itself is sent later, from checkToken or continueAgreement.
            if (checkPhone(true)) {
                showLoadingDialog("获取中...",false);
                mLoginType = SMS_LOGIN;
                //获取token
                getToken(etAccount.getText().toString(), "");
            }
        } else if (v == loginBtn) {
            // The loading dialog is closed by the TYPE_OF_SMS_LOGIN success or by onFail.
            if (checkInputValid()) {
                showLoadingDialog("登录中...",false);
                //登录操作
                login();
            }

        } else if (v == llWeixin) {
            // The WeChat route checks the consent box up front because it never passes through
            // checkInputValid.
            if (!isAgreeCheck()) {
                Toaster.showShort(LoginActivity.this, "请勾选用户协议");
                return;
            }
            this.mLoginType = WEICHAT_LOGIN;
            BehaviorDataReport.onWxLogin();
            showLoadingDialog("登录中...",false);
            WxLoginUtil wxUtil = new WxLoginUtil();
            wxUtil.initWX(LoginActivity.this);
            wxUtil.sendAuthRequest();

            // The loading dialog is dropped after one second regardless of the outcome, because
            // the WeChat authorization UI takes over and may never report back if the user
            // cancels. The isFinishing check avoids touching a dialog on a closing activity.
            llWeixin.postDelayed(() -> {
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            },1000);
        } else if (v == iv_clear) {
            // Clearing the text also fires the text watcher, which greys the code button out.
            etAccount.setText("");
            iv_clear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 协议勾选
     */
    public void onClickCheck() {

        Object object = ivCheck.getTag();
        // A missing tag counts as unchecked, so the first tap ticks the box; any later tap flips
        // the stored Boolean.
        boolean isCheck = CheckParamsUtils.checkObjectIsNull(object) ? true : (!(boolean) object);
        setAgreeCheck(isCheck);
    }

    @Override
    public void onSuccess(int reqCode, Object data) {
        if (reqCode == BlkConstant.TYPE_OF_GET_TOKEN) {
            token = (Token) data;
            // The token reply has no loading-dialog dismiss; the dialog stays up until the next
            // request in the chain succeeds or fails.
            checkToken(token, mLoginType);
        } else if (reqCode == BlkConstant.TYPE_OF_GET_SMS) {
            // The resend countdown starts only after the server confirms the SMS was sent, so a
            // failed send leaves the button usable.
            timer.start();
            dismissLoadingDialog();
        } else if (reqCode == BlkConstant.TYPE_OF_SMS_LOGIN) {
            // Third-party SDKs are initialized only after a successful SMS login, before leaving
            // the screen.
            AppApplication.getInstance().initThirdSDK();
            dismissLoadingDialog();
            if (isOpenDoorStart) {
                //跳转到开门页
                startActivity(new Intent(LoginActivity.this, OpenDoorActivity.class));
            } else {
                //跳转主页
                toStartMain();
            }
            // Login screen is closed on success in both branches, so Back does not return to it.
            finish();

        } else if (reqCode == BlkConstant.TYPE_OF_VERIFY_UNION_ID) {
            dismissLoadingDialog();
            if (data == null) return;
            // The verify reply is read as JSON whose verifyResult object holds isBind and
            // accessToken; a reply without verifyResult does nothing beyond closing the dialog.
            JSONObject response = JSONObject.parseObject(data.toString());
            JSONObject verifyResult = response.getJSONObject("verifyResult");
            if (verifyResult != null) {
                String isBind = verifyResult.getString("isBind");
                String accessToken = verifyResult.getString("accessToken");
                // Unbound WeChat accounts go to the SMS binding screen with the access token and
                // agreement result. This activity stays open so the user can come back; only bound
                // accounts finish here.
                if ("N".equals(isBind)) {
                    //跳转验证码界面
                    Intent intent = new Intent(mContext, WxLoginSmsActivity.class);
                    intent.putExtra("isAccept", mAgreeResult);
                    intent.putExtra("accessToken", accessToken);
                    startActivity(intent);
                } else {
                    if (isOpenDoorStart) {
                        //跳转到开门页
                        startActivity(new Intent(LoginActivity.this, OpenDoorActivity.class));
                    } else {
                        //跳转主页
                        toStartMain();
                    }
                    finish();
                }

            }
        }
    }

    @Override
    public void onFail(int reqCode, Object err) {
        // Two-argument failures are forwarded with 500 as the state code; the three-argument
        // version does not read the state code.
        onFail(reqCode, 500, err);
    }

    @Override
    public void onFail(int reqCode, int stateCode, Object err) {
        dismissLoadingDialog();
        // Any error that casts to String is toasted as-is and ends handling here. The per-request
        // messages below are reached only when the cast throws, that is, when err is some other
        // type.
        try {
            Toaster.showLong(this, (String) err);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reqCode == BlkConstant.TYPE_OF_GET_TOKEN) {
            if (mLoginType == SMS_LOGIN) {
                Toaster.showLong(this, "短信登录token失败");
            } else if (mLoginType == WEICHAT_LOGIN) {
                Toaster.showLong(this, "微信登录token失败");
            }
        } else if (reqCode == BlkConstant.TYPE_OF_GET_SMS) {
            Toaster.showLong(this, "获取短信失败");
        } else if (reqCode == BlkConstant.TYPE_OF_SMS_LOGIN) {
            try {
                Toaster.showLong(this, (String) err);
            } catch (Exception e) {
                Logger.e("登录返回异常");
            }
        } else if (reqCode == BlkConstant.TYPE_OF_VERIFY_UNION_ID) {
            Toaster.showLong(this, "绑定失败");
        }
    }

    /**
     * 计时器
     */
    class TimeDown extends CountDownTimer {

        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (null != btnGetMessage) {
                btnGetMessage.setEnabled(false);
                btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
                String secondsFinish = String.valueOf(millisUntilFinished / 1000);
                String tips = String.format(getResources().getString(R.string.resend), secondsFinish);
                btnGetMessage.setText(tips);
                isGetMessage = true;
            }

        }

        @Override
        public void onFinish() {
            if (null != btnGetMessage) {
                isGetMessage = false;
                btnGetMessage.setEnabled(true);
                btnGetMessage.setText("获取验证码");
                btnGetMessage.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (null != timer) {
            timer.cancel();
        }
        if (wxLoginHandler != null) {
            wxLoginHandler.removeCallbacksAndMessages(null);
        }
        ActivityUiManager.getInstance().finishActivity(this); // added in onCreate, as BaseActivity does
        super.onDestroy();
    }


    private void checkToken(Token token, int loginType) {
        //token.getStatus()为"PASS"时正常
        boolean isPassed = "PASS".equalsIgnoreCase(token.getStatus());
        if (loginType == SMS_LOGIN) {
            // On the SMS route, a failed status that carries a license shows the agreement dialog,
            // and the SMS is sent later from mAgreeListener. A failed status without a license
            // sends the SMS immediately, just as a pass does.
            if (!isPassed && null != token.getLicense()) {
                AgreementDialog agreementDialog = new AgreementDialog(this);
                agreementDialog.show();
                agreementDialog.initData(etAccount.getText().toString(), false,
                        token.getLicense().getAppUpgradeTitle(), token.getLicense().getAppUpgradeRemark(), mAgreeListener);
            }else {
                new HttpRequestSms(this, this).requestStart(etAccount.getText().toString(),
                        HttpRequestSms.TYPE.APP_OWNER_LOGIN.toString(), mAgreeResult);
            }
        } else {
            // On the WeChat route the status is not examined; the union id is verified straight
            // away with the stored WeChat JSON.
            new HttpRequestLogin(this, this).verifyUnionId(wxUserInfo, mAgreeResult);
        }

    }


    /**
     * 获取token
     */
    private void getToken(String phoneNo, String unionId) {
        // Both routes share one token request: the SMS route passes the phone with an empty union
        // id, and the WeChat route passes an empty phone with the union id.
        new HttpRequestToken(this, this).requestStart(phoneNo, unionId);
    }


    private boolean checkInputValid() {
        // Checks run in order and stop at the first failure, each with its own toast: phone
        // format, then empty phone or code after trimming, then consent.
        if (!VerifyUtil.isLoginName(etAccount.getText().toString())) {
            Toaster.showShort(LoginActivity.this, "请输入正确的手机号!");
            return false;
        }

        if (TextUtils.isEmpty(etAccount.getText().toString().trim()) || TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            Toaster.showShort(mContext, "手机号码或短信验证码不能为空");
            return false;
        }

        if (!isAgreeCheck()) {
            Toaster.showShort(LoginActivity.this, "请勾选用户协议");
            return false;
        }

        return true;
    }

    private boolean checkPhone(boolean isTip) {
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            if (isTip) Toaster.showShort(mContext, "手机号不能为空");
            return false;
        }

        if (!VerifyUtil.isLoginName(etAccount.getText().toString())) {
            if (isTip) Toaster.showShort(LoginActivity.this, "请输入正确的手机号!");
            return false;
        }
        return true;
    }


    private void login() {
        //请求登录
        new HttpRequestLogin(this, this).requestSmsLogin(
                etAccount.getText().toString().trim(), etPwd.getText().toString().trim(), "", mAgreeResult);
        // The phone is saved as soon as the request is sent, before any result, so even a failed
        // attempt pre-fills the number next time.
        SharePreferenceUtil.getInstance().put("login_last_user_phone", etAccount.getText().toString().trim());
    }

    /**
     * 是否同意用户协议回调
     */
    private final AgreementDialog.AgreeListener mAgreeListener = isAgree -> {
        // Accepting or refusing in the agreement dialog both tick the consent box. The consent
        // text is rebuilt, dropping the third clickable title when the user refused, and the
        // pending SMS or union-id step then continues with that result.
        setAgreeCheck(true);
        mAgreeResult = isAgree;  //协议结果
        tvNote.setText(initAgreement(mAgreeResult));
        continueAgreement();
    };

    /**
     * 继续登陆
     */
    private void continueAgreement() {
        // Repeats the step that checkToken deferred; it relies on mLoginType still holding the
        // route of the token request that opened the dialog.
        if (mLoginType == SMS_LOGIN) {
            new HttpRequestSms(this, this).requestStart(etAccount.getText().toString(),
                    HttpRequestSms.TYPE.APP_OWNER_LOGIN.toString(), mAgreeResult);
        } else if (mLoginType == WEICHAT_LOGIN) {
            new HttpRequestLogin(this, this).verifyUnionId(wxUserInfo, mAgreeResult);
        }

    }


    private void toStartMain() {

        //隐私政策业务接口
        new HttpLicenseRequest(this, this).confirmPrivacy();
        //跳转主页
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("isLogin", true);
        startActivity(intent);
        Toaster.showLong(this, "登陆成功！");
    }

    private boolean isAgreeCheck() {
        Object object = ivCheck.getTag();
        // Reads the tag written by setAgreeCheck; a missing tag means unchecked.
        return CheckParamsUtils.checkObjectIsNull(object) ? false : ((boolean) object);
    }

    private void setAgreeCheck(boolean isCheck) {
        // The view tag is the only record of the checkbox state; the icon image just mirrors it.
        if (isCheck) {
            ivCheck.setTag(true);
            ivCheck.setImageResource(R.mipmap.ic_agreement_h);
        } else {
            ivCheck.setTag(false);
            ivCheck.setImageResource(R.mipmap.ic_agreement_n);
        }
    }

    @Override
    public void onPrivacyResult(boolean isAgree) {
        privacyDialog.dismiss();
        // Result is stored either way; initView only skips the dialog when the stored value is
        // true.
        SharePreferenceUtil.getInstance().put("popup_privacy", isAgree);
        if (!isAgree) {
            //信息收集授权
            UMConfigure.submitPolicyGrantResult(this, false);
            MyConfirmDialog dialog = new MyConfirmDialog(this, (view, o) -> {
                // Confirm button reopens the privacy dialog; the other button closes every tracked
                // activity and exits.
                if (view.getId() == R.id.confirm) {
                    privacyDialog.show();
                } else {
                    ActivityUiManager.getInstance().finishAllActivityAndExit();
                }
            });
            dialog.showDialog();
            dialog.changeStatus("温馨提示",
                    "您需要同意服务协议和隐私政策才能继续使用优生活APP，若您不同意，很遗憾我们将无法为您提供服务",
                    "查看协议",
                    "暂不同意并退出");
        }
    }

    @Override
    public void onWxCallBack(String data) {
        wxUserInfo = data;
        // Callback payload must be JSON containing unionid; it is parsed here and sent to the
        // token step, with the full payload kept for verifyUnionId.
        JSONObject object = JSON.parseObject(data);
        String unionid = object.getString("unionid");
        getToken("", unionid);
    }


    /**
     * Receives the WeChat authorization result posted by the entry activity and turns it into an
     * access-token request. It holds the activity weakly, so a pending message cannot keep a
     * closed screen in memory.
     */
    static class WxLoginHandler extends Handler {

        private WeakReference<LoginActivity> loginActivityReference;

        public WxLoginHandler(LoginActivity loginActivity) {
            loginActivityReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (loginActivityReference.get() == null || loginActivityReference.get().isFinishing()) {
                Log.e("WxLoginHandler", "activity is finished?");
                return;
            }
            super.handleMessage(msg);
            // Message code 1000 carries the authorization code in its data bundle under "code".
            // The code is used to build the access-token URL, and the result is delivered to
            // onWxCallBack.
            if (msg.what == 1000) {
                String wxCode = msg.getData().getString("code");
                ThirdPartyContext.getInstance(loginActivityReference.get()).setWeichatAccessTokenParams(wxCode);
                String weichatAccessTokenUrl = ThirdPartyContext.getInstance(loginActivityReference.get()).getWeichatAccessTokenUrl();
                WxLoginUtil wxUtil = new WxLoginUtil();
                wxUtil.setWxCallBack(loginActivityReference.get());
                wxUtil.getAccessToken(loginActivityReference.get(), weichatAccessTokenUrl);
            } else {
                // Any other message code is treated as the end of the attempt and only closes the
                // loading dialog.
                if (loginActivityReference.get() != null) {

                    loginActivityReference.get().dismissLoadingDialog();
                }
            }
        }
    }

    protected void showLoadingDialog() {
        // Always creates a new dialog and overwrites the field, unlike the two-argument version,
        // which reuses an existing one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialog();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Clearing the field lets the next showLoadingDialog(msg, cancel) create a fresh
            // dialog instead of being skipped.
            loadingDialog.closeDialog();
            loadingDialog = null;
        }
    }

    protected void showLoadingDialog(String msg, boolean cancel) {

        // Nothing happens while a dialog is already showing, so the text of the first dialog stays
        // until it is dismissed.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg, cancel);
            loadingDialog.showDialog();
        }
    }
}
