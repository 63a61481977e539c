/*
 * ViewHolder that finds child views by id once, caches them in a SparseArray and offers chainable
 * setters for text and images.
 */
package com.mx01.control.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 通用ViewHolder，按id缓存子view
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        // On a miss, findViewById runs and its result is stored. A null result is stored too,
        // which reads back as a miss, so an id absent from the layout is searched again on each
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /**
     * The cast throws ClassCastException if the id does not belong to a TextView; setSrc casts to
     * ImageView in the same way.
     */
    public CommonViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public CommonViewHolder setSrc(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public CommonViewHolder setSrc(int id, String url) {
        // Remote images are loaded by Glide with the item's context, while resource ids go
        // straight to setImageResource.
        Glide.with(itemView.getContext()).load(url).into((ImageView) getView(id));
        return this;
    }
}
