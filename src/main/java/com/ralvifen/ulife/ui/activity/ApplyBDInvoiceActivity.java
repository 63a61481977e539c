/*
 * Collects the invoice title details for a parking invoice and submits the application. On start
 * it reads BDInvoiceParams from the intent and asks HttpBdInvoice for the invoice info, which
 * refreshView shows when the query succeeds. The user chooses between a company title and a
 * personal title; the choice shows or hides the company-only fields and sets isCompany. Submit
 * validates the input and shows an InvoiceDialog with the entered values; the dialog's callback
 * saves the email and sends the request. Responses come back through onSuccess and onFail, told
 * apart by type, and a successful apply opens ApplyBDInvoiceResultActivity.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpBdInvoice;
import com.ralvifen.ulife.model.BDInvoiceParams;
import com.ralvifen.ulife.model.InvoiceQuery;
import com.ralvifen.ulife.ui.dialog.InvoiceDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.InputItemView;

import java.util.HashMap;

/**
 * @Description: 停车发票申请
 */
public class ApplyBDInvoiceActivity extends BaseActivity implements DialogOnClickListener {

    TextView tvInvoiceMoney;
    TextView tvInvoiceContent;
    TextView tvInvoiceSupply;
    TextView tvInvoiceDesc;

    RelativeLayout rlCompany;
    RelativeLayout rlPerson;
    InputItemView titleInput;
    InputItemView codeInput;
    InputItemView emailInput;
    InputItemView addressInput;
    InputItemView phoneInput;
    InputItemView bankName;
    InputItemView bankCode;
    Button btnSubmit;

    /**
     * Tracks which of rlCompany and rlPerson is selected and chooses both the validation rules and
     * the "0"/"1" title type sent on submit. It starts as true to match the company row that
     * initView selects.
     */
    private boolean isCompany = true;
    private HttpBdInvoice httpBdInvoice;
    /**
     * Comes from the "data_extra" extra, and its id params are used for both the query and the
     * submit, so a missing extra makes initData throw.
     */
    private BDInvoiceParams mInvoiceParams;
    /**
     * Stays null until the TYPE_OF_INVOICE_QUERY response arrives; refreshView is called only
     * after it has been assigned.
     */
    private InvoiceQuery mInvoiceQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_invoice_apply);

        tvInvoiceMoney = (TextView) findViewById(R.id.tv_invoice_money);
        tvInvoiceContent = (TextView) findViewById(R.id.tv_invoice_content);
        tvInvoiceSupply = (TextView) findViewById(R.id.tv_invoice_supply);
        tvInvoiceDesc = (TextView) findViewById(R.id.tv_invoice_desc);
        rlCompany = (RelativeLayout) findViewById(R.id.rl_company);
        rlPerson = (RelativeLayout) findViewById(R.id.rl_person);
        titleInput = (InputItemView) findViewById(R.id.iiv_title);
        codeInput = (InputItemView) findViewById(R.id.iiv_code);
        emailInput = (InputItemView) findViewById(R.id.iiv_email);
        addressInput = (InputItemView) findViewById(R.id.iiv_address);
        phoneInput = (InputItemView) findViewById(R.id.iiv_phone);
        bankName = (InputItemView) findViewById(R.id.iiv_bank_name);
        bankCode = (InputItemView) findViewById(R.id.iiv_bank_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.btn_submit).setOnClickListener(view -> onClickSubmit());
        findViewById(R.id.rl_person).setOnClickListener(view -> onClickPerson());
        findViewById(R.id.rl_company).setOnClickListener(view -> onClickCompany());
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());

        mInvoiceParams = (BDInvoiceParams) getIntent().getSerializableExtra("data_extra");
        // The activity is passed both as the context and as the callback that receives onSuccess
        // and onFail.
        httpBdInvoice = new HttpBdInvoice(this, this);

        initView();
        initData();

    }

    @Override
    public void initView() {
        //初始化用户的email地址
        String email = (String) SharePreferenceUtil.getInstance().get("email_invoice", "");
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
        }

        // Company is selected by default, so the initInput call that follows shows the
        // company-only fields.
        rlCompany.setSelected(true);
        initInput();
    }

    @Override
    public void initData() {
        // The loading dialog is dismissed by whichever of onSuccess or onFail answers the query.
        showLoadingDialog();
        httpBdInvoice.getInvoiceInfo(mInvoiceParams.getIdParams());
    }

    public void refreshView() {
        tvInvoiceContent.setText(mInvoiceQuery.getInvoiceContent());
        tvInvoiceMoney.setText("￥" + mInvoiceQuery.getInvoicePrice());
        tvInvoiceSupply.setText(mInvoiceQuery.getSellerName());
        tvInvoiceDesc.setText(mInvoiceQuery.getTips());
    }

    private void initInput() {
        // The personal title hides the tax code, address, phone, bank name and bank account
        // fields, while the title and email stay visible for both types. Hiding a field does not
        // clear its text.
        if (rlPerson.isSelected()) {
            addressInput.setVisibility(View.GONE);
            codeInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            bankName.setVisibility(View.GONE);
            bankCode.setVisibility(View.GONE);
        } else { //是企业单位的时候
            codeInput.setVisibility(View.VISIBLE);
            addressInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.VISIBLE);
            bankName.setVisibility(View.VISIBLE);
            bankCode.setVisibility(View.VISIBLE);
        }
    }

    /****************
     * on click
     ****************************/
    public void onClickBack() {
        finish();
    }

    public void onClickCompany() {
        // isCompany is set before the early return, so it stays correct even when the tapped row
        // is already selected.
        isCompany = true;
        if (rlCompany.isSelected()) {
            return;
        }
        rlCompany.setSelected(true);
        rlPerson.setSelected(false);
        initInput();
    }

    public void onClickPerson() {
        isCompany = false;
        if (rlPerson.isSelected()) {
            return;
        }
        rlCompany.setSelected(false);
        rlPerson.setSelected(true);
        initInput();
    }

    /**
     * The title and a valid email are required for every type. The tax code is checked only
     * for company.
     */
    public void onClickSubmit() {
        if (TextUtils.isEmpty(titleInput.getText())) {
            Toaster.showLong(this, "请填写发票抬头");
            return;
        }

        // The tax code is required only for a company title. For example, a personal title with an
        // empty code passes this check and goes on to the email check.
        if (isCompany && TextUtils.isEmpty(codeInput.getText())) {
            Toaster.showLong(this, "请填写纳税人识别号");
            return;
        }

        if (!VerifyUtil.isEmail(emailInput.getText())) {
            Toaster.showLong(this, "请填写合法邮箱");
            return;
        }

        // The keys are the labels shown next to each value. A HashMap does not keep insertion
        // order, and it grows past the initial capacity of 3 when up to eight entries are added.
        HashMap<String, String> param = new HashMap<>(3);
        param.put("抬头类型：", isCompany ? "企业单位" : "个人/非企业单位");
        param.put("抬头名称：", titleInput.getText());
        // Optional fields are added only when they hold text, so empty ones do not appear in the
        // confirmation.
        if (!TextUtils.isEmpty(codeInput.getText())) {
            param.put("公司税号：", codeInput.getText());
        }
        param.put("电子邮箱：", emailInput.getText());
        if (!TextUtils.isEmpty(addressInput.getText())) {
            param.put("公司地址：", addressInput.getText());
        }
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            param.put("公司电话：", phoneInput.getText());
        }

        if (!TextUtils.isEmpty(bankName.getText())) {
            param.put("公司开户行：", bankName.getText());
        }
        if (!TextUtils.isEmpty(bankCode.getText())) {
            param.put("开户行账号：", bankCode.getText());
        }

        InvoiceDialog dialog = new InvoiceDialog(this, param, this);
        dialog.show();
    }

    /**********************
     * http response
     *********************/
    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        // Re-enables the button that onDialogClick disabled, so the user can retry after an error.
        btnSubmit.setEnabled(true);

        try {
            // The error is expected to be a String. Any other type throws ClassCastException in
            // the cast, and the catch shows a generic retry message instead.
            Toaster.showLong(this, (String) erroMsg);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showLong(this, "请示失败，请重试!");
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Drops the error code and handles the failure like the two-argument version.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        btnSubmit.setEnabled(true);
        // On a successful apply, status 1 and a "submitted" description are set on the params
        // before they are handed over, so the result screen takes its status 1 branch.
        if (type == BlkConstant.TYPE_OF_INVOICE_APPLY) {
            Intent i = new Intent(this, ApplyBDInvoiceResultActivity.class);
            mInvoiceParams.setInvoiceStatus(1);
            mInvoiceParams.setInvoiceStatusDesc("已提交申请，请稍后邮箱查收");
            i.putExtra("data_extra", mInvoiceParams);
            startActivity(i);
            setResult(RESULT_OK);
            finish();
        } else if (type == BlkConstant.TYPE_OF_INVOICE_QUERY) {
            mInvoiceQuery = (InvoiceQuery) jsonObject;
            refreshView();
        }


    }

    @Override
    public void onDialogClick(View view, Object... obj) {
        //记录用户输入的email地址
        SharePreferenceUtil.getInstance().put("email_invoice", emailInput.getText());

        showLoadingDialog();
        btnSubmit.setEnabled(false);
        // "0" means a company title and "1" a personal one. Every field is sent, including hidden
        // or empty ones.
        httpBdInvoice.submit(mInvoiceParams.getIdParams(),
                isCompany ? "0" : "1",
                titleInput.getText(),
                emailInput.getText(),
                codeInput.getText(),
                phoneInput.getText(),
                bankName.getText(),
                bankCode.getText(),
                addressInput.getText());
    }
}
