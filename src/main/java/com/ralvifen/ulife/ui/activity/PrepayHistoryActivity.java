/*
 * Shows the prepaid deposit history and balance for one house. onCreate reads the starting house
 * from the intent extra "mBindCurrentArea", sets up the list, and initData requests that house's
 * history by its pkno. A TYPE_OF_GET_PREPAY_HISTORY success stores the result in mPrepayHistory
 * and redraws through refreshView; a failure shows a toast and also redraws. Picking another house
 * through HouseListActivity clears the old data, shows the new house label and sends a new request
 * for that house.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.PrepayHistoryAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.PrepayHistory;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.OptionItemView;

import java.util.ArrayList;

/**
 * 预存款历史明细记录页面
 */
public class PrepayHistoryActivity extends BaseActivity{

    RecyclerView recyclerView;

    OptionItemView oivHouse;//房产信息

    OptionItemView oivCount;//预存款信息

    MainEmptyView noData;//暂无数据时的展示视图

    TextView tvNote;//备注

    private HttpRequestPropertyPayment httpRequestPropertyPayment;
    private PrepayHistoryAdapter listAdapter;

    /**
     * Replaced only when the house list returns a non-null house. initData dereferences it without
     * a check, so the launching intent must carry this extra.
     */
    private BindCurrentArea mBindCurrentArea;// 当前选择房屋
    /**
     * Null until a response arrives, and null again after resetView; refreshView treats null and
     * an empty data list the same way.
     */
    private PrepayHistory mPrepayHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay_history);
        recyclerView = findViewById(R.id.rv_prepay_recycler);
        oivHouse = (OptionItemView) findViewById(R.id.oiv_house);
        oivCount = (OptionItemView) findViewById(R.id.oiv_count);
        tvNote = (TextView) findViewById(R.id.tv_note);
        noData = (MainEmptyView) findViewById(R.id.no_data);

        findViewById(R.id.oiv_house).setOnClickListener(view -> onClickHouse());
        findViewById(R.id.btn_left).setOnClickListener(view -> onClickExit());
        httpRequestPropertyPayment = new HttpRequestPropertyPayment(this,this);
        mBindCurrentArea = (BindCurrentArea)this.getIntent().getSerializableExtra("mBindCurrentArea");
        initView();
        initData();
    }

    @Override
    public void initView() {

        listAdapter = new PrepayHistoryAdapter(mContext);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);
        // Row changes do not resize the RecyclerView itself, so layout can skip measuring it when
        // the adapter updates.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        // The dialog is dismissed in both onSuccess and onFail, so every request must end in one
        // of them.
        showLoadingDialog();
        httpRequestPropertyPayment.getPrepayHistory(mBindCurrentArea.getHousePkno());
    }

    public void onClickExit() {
        finish();
    }

    /**
     * 打开房屋列表选择房屋
     */
    public void onClickHouse() {
        Intent intent = new Intent(this, HouseListActivity.class);
        startActivityForResult(intent,1001);
    }

    /**
     * Clears the previous house's rows and amount before a new request, so stale values are not
     * shown while it loads. The list, not the empty view, stays visible until the response
     * arrives.
     */
    public void resetView() {
        mPrepayHistory = null;
        recyclerView.setVisibility(View.VISIBLE);
        tvNote.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        listAdapter.update(new ArrayList<>(0));
        oivCount.setContent("");
    }

    public void refreshView() {
        // For example, a response whose data list is empty hides the list and note and shows the
        // empty view, exactly as a null result does.
        if(CheckParamsUtils.checkObjectIsNull(mPrepayHistory)
               || CheckParamsUtils.checkListIsZero(mPrepayHistory.getDataList())) {
            recyclerView.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNote.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            listAdapter.update(mPrepayHistory.getDataList());
        }
        // The parts are joined with no separator: community, parts, building, then house number.
        oivHouse.setContent(mBindCurrentArea.getCommunityName() +
                mBindCurrentArea.getPartsName() +
                mBindCurrentArea.getBuildingName() +
                mBindCurrentArea.getHouseNo());

        // The balance is written whenever a history object exists, even if its list is empty.
        // After a reset followed by a failure it stays blank.
        if(!CheckParamsUtils.checkObjectIsNull(mPrepayHistory)){
            // The amount is wrapped in a font tag with a fixed colour, followed by the unit 元.
            Spanned value = Html.fromHtml("<font color='#D94738'>" + mPrepayHistory.getPrestoreAmount() + "</font>"+"元");
            oivCount.setContent(value);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code in onClickHouse, and 1002 is the only result code
        // accepted. Any other result leaves the current house unchanged.
        if(requestCode == 1001 && resultCode == 1002){//获取房屋列表返回的内容
            if(data != null){
                BindCurrentArea mCurrentArea = (BindCurrentArea)data.getSerializableExtra("mBindCurrentArea");
                if(mCurrentArea != null) {
                    mBindCurrentArea = mCurrentArea;
                    resetView();
                    showLoadingDialog();
                    // The new house label is shown at once, before its history arrives.
                    oivHouse.setContent(mBindCurrentArea.getCommunityName() +
                            mBindCurrentArea.getPartsName() +
                            mBindCurrentArea.getBuildingName() +
                            mBindCurrentArea.getHouseNo());
                    httpRequestPropertyPayment.getPrepayHistory(mBindCurrentArea.getHousePkno());
                }
            }
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        try {
            // If the error object is not a String, the cast throws and the catch shows the generic
            // "查询失败" message instead.
            Toaster.showLong(this, (String) erroMsg);
        } catch (Exception e) {
            Toaster.showLong(this, "查询失败");
        }
        refreshView();
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The numeric error code is dropped; handling is the same as the two-argument overload.
        onFail(type,errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        // Other response types are ignored, but the loading dialog has already been dismissed.
        if(type == BlkConstant.TYPE_OF_GET_PREPAY_HISTORY){
            mPrepayHistory = (PrepayHistory)jsonObject;
            refreshView();
        }

    }
}
