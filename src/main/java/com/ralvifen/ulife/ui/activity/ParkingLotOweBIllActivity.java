/*
 * Loads and lists the parking arrears bill history for the end date and amount passed in by the
 * caller. onCreate binds the views, then initView sets up the adapter. When both extras are
 * present, initView also shows the loading dialog and starts a single request with this activity
 * as its callback. onSuccess stores the returned list and calls initData, which fills the adapter
 * or shows the empty view, while onFail swaps in the no-network empty view. Both callbacks close
 * the dialog.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ParkingLotOweBillAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestParkingLot;
import com.ralvifen.ulife.model.ParkingLotOweBill;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.List;

public class ParkingLotOweBIllActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {

    RelativeLayout leftRL;
    MainTitleView titleView;
    RecyclerView recyclerView;
    LinearLayout rootLayout;
    MainEmptyView noData;

    private LoadingDialog mLoadingDialog;
    //接口请求
    private HttpRequestParkingLot mHttpRequestParkingLot;
    private ParkingLotOweBillAdapter mParkingLotOweBillAdapter;
    private List<ParkingLotOweBill> parkingLotOweBills;
    /**
     * Both values come from the intent extras of the same names and are sent unchanged as the
     * request parameters.
     */
    private String endDate;
    private String money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lot_owe_bill);
        leftRL = (RelativeLayout) findViewById(R.id.left_rl);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        noData = (MainEmptyView) findViewById(R.id.no_data);
        initView();
    }

    @Override
    public void initView() {
        leftRL.setOnClickListener(this);
        mParkingLotOweBillAdapter = new ParkingLotOweBillAdapter(this);
        recyclerView.setAdapter(mParkingLotOweBillAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mLoadingDialog = new LoadingDialog(this, "加载中...", true);

        // Both extras must be present. If either is missing, no request is made, the dialog never
        // shows, and initData is never reached, because only onSuccess calls it.
        if (getIntent().hasExtra("endDate") && getIntent().hasExtra("money")) {
            mLoadingDialog.showDialog();
            endDate = getIntent().getStringExtra("endDate");
            money = getIntent().getStringExtra("money");
            mHttpRequestParkingLot = new HttpRequestParkingLot(this, this);
            mHttpRequestParkingLot.getMyOweBillHistoryList(endDate, money);
        }
    }

    @Override
    public void initData() {
        // A null list and an empty list both lead to the empty view, and the adapter is left
        // untouched.
        if (parkingLotOweBills != null && parkingLotOweBills.size() > 0) {
            mParkingLotOweBillAdapter.updateItems(parkingLotOweBills, false);
        } else {
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_My_OWE_BILL_HISTORY_LIST) {
            // The payload is cast to a list only when the callback id is the arrears-history id.
            parkingLotOweBills = (List<ParkingLotOweBill>) jsonObject;
            initData();
        }
        // This runs for every result id, so the dialog closes even when the id does not match.
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
        // Hides the list and reuses the empty view with the no-network logo and text, instead of
        // using a separate error layout.
        recyclerView.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        noData.setEmptyLogo(R.mipmap.ic_empty_network);
        noData.setEmptyDesc(getResources().getString(R.string.empty_no_network));
        mLoadingDialog.closeDialog();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
        }
    }
}
