/*
 * getItemOffsets reserves mSize pixels after each item: below it when vertical, right of it
 * otherwise. onDraw fills that strip with the paint colour. Any orientation other than VERTICAL is
 * treated as horizontal.
 */
package com.ralvifen.ulife.view.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line of a set colour between the items of a linear RecyclerView.
 */
public class DividerColorDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mOrientation;
    /**
     * Always 1 pixel, as nothing here changes it.
     */
    private int mSize = 1;

    public DividerColorDecoration(int orientation) {
        mOrientation = orientation;
        // Light grey until setColor replaces it.
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children get a line, and the last one gets a line after it as well.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line spans the parent's width inside its padding and starts at the child's
                // bottom edge.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Reserving the space keeps the line from covering the next item.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }
}
