/*
 * Lists the payment entries of one group, each showing a time and an amount. Tapping an entry
 * opens ParkingLotPaymentDetailActivity with that entry and the card type code. updateItems
 * replaces the list and the code together, and the outer payment record adapter calls it once for
 * each group it binds.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.ParkingLotPaymentRecord;
import com.ralvifen.ulife.ui.activity.ParkingLotPaymentDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotPaymentRecordDetailAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<ParkingLotPaymentRecord.YMDATABean> recordDetails;
    /**
     * Card type code sent along with each tapped entry. It is read at tap time, so it reflects the
     * last updateItems call.
     */
    private String cardTypeCode;

    public ParkingLotPaymentRecordDetailAdapter(Context context) {
        mContext = context;
        recordDetails = new ArrayList<>(10);
    }

    public void updateItems(List<ParkingLotPaymentRecord.YMDATABean> recordDetails, String cardTypeCode) {
        this.recordDetails.clear();
        // Replaces rather than appends, so each outer group shows only its own entries.
        this.recordDetails.addAll(recordDetails);
        this.cardTypeCode = cardTypeCode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements IFooterCallBack gets a footer holder and any other view a header
        // holder. Both holders only wrap the view.
        if (view instanceof IFooterCallBack) {
            return new ParkingLotPaymentRecordDetailAdapter.FooterItemHolder(view);
        } else {
            return new ParkingLotPaymentRecordDetailAdapter.HeaderItemHolder(view);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The list is set in the constructor. The null branch only makes the count fall back to 0.
        if (recordDetails != null) {
            return recordDetails.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.parking_lot_owe_payment_record_detail_item, parent, false);
        return new ParkingLotPaymentRecordDetailAdapter.PaymentRecordDetailItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        ParkingLotPaymentRecordDetailAdapter.PaymentRecordDetailItemHolder itemHolder = (ParkingLotPaymentRecordDetailAdapter.PaymentRecordDetailItemHolder) holder;
        ParkingLotPaymentRecord.YMDATABean recordDetail = recordDetails.get(position);
        itemHolder.appTime.setText(recordDetail.getCreateDate());
        // The amount gets the prefix ￥, so a getMoney of "30" shows as "￥30".
        itemHolder.appMoney.setText("￥" + recordDetail.getMoney());
        // The listener is set again on every bind, so a recycled holder opens the entry now at
        // this position and not the one it showed before.
        itemHolder.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ParkingLotPaymentDetailActivity.class);
                // The extra keys "recordDetail" and "cardTypeCode" have to match the keys the
                // detail activity reads. The entry is put into the intent as a bean, which Intent
                // accepts only when the bean is Serializable or Parcelable.
                intent.putExtra("recordDetail", recordDetail);
                intent.putExtra("cardTypeCode", cardTypeCode);
                mContext.startActivity(intent);
            }
        });
    }

    private class FooterItemHolder extends BaseRecyclerHolder {

        public FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {

        public HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    static class PaymentRecordDetailItemHolder extends BaseRecyclerHolder {
        TextView appTime;
        TextView appMoney;
        LinearLayout llDetail;

        PaymentRecordDetailItemHolder(View itemView) {
            super(itemView);
            appTime = itemView.findViewById(R.id.app_time);
            appMoney = itemView.findViewById(R.id.app_money);
            llDetail = itemView.findViewById(R.id.ll_detail);
        }
    }
}
