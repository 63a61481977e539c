/*
 * Shows visitor invitation history through a base adapter from the refreshview library, which asks
 * for record holders and separate header and footer holders. updateRecords replaces the whole
 * list. Each row shows visitor name and car number, a colored visit status, the creation date and
 * a pay button when a pay link exists. Tapping the pay button opens ServiceActivity on that link,
 * and tapping the row opens VisitorDetailActivity for the invite.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.VisitorHistory;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.VisitorDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class VisitHistoryAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * The adapter's own list; updateRecords clears and refills it, so later changes to the
     * caller's list do not show. The capacity of 20 only presizes it.
     */
    private List<VisitorHistory> records;

    public VisitHistoryAdapter(Context context) {
        mContext = context;
        records = new ArrayList<>(20);
    }

    public void updateRecords(List<VisitorHistory> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Footer views implementing IFooterCallBack get a FooterItemHolder; every other view
        // passed here is wrapped as a header holder.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                                                      boolean isItem) {

        // Every record uses the same layout regardless of viewType.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.visit_record_item, parent,
                false);
        return new VisitRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 boolean isItem) {

        VisitorHistory history = records.get(position);
        VisitRecordHolder holder1 = (VisitRecordHolder) holder;
        // The pay time text is hidden for every row, before the null check, so even a null record
        // leaves it hidden.
        holder1.tvPayTime.setVisibility(View.GONE);
        if (history == null) {
            return;
        }
        // With a car number the row reads "name（plate）" using full-width brackets; without one
        // only the name shows.
        if (TextUtils.isEmpty(history.getCarNo())) {
            holder1.tvMainInfo
                    .setText(history.getVisitorName());
        } else {
            holder1.tvMainInfo
                    .setText(history.getVisitorName() + "（" + history.getCarNo() + "）");
        }
        int visitStatus = history.getVisitStatus();

        holder1.llStatusLayout.setVisibility(View.VISIBLE);
        // The pay button appears only when getGotoPayH5 is non-empty, and its click passes that
        // value as the "target" extra.
        if (!TextUtils.isEmpty(history.getGotoPayH5())) {
            holder1.tvPayBtn.setVisibility(View.VISIBLE);
        } else {
            holder1.tvPayBtn.setVisibility(View.GONE);
        }
        // Codes 0 to 4 each get their own label, with 1 and 4 sharing one color and 2 and 3
        // another; any other code hides the status layout, which was made visible above so
        // recycled rows reset.
        if (visitStatus == 0) {
            holder1.tvVisitStatus.setText("未到访");
            holder1.llStatusLayout.setVisibility(View.VISIBLE);
            holder1.tvVisitStatus.setTextColor(Color.parseColor("#EAB525"));
        } else if (visitStatus == 1) {
            holder1.tvVisitStatus.setText("已到访");
            holder1.llStatusLayout.setVisibility(View.VISIBLE);
            holder1.tvVisitStatus.setTextColor(Color.parseColor("#42BA25"));
        } else if (visitStatus == 4) {
            holder1.tvVisitStatus.setText("到访中");
            holder1.llStatusLayout.setVisibility(View.VISIBLE);
            holder1.tvVisitStatus.setTextColor(Color.parseColor("#42BA25"));
        } else if (visitStatus == 2) {
            holder1.tvVisitStatus.setText("已失效");
            holder1.llStatusLayout.setVisibility(View.VISIBLE);
            holder1.tvVisitStatus.setTextColor(Color.parseColor("#999999"));
        } else if (visitStatus == 3) {
            holder1.tvVisitStatus.setText("已取消");
            holder1.llStatusLayout.setVisibility(View.VISIBLE);
            holder1.tvVisitStatus.setTextColor(Color.parseColor("#999999"));
        } else {
            holder1.llStatusLayout.setVisibility(View.GONE);
        }
        holder1.tvTimeDetail
                .setText(history.getCreateDate());
        // Each bind sets new listeners capturing this row's record, so a recycled holder acts on
        // its current record.
        holder1.tvPayBtn.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ServiceActivity.class);
            intent.putExtra("target", history.getGotoPayH5());
            mContext.startActivity(intent);
        });

        // The detail screen reads the invite id as a long under the key "orderId".
        holder1.itemView.setOnClickListener(view -> {
            // The invite id must be a decimal number string, since Long.parseLong throws
            // NumberFormatException otherwise.
            Intent intent = new Intent(mContext, VisitorDetailActivity.class);
            intent.putExtra("orderId", Long.parseLong(history.getInviteId()));
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    /**
     * Holds the record row's views, looked up once when the row is inflated.
     */
    class VisitRecordHolder extends BaseRecyclerHolder {

        TextView tvPayTime;
        TextView tvMainInfo;
        LinearLayout llStatusLayout;
        TextView tvVisitStatus;
        TextView tvTimeDetail;
        TextView tvPayBtn;



        VisitRecordHolder(View itemView) {
            super(itemView);
            tvPayTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
            tvMainInfo = (TextView) itemView.findViewById(R.id.tv_main_info);
            llStatusLayout = (LinearLayout) itemView.findViewById(R.id.ll_status_layout);
            tvVisitStatus = (TextView) itemView.findViewById(R.id.tv_visit_status);
            tvTimeDetail = (TextView) itemView.findViewById(R.id.tv_time_detail);
            tvPayBtn = (TextView) itemView.findViewById(R.id.tv_pay_btn);
        }
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {
        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {
        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }
}
