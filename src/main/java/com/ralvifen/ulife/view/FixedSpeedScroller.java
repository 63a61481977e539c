/*
 * Every scroll runs for the single value mDuration, whatever duration the caller passes, so all
 * page turns take the same time.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose page turns always take the set duration (AutoViewPager puts it into its ViewPager).
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds. setDuration changes it only for scrolls that start afterwards.
     */
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The passed duration is ignored. For example, a call with 200 still runs for mDuration, which
     * is 1500 by default.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setDuration(int time) {
        mDuration = time;
    }

    public int getmDuration() {
        return mDuration;
    }
}
