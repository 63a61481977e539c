package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.BDPaymentRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The parking payments of a car park: plate, package and expiry, amount, time paid.
 */
public class ParkingPaymentAdapter extends RecyclerView.Adapter<PropertyPayListAdapter.RecordHolder> {

    private final Context mContext;
    private final List<BDPaymentRecord> mItems = new ArrayList<BDPaymentRecord>();

    public ParkingPaymentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows these items in place of the ones before; null shows none.
     */
    public void updateItems(List<BDPaymentRecord> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public PropertyPayListAdapter.RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PropertyPayListAdapter.RecordHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_pay_record, parent, false));
    }

    @Override
    public void onBindViewHolder(PropertyPayListAdapter.RecordHolder holder, int position) {
        BDPaymentRecord item = mItems.get(position);
        holder.title.setText(item.getPlate());
        holder.desc.setText(item.getPackageName() + "  有效期至 " + item.getExpireDate());
        holder.money.setText("￥" + item.getPayPrice());
        holder.time.setText(item.getPayTime());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
