package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list shown in the pay-record row (item_pay_record): title, description, amount and time.
 * Subclasses say what of an item goes where.
 */
public abstract class PayRecordRowsAdapter<T> extends RecyclerView.Adapter<PropertyPayListAdapter.RecordHolder> {

    protected final Context mContext;
    private final List<T> mItems = new ArrayList<T>();

    protected PayRecordRowsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows these items in place of the ones before; null shows none.
     */
    protected void replaceItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public PropertyPayListAdapter.RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PropertyPayListAdapter.RecordHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_pay_record, parent, false));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
