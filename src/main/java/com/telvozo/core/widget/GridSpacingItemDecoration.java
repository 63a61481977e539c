package com.telvozo.core.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets are split by column so that every column keeps the same content width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    /**
     * @param spanCount   列数
     * @param spacing     item之间的间距
     * @param includeEdge 是否包括边界
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column;

        if (includeEdge) {
            // For example, 3 columns and spacing 30 give left/right of 30/10, 20/20 and 10/30.
            // Every gap is 30, including the outer edges.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top gap. Every row gets a bottom gap.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // For example, 3 columns and spacing 30 give 0/20, 10/10 and 20/0, so the outer edges
            // get none. Integer division can leave 1 px off when spacing is not a multiple of
            // spanCount.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // The first row gets no top gap; later rows take the gap above them.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
