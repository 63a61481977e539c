/*
 * Lists visitor records grouped by month, one position per record, and shows the group title on
 * each group's first record in tvPayTime. Each row shows the visitor and car, a status label
 * picked from a numeric code and the creation time. Some visits in progress also show a pay button
 * that opens CarVisitBillActivity for that record. updateRecords replaces all groups. Counting,
 * record lookup and title lookup walk the groups in the same order.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.VisitorRecord;
import com.ralvifen.ulife.ui.activity.CarVisitBillActivity;

import java.util.ArrayList;
import java.util.List;

public class VisitRecordAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private List<VisitorRecord> records;

    public VisitRecordAdapter(Context context) {
        this.mContext = context;
        this.records = new ArrayList(20);
    }

    /**
     * Copies the given references into the adapter's own list and redraws every row. A null
     * argument throws from addAll.
     */
    public void updateRecords(List<VisitorRecord> visitRecords) {
        records.clear();
        records.addAll(visitRecords);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements IFooterCallBack gets a FooterItemHolder, and any other view gets
        // a HeaderItemHolder. Neither holder binds data.
        if (view instanceof IFooterCallBack) {
            return this.new FooterItemHolder(view);
        } else {
            return this.new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every item row is a VisitRecordHolder, which the cast in onBindViewHolder expects.
        View view = LayoutInflater.from(mContext).inflate(R.layout.visit_record_item, parent, false);
        return new VisitRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        final VisitorRecord.Record record = getRecord(position);
        VisitRecordHolder visitRecordHolder = (VisitRecordHolder) holder;
        String itemTitle = getItemTitle(position);
        // The title is set before the null check, so a recycled row never shows another group's
        // title.
        if (TextUtils.isEmpty(itemTitle)) {
            visitRecordHolder.tvPayTime.setVisibility(View.GONE);
        } else {
            visitRecordHolder.tvPayTime.setVisibility(View.VISIBLE);
            visitRecordHolder.tvPayTime.setText(itemTitle);
        }

        if (null == record) {
            return;
        }

        visitRecordHolder.tvMainInfo.setText(record.getVisitorName() + "（" + record.getCarNo() + "）");

        // The status string must parse as an integer, otherwise parseInt throws
        // NumberFormatException out of the bind.
        int visitStatus = Integer.parseInt(record.getStatus());
        // The label is shown and the button is hidden on every bind, so a recycled row never keeps
        // an earlier record's pay button. Only codes 0 to 3 set the label's text and background.
        visitRecordHolder.tvVisitStatus.setVisibility(View.VISIBLE);
        visitRecordHolder.tvPayBtn.setVisibility(View.GONE);
        if (visitStatus == 0) {
            visitRecordHolder.tvVisitStatus.setText("未到访");
            visitRecordHolder.tvVisitStatus.setBackgroundResource(R.drawable.shape_blue_circle_solid);
        } else if (visitStatus == 1) {
            visitRecordHolder.tvVisitStatus.setText("到访中");
            // The pay button appears only for code 1 when the enabled status is "Y", compared
            // without regard to case.
            if (record.getEnabledStatus().equalsIgnoreCase("Y")) {
                visitRecordHolder.tvPayBtn.setVisibility(View.VISIBLE);
            }
            visitRecordHolder.tvVisitStatus.setBackgroundResource(R.drawable.shape_light_circle_solid);
        } else if (visitStatus == 2) {
            visitRecordHolder.tvVisitStatus.setText("已离场");
            visitRecordHolder.tvVisitStatus.setBackgroundResource(R.drawable.shape_gray_circle);
        } else if (visitStatus == 3) {
            visitRecordHolder.tvVisitStatus.setText("已失效");
            visitRecordHolder.tvVisitStatus.setBackgroundResource(R.drawable.shape_gray_circle);
        }
        visitRecordHolder.tvTimeDetail.setText(record.getCreateTimeMH());

        // A fresh listener on each bind captures this row's record. The bill screen therefore gets
        // the record now shown, passed as the "record" extra, and not one bound earlier to the
        // recycled view.
        visitRecordHolder.tvPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CarVisitBillActivity.class);
                intent.putExtra("record", record);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Returns the total record count across all groups, and zero when there are no groups.
        if (records.size() == 0) {
            return 0;
        } else {
            int itemCount = 0;
            for (VisitorRecord record : records) {
                itemCount += record.getYearAndMonthData().size();
            }
            return itemCount;
        }
    }

    /**
     * Subtracts group sizes until the position fits inside a group. With groups of 2 and 4,
     * position 5 skips the first group (running total 2) and returns index 3 of the second.
     * Positions 6 and up return null.
     */
    private VisitorRecord.Record getRecord(int position) {
        int totalItemCount = 0;
        for (VisitorRecord record : records) {
            if ((record.getYearAndMonthData().size() + totalItemCount) > position) {
                return record.getYearAndMonthData().get(position - totalItemCount);
            }
            totalItemCount += record.getYearAndMonthData().size();
        }
        return null;
    }

    /**
     * 返回指定位置是，是否要显示日期桶
     */
    private String getItemTitle(int position) {
        // With groups of 2 and 4, only positions 0 and 2 get a title. Any other position gets
        // null, and onBindViewHolder then hides the title view.
        int totalItemCount = 0;
        for (VisitorRecord record : records) {
            if ((record.getYearAndMonthData().size() + totalItemCount) > position) {
                if ((position - totalItemCount) == 0) {
                    return record.getYearAndMonthDate();
                }
                return null;
            }
            totalItemCount += record.getYearAndMonthData().size();
        }
        return null;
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

    class VisitRecordHolder extends BaseRecyclerHolder {
        TextView tvPayTime;
        TextView tvMainInfo;
        TextView tvVisitStatus;
        TextView tvTimeDetail;
        TextView tvPayBtn;

        VisitRecordHolder(View itemView) {
            super(itemView);
            tvPayTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
            tvMainInfo = (TextView) itemView.findViewById(R.id.tv_main_info);
            tvVisitStatus = (TextView) itemView.findViewById(R.id.tv_visit_status);
            tvTimeDetail = (TextView) itemView.findViewById(R.id.tv_time_detail);
            tvPayBtn = (TextView) itemView.findViewById(R.id.tv_pay_btn);
        }
    }
}
