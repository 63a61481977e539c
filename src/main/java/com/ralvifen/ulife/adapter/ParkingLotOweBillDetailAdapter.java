/*
 * Shows the breakdown of arrears, one row per entry with a name and an amount. updateItems always
 * replaces the whole list and has no paging flag. getViewHolder wraps the refresh library's extra
 * views, treating footer views (IFooterCallBack) as a footer and any other view as a header.
 * onCreateViewHolder and onBindViewHolder inflate and fill the normal entry rows.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.ParkingLotOweBill;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotOweBillDetailAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<ParkingLotOweBill.OweBillDetail> oweBillDetails;

    public ParkingLotOweBillDetailAdapter(Context context) {
        mContext = context;
        oweBillDetails = new ArrayList<>(10);
    }

    public void updateItems(List<ParkingLotOweBill.OweBillDetail> oweBillDetails) {
        // Clears before adding, so each call shows exactly the given entries and earlier entries
        // never remain.
        this.oweBillDetails.clear();
        this.oweBillDetails.addAll(oweBillDetails);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements IFooterCallBack gets a footer holder and any other view a header
        // holder. Both holders only wrap the view.
        if (view instanceof IFooterCallBack) {
            return new ParkingLotOweBillDetailAdapter.FooterItemHolder(view);
        } else {
            return new ParkingLotOweBillDetailAdapter.HeaderItemHolder(view);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The list is set in the constructor. The null branch only makes the count fall back to 0.
        if (oweBillDetails != null) {
            return oweBillDetails.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.parking_lot_owe_bill_detail_item, parent, false);
        return new ParkingLotOweBillDetailAdapter.OweBillDetailItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        ParkingLotOweBillDetailAdapter.OweBillDetailItemHolder itemHolder = (ParkingLotOweBillDetailAdapter.OweBillDetailItemHolder) holder;
        ParkingLotOweBill.OweBillDetail oweBillDetail = oweBillDetails.get(position);
        // The name and amount strings are shown exactly as the entry returns them.
        itemHolder.owe_name.setText(oweBillDetail.getOweName());
        itemHolder.owe_money.setText(oweBillDetail.getOweMoney());
    }

    /**
     * Plain wrapper so the refresh library's footer view can be placed in the list.
     */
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

    /**
     * Caches the row's views. Binding writes only the name and money fields.
     */
    static class OweBillDetailItemHolder extends BaseRecyclerHolder {
        RelativeLayout owe_detail;
        TextView owe_name, owe_money;

        OweBillDetailItemHolder(View itemView) {
            super(itemView);
            owe_detail = itemView.findViewById(R.id.owe_detail);
            owe_name = itemView.findViewById(R.id.owe_name);
            owe_money = itemView.findViewById(R.id.owe_money);
        }
    }
}
