/*
 * Shows reply images from a list of URL strings in Fresco SimpleDraweeViews. Each image carries
 * its URL as a view tag, and a tap on the image reports the view and its bound position to the
 * inherited mListener when one is set.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

public class ReplyImgAdapter extends BaseRecylerAdapter {
    public ReplyImgAdapter(Activity mContext, Object mList) {
        super(mContext, mList);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new ReplyImgHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the item layout's root element are not
        // applied; the RecyclerView gives the view its default layout params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.reply_img_item, null);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        String url = (String) mList.get(position);
        ReplyImgHolder replyImgHolder = (ReplyImgHolder) holder;
        replyImgHolder.iv.setImageURI(Uri.parse(url));
        // The tag lets a click listener get the URL straight from the clicked view with getTag.
        replyImgHolder.iv.setTag(url);
        replyImgHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. The position passed is the one
                // captured at bind time.
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    class ReplyImgHolder extends BaseRecyclerHolder {
        private SimpleDraweeView iv;

        public ReplyImgHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.image_item_iv);
        }
    }
}
