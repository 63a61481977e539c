/*
 * Shows mail topics as tappable picture cards in a RecyclerView, each with a cover image sized
 * from the width given to the constructor, a topic name and a description. The ViewHolder fixes
 * the picture size once when a card view is created. onBindViewHolder fills the card for a
 * position and wires the picture's tap. A tap opens ServiceActivity on the topic's URL and then
 * reports a click event with the topic's name and description.
 */
package com.ralvifen.ulife.mail;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.MailTopic;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailTopicRecyclerAdapter extends RecyclerView.Adapter<MailTopicRecyclerAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; getItemCount and binding read this list directly.
     */
    private List<MailTopic> topics;
    private LayoutInflater mInflater;
    private Context mContext;
    private int itemWidth = 0;

    public MailTopicRecyclerAdapter(Context context, List<MailTopic> list, int width) {
        this.mContext = context;
        this.itemWidth = width;
        this.topics = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public MailTopicRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = null;
        // The root of mail_topic_item must be a LinearLayout for this cast. With attachToRoot
        // false, the root gets layout params from parent without being added to it, because
        // RecyclerView adds the view itself.
        view = (LinearLayout) mInflater.inflate(R.layout.mail_topic_item, parent, false);
        MailTopicRecyclerAdapter.ViewHolder holder = new MailTopicRecyclerAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MailTopicRecyclerAdapter.ViewHolder holder, int position) {
        holder.draweeView.setAspectRatio(2.1f);

        final MailTopic topic = topics.get(position);
        holder.draweeView.setImageURI(topic.getCoverImg());
        ViewGroup.LayoutParams params = holder.draweeView.getLayoutParams();
        // The holder constructor already set layout params, so this fallback applies only when
        // they are missing; with itemWidth 420 it gives 420 by 200.
        if (params == null) {
            params = new ViewGroup.LayoutParams(itemWidth, (int) (itemWidth / 2.1f));
        }
        holder.draweeView.setLayoutParams(params);
        // Each bind sets a new listener, so a recycled holder opens the topic it now shows rather
        // than an earlier one.
        holder.draweeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                intent.putExtra("title", topic.getSubjectName());
                intent.putExtra("target", topic.getFullUrl());
                mContext.startActivity(intent);

                Map params =new HashMap(4);
                params.put("specialname", topic.getSubjectName());
                params.put("specialdes", topic.getSubjectDesc());
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_SUBJECT, params);

            }
        });

        holder.tvTopicName.setText(topic.getSubjectName());
        holder.tvTopicDesc.setText(topic.getSubjectDesc());
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTopicName;
        TextView tvTopicDesc;
        SimpleDraweeView draweeView;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.topic_item_layout);
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.topic_pic);
            tvTopicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
            tvTopicDesc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            // The picture size is fixed here once per created view, and the cast assumes the
            // picture's parent in the item layout is a LinearLayout. With itemWidth 440 the
            // picture is 440 by 200, since 440 / 2.2 = 200.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.width = itemWidth;
            params.height = (int) (itemWidth / 2.2f);
            draweeView.setLayoutParams(params);
        }
    }
}
