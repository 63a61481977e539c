/*
 * Shows one sign-pay contract record passed in by the list screen and lets the user verify,
 * download or unbind it. onCreate binds the views, initView wires the download and unbind clicks,
 * and initData reads the record from the intent, fills the rows and picks which action controls
 * show from its status. Verification and unbinding go through HttpSignRequest, whose replies come
 * back to onSuccess or onFail tagged with a request type. A finished unbind or SMS verification
 * closes the screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpSignRequest;
import com.ralvifen.ulife.model.SignContent;
import com.ralvifen.ulife.model.SignMode;
import com.ralvifen.ulife.ui.dialog.AlertDialog;
import com.ralvifen.ulife.ui.dialog.VerifySmsDialog;
import com.ralvifen.ulife.ui.dialog.VerifyUrlDialog;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.DescItemView;

public class SignPayDetailActivity extends BaseActivity {

    /**
     * Created in initData with this activity passed as listener; onSuccess and onFail tell its
     * replies apart by request type.
     */
    private HttpSignRequest mHttpSignRequest;

    /**
     * Record read from the data_params extra; the click listeners read it only at click time, so
     * it must be set before any of them can fire.
     */
    private SignContent content;
    private DescItemView divStatus;
    private Button btnVerify;
    private DescItemView divType;
    private DescItemView divGarage;
    private DescItemView divName;
    private DescItemView divRelation;
    private DescItemView divCertifyType;
    private DescItemView divCertifyCode;
    private DescItemView divPhone;
    private DescItemView divEmail;
    private DescItemView divBank;
    private DescItemView divBankInfo;
    private DescItemView divBackAccount;
    private DescItemView divExpireTime;
    private DescItemView divProvince;
    private DescItemView divAddress;
    private Button btnSubmit;
    private LinearLayout llDownload;
    private View viewLine;
    private RelativeLayout rlAlert;
    private LinearLayout llActionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pay_detail);

        divStatus = (DescItemView) this.findViewById(R.id.div_status);
        btnVerify = (Button) this.findViewById(R.id.btn_verify);
        divType = (DescItemView) this.findViewById(R.id.div_type);
        divGarage = (DescItemView) this.findViewById(R.id.div_garage);
        divName = (DescItemView) this.findViewById(R.id.div_name);
        divRelation = (DescItemView) this.findViewById(R.id.div_relation);
        divCertifyType = (DescItemView) this.findViewById(R.id.div_certify_type);
        divCertifyCode = (DescItemView) this.findViewById(R.id.div_certify_code);
        divPhone = (DescItemView) this.findViewById(R.id.div_phone);
        divEmail = (DescItemView) this.findViewById(R.id.div_email);
        divBank = (DescItemView) this.findViewById(R.id.div_bank);
        divBankInfo = (DescItemView) this.findViewById(R.id.div_bank_info);
        divBackAccount = (DescItemView) this.findViewById(R.id.div_back_account);
        divExpireTime = (DescItemView) this.findViewById(R.id.div_expire_time);
        divProvince = (DescItemView) this.findViewById(R.id.div_province);
        divAddress = (DescItemView) this.findViewById(R.id.div_address);
        btnSubmit = (Button) this.findViewById(R.id.btn_submit);
        llDownload = (LinearLayout) this.findViewById(R.id.ll_download);
        viewLine = this.findViewById(R.id.view_line);
        rlAlert = (RelativeLayout) this.findViewById(R.id.rl_alert);
        llActionLayout = (LinearLayout) this.findViewById(R.id.ll_action_layout);

        this.findViewById(R.id.left_rl).setOnClickListener(v -> finish());

        // initView runs before initData, which works because its listeners touch content and
        // mHttpSignRequest only when clicked, after initData has set both.
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Opens the contract link in whatever app handles ACTION_VIEW, but only when VerifyUtil
        // accepts it as a URL; otherwise the agreement is taken as still being generated and a
        // toast asks the user to wait.
        llDownload.setOnClickListener(v -> {
            if (VerifyUtil.isUrl(content.getContractUrl())) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(content.getContractUrl());
                intent.setData(content_url);
                mContext.startActivity(intent);
            } else {
                Toaster.showLong(mContext, "协议生成中，请稍候");
            }
        });

        // Unbinding asks for confirmation first; the dialog callback shows the loading dialog and
        // sends the unbind request, and onSuccess closes the screen once it answers.
        btnSubmit.setOnClickListener(v -> new AlertDialog(this, (view1, os) -> {
            // 解绑
            showLoadingDialog();
            mHttpSignRequest.unbind(content.getId());
        }).show());
    }

    @Override
    public void initData() {
        mHttpSignRequest = new HttpSignRequest(this, this);
        content = (SignContent) getIntent().getSerializableExtra("data_params");

        divStatus.setContentBold(true);

        // Status codes 0 to 5 map to labels, but only 1 (awaiting verification) and 3 (signed)
        // change which controls show. Status 1 shows the action bar with just the verify button;
        // status 3 shows unbind, the notice, the download link and its divider instead. Codes 4, 5
        // and unknown ones keep the default text color.
        switch (content.getStatus()) {
            case 0:
                divStatus.setContent("已提交");
                divStatus.setContentColor(Color.parseColor("#EAB525"));
                break;
            case 1:
                divStatus.setContent("待验证");
                llActionLayout.setVisibility(View.VISIBLE);
                btnVerify.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
                divStatus.setContentColor(Color.parseColor("#EAB525"));
                break;
            case 2:
                divStatus.setContent("待签约");
                divStatus.setContentColor(Color.parseColor("#EAB525"));
                break;
            case 3:
                divStatus.setContent("签约成功");

                llActionLayout.setVisibility(View.VISIBLE);
                btnVerify.setVisibility(View.GONE);
                rlAlert.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                llDownload.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                divStatus.setContentColor(Color.parseColor("#42BA25"));
                break;
            case 4:
                divStatus.setContent("签约失败");
                break;
            case 5:
                divStatus.setContent("已解约");
                break;
            default:
                divStatus.setContent("未知");
                break;
        }

        // Copies the id, authorization mode and URL into a SignMode so displayVerifyDialog can
        // pick SMS or URL verification.
        btnVerify.setOnClickListener((View v) -> {
            SignMode signMode = new SignMode();
            signMode.setId(content.getId());
            signMode.setAuthoriztionMode(content.getAuthoriztionMode());
            signMode.setAuthorizeUrl(content.getAuthorizeUrl());
            displayVerifyDialog(signMode);
        });

        divType.setContentBold(true);
        divType.setContent(content.getBusinessTypeName());

        // The business type arrives as a string and is parsed as an int; only type 708 shows the
        // garage code row.
        if (708 == Integer.parseInt(content.getBusinessType())) {
            divGarage.setVisibility(View.VISIBLE);
            divGarage.setContent(content.getGarageCode());
            divGarage.setContentBold(true);
        } else {
            divGarage.setVisibility(View.GONE);
        }

        divName.setContentBold(true);
        divName.setContent(content.getUserName());

        divRelation.setContentBold(true);
        divRelation.setContent(content.getRelationshipName());

        divCertifyType.setContentBold(true);
        divCertifyType.setContent(content.getIdcardTypeName());

        divCertifyCode.setContentBold(true);
        divCertifyCode.setContent(content.getIdcardNum());

        divPhone.setContentBold(true);
        divPhone.setContent(content.getPhone());

        divEmail.setContentBold(true);
        divEmail.setContent(content.getMail());

        divBank.setContentBold(true);
        divBank.setContent(content.getBank());

        divBankInfo.setContentBold(true);
        divBankInfo.setContent(content.getBankBranchAddress());

        divBackAccount.setContentBold(true);
        divBackAccount.setContent(content.getBankNum());

        divExpireTime.setContentBold(true);
        // Begin and end dates are joined into one row with 至 between them.
        divExpireTime.setContent(content.getContractBeginDate() + "至" + content.getContractEndDate());

        divExpireTime.setContentBold(true);
        divProvince.setContent(content.getProvince() + " " + content.getCity());

        divProvince.setContentBold(true);
        divAddress.setContent(content.getContactAddress());
        divAddress.setContentBold(true);
    }

    /**
     * Chooses the verification path from the record: authorization mode AM00, compared
     * case-insensitively, opens the SMS code dialog; failing that, a URL that VerifyUtil accepts
     * opens the URL dialog; anything else only shows an error toast.
     */
    private void displayVerifyDialog(SignMode signMode) {

        // 显示身份验证弹窗
        if (!TextUtils.isEmpty(signMode.getAuthoriztionMode()) && signMode.getAuthoriztionMode().equalsIgnoreCase("AM00")) {
            // 手机短信验证
            new VerifySmsDialog(this, (view, os) -> {
                // Nothing is sent when the dialog hands back no values.
                if (CheckParamsUtils.checkArrayIsNull(os)) {
                    return;
                }

                // The first value is the typed code; an empty code asks for input instead of
                // sending the request.
                String code = (String) os[0];

                if (!TextUtils.isEmpty(code)) {
                    showLoadingDialog();
                    mHttpSignRequest.verifySmsCode(signMode.getId(), signMode.getAuthoriztionMode(), code);
                } else {
                    Toaster.showLong(this, "请输入验证码");
                }
            }).show();
        } else if (VerifyUtil.isUrl(signMode.getAuthorizeUrl())) {
            // Url 验证
            new VerifyUrlDialog(this, signMode.getAuthorizeUrl(), (view, os) -> {
                // Any button other than cancel proceeds, and the first value is the verification
                // address to open.
                if (view.getId() != R.id.btn_cancel) {

                    String target = (String) os[0];

                    if (!TextUtils.isEmpty(target)) {
                        Intent intent = new Intent(this, ServiceActivity.class);
                        intent.putExtra("target", target);
                        intent.putExtra("title", "签约流程");
                        startActivity(intent);
                        // This screen closes after opening the verification page, whereas the list
                        // screen stays open behind it.
                        finish();
                    } else {
                        Toaster.showLong(this, "请输入有效验证地址");
                    }
                }
            }).show();
        } else {
            Toaster.showLong(this, "服务器返回无效验证方法，请联系管理员");
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // The loading dialog is closed first so a failed request does not leave it showing.
        dismissLoadingDialog();
        // The error payload is cast to String; if it is some other type the cast throws, and the
        // catch shows a generic failure toast instead.
        try {
            Toaster.showLong(this, (String) erroMsg);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showLong(this, "操作失败");
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();

        // For an unbind reply, the result field of the JSON body is shown; if reading it throws,
        // for example on a body that is not a JSONObject, a fallback message is shown. Either way
        // the screen then closes.
        if (type == BlkConstant.TYPE_REQ_SIGN_UNBIND) {
            try {
                Toaster.showLong(this, ((JSONObject) jsonObject).getString("result"));
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.showLong(this, "解约中");
            }
            finish();
        } else if (type == BlkConstant.TYPE_REQ_SIGN_VERIFY_SMS) {
            // A successful SMS verification also closes the screen, returning to the list, whose
            // onResume reloads the records.
            Toaster.showLong(this, "托收申请已提交，处理中");
            finish();
        }
    }
}
