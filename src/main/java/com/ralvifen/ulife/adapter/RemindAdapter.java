/*
 * Lists member messages in the shared pay-record row: title, content, an empty amount field and
 * the send time. RemindInfo adds nothing to MessageInfo and only gives this list its own element
 * type. Each row carries its position as its tag, and the adapter handles the tap by passing the
 * view and position to mListener.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

import com.ralvifen.ulife.model.MessageInfo;
import java.util.List;

/**
 * The member's latest messages (reminders, /app/appMessage/member/getLatestMsg.do): title,
 * content and time; a tap goes to the item listener.
 */
public class RemindAdapter extends BaseRecylerAdapter {

    /**
     * One reminder as the back end sends it: a member message.
     */
    public static class RemindInfo extends MessageInfo {
    }

    public RemindAdapter(Activity context, List<RemindInfo> list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int i) {
        // Reuses the pay-record holder, since the row layout is the same item_pay_record.
        return new PropertyPayListAdapter.RecordHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_pay_record, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, int position) {
        PropertyPayListAdapter.RecordHolder holder = (PropertyPayListAdapter.RecordHolder) baseHolder;
        // This cast holds only while the constructor's list holds RemindInfo items.
        RemindInfo info = (RemindInfo) mList.get(position);
        holder.title.setText(info.getTitle());
        holder.desc.setText(info.getContent());
        // Messages have no amount, so the money field is blanked.
        holder.money.setText("");
        holder.time.setText(info.getSendDatetime());
        // The plain tag holds an Integer position that onClick unboxes.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, (int) v.getTag());
        }
    }
}
