/*
 * Shows one order's reply records as a vertical list. onCreate reads the order id from the intent
 * and wires an HttpRequestRepair that reports back to this activity. initData shows a loading
 * dialog and requests the chat info. onSuccess or onFail closes that dialog, then either fills the
 * adapter or shows a failure toast.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.RecordAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestRepair;

import java.util.List;

public class ReplyRecordActivity extends BaseActivity {
    RecyclerView rvRecords;

    private RecordAdapter recordAdapter;
    private String orderId;

    private HttpRequestRepair httpMixtureTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_record);
        rvRecords = findViewById(R.id.rv_records);
        findViewById(R.id.left_rl).setOnClickListener(view -> onBackClick());
        orderId = getIntent().getStringExtra("orderId");
        httpMixtureTask = new HttpRequestRepair(this, this);
        recordAdapter = new RecordAdapter(this);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        rvRecords.setAdapter(recordAdapter);
        initView();
        initData();
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void initData() {
        showLoadingDialog();
        httpMixtureTask.getChatInfo(orderId);
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        dismissLoadingDialog();
        // If errorMsg is not a String the cast throws, and the catch falls back to a fixed message
        // so a toast still appears.
        try {
            Toaster.showInFailRequest(this, (String) errorMsg);
        } catch (Exception e) {
            Toaster.showInFailRequest(this, "操作失败");
        }

    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        dismissLoadingDialog();
        // The raw List cast relies on this request delivering a List. The adapter replaces its
        // records with that list.
        List beanList = (List) obj;
        recordAdapter.updateRecord(beanList);

    }

}
