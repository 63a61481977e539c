/*
 * Lists the payment records of one card. onCreate takes the card id from the "orderId" extra, sets
 * up the RecyclerView with a ParkingPaymentAdapter, shows the loading dialog and calls
 * getPayRecords. The overridden onSuccess and onFail handle the reply. Both dismiss the dialog,
 * and they toggle the empty view depending on whether records arrived.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ParkingPaymentAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpBDParking;
import com.ralvifen.ulife.model.BDPaymentRecord;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;
import java.util.List;

public class ParkingBDPayRecordActivity extends BaseActivity {

    MainTitleView titleView;
    RecyclerView recyclerView;
    MainEmptyView noData;

    private ParkingPaymentAdapter recordAdapter;
    private HttpBDParking httpBDParking;
    /**
     * Starts as an empty list and is replaced wholesale by each successful response; it is never
     * appended to.
     */
    private List<BDPaymentRecord> mRecordList;

    // Intent传递的"orderId"，内容是车位月卡id
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_records);

        titleView = (MainTitleView) findViewById(R.id.title_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noData = (MainEmptyView) findViewById(R.id.no_data);

        findViewById(R.id.left_rl).setOnClickListener((v)-> onBackClick());

        // The capacity of 10 only sizes the initial empty list. It does not limit how many records
        // are shown.
        mRecordList = new ArrayList<BDPaymentRecord>(10);
        cardId = getIntent().getStringExtra("orderId");

        httpBDParking = new HttpBDParking(this, this);
        recordAdapter = new ParkingPaymentAdapter(this);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The dialog shown here is closed in both onSuccess and onFail, whichever reply arrives.
        showLoadingDialog();
        httpBDParking.getPayRecords(cardId);
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void onFail(int resource, Object erroMsg) {
        dismissLoadingDialog();
        // The server's message is shown when its text is non-empty. Otherwise a generic
        // query-failed text is used.
        if (!TextUtils.isEmpty(erroMsg.toString())) {
            Toaster.showLong(mContext, erroMsg.toString());
        } else {
            Toaster.showLong(mContext, "查询失败");
        }
        // A failure shows the empty view, but the adapter keeps whatever items it already had.
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(int resource, int errorCode, Object erroMsg) {
        // The error code is dropped; this variant gets the same handling as the two-argument one.
        onFail(resource, erroMsg);
    }

    @Override
    public void onSuccess(int resource, Object jsonObject) {
        dismissLoadingDialog();
        // An unchecked cast: the reply to getPayRecords must be a List of BDPaymentRecord. A wrong
        // element type would only fail later, when the adapter reads an item.
        mRecordList = (List<BDPaymentRecord>) jsonObject;
        recordAdapter.updateItems(mRecordList);
        // The empty view's visibility follows CheckParamsUtils.checkListIsZero on the list that
        // was just received.
        if (CheckParamsUtils.checkListIsZero(mRecordList)) {
            noData.setVisibility(View.VISIBLE);
        }
        else {
            noData.setVisibility(View.GONE);
        }
    }
}
