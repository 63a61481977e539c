package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;

import com.ralvifen.ulife.model.BDPaymentRecord;
import com.ralvifen.ulife.ui.activity.ParkingBDRecordDetailActivity;

import java.util.List;

/**
 * The parking payments of a car park: plate, package and expiry, amount, time paid. A row opens its
 * payment's detail.
 */
public class ParkingPaymentAdapter extends PayRecordRowsAdapter<BDPaymentRecord> {

    public ParkingPaymentAdapter(Context context) {
        super(context);
    }

    /**
     * Shows these items in place of the ones before; null shows none.
     */
    public void updateItems(List<BDPaymentRecord> items) {
        replaceItems(items);
    }

    @Override
    public void onBindViewHolder(PropertyPayListAdapter.RecordHolder holder, int position) {
        BDPaymentRecord item = getItem(position);
        holder.title.setText(item.getPlate());
        holder.desc.setText(item.getPackageName() + "  有效期至 " + item.getExpireDate());
        holder.money.setText("￥" + item.getPayPrice());
        holder.time.setText(item.getPayTime());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ParkingBDRecordDetailActivity.class);
            intent.putExtra("record", item);
            mContext.startActivity(intent);
        });
    }
}
