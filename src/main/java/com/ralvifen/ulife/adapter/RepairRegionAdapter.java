/*
 * Shows a list of repair regions as single-line text rows inside the refresh library's recycler
 * adapter, which handles item rows separately from header and footer views. update replaces the
 * whole contents, and a tap on a row hands the RepairRegion object itself to the listener given at
 * construction.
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
import com.ralvifen.ulife.model.RepairRegion;

import java.util.ArrayList;
import java.util.List;

public class RepairRegionAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<RepairRegion> regionList;
    private OnItemClickListener itemClickListener;

    public RepairRegionAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        itemClickListener = listener;
        // The 20 is only an initial capacity; the list grows as needed.
        regionList = new ArrayList<>(20);
    }

    public void update(List<RepairRegion> list) {
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // passed list do not show until update is called again.
        regionList.clear();
        regionList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return regionList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Views implementing IFooterCallBack become footers, and every other view passed here is
        // treated as a header.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_single_line, parent, false);
        return new RegionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        RegionHolder h = (RegionHolder) holder;
        RepairRegion region = regionList.get(position);
        h.tvContent.setText(region.getProblem());
        // A new lambda is set on each bind, so a recycled row always reports the region it
        // currently shows rather than one bound earlier.
        h.itemView.setOnClickListener(view -> itemClickListener.onItemClick(view, region));
    }

    static class RegionHolder extends BaseRecyclerHolder {
        TextView tvContent;

        RegionHolder(View itemView) {
            super(itemView);

            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    private static class FooterItemHolder extends BaseRecyclerHolder {
        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    private static class HeaderItemHolder extends BaseRecyclerHolder {
        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RepairRegion item);
    }
}
