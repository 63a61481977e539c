/*
 * Feeds vertical fling gestures to the wheel view so that a fling keeps the wheel scrolling.
 */
package com.telvozo.common.widget.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telvozo.common.widget.wheelview.view.WheelViewLee;

public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelViewLee wheelViewLee;

    public LoopViewGestureListener(WheelViewLee wheelViewLee) {
        this.wheelViewLee = wheelViewLee;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the vertical velocity is forwarded and the horizontal one is dropped; returning
        // true marks the fling as consumed.
        wheelViewLee.scrollBy(velocityY);
        return true;
    }
}
