/*
 * Shows a conversation of reply messages in a RecyclerView, drawing each message in one of two row
 * layouts chosen by its layout type. getItemViewType reads the type from the message, getView
 * inflates the matching layout, createViewHolder wraps it in the matching holder, and
 * onBindViewHolder fills the holder's text fields and an optional horizontal strip of images. A
 * tap on an image in any row is passed on to the adapter's shared item listener. The add, remove
 * and clear methods edit the inherited list and then refresh every row.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.ReplyMessage;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.util.Arrays;
import java.util.List;

public class ReplyListAdapter extends BaseRecylerAdapter {

    private int mPosition;

    public ReplyListAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // The cast means every element of the list must be a ReplyMessage, and add accepts any
        // Object, so callers must add only messages or lists of messages.
        ReplyMessage replyMessage = (ReplyMessage) mList.get(position);
        return replyMessage.getMLayoutType();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, int position) {
        final ReplyMessage message = (ReplyMessage) mList.get(position);
        if (baseHolder instanceof PropertyReplyHolder) {
            PropertyReplyHolder holder = (PropertyReplyHolder) baseHolder;
            holder.timeTv.setText(message.getReplyTime());
            holder.replyContentTv.setText(message.getReplyContent());
            holder.tvReplyTitle.setText(message.getReplyRole());
            // A null or empty image array hides the strip. Rows are recycled, so the strip has to
            // be hidden explicitly here, or a previous message's images would stay visible.
            if (message.getImgsUrl() == null || message.getImgsUrl().length == 0) {
                holder.rvImg.setVisibility(View.GONE);
            } else {
                holder.rvImg.setVisibility(View.VISIBLE);
                // A new layout manager and image adapter are built on every bind, so the strip
                // always shows this message's URLs. In this layout they run left to right.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder.rvImg.setLayoutManager(linearLayoutManager);
                List<String> imgs = Arrays.asList(message.getImgsUrl());
                ReplyImgAdapter replyImgAdapter = new ReplyImgAdapter(mContext, imgs);

                holder.rvImg.setAdapter(replyImgAdapter);
                replyImgAdapter.setOnItemClickListner(new RecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Here position is the index of the tapped image within this message's
                        // images, not the reply's row position.
                        if (mListener != null) {
                            mListener.onItemClick(view, position);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            }
        } else {
            MineReplyHolder holder = (MineReplyHolder) baseHolder;
            holder.timeTv.setText(message.getReplyTime());
            holder.tvReplyTitle.setText(message.getReplyRole());
            holder.replyContentTv.setText(message.getReplyContent());
            if (message.getImgsUrl() == null || message.getImgsUrl().length == 0) {
                holder.rvImg.setVisibility(View.GONE);
            } else {
                holder.rvImg.setVisibility(View.VISIBLE);
                // Reverse layout is on for this layout, so the first image is placed at the
                // trailing end of the strip.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
                holder.rvImg.setLayoutManager(linearLayoutManager);
                SpacesItemDecoration decoration=new SpacesItemDecoration(0);
                holder.rvImg.addItemDecoration(decoration);
                List<String> imgs= Arrays.asList(message.getImgsUrl());
                ReplyImgAdapter replyImgAdapter = new ReplyImgAdapter(mContext, imgs);
                holder.rvImg.setAdapter(replyImgAdapter);
                replyImgAdapter.setOnItemClickListner(new RecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mListener != null) {
                            mListener.onItemClick(view, position);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            }

        }
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        // Type 0 gets a PropertyReplyHolder and type 1 a MineReplyHolder. Any other type also gets
        // a PropertyReplyHolder, while getView gives it the mine layout. Both holders look up the
        // same four view IDs, so either holder can wrap either layout.
        if (viewType == 0) {
            return new PropertyReplyHolder(view);
        } else if (viewType == 1) {
            return new MineReplyHolder(view);
        }
        return new PropertyReplyHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return LayoutInflater.from(this.mContext).inflate(R.layout.item_reply_property, parent, false);
        } else {
            return LayoutInflater.from(this.mContext).inflate(R.layout.item_reply_mine, parent, false);
        }
    }

    private void longOnclick(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Logger.e("longOnclick--->");
                return true;
            }
        });
    }

    static class PropertyReplyHolder extends BaseRecyclerHolder {

        private TextView timeTv;
        private TextView tvReplyTitle;
        private TextView replyContentTv;
        private RecyclerView rvImg;

        /**
         * Looks up the four views once per row, so binding does not search the view tree again.
         */
        public PropertyReplyHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.tv_reply_time);
            replyContentTv = itemView.findViewById(R.id.tv_reply_content);
            rvImg = itemView.findViewById(R.id.rv_img);
            tvReplyTitle = itemView.findViewById(R.id.tv_reply_title);

        }
    }

    static class MineReplyHolder extends BaseRecyclerHolder {

        private TextView timeTv;
        private TextView tvReplyTitle;
        private TextView replyContentTv;
        private RecyclerView rvImg;

        public MineReplyHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.tv_reply_time);
            replyContentTv = itemView.findViewById(R.id.tv_reply_content);
            rvImg = itemView.findViewById(R.id.rv_img);
            tvReplyTitle = itemView.findViewById(R.id.tv_reply_title);

        }
    }

    /**
     * 添加数据
     *
     * @param object
     */
    public void add(Object object) {
        // A List argument is appended element by element, and anything else is added as a single
        // element. For example, adding a list of three messages to two existing ones gives five
        // rows.
        if (object instanceof List) {
            this.mList.addAll((List) object);
        } else {
            this.mList.add(object);
        }
        notifyDataSetChanged();
    }


    /**
     * 删除数据
     *
     * @param position
     */
    public void remove(int position) {
        // Removes by index and then refreshes every row, rather than notifying a single removal.
        this.mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        this.mList.clear();
        notifyDataSetChanged();
    }


    /**
     * Returns the message at a row position using the same cast as binding, so it throws
     * ClassCastException if a non-message was added.
     */
    public ReplyMessage get(int position) {
        return (ReplyMessage) mList.get(position);
    }
}
