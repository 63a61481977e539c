/*
 * Shows the user's invoice application history. onCreate sets up the list and requests the records
 * behind a loading dialog. onSuccess or onFail dismisses the dialog, then fills the adapter or
 * shows the empty view.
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
import com.ralvifen.ulife.adapter.ParkingInvoiceRecordAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpBDParking;
import com.ralvifen.ulife.model.InvoiceRecord;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;
import java.util.List;

public class ParkingInvoiceRecordActivity extends BaseActivity {

    MainTitleView titleView;
    RecyclerView recyclerView;
    MainEmptyView noData;

    private ParkingInvoiceRecordAdapter recordAdapter;
    private List<InvoiceRecord> mRecordList;
    private HttpBDParking httpBDParking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_invoice_record);

        titleView = (MainTitleView) findViewById(R.id.title_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noData = (MainEmptyView) findViewById(R.id.no_data);
        findViewById(R.id.left_rl).setOnClickListener(view -> onBackClick());
        // Starts as an empty list so the field is non-null before the response arrives. onSuccess
        // replaces it.
        mRecordList = new ArrayList<>(10);
        httpBDParking = new HttpBDParking(this, this);
        recordAdapter = new ParkingInvoiceRecordAdapter(this);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        showLoadingDialog();
        httpBDParking.getInvoiceRecord();
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void onFail(int type, Object jsonObject) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            Toaster.showLong(mContext, jsonObject.toString());
        } else {
            Toaster.showLong(mContext, "查询失败");
        }
        // A failed request also shows the empty view.
        noData.setVisibility(View.VISIBLE);
    }

    /**
     * The overload with a return code ignores retCode and handles the failure like the
     * two-argument version.
     */
    @Override
    public void onFail(int type, int retCode, Object jsonObject) {
        onFail(type, jsonObject);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        // The response is cast unchecked to the record list and handed to the adapter. An empty
        // result shows the empty view instead.
        mRecordList = (List<InvoiceRecord>) jsonObject;
        recordAdapter.updateList(mRecordList);

        if (CheckParamsUtils.checkListIsZero(mRecordList)) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
}
