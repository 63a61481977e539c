/*
 * Shows paid property bills in the item_pay_record row: house name, year and month, amount and the
 * pay channel's time. RecordHolder, the holder for that row, is public and static, and the other
 * pay-record adapters reuse it. onBindViewHolder stores the position as the row's tag and makes
 * the adapter the click listener. onClick reads the tag back and passes the view and position to
 * mListener.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.PayHistoryListInfo;

import java.util.List;

/**
 * The property bills paid: house, month, amount and when/how it was paid. A tap goes to the item
 * listener.
 */
public class PropertyPayListAdapter extends BaseRecylerAdapter {

    public PropertyPayListAdapter(Activity context, List<PayHistoryListInfo> list) {
        super(context, list);
    }

    public PayHistoryListInfo get(int position) {
        // This cast holds only while the constructor's list holds PayHistoryListInfo items.
        return (PayHistoryListInfo) mList.get(position);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int i) {
        return new RecordHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_pay_record, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, int position) {
        RecordHolder holder = (RecordHolder) baseHolder;
        PayHistoryListInfo info = get(position);
        holder.title.setText(info.getHouseName());
        holder.desc.setText(info.getOweyears() + "年" + info.getOwemonth() + "月");
        holder.money.setText("￥" + info.getOwemoney());
        PayHistoryListInfo.PayChannel channel = info.getPayChannel();
        // When there is no pay channel, the time is left blank instead of failing on null.
        holder.time.setText(channel == null ? "" : channel.getPayTime());
        // The unkeyed tag holds an Integer that onClick unboxes, so nothing else may set a
        // different kind of tag on this row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, (int) v.getTag());
        }
    }

    /** One row of item_pay_record: title, money, description, time. */
    public static class RecordHolder extends BaseRecyclerHolder {
        /**
         * These fields are public so adapters of other item types can fill the same four text
         * views.
         */
        public TextView title, desc, money, time;

        public RecordHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            desc = view.findViewById(R.id.tv_desc);
            money = view.findViewById(R.id.tv_money);
            time = view.findViewById(R.id.tv_time);
        }
    }
}
