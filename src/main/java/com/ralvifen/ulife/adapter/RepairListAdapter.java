/*
 * Fills each row of a repair-order list with the order's problem description, its formatted
 * creation time, a status label with matching icon and colour, and an optional thumbnail. The
 * thumbnail comes from the first entry of a JSON array of image URLs. onBindViewHolder reads
 * MyOrder objects from the inherited mList, and a row click goes to the inherited mListener with
 * the row's current adapter position. add and remove change mList and refresh every row, while
 * clear only empties it.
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
import com.ralvifen.ulife.model.MyOrder;

import java.util.List;

public class RepairListAdapter extends BaseRecylerAdapter {
    public final static int NOT_DEAL = 0; //待受理
    public final static int OTHER = 1;

    public RepairListAdapter(Activity mContext, Object mList) {
        super(mContext, mList);
    }

    public RepairListAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.repair_item, parent, false);
        // If RepairHolder is later built on this same view, its own listener replaces this one,
        // because a View holds a single OnClickListener.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new RepairHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        RepairHolder h = (RepairHolder) holder;

        // mList is expected to contain only MyOrder objects; any other element type fails this
        // cast.
        MyOrder order = (MyOrder) mList.get(position);
//        1.报修内容
        h.repair_content.setText(order.getProblemDesc());
//        2.报修时间
        h.repair_time.setText(order.getCreateDatetimeFormattedStr());
//        3.状态
        h.tv_status.setText(order.getRecordStatusStr());

        // Several raw status strings are folded into one shown label, so the raw text set just
        // above is usually overwritten. For example, "已报修", "待处理" and "待受理" all show as "待处理" with
        // the waiting icon in grey. "待评价" and "待支付" use red, and "已终止" and "已关闭" both show as
        // "已终止".
        if (order.getRecordStatusStr().equalsIgnoreCase("已完成")) {
            h.tv_status.setText("已完成");
            h.iv_status.setImageResource(R.mipmap.ic_status_finish);
            h.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.result_points));
        } else if (order.getRecordStatusStr().equalsIgnoreCase("已报修")
                || order.getRecordStatusStr().equalsIgnoreCase("待处理")
                || order.getRecordStatusStr().equalsIgnoreCase("待受理")
        ) {
            h.tv_status.setText("待处理");
            h.iv_status.setImageResource(R.mipmap.ic_status_waiting);
            h.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_property_name_color));
        } else if (order.getRecordStatusStr().equalsIgnoreCase("待评价")) {
            h.tv_status.setText("待评价");
            h.iv_status.setImageResource(R.mipmap.ic_status_review);
            h.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
        } else if (order.getRecordStatusStr().equalsIgnoreCase("待支付")) {
            h.tv_status.setText("待支付");
            h.iv_status.setImageResource(R.mipmap.ic_status_pay);
            h.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
        } else if (order.getRecordStatusStr().equalsIgnoreCase("已终止")
                || order.getRecordStatusStr().equalsIgnoreCase("已关闭")
        ) {
            h.tv_status.setText("已终止");
            h.iv_status.setImageResource(R.mipmap.ic_status_closed);
            h.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_property_name_color));
        } else if (order.getRecordStatusStr().equalsIgnoreCase("已拒绝")) {
            h.tv_status.setText("已拒绝");
            h.iv_status.setImageResource(R.mipmap.ic_status_closed);
            h.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_property_name_color));
        } else {
            // Any status string not matched above, including one the server adds later, is shown
            // as "处理中" in blue.
            h.tv_status.setText("处理中");
            h.iv_status.setImageResource(R.mipmap.ic_status_doing);
            h.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
        }

//        4.缩略图
        if (order.getImgsUrl() == null
                || "".equals(order.getImgsUrl())) {

            // Hiding is needed on every bind because a recycled row may still show an earlier
            // order's thumbnail.
            h.im_repair.setVisibility(View.GONE);
        } else {
            // Only the first URL of the array is shown, so ["a","b"] displays "a" alone, and an
            // empty array "[]" hides the image.
            JSONArray imgList = JSON.parseArray(order.getImgsUrl());
            if (imgList.size() > 0) {
                // recycled views may have been hidden by an earlier item
                h.im_repair.setVisibility(View.VISIBLE);
                if (imgList.get(0) != null) {
                    h.im_repair.setImageURI(Uri.parse(imgList.get(0).toString()));
                }
            } else {
                h.im_repair.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends after the current rows and rebinds the whole list rather than notifying the inserted
     * range.
     */
    public void add(List<MyOrder> object) {
        mList.addAll(object);
        notifyDataSetChanged();
    }

    public MyOrder get(int position) {
        return (MyOrder) mList.get(position);
    }

    public void remove(int position){
        // Removing shifts every later order down one index, so the full refresh makes those rows
        // rebind with their new positions.
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // No notify call is made here, so the screen keeps the old rows until a later call such as
        // add triggers a refresh.
        mList.clear();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the row's child views once so that binding does not repeat findViewById.
     */
    private class RepairHolder extends BaseRecyclerHolder {
        SimpleDraweeView im_repair;
        ImageView iv_status;
        TextView repair_time;
        TextView tv_status;
        TextView repair_content;

        public RepairHolder(View itemView) {
            super(itemView);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            im_repair = (SimpleDraweeView) itemView.findViewById(R.id.im_repair);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            repair_time = (TextView) itemView.findViewById(R.id.repair_time);
            repair_content = (TextView) itemView.findViewById(R.id.repair_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, so it reflects removals made since
                        // binding; RecyclerView returns NO_POSITION (-1) when the item is no
                        // longer bound.
                        int position = getAdapterPosition() ;
                        mListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
