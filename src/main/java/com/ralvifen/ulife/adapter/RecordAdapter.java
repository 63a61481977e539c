package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.ChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to a repair order, oldest first as the back end sends them: who, what, when.
 */
public class RecordAdapter extends RecyclerView.Adapter<PropertyPayListAdapter.RecordHolder> {

    private final Context mContext;
    private final List<ChatInfo> mItems = new ArrayList<ChatInfo>();

    public RecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows these items in place of the ones before; null shows none.
     */
    public void updateRecord(List<ChatInfo> items) {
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
        ChatInfo item = mItems.get(position);
        holder.title.setText(item.getReplyTag());
        holder.desc.setText(item.getContent());
        holder.money.setText("");
        holder.time.setText(item.getOperateTime());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
