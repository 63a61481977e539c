/*
 * Shows payment records in two levels. Each outer row has a date heading from getYMDATE and a
 * nested RecyclerView that lists that group's entries through
 * ParkingLotPaymentRecordDetailAdapter. updateItems either replaces the list or appends a page,
 * depending on loadMore. cardTypeCode is state shared by the whole adapter: it is stored on each
 * update and handed to every nested adapter made during binding.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.ParkingLotPaymentRecord;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotPaymentRecordAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<ParkingLotPaymentRecord> parkingLotPaymentRecords;
    /**
     * Card type code passed down to the nested adapters, and from there to the detail screen when
     * an entry is tapped.
     */
    private String cardTypeCode;

    public ParkingLotPaymentRecordAdapter(Context context) {
        mContext = context;
        parkingLotPaymentRecords = new ArrayList<>(10);
    }

    public void updateItems(List<ParkingLotPaymentRecord> parkingLotPaymentRecords, String cardTypeCode, boolean loadMore) {
        // With loadMore false the groups are replaced. With loadMore true they are appended after
        // the existing ones.
        if (!loadMore) {
            this.parkingLotPaymentRecords.clear();
        }
        this.parkingLotPaymentRecords.addAll(parkingLotPaymentRecords);
        // Overwritten on every call, including load-more calls, so every row bound afterwards uses
        // the latest code.
        this.cardTypeCode = cardTypeCode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements IFooterCallBack gets a footer holder and any other view a header
        // holder. Both holders only wrap the view.
        if (view instanceof IFooterCallBack) {
            return new ParkingLotPaymentRecordAdapter.FooterItemHolder(view);
        } else {
            return new ParkingLotPaymentRecordAdapter.HeaderItemHolder(view);
        }
    }

    @Override
    public int getAdapterItemCount() {
        if (parkingLotPaymentRecords != null) {
            return parkingLotPaymentRecords.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.parking_lot_owe_payment_record_item_update, parent, false);
        return new ParkingLotPaymentRecordAdapter.PaymentRecordItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        ParkingLotPaymentRecordAdapter.PaymentRecordItemHolder itemHolder = (ParkingLotPaymentRecordAdapter.PaymentRecordItemHolder) holder;
        ParkingLotPaymentRecord parkingLotPaymentRecord = parkingLotPaymentRecords.get(position);
        itemHolder.paymentTime.setText(parkingLotPaymentRecord.getYMDATE());
        List<ParkingLotPaymentRecord.YMDATABean> ymdata = parkingLotPaymentRecord.getYMDATA();
        // The nested list is built only when the group has entries. Otherwise setAdapter(null)
        // empties it, so a recycled holder does not keep showing the previous group's entries.
        if (ymdata != null && ymdata.size() > 0) {
            // A new adapter, layout manager and animator are made on every bind. The nested list
            // therefore always reflects the group at this position, even in a reused holder.
            ParkingLotPaymentRecordDetailAdapter adapter = new ParkingLotPaymentRecordDetailAdapter(mContext);
            itemHolder.recyclerView.setAdapter(adapter);
            itemHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            itemHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Filled after the adapter is attached. updateItems notifies the change itself.
            adapter.updateItems(ymdata, cardTypeCode);
        } else {
            itemHolder.recyclerView.setAdapter(null);
        }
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

    static class PaymentRecordItemHolder extends BaseRecyclerHolder {
        TextView paymentTime;
        RecyclerView recyclerView;
        RelativeLayout titleLayout;

        PaymentRecordItemHolder(View itemView) {
            super(itemView);
            paymentTime = itemView.findViewById(R.id.payment_time);
            titleLayout = itemView.findViewById(R.id.title_layout);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
