/*
 * Shows the parking bill for one visitor record and hands payment to the checkout screen. initData
 * needs a "record" extra and closes the screen at once without it; otherwise it starts the
 * pay-info request under a loading dialog. onSuccess stores the returned VisitorPayInfo and fills
 * the rows. The pay button then passes that same object, and its total fee, to
 * CheckOutCountActivity.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpVisitorPay;
import com.ralvifen.ulife.model.VisitorPayInfo;
import com.ralvifen.ulife.model.VisitorRecord;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.DescItemView;

import java.io.Serializable;
import java.util.HashMap;

public class CarVisitBillActivity extends BaseActivity implements View.OnClickListener,
        HttpResultCallBack {

    View leftRl;
    DescItemView txtOrder;
    DescItemView tvCar;
    DescItemView tvEnterTime;
    DescItemView txtTimeSpend;
    TextView txtPayTotal;
    Button btnPay;

    private LoadingDialog mLoadingDialog;
    /**
     * Set only in onSuccess; the pay button reads it, so paying relies on a successful load first.
     */
    private VisitorPayInfo mPayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_bill);
        leftRl = findViewById(R.id.left_rl);
        txtOrder = findViewById(R.id.div_order);
        tvCar = findViewById(R.id.div_car);
        tvEnterTime = findViewById(R.id.div_enter_time);
        txtTimeSpend = findViewById(R.id.div_time_spend);
        txtPayTotal = findViewById(R.id.tv_pay_total);
        btnPay = findViewById(R.id.btn_pay);
        initView();
        initData();
    }

    @Override
    public void initView() {
        leftRl.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this, "正在加载", false);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("record")) {
            VisitorRecord.Record record = (VisitorRecord.Record) getIntent().getSerializableExtra("record");
            mLoadingDialog.showDialog();
            HttpVisitorPay visitorPay = new HttpVisitorPay(this, this);
            visitorPay.getPayInfo(record);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            finish();
        } else if (v.getId() == R.id.btn_pay) {
            // payMoney carries the total fee in a map, and the whole pay info is also sent under
            // "mPayInfo".
            Intent intent = new Intent(this, CheckOutCountActivity.class);
            HashMap payParam = new HashMap();
            payParam.put("payMoney", mPayInfo.getTotalFee());
            intent.putExtra("payParam", (Serializable) payParam);
            intent.putExtra("payBy", "Visitor");
            intent.putExtra("mPayInfo", mPayInfo);
            startActivityForResult(intent, 8878);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code with RESULT_OK closes the bill, which covers a completed checkout
        // started with 8878.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Whatever the failure type, pay is disabled and the same not-on-site message is shown.
        mLoadingDialog.closeDialog();
        btnPay.setEnabled(false);
        Toaster.showLong(this, "该车辆不在场,请核对信息。");
    }

    @Override
    public void onSuccess(int type, Object object) {
        mLoadingDialog.closeDialog();
        btnPay.setEnabled(true);
        mPayInfo = (VisitorPayInfo) object;
        txtOrder.setContent(mPayInfo.getOrderNo());
        tvCar.setContent(mPayInfo.getCarNo());
        tvEnterTime.setContent(mPayInfo.getEinlassDate());
        txtTimeSpend.setContent(mPayInfo.getBillingLength());
        // The fee is shown with a yuan suffix, e.g. 12.5 becomes "12.5元".
        txtPayTotal.setText(mPayInfo.getTotalFee() + "元");
    }
}
