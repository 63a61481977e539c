// Stand-in for XRefreshView's BaseRecyclerAdapter (com.huxq17.xrefreshview, package
// com.andview.refreshview), which no registry serves. The subclass gives its items; the adapter
// adds the load-more view (setCustomLoadMoreView) as the last row, which XRefreshView drives, and a
// header view (setHeaderView) as the first row; item positions given to the subclass skip the header.
package com.andview.refreshview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = -3;
    public static final int TYPE_HEADER = -4;

    private View customLoadMoreView;
    private View customHeaderView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    public void setHeaderView(View headerView, RecyclerView recyclerView) {
        customHeaderView = headerView;
        notifyDataSetChanged();
    }

    public int getStart() {
        return customHeaderView != null ? 1 : 0;
    }

    private boolean isHeader(int position) {
        return customHeaderView != null && position == 0;
    }

    private boolean isFooter(int position) {
        return customLoadMoreView != null && position == getAdapterItemCount() + getStart();
    }

    private RecyclerView.ViewHolder holderFor(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return getViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER && customLoadMoreView != null) {
            return holderFor(customLoadMoreView);
        }
        if (viewType == TYPE_HEADER && customHeaderView != null) {
            return holderFor(customHeaderView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position) || isHeader(position)) return;
        onBindViewHolder((VH) holder, position - getStart(), true);
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeader(position)) return TYPE_HEADER;
        return isFooter(position) ? TYPE_FOOTER : getAdapterItemViewType(position - getStart());
    }

    @Override
    public final int getItemCount() {
        return getStart() + getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooter(position) || isHeader(position) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }
}
