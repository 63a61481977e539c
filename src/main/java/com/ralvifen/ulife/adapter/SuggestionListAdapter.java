/*
 * Binds SuggestionInfo records to rows showing the first attached image, the input time, the
 * description and a status label with matching icon and color. Taps on a row go to mListener with
 * its position. addAll and clear change mList without notifying, so callers must refresh the view
 * themselves.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.SuggestionInfo;

import java.util.List;

public class SuggestionListAdapter extends BaseRecylerAdapter {

    public SuggestionListAdapter(Activity context, Object list) {
        super(context, list);

    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new SuggestionListHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.suggestion_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        SuggestionInfo feedbacks = (SuggestionInfo) mList.get(position);
        SuggestionListHolder holder1 = (SuggestionListHolder) holder;
        // getImageArray holds a JSON array string and only its first element is loaded, as a URI.
        // A null, empty or zero-length array clears the image so a recycled row does not keep an
        // earlier picture.
        if (feedbacks.getImageArray() != null && !"".equals(feedbacks.getImageArray())) {
            JSONArray imageArray = JSON.parseArray(feedbacks.getImageArray());
            if (imageArray.size() > 0) {
                if (imageArray.get(0) != null) {
                    holder1.iv.setImageURI(Uri.parse(imageArray.get(0).toString()));
                }
            } else {
                holder1.iv.setImageURI("");
            }


        } else {
            holder1.iv.setImageURI("");
        }

        holder1.tv_date.setText(feedbacks.getInputTime());
        // The state text is reduced to three display states: the completed and rejected states
        // both show as completed, the to-handle and submitted states as pending, and any other
        // text as in progress, each with its own icon and color.
        if (feedbacks.getStateDesc().equalsIgnoreCase("已完成") || feedbacks.getStateDesc().equalsIgnoreCase("拒绝")) {

            holder1.tv_status.setText("已完成");
            holder1.iv_status.setImageResource(R.mipmap.ic_status_finish);
            holder1.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.result_points));

        } else if (feedbacks.getStateDesc().equalsIgnoreCase("待办理") || feedbacks.getStateDesc().equalsIgnoreCase("已提交")) {
            holder1.tv_status.setText("待处理");
            holder1.iv_status.setImageResource(R.mipmap.ic_status_waiting);
            holder1.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_property_name_color));
        } else {

            holder1.tv_status.setText("处理中");
            holder1.iv_status.setImageResource(R.mipmap.ic_status_doing);
            holder1.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
        }


        holder1.tv_content.setText(feedbacks.getDescribeContent());
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(view, position);
            }
        });
    }


    /**
     * objects must be a List; its items are appended after the current ones.
     */
    public void addAll(Object objects) {
        mList.addAll((List<Object>) objects);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void clear() {
        mList.clear();
    }

    /**
     * Returns the record at position cast to SuggestionInfo, for use by the item-click handler.
     */
    public SuggestionInfo getFeedBacks(int position) {
        return (SuggestionInfo) mList.get(position);

    }

    /**
     * Views are looked up once when a row is inflated and reused on every bind.
     */
    private class SuggestionListHolder extends BaseRecyclerHolder {
        private SimpleDraweeView iv;
        ImageView iv_status;
        private TextView tv_content, tv_date, tv_status;

        public SuggestionListHolder(View itemView) {
            super(itemView);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.im_suggestion);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
