/*
 * Shows the result of a parking invoice application, using the BDInvoiceParams passed in
 * "data_extra". Status 4 or 5 shows the failure image, the optional description and the note,
 * status 1 shows the submitted description without the note, and any other status closes the
 * screen at once. The home and record buttons open MainActivity or ParkingInvoiceRecordActivity
 * and then close this screen, and the back arrow simply closes it.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.BDInvoiceParams;
import com.ralvifen.ulife.view.MainTitleView;

/**
 * @Description: 停车发票申请结果显示
 */
public class ApplyBDInvoiceResultActivity extends BaseActivity {

    MainTitleView titleView;
    ImageView ivResult;
    TextView tvResult;
    TextView tvNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_invoice_result);

        titleView = (MainTitleView) findViewById(R.id.title_view);
        ivResult = (ImageView) findViewById(R.id.iv_result);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvNote = (TextView) findViewById(R.id.tv_note);

        findViewById(R.id.btn_home).setOnClickListener(view -> onClickHome());
        findViewById(R.id.btn_record).setOnClickListener(view -> onClickRecord());
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickPrev());

        BDInvoiceParams params = (BDInvoiceParams) getIntent().getSerializableExtra("data_extra");
        // Statuses 4 and 5 both count as failure. The description replaces the layout's default
        // text only when it is non-empty.
        if (params.getInvoiceStatus() == 4 ||
                params.getInvoiceStatus() == 5) {
            ivResult.setImageResource(R.mipmap.ic_invoice_failed);
            tvResult.setVisibility(View.VISIBLE);
            tvNote.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(params.getInvoiceStatusDesc())) {
                tvResult.setText(params.getInvoiceStatusDesc());
            }
            titleView.setTitle("申请失败");
        } else if (params.getInvoiceStatus() == 1) {
            //已提交申请
            tvResult.setVisibility(View.VISIBLE);
            // For status 1 the description is set without an empty check; ApplyBDInvoiceActivity
            // always sets one before opening this screen.
            tvResult.setText(params.getInvoiceStatusDesc());
            tvNote.setVisibility(View.GONE);
            titleView.setTitle("提交审核结果");
        } else {
            // Any other status, such as 0 or 2, closes the screen without showing anything.
            finish();
        }
    }

    /****************
     * on click
     ****************************/
    public void onClickPrev() {
        finish();
    }

    public void onClickRecord() {
        Intent i = new Intent(this, ParkingInvoiceRecordActivity.class);
        startActivity(i);
        // Finishing after the start means that pressing back on the record list does not return to
        // this result page.
        finish();
    }

    public void onClickHome() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
