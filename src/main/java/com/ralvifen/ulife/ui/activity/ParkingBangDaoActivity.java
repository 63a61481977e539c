/*
 * Lists the user's parking cards. onCreate sets up the RecyclerView with a ParkingBDCardAdapter,
 * shows the loading dialog and requests the cards with getParkingCard. The overridden onSuccess
 * and onFail handle the reply. The right title button opens the invoice options and the left one
 * closes the screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ParkingBDCardAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpBDParking;
import com.ralvifen.ulife.model.BDParkingCard;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;
import java.util.List;

public class ParkingBangDaoActivity extends BaseActivity {

    MainTitleView titleView;
    RecyclerView recyclerView;
    MainEmptyView noData;

    private ParkingBDCardAdapter cardAdapter;
    /**
     * Replaced by the list from each successful reply, not merged with earlier data.
     */
    private List<BDParkingCard> mCardList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_bd_cars);

        titleView = (MainTitleView) findViewById(R.id.title_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noData = (MainEmptyView) findViewById(R.id.no_data);

        findViewById(R.id.right_rl).setOnClickListener((v) -> onClickInvoice());
        findViewById(R.id.left_rl).setOnClickListener((v)-> onBackClick());

        mCardList = new ArrayList<BDParkingCard>(10);

        // Kept local because the screen makes a single request in onCreate. Nothing here reloads
        // the cards later.
        HttpBDParking httpBDParking = new HttpBDParking(this, this);
        cardAdapter = new ParkingBDCardAdapter(this);
        recyclerView.setAdapter(cardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The loading dialog stays up until onSuccess or onFail dismisses it.
        showLoadingDialog();
        httpBDParking.getParkingCard();
    }

    public void onBackClick() {
        finish();
    }

    public void onClickInvoice() {
        startActivity(new Intent(this, ParkingInvoiceOptionsActivity.class));
    }

    @Override
    public void onFail(int resource, Object erroMsg) {
        dismissLoadingDialog();
        // A non-empty server message is preferred, and the generic query-failed text covers an
        // empty one.
        if (!TextUtils.isEmpty(erroMsg.toString())) {
            Toaster.showLong(mContext, erroMsg.toString());
        } else {
            Toaster.showLong(mContext, "查询失败");
        }
        // On failure the empty view covers the list, and any items already in the adapter are left
        // unchanged.
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(int resource, int errorCode, Object erroMsg) {
        // Same handling as the two-argument onFail; errorCode is not used.
        onFail(resource, erroMsg);
    }

    @Override
    public void onSuccess(int resource, Object jsonObject) {
        dismissLoadingDialog();
        // An unchecked cast: the reply to getParkingCard must be a List of BDParkingCard for the
        // adapter to read its items.
        mCardList = (List<BDParkingCard>) jsonObject;
        cardAdapter.updateItems(mCardList);
        // The empty view's visibility follows CheckParamsUtils.checkListIsZero on the received
        // list. The adapter is updated with it either way.
        if (CheckParamsUtils.checkListIsZero(mCardList)) {
            noData.setVisibility(View.VISIBLE);
        }
        else {
            noData.setVisibility(View.GONE);
        }
    }
}
