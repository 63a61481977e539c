/*
 * Shows one invoice record passed in the launching Intent, and closes at once if none was passed.
 * onCreate binds the views, reads the InvoiceDetail extra, fills the text fields, then uses the
 * status code to set the colour and which rows are visible.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.InvoiceDetail;

/**
 * 开票记录详情
 */

public class InvoiceDetailActivity extends BaseActivity {

    /**
     * View fields are set by findViewById in onCreate and stay null until then.
     */
    TextView tvInvoiceTitle;
    TextView tvInvoiceMoney;
    TextView tvInvoiceDate;
    TextView tvInvoiceEmail;
    TextView tvInvoiceStatus;
    LinearLayout llReason;
    LinearLayout llTipContent;
    TextView tvTipContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        tvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
        tvInvoiceMoney = (TextView) findViewById(R.id.tv_invoice_money);
        tvInvoiceDate = (TextView) findViewById(R.id.tv_invoice_date);
        tvInvoiceEmail = (TextView) findViewById(R.id.tv_invoice_email);
        tvInvoiceStatus = (TextView) findViewById(R.id.tv_invoice_status);
        llReason = (LinearLayout) findViewById(R.id.ll_reason);
        llTipContent = (LinearLayout) findViewById(R.id.ll_tip_content);
        tvTipContent = (TextView) findViewById(R.id.tv_tip_content);
        // The back area closes the screen through onClickPrev.
        findViewById(R.id.left_rl).setOnClickListener(v->onClickPrev());

        // The cast assumes the caller stored an InvoiceDetail under this key; any other
        // Serializable type there throws ClassCastException.
        InvoiceDetail detail = (InvoiceDetail) getIntent().getSerializableExtra("data_extra");
        // Returning after finish keeps the null detail from reaching the setText calls below.
        if (CheckParamsUtils.checkObjectIsNull(detail)){
            finish();
            return;
        }
        tvInvoiceTitle.setText(detail.getTitle());
        tvInvoiceDate.setText(detail.getMonth());
        tvInvoiceMoney.setText("￥"+detail.getCanInvoiceMoney());
        tvInvoiceEmail.setText(detail.getEmail());
        tvInvoiceStatus.setText(detail.getInvoiceStatusDesc());
        // Status 3 shows the reason row in red and hides the tip row.
        if (detail.getInvoiceStatus()==3){
            llReason.setVisibility(View.VISIBLE);
            llTipContent.setVisibility(View.GONE);
            tvInvoiceStatus.setTextColor(ContextCompat.getColor(this,R.color.main_red));
        }else if (detail.getInvoiceStatus()==2){
            llReason.setVisibility(View.GONE);
            llTipContent.setVisibility(View.VISIBLE);
            tvInvoiceStatus.setTextColor(ContextCompat.getColor(this,R.color.main_blue));
        }else{
            llReason.setVisibility(View.GONE);
            llTipContent.setVisibility(View.VISIBLE);
            tvInvoiceStatus.setTextColor(ContextCompat.getColor(this,R.color.main_blue));
            tvTipContent.setText("实际开票金额可能包含减免费用，实际开票金额以发票价税合计金额为准。");
        }

    }

    public void onClickPrev() {finish();}
}
