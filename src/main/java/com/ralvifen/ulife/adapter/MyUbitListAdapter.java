/*
 * Shows a list of UbitInfo records, one row per record, with the change time, what the change was
 * for and a signed amount colored by its sign. It follows the same pattern as the other list
 * adapters: getView inflates my_ubit_list_item, createViewHolder wraps it in a UbitListHolder, and
 * onBindViewHolder reads the entry at the position from the base class's mList. addAll and clear
 * edit mList only, and do not notify the view.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.UbitInfo;

import java.util.List;

public class MyUbitListAdapter extends BaseRecylerAdapter {

    @Override
    public BaseRecyclerHolder createViewHolder(View view,int viewType) {
        return new UbitListHolder(view);
    }

    @Override
    public View getView(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_ubit_list_item,parent,false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder,int position) {
        final UbitInfo ubitInfo = (UbitInfo) mList.get(position);
        UbitListHolder orderListHolder = (UbitListHolder) holder;
        orderListHolder.txt_time.setText(ubitInfo.getChangeTime());
        orderListHolder.txt_des.setText(ubitInfo.getChangeFor());
        // This text is always replaced by one of the two branches below, which also set the color.
        orderListHolder.tv_count.setText(ubitInfo.getCoinsChange());
        // getCoinsChange must parse as an int. For example, "10" is shown as "+10" in red_color,
        // while "0" or "-10" is shown as is in login_wx_desc_color.
        if(Integer.parseInt(ubitInfo.getCoinsChange()) > 0) {
            orderListHolder.tv_count.setText("+" + ubitInfo.getCoinsChange());
            orderListHolder.tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
        } else {
            orderListHolder.tv_count.setText(ubitInfo.getCoinsChange());
            orderListHolder.tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.login_wx_desc_color));
        }
    }

    public UbitInfo get(int position){
        return ((UbitInfo)mList.get(position));
    }

    /**
     * The raw List cast means the caller must pass UbitInfo entries, or the cast in
     * onBindViewHolder fails.
     */
    public void  addAll(Object objects){
        mList.addAll((List)objects);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void clear() {
        mList.clear();
    }

    /**
     * Holds the description, time and amount views of one row, looked up once when the holder is
     * created.
     */
    private class UbitListHolder extends BaseRecyclerHolder {

        private TextView txt_des,txt_time,tv_count;

        public UbitListHolder(View itemView) {
            super(itemView);
            txt_des = (TextView) itemView.findViewById(R.id.txt_des);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    public MyUbitListAdapter(Activity context,Object list) {
        super(context,list);
    }
}
