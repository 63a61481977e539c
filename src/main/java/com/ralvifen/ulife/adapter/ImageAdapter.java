/*
 * Shows a list of image URL strings, one SimpleDraweeView per row, and forwards taps to the
 * listener held by the base adapter. onBindViewHolder casts each element of mList to String, logs
 * it, and loads it through Uri.parse. On a tap it passes the row's itemView and bound position to
 * mListener.onItemClick.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

public class ImageAdapter extends BaseRecylerAdapter {


    public ImageAdapter(Activity context) {
        super(context);
    }


    public ImageAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new RepairHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.imgeview_item, null);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        // Every element of mList must be a String URL, or this cast throws ClassCastException.
        String url = (String) mList.get(position);
        RepairHolder viewHolder = (RepairHolder) holder;
        Logger.e("url------------>" + url);
        viewHolder.iv.setImageURI(Uri.parse(url));
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, and mListener must be
                // set before any tap reaches here.
                mListener.onItemClick(((RepairHolder) holder).itemView, position);

            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    private class RepairHolder extends BaseRecyclerHolder {

        private SimpleDraweeView iv;

        public RepairHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.image_item_iv);

        }


    }
}
