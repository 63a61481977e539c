/*
 * Shows a flat list of earlier visitor contacts, one row each with name, phone, car number and
 * creation date. A tapped row is reported through OnItemClickListener together with its contact.
 * updateItems replaces the whole list, and the item count is the list's size.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.VisitorContact;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    /**
     * Called on every row tap without a null check, so it must be non-null by the time a row is
     * clicked.
     */
    private OnItemClickListener clickListener;

    /**
     * Created in the constructor and afterwards only cleared and refilled, so it is never null.
     */
    private List<VisitorContact> historyList;

    public VisitorAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.clickListener = onItemClickListener;
        this.historyList = new ArrayList<VisitorContact>(10);
    }

    /**
     * Copies the given references into the adapter's own list and redraws. A null argument throws
     * from addAll, and an empty list clears the view.
     */
    public void updateItems(List<VisitorContact> histories) {
        historyList.clear();
        historyList.addAll(histories);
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.visitor_history_item, parent, false);
        return new HistoryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        HistoryItemHolder historyItemHolder = (HistoryItemHolder) holder;
        // The position indexes historyList directly, so it must be below getAdapterItemCount.
        final VisitorContact contact = historyList.get(position);
        historyItemHolder.tvName.setText(contact.getVisitorName());
        historyItemHolder.tvPhone.setText(contact.getVisitorPhone());
        historyItemHolder.tvCar.setText(contact.getCarNo());
        historyItemHolder.tvTime.setText(contact.getCreateDate());
        // Each bind replaces the listener, so a recycled row reports the contact it shows now.
        historyItemHolder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, contact));
    }

    @Override
    public int getAdapterItemCount() {
        if (historyList != null) {
            return historyList.size();
        } else {
            return 0;
        }
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {

        public HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {

        public FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class HistoryItemHolder extends BaseRecyclerHolder {

        private TextView tvName;
        private TextView tvPhone;
        private TextView tvCar;
        private TextView tvTime;

        public HistoryItemHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvCar = (TextView) itemView.findViewById(R.id.tv_car_no);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * The host implements this to react to a chosen contact. It receives the tapped row view and
     * that row's contact.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, VisitorContact contact);
    }

}
