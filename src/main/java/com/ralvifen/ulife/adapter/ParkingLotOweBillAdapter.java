/*
 * Shows arrears entries, each a date and an amount. updateItems either replaces the list or
 * appends a further page, depending on its loadMore flag. getViewHolder wraps the refresh
 * library's extra views, treating footer views (IFooterCallBack) as a footer and any other view as
 * a header. onCreateViewHolder and onBindViewHolder handle the normal entries.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.ParkingLotOweBill;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotOweBillAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<ParkingLotOweBill> parkingLotOweBills;

    public ParkingLotOweBillAdapter(Context context) {
        mContext = context;
        parkingLotOweBills = new ArrayList<>(10);
    }

    public void updateItems(List<ParkingLotOweBill> parkingLotOweBills, boolean loadMore) {
        // With loadMore false the list is replaced. With loadMore true the new page is appended,
        // so 10 existing rows plus a 10-row page give 20 rows.
        if (!loadMore) {
            this.parkingLotOweBills.clear();
        }
        this.parkingLotOweBills.addAll(parkingLotOweBills);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements IFooterCallBack gets a footer holder and any other view a header
        // holder. Both holders only wrap the view.
        if (view instanceof IFooterCallBack) {
            return new ParkingLotOweBillAdapter.FooterItemHolder(view);
        } else {
            return new ParkingLotOweBillAdapter.HeaderItemHolder(view);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The list is assigned in the constructor. The null check only makes the count fall back
        // to 0.
        if (parkingLotOweBills != null) {
            return parkingLotOweBills.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.parking_lot_owe_bill_list_item, parent, false);
        return new ParkingLotOweBillAdapter.OweBillItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        ParkingLotOweBillAdapter.OweBillItemHolder itemHolder = (ParkingLotOweBillAdapter.OweBillItemHolder) holder;
        ParkingLotOweBill parkingLotOweBill = parkingLotOweBills.get(position);
        // The date and amount strings are shown as the model returns them, with no formatting.
        itemHolder.owe_time.setText(parkingLotOweBill.getArrearsDate());
        itemHolder.owe_total.setText(parkingLotOweBill.getArrearsMoney());
    }

    /**
     * Plain wrapper so the refresh library's footer view can sit in the list.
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
     * Caches the date and amount text views so binding needs no lookup.
     */
    static class OweBillItemHolder extends BaseRecyclerHolder {
        TextView owe_time, owe_total;

        OweBillItemHolder(View itemView) {
            super(itemView);
            owe_time = itemView.findViewById(R.id.owe_time);
            owe_total = itemView.findViewById(R.id.owe_total);
        }
    }
}
