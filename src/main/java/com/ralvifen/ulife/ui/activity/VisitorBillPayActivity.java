/*
 * Shows the parking bill for a visitor record and hands payment to CheckOutCountActivity. The
 * record arrives as the "record" intent extra, and initData uses it to request the pay info
 * through HttpVisitorPay while a loading dialog is shown. onSuccess stores the returned
 * VisitorPayInfo, fills the order, plate, entry time, duration and total, and enables the pay
 * button. onFail disables the button and shows a vehicle-not-present toast. A RESULT_OK from
 * checkout closes this screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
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
import java.util.Map;

public class VisitorBillPayActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {

	View leftRl;
	DescItemView txtOrder;
	DescItemView tvCar;
	DescItemView tvEnterTime;
	DescItemView txtTimeSpend;
	TextView txtPayTotal;
	Button btnPay;


    private LoadingDialog mLoadingDialog;
	private VisitorRecord.Record mRecord;
    private HttpVisitorPay httpVisitorPay;
    /**
     * This is set only in onSuccess, and the pay click reads it, so paying relies on that success
     * having happened.
     */
    private VisitorPayInfo mPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_bill);
		leftRl = findViewById(R.id.left_rl);
		txtOrder = (DescItemView) findViewById(R.id.div_order);
		tvCar = (DescItemView) findViewById(R.id.div_car);
		tvEnterTime = (DescItemView) findViewById(R.id.div_enter_time);
		txtTimeSpend = (DescItemView) findViewById(R.id.div_time_spend);
		txtPayTotal = (TextView) findViewById(R.id.tv_pay_total);
		btnPay = (Button) findViewById(R.id.btn_pay);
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
        // Without a "record" extra there is nothing to bill, so the screen closes at once.
        if(getIntent().hasExtra("record")){
            mRecord  = (VisitorRecord.Record) getIntent().getSerializableExtra("record");
            mLoadingDialog.showDialog();
            httpVisitorPay = new HttpVisitorPay(this,this);
            httpVisitorPay.getPayInfo(mRecord);
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.left_rl){
            finish();
        }else if(v.getId() == R.id.btn_pay){
            Intent intent = new Intent(this, CheckOutCountActivity.class);
            // Checkout receives the total as "payMoney" in a serializable map, the source tag
            // "Visitor", and the whole pay info object, under request code 8878.
            Map map = new HashMap<>();
            map.put("payMoney",mPayInfo.getTotalFee());
            intent.putExtra("payParam",(Serializable) map);
            intent.putExtra("payBy","Visitor");
            intent.putExtra("mPayInfo",mPayInfo);
            startActivityForResult(intent,8878);
        }
    }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
	   // Any other result code leaves the bill open so payment can be retried.
	   if(resultCode== Activity.RESULT_OK){
		   finish();
	   }
   }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Every failure, whatever its type, is reported as the vehicle not being present, and the
        // pay button is disabled.
        mLoadingDialog.closeDialog();
        btnPay.setEnabled(false);
        Toaster.showLong(this,"该车辆不在场,请核对信息。");
    }

    @Override
    public void onSuccess(int type, Object object) {
        mLoadingDialog.closeDialog();
        btnPay.setEnabled(true);
        mPayInfo  = (VisitorPayInfo) object;
        txtOrder.setContent(mPayInfo.getOrderNo());
        tvCar.setContent(mPayInfo.getCarNo());
        tvEnterTime.setContent(mPayInfo.getEinlassDate());
        txtTimeSpend.setContent(mPayInfo.getBillingLength());
        // The fee is shown with the yuan sign appended; for example, a total of 12.5 shows as
        // "12.5元".
        txtPayTotal.setText(mPayInfo.getTotalFee() + "元");

    }
}
