/*
 * Plain ViewHolder that wraps an item view; BaseRecylerAdapter uses it as its holder type.
 */
package com.ralvifen.ulife.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }
}
