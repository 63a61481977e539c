package com.ralvifen.ulife.adapter;

import android.content.Context;

import com.ralvifen.ulife.model.ChatInfo;

import java.util.List;

/**
 * The replies to a repair order, oldest first as the back end sends them: who, what, when.
 */
public class RecordAdapter extends PayRecordRowsAdapter<ChatInfo> {

    public RecordAdapter(Context context) {
        super(context);
    }

    /**
     * Shows these items in place of the ones before; null shows none.
     */
    public void updateRecord(List<ChatInfo> items) {
        replaceItems(items);
    }

    @Override
    public void onBindViewHolder(PropertyPayListAdapter.RecordHolder holder, int position) {
        ChatInfo item = getItem(position);
        holder.title.setText(item.getReplyTag());
        holder.desc.setText(item.getContent());
        holder.money.setText("");
        holder.time.setText(item.getOperateTime());
    }
}
