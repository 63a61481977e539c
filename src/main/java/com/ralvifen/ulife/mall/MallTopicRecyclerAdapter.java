/*
 * Lists mall topics, each with its name, description and a cover image sized to a fixed width at a
 * 2.5 to 1 ratio. Tapping a cover opens ServiceActivity on the topic's full address with the topic
 * name as title. It then reports a subject-click behaviour event carrying the name and
 * description.
 */
package com.ralvifen.ulife.mall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.MailTopic;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallTopicRecyclerAdapter extends RecyclerView.Adapter<MallTopicRecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up on the next
     * bind. The caller still has to notify the adapter of those changes.
     */
    private List<MailTopic> topics;
    /**
     * Pixel width for each cover; the cover height is derived from it.
     */
    private int itemWidth;

    public MallTopicRecyclerAdapter(Context context, List<MailTopic> topics, int itemWidth) {
        mContext = context;
        this.itemWidth = itemWidth;
        this.topics = topics;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.mail_topic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set on every bind so the drawee keeps the 2.5 ratio; with an item width of 500 the
        // height is 500 / 2.5 = 200.
        holder.draweeView.setAspectRatio(2.5f);
        final MailTopic topic = topics.get(position);
        holder.draweeView.setImageURI(topic.getCoverImg());
        ViewGroup.LayoutParams layoutParams = holder.draweeView.getLayoutParams();
        // The params set in the holder constructor are normally present, so this fallback applies
        // only if they were cleared. It builds width itemWidth and height itemWidth / 2.5.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, (int) (itemWidth/2.5f));
        }
        holder.draweeView.setLayoutParams(layoutParams);
        holder.draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                intent.putExtra("title", topic.getSubjectName());
                intent.putExtra("target", topic.getFullUrl());
                mContext.startActivity(intent);
                // The event is reported after the activity is started, using the topic captured
                // for this bind.
                Map<String, String> params = new HashMap<>(4);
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

    /**
     * Non-static so that its constructor can read the adapter's itemWidth.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView draweeView;
        TextView tvTopicName;
        TextView tvTopicDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.topic_item_layout);
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.topic_pic);
            tvTopicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
            tvTopicDesc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            // The cast expects topic_pic to sit directly in a LinearLayout in the item layout.
            // Width and height are overwritten even when params already exist, and the height is
            // truncated to an int.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = itemWidth;
            params.height = (int) (itemWidth/2.5f);
            draweeView.setLayoutParams(params);
        }
    }
}
