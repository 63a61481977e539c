/*
 * Lists the renewal payment records of one parking card. initView sets up the adapter and, when
 * the card id, type and supplier extras are present, sends one query with this activity as the
 * callback. onCreate then calls initData at once, which shows the empty view because no records
 * have arrived yet. When onSuccess stores the list, it calls initData again to switch the list in.
 * onFail shows the no-network empty state. Both exits, the title button and the back key, start
 * ParkingLotActivity before finishing.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ParkingLotPaymentRecordAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestParkingLot;
import com.ralvifen.ulife.model.ParkingLotPaymentRecord;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.List;

public class ParkingLotPaymentRecordActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {


    RelativeLayout leftRL;
    MainTitleView titleView;
    RecyclerView recyclerView;
    LinearLayout rootLayout;
    MainEmptyView noData;
    private LoadingDialog mLoadingDialog;
    //接口请求
    private HttpRequestParkingLot mHttpRequestParkingLot;
    private ParkingLotPaymentRecordAdapter mParkingLotPaymentRecordAdapter;

    private List<ParkingLotPaymentRecord> parkingLotPaymentRecords;
    /**
     * cardId, cardType and supplier are the query keys. cardTypeCode is not sent; it is only
     * passed to the adapter with each update.
     */
    private String cardId;
    private String cardType;
    private String supplier;
    private String cardTypeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "智慧停车-缴费记录";
        setContentView(R.layout.activity_parking_lot_payment_record);
        leftRL = (RelativeLayout) findViewById(R.id.left_rl);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        noData = (MainEmptyView) findViewById(R.id.no_data);
        initView();
        // At this point parkingLotPaymentRecords is still null, so this first pass shows the empty
        // view and hides the list.
        initData();
    }

    @Override
    public void initView() {
        leftRL.setOnClickListener(this);
        mParkingLotPaymentRecordAdapter = new ParkingLotPaymentRecordAdapter(this);
        recyclerView.setAdapter(mParkingLotPaymentRecordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mLoadingDialog = new LoadingDialog(this, "加载中...", true);

        //判断有没有传月卡编号
        if (getIntent().hasExtra("cardId") && getIntent().hasExtra("cardType") && getIntent().hasExtra("supplier")) {
            mLoadingDialog.showDialog();
            cardId = getIntent().getStringExtra("cardId");
            cardType = getIntent().getStringExtra("cardType");
            supplier = getIntent().getStringExtra("supplier");
            // cardTypeCode is not part of the guard above, so it can be null here. It is only
            // forwarded to the adapter.
            cardTypeCode = getIntent().getStringExtra("cardTypeCode");
            mHttpRequestParkingLot = new HttpRequestParkingLot(this, this);
            mHttpRequestParkingLot.queryCardDealyListAll(cardId, cardType, supplier);
        }
    }

    @Override
    public void initData() {
        if (parkingLotPaymentRecords != null && parkingLotPaymentRecords.size() > 0) {
            // the empty state may already be shown from onCreate, before the records arrived
            noData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mParkingLotPaymentRecordAdapter.updateItems(parkingLotPaymentRecords, cardTypeCode,false);
        } else {
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                // Starts a new ParkingLotActivity instead of just finishing, so leaving the record
                // list lands on the parking screen. Unlike the detail screen, an existing instance
                // is not closed first.
                startActivity(new Intent(this, ParkingLotActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title button, so the back key and the title button lead to the same screen.
        startActivity(new Intent(this, ParkingLotActivity.class));
        finish();
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_POST_QUERY_CARD_DEALY_LIST_ALL) {
            // The cast is done only for the card-delay list id; any other id goes straight to
            // closing the dialog.
            parkingLotPaymentRecords = (List<ParkingLotPaymentRecord>) jsonObject;
            initData();
        }
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
        // Replaces whatever the list was showing with the empty view, using the no-network logo
        // and text.
        recyclerView.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        noData.setEmptyLogo(R.mipmap.ic_empty_network);
        noData.setEmptyDesc(getResources().getString(R.string.empty_no_network));
        mLoadingDialog.closeDialog();
    }
}
