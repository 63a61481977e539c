package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.PrepayHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The prepayments of a house: kind, amount, date.
 */
public class PrepayHistoryAdapter extends RecyclerView.Adapter<PropertyPayListAdapter.RecordHolder> {

    private final Context mContext;
    private final List<PrepayHistory.PrepayHistoryItem> mItems = new ArrayList<PrepayHistory.PrepayHistoryItem>();

    public PrepayHistoryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows these items in place of the ones before; null shows none.
     */
    public void update(List<PrepayHistory.PrepayHistoryItem> items) {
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
        PrepayHistory.PrepayHistoryItem item = mItems.get(position);
        holder.title.setText(item.getBusinessTypeText());
        holder.desc.setText("");
        holder.money.setText("￥" + String.format(java.util.Locale.CHINA, "%.2f", item.getAmount()));
        holder.time.setText(item.getDepositDate());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
