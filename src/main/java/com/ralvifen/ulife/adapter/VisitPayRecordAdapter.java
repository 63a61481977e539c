/*
 * Shows visitor payment records grouped by month. The adapter flattens the groups so that each
 * record takes one position, and the first record of each group also shows that group's title.
 * updateRecords replaces every group. getAdapterItemCount, getRecord and getItemTitle all walk the
 * groups in the same order, so counting and binding agree on positions.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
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
import com.ralvifen.ulife.model.VisitorPayRecord;

import java.util.ArrayList;
import java.util.List;

public class VisitPayRecordAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * Holds the groups in display order, and the list order decides where each record appears. The
     * list is created once and then only cleared and refilled.
     */
    private List<VisitorPayRecord> records;

    public VisitPayRecordAdapter(Context context) {
        this.mContext = context;
        this.records = new ArrayList(20);
    }

    /**
     * Copies the given references into the adapter's own list and redraws all rows. A null
     * argument throws from addAll, and an empty list empties the view.
     */
    public void updateRecords(List<VisitorPayRecord> payRecords) {
        records.clear();
        records.addAll(payRecords);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements IFooterCallBack gets a FooterItemHolder, and every other view
        // gets a HeaderItemHolder. Neither holder binds any data.
        if (view instanceof IFooterCallBack) {
            return this.new FooterItemHolder(view);
        } else {
            return this.new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // viewType and isItem are ignored. Every item row is a PayRecordHolder, which the cast in
        // onBindViewHolder relies on.
        View view = LayoutInflater.from(mContext).inflate(R.layout.visit_pay_item, parent, false);
        return new PayRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        VisitorPayRecord.Record record = getRecord(position);
        PayRecordHolder payRecordHolder = (PayRecordHolder) holder;
        String itemTitle = getItemTitle(position);
        // The title is set or hidden before the null check, so a recycled row never keeps an
        // earlier group's title.
        if (TextUtils.isEmpty(itemTitle)) {
            payRecordHolder.tvTimeTitle.setVisibility(View.GONE);
        } else {
            payRecordHolder.tvTimeTitle.setVisibility(View.VISIBLE);
            payRecordHolder.tvTimeTitle.setText(itemTitle);
        }

        if (null == record) {
            return;
        }

        payRecordHolder.tvMainInfo.setText(record.getVisitorName() + "（" + record.getCarNo() + "）");
        payRecordHolder.tvInOutTime.setText(record.getEinlassDateMH() + "至" + record.getEndDateMH());
        payRecordHolder.tvPayTime.setText(record.getPayDate());
        payRecordHolder.tvPayMoney.setText(record.getPayMoney() + " 元");
    }

    @Override
    public int getAdapterItemCount() {
        // Sums the record counts of all groups. For example, groups of 3 and 2 give 5 positions,
        // and an empty list gives 0.
        if (records.size() == 0) {
            return 0;
        } else {
            int itemCount = 0;
            for (VisitorPayRecord record : records) {
                itemCount += record.getYearAndMonthData().size();
            }
            return itemCount;
        }
    }

    /**
     * Subtracts group sizes until the position falls inside a group. With groups of 3 and 2,
     * position 4 passes the first group (running total 3) and returns index 1 of the second.
     * Position 5 or higher returns null.
     */
    private VisitorPayRecord.Record getRecord(int position) {
        int totalItemCount = 0;
        for (VisitorPayRecord record : records) {
            if ((record.getYearAndMonthData().size() + totalItemCount) > position) {
                return record.getYearAndMonthData().get(position - totalItemCount);
            }
            totalItemCount += record.getYearAndMonthData().size();
        }
        return null;
    }

    /**
     * Walks the groups like getRecord but returns the title only at a group's local index 0. With
     * groups of 3 and 2, that is positions 0 and 3. Any other position gets null, which hides the
     * title.
     */
    private String getItemTitle(int position) {
        int totalItemCount = 0;
        for (VisitorPayRecord record : records) {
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

    static class PayRecordHolder extends BaseRecyclerHolder {
        TextView tvTimeTitle;
        TextView tvMainInfo;
        TextView tvPayMoney;
        TextView tvInOutTime;
        TextView tvPayTime;

        PayRecordHolder(View itemView) {
            super(itemView);
            tvTimeTitle = (TextView) itemView.findViewById(R.id.tv_time_title);
            tvMainInfo = (TextView) itemView.findViewById(R.id.tv_main_info);
            tvPayMoney = (TextView) itemView.findViewById(R.id.tv_pay_money);
            tvInOutTime = (TextView) itemView.findViewById(R.id.tv_in_out_time);
            tvPayTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
        }
    }

}
