/*
 * Lists invoice records. Each row shows a title, a time and a colored status text, above a line
 * for each invoice type in the record. updateList replaces the backing list and redraws
 * everything. onBindViewHolder inflates the type lines again each time a holder is bound.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.InvoiceRecord;
import com.ralvifen.ulife.view.DescItemView;

import java.util.ArrayList;
import java.util.List;

public class ParkingInvoiceRecordAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<InvoiceRecord> recordList;

    /**
     * Inflater reused in onBindViewHolder to build each type line inside a row.
     */
    private LayoutInflater mLayoutInflater;

    public ParkingInvoiceRecordAdapter(Context context) {
        super();
        this.mContext = context;
        this.recordList = new ArrayList<>(10);
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void updateList(List<InvoiceRecord> list) {
        recordList.clear();
        // When checkListIsZero reports the incoming list as empty, the adapter is left with no
        // rows.
        if (!CheckParamsUtils.checkListIsZero(list)) {
            recordList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {

        // recordList is created in the constructor and is only cleared or appended to afterwards,
        // so size() is safe here.
        return recordList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_parking_invoice_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        final RecordHolder itemHolder = (RecordHolder) holder;
        final InvoiceRecord data = recordList.get(position);
        // Holders are reused, so the old type lines must be removed first. Without this, a
        // recycled row would keep the previous record's lines and add the new ones after them.
        itemHolder.ll_invoice_item.removeAllViews();
        for (InvoiceRecord.InvoiceType itemInfo : data.getItemList()) {
            // Inflated against the container but not attached, then added explicitly so each line
            // gets LinearLayout params. The price gets the suffix 元, so a price of 12.5 shows as
            // "12.5元".
            View itemView = mLayoutInflater.inflate(R.layout.item_invoice_record_type, itemHolder.ll_invoice_item, false);
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(itemInfo.getItemName());
            ((TextView) itemView.findViewById(R.id.tv_type)).setText(itemInfo.getInvoiceTypeName());
            ((TextView) itemView.findViewById(R.id.tv_count)).setText(itemInfo.getInvoicePrice() + "元");
            itemHolder.ll_invoice_item.addView(itemView);
        }

        itemHolder.divTitle.setContent(data.getInvoiceTitle());
        itemHolder.divTime.setContent(data.getInvoiceTime());
        itemHolder.divStatus.setContent(data.getStatusDescription());

        // Putting the literal first means a null status falls to the else branch instead of
        // throwing. Status "2" gets one content color and every other status gets the second
        // color.
        if ("2".equalsIgnoreCase(data.getStatus())) {
            itemHolder.divStatus.setContentColor(Color.parseColor("#DA4838"));
        } else {
            itemHolder.divStatus.setContentColor(Color.parseColor("#888888"));
        }
    }

    private static class RecordHolder extends BaseRecyclerHolder {

        DescItemView divTitle;
        DescItemView divTime;
        DescItemView divStatus;
        LinearLayout ll_invoice_item;

        RecordHolder(View itemView) {
            super(itemView);

            divTitle = itemView.findViewById(R.id.div_title);
            divTime = itemView.findViewById(R.id.div_time);
            divStatus = itemView.findViewById(R.id.div_status);
            ll_invoice_item = itemView.findViewById(R.id.ll_invoice_item);
        }
    }
}
