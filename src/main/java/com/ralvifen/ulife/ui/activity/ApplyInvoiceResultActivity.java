/*
 * Shows the result of an invoice application, using the InvoiceDetail passed in "data_extra".
 * Status 4 or 5 hides the QR code block and shows the failure image, the optional detailed
 * description and the note, status 1 shows the QR code block and the submitted description without
 * the note, and any other status closes the screen at once. Both the back button and the back
 * arrow just close the screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.InvoiceDetail;
import com.ralvifen.ulife.view.MainTitleView;

/**
 * @Description: 发票申请结果显示
 */
public class ApplyInvoiceResultActivity extends BaseActivity {

    MainTitleView titleView;
    ImageView ivResult;
    TextView tvResult;
    TextView tvNote;
    RelativeLayout rlQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_apply_result);

        titleView = (MainTitleView) findViewById(R.id.title_view);
        ivResult = (ImageView) findViewById(R.id.iv_result);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvNote = (TextView) findViewById(R.id.tv_note);
        rlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);

        findViewById(R.id.btn_back).setOnClickListener(view -> onClickBack());
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickPrev());

        InvoiceDetail detail = (InvoiceDetail) getIntent().getSerializableExtra("data_extra");
        // The failure branch reads getInvoiceStatusDescDetail, while the status 1 branch reads
        // getInvoiceStatusDesc. An empty detail keeps the layout's default text.
        if (detail.getInvoiceStatus() == 4 ||
                detail.getInvoiceStatus() == 5) {
            rlQrCode.setVisibility(View.GONE);
            ivResult.setImageResource(R.mipmap.ic_invoice_failed);
            tvResult.setVisibility(View.VISIBLE);
            tvNote.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(detail.getInvoiceStatusDescDetail())) {
                tvResult.setText(detail.getInvoiceStatusDescDetail());
            }
            titleView.setTitle("申请失败");
        } else if (detail.getInvoiceStatus() == 1) {
            //已提交申请
            rlQrCode.setVisibility(View.VISIBLE);
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(detail.getInvoiceStatusDesc());
            tvNote.setVisibility(View.GONE);
            titleView.setTitle("提交审核结果");
        } else {
            // Any status other than 1, 4 or 5 closes the screen without showing anything.
            finish();
        }
    }

    /****************
     * on click
     ****************************/
    public void onClickPrev() {
        finish();
    }

    public void onClickBack() {
        finish();
    }

}
