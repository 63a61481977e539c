/*
 * Shows a list of IntegralInfo records, one row per record, with a time, a type text and a signed
 * count whose color depends on its sign. The base class supplies mContext and mList. getView
 * inflates the row layout, createViewHolder wraps it in an IntegralListHolder, and
 * onBindViewHolder fills that holder from mList at the given position. addAll and clear change
 * mList without notifying the view, so the caller has to refresh the list itself afterwards.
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
import com.ralvifen.ulife.model.IntegralInfo;

import java.util.List;

public class MyIntegralListAdapter extends BaseRecylerAdapter {

    @Override
    public BaseRecyclerHolder createViewHolder(View view,int viewType) {
        return new IntegralListHolder(view);
    }

    @Override
    public View getView(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_integral_list_item,parent,false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder,int position) {
        final IntegralInfo integralInfo = (IntegralInfo) mList.get(position);
        IntegralListHolder integralListHolder = (IntegralListHolder) holder;
        integralListHolder.txt_time.setText(integralInfo.getInputTime());
        integralListHolder.txt_des.setText(integralInfo.getType());
        // getBonusNum must hold an integer string, because parseInt throws otherwise. For example,
        // "5" is shown as "+5" in red_color, while "0" or "-3" is shown unchanged in
        // login_wx_desc_color.
        if(Integer.parseInt(integralInfo.getBonusNum()) > 0) {
            integralListHolder.tv_count.setText("+" + integralInfo.getBonusNum());
            integralListHolder.tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
        } else {
            integralListHolder.tv_count.setText(integralInfo.getBonusNum());
            integralListHolder.tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.login_wx_desc_color));
        }
    }

    /**
     * Casts the entry, so mList may only hold IntegralInfo objects.
     */
    public IntegralInfo get(int position){
        return ((IntegralInfo)mList.get(position));
    }

    /**
     * The argument is cast to a raw List, so it must be a List of IntegralInfo for the cast in
     * onBindViewHolder to succeed later.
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
     * Keeps the three text views of one row so that binding does not search the layout again each
     * time the row is reused.
     */
    private class IntegralListHolder extends BaseRecyclerHolder {

        private TextView txt_des,txt_time,tv_count;

        public IntegralListHolder(View itemView) {
            super(itemView);
            txt_des = (TextView) itemView.findViewById(R.id.txt_des);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    public MyIntegralListAdapter(Activity context,Object list) {
        super(context,list);
    }
}
