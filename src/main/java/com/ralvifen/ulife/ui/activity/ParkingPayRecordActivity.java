/*
 * Lists the parking payment records for one car number, taken from the "carNo" intent extra.
 * onCreate sets up the list, shows a loading dialog and calls queryRecords. The request reports
 * back through the onSuccess and onFail overrides below. Both close the dialog, then either fill
 * the adapter or show the empty view.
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
import com.ralvifen.ulife.adapter.ParkingPayRecordAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpParkingRequest;
import com.ralvifen.ulife.model.ParkingRecord;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车缴费记录
 */
public class ParkingPayRecordActivity extends BaseActivity {

    MainTitleView titleView;
    RecyclerView recyclerView;
    MainEmptyView noData;
    private ParkingPayRecordAdapter recordAdapter;
    private List<ParkingRecord> mRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_records);
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recycler_view);
        noData = findViewById(R.id.no_data);

        findViewById(R.id.left_rl).setOnClickListener(v -> onBackClick());
        // Only a placeholder: onSuccess replaces this list with the object the request returns.
        mRecordList = new ArrayList<>(10);
        String carNo = getIntent().getStringExtra("carNo");
        // This activity is passed in both argument positions; the query result is handled by
        // onSuccess or onFail below.
        HttpParkingRequest httpParkingRequest = new HttpParkingRequest(this, this);
        recordAdapter = new ParkingPayRecordAdapter(this);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The dialog goes up before the query starts, and each callback dismisses it.
        showLoadingDialog();
        httpParkingRequest.queryRecords(carNo);
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void onFail(int typeError, Object erroMsg) {
        dismissLoadingDialog();
        // If the message text is empty, a generic failure toast is shown instead.
        if (!TextUtils.isEmpty(erroMsg.toString())){
            Toaster.showLong(mContext,erroMsg.toString());
        }else {
            Toaster.showLong(mContext,"查询失败");
        }
        // On failure the empty view is shown, and the adapter keeps whatever items it had.
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(int type, int errCode, Object erroMsg) {
        // The error code is dropped; handling is the same as the two-argument variant.
        onFail(type,erroMsg);
    }

    @Override
    public void onSuccess(int requestCodes, Object o) {
        dismissLoadingDialog();
        // The result object is cast unchecked to a list of ParkingRecord.
        mRecordList = (List<ParkingRecord>) o;
        recordAdapter.updateItems(mRecordList);
        // The empty view is shown only when checkListIsZero reports the returned list, and hidden
        // otherwise.
        if (CheckParamsUtils.checkListIsZero(mRecordList)) {
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
    }
}
