/*
 * Lists selectable time strings from mList, one per row, and reports a tap to the inherited
 * mListener with the row's TextView and its position.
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

public class RepairTimeChooseAdapter extends BaseRecylerAdapter {

    public RepairTimeChooseAdapter(Activity mContext, Object mList) {
        super(mContext, mList);
    }


    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new ChooseHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.repair_time_choose_item, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        final ChooseHolder h = (ChooseHolder) holder;
        // mList is expected to hold Strings; other element types fail this cast.
        String timeChoose = (String)mList.get(position);
        h.textView.setText(timeChoose);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the TextView rather than the row so the listener can read the chosen
                // text. The position is the one captured when this row was bound, and mListener
                // must be set before any row is tapped.
                mListener.onItemClick(h.textView,position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private class ChooseHolder extends BaseRecyclerHolder {
        private TextView textView;

        public ChooseHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.repair_item_time);
        }
    }
}
