package com.ralvifen.ulife.adapter;

import android.content.Context;

import com.ralvifen.ulife.model.PrepayHistory;

import java.util.List;

/**
 * The prepayments of a house: kind, amount, date.
 */
public class PrepayHistoryAdapter extends PayRecordRowsAdapter<PrepayHistory.PrepayHistoryItem> {

    public PrepayHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Shows these items in place of the ones before; null shows none.
     */
    public void update(List<PrepayHistory.PrepayHistoryItem> items) {
        replaceItems(items);
    }

    @Override
    public void onBindViewHolder(PropertyPayListAdapter.RecordHolder holder, int position) {
        PrepayHistory.PrepayHistoryItem item = getItem(position);
        holder.title.setText(item.getBusinessTypeText());
        holder.desc.setText("");
        holder.money.setText("￥" + String.format(java.util.Locale.CHINA, "%.2f", item.getAmount()));
        holder.time.setText(item.getDepositDate());
    }
}
