/*
 * Applies for an electronic invoice for an amount owed. The only input is the email address that
 * receives the invoice. The invoice detail, the owed item id and the current house binding arrive
 * as intent extras, and initView fills the title, address, month, amount and email from them.
 * Submit checks the email and opens a MyConfirmDialog. Only its confirm button saves the email and
 * sends the request through HttpRequestInvoice, and a successful apply opens
 * ApplyInvoiceResultActivity with status 1.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestInvoice;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.InvoiceDetail;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.MyEditText;

/**
 * @Description: 发票申请
 */
public class ApplyInvoiceActivity extends BaseActivity implements DialogOnClickListener {

    TextView tvInvoiceTitle;
    TextView tvInvoiceAddress;
    TextView tvInvoiceDate;
    TextView tvInvoiceMoney;
    MyEditText etEmail;
    Button btnSubmit;

    /**
     * Comes from the "data_params" extra and is sent unchanged as the owed item in the apply
     * request.
     */
    private String oweItemId;
    /**
     * The house binding from the "__current_bind_area__" extra; only its house pkno is used, as
     * the first argument of the apply call.
     */
    private BindCurrentArea mCurrentBind;
    private InvoiceDetail mInvoiceDetail;
    private HttpRequestInvoice httpRequestInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_apply);

        tvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
        tvInvoiceAddress = (TextView) findViewById(R.id.tv_invoice_address);
        tvInvoiceDate = (TextView) findViewById(R.id.tv_invoice_date);
        tvInvoiceMoney = (TextView) findViewById(R.id.tv_invoice_money);
        etEmail = (MyEditText) findViewById(R.id.et_email);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.btn_submit).setOnClickListener(view -> onClickSubmit());
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());

        oweItemId = getIntent().getStringExtra("data_params");
        mCurrentBind = (BindCurrentArea) getIntent().getSerializableExtra("__current_bind_area__");
        mInvoiceDetail = (InvoiceDetail) getIntent().getSerializableExtra("data_extra");
        httpRequestInvoice = new HttpRequestInvoice(this, this);

        initView();

    }

    @Override
    public void initView() {
        //初始化用户的email地址
        String email = (String) SharePreferenceUtil.getInstance().get("email_invoice", "");
        if (!TextUtils.isEmpty(email)) {
            etEmail.setText(email);
        }

        tvInvoiceTitle.setText(mInvoiceDetail.getTitle());
        tvInvoiceAddress.setText(mInvoiceDetail.getAddress());
        tvInvoiceDate.setText(mInvoiceDetail.getMonth());
        // Shows the amount that can be invoiced, prefixed with the yuan sign; the same value is
        // later sent in the apply request.
        tvInvoiceMoney.setText("￥" + mInvoiceDetail.getCanInvoiceMoney());

        // This runs after the saved email was filled in, so an email carried by the invoice detail
        // overrides the one remembered in preferences.
        if (!TextUtils.isEmpty(mInvoiceDetail.getEmail())) {
            etEmail.setText(mInvoiceDetail.getEmail());
        }
    }


    /****************
     * on click
     ****************************/
    public void onClickBack() {
        finish();
    }

    public void onClickSubmit() {
        // The email is the only field the user edits, so it is the only one checked before
        // confirming.
        if (!VerifyUtil.isEmail(etEmail.getText().toString())) {
            Toaster.showLong(this, "请输入合法邮箱");
            return;
        }

        MyConfirmDialog dialog = new MyConfirmDialog(this, this);
        dialog.showDialog();
        // The dialog shows the email, trimmed, in a highlighted colour so the user can check where
        // the invoice will be sent.
        dialog.changeStatus("邮箱确认", Html.fromHtml("您的电子发票生成后将发送至邮箱：" + " \n <font color='#00A4FF'>" + etEmail.getText().toString().trim() + "</font>"), "确定", "取消");
    }

    /**********************
     * http response
     *********************/
    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        btnSubmit.setEnabled(true);

        try {
            Toaster.showLong(this, (String) erroMsg);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showLong(this, "请示失败，请重试!");
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        btnSubmit.setEnabled(true);
        // Only the apply response is handled. Any other type just dismisses the loading dialog and
        // re-enables the button.
        if (type == BlkConstant.TYPE_OF_INVOICE_APPLY) {
            Intent i = new Intent(this, ApplyInvoiceResultActivity.class);
            mInvoiceDetail.setInvoiceStatus(1);
            mInvoiceDetail.setInvoiceStatusDesc("已提交申请，请稍后邮箱查收");
            i.putExtra("data_extra", mInvoiceDetail);
            startActivity(i);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDialogClick(View view, Object... obj) {
        // Only the confirm button submits; other dialog clicks do nothing here.
        if (view.getId() == R.id.confirm) {
            //记录用户输入的email地址
            SharePreferenceUtil.getInstance().put("email_invoice", etEmail.getText().toString());

            showLoadingDialog();
            btnSubmit.setEnabled(false);
            // The title is read from the text view filled by initView, and the amount from the
            // invoice detail.
            httpRequestInvoice.apply(mCurrentBind.getHousePkno(),
                    oweItemId,
                    tvInvoiceTitle.getText().toString(),
                    etEmail.getText().toString(),
                    mInvoiceDetail.getCanInvoiceMoney());
        }
    }
}
