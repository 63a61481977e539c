/*
 * Turns a list of months, each holding parking payments, into one flat list of rows. It reuses the
 * pay-record row layout and PropertyPayListAdapter's RecordHolder. updateItems fills two parallel
 * lists: the payment and the month it came from, so index i in both describes the same row.
 * onBindViewHolder reads both at the same position, and the row count is the number of payments.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.ParkingRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The monthly parking fees paid, month by month: one row per payment with the plate, the month
 * and the paid-to date, the amount and when it was paid.
 */
public class ParkingPayRecordAdapter extends RecyclerView.Adapter<PropertyPayListAdapter.RecordHolder> {

    private final Context mContext;
    /**
     * Parallel to mMonths. Both lists are cleared and filled together, so their sizes and indexes
     * always match.
     */
    private final List<ParkingRecord.Detail> mDetails = new ArrayList<ParkingRecord.Detail>();
    private final List<String> mMonths = new ArrayList<String>();

    public ParkingPayRecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows these months' payments in place of the ones before; null shows none.
     */
    public void updateItems(List<ParkingRecord> records) {
        mDetails.clear();
        mMonths.clear();
        if (records != null) {
            for (ParkingRecord record : records) {
                // A month without payments adds no rows instead of stopping the loop.
                if (record.getYmdata() == null) {
                    continue;
                }
                for (ParkingRecord.Detail detail : record.getYmdata()) {
                    mDetails.add(detail);
                    // For example, month A with two payments and month B with one give payments
                    // [a1, a2, b1] and months [A, A, B].
                    mMonths.add(record.getYmdate());
                }
            }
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
        ParkingRecord.Detail detail = mDetails.get(position);
        holder.title.setText(detail.getCarNo());
        // The month label, then the paid-to date. In Java string concatenation a null value prints
        // as the word null.
        holder.desc.setText(mMonths.get(position) + "  有效期至 " + detail.getAddTimeTo());
        holder.money.setText("￥" + detail.getMoney());
        holder.time.setText(detail.getCreateDate());
    }

    @Override
    public int getItemCount() {
        return mDetails.size();
    }
}
