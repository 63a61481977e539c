/*
 * The constructors turn the pixel limit into pixels and switch overscrolling on, and overScrollBy
 * applies that limit to every vertical scroll.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled past the edges a little and springs back.
 */
public class OverScrollView extends ScrollView {

    private static final int MAX_OVER_SCROLL_DP = 60;
    private int mMaxOverScroll;

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 60 dp into pixels. For example, a density of 3 gives a limit of 180 px, and the
        // cast truncates any fraction.
        mMaxOverScroll = (int) (MAX_OVER_SCROLL_DP * context.getResources().getDisplayMetrics().density);
        // OVER_SCROLL_ALWAYS lets the content be pulled past its ends even when it is shorter than
        // the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced, and the horizontal limit ScrollView passes in is
        // kept.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxOverScroll, isTouchEvent);
    }
}
