/*
 * Draws a wheel of centered text rows, up to five around the middle, shifted by totalScrollY.
 * Touches go to a GestureDetector built on LoopViewGestureListener with this view. scrollBy starts
 * a java.util.Timer that runs SmoothScrollTimerTask on this view every 10 ms. The getters,
 * setTotalScrollY and getHandler are what those two collaborators are given to work with, and any
 * message sent to the handler redraws the view on the main thread.
 */
package com.telvozo.common.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telvozo.common.widget.wheelview.listener.LoopViewGestureListener;
import com.telvozo.common.widget.wheelview.timer.SmoothScrollTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** A wheel of text items scrolled by fling; the smooth-scroll task moves it through the handler. */
public class WheelViewLee extends View {

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Bound to the main looper, so a message sent from the timer thread leads to invalidate
     * running on the UI thread; what the message holds does not matter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };
    /**
     * At most one timer at a time: scrollBy cancels the previous one before creating another.
     */
    private Timer timer;
    private float totalScrollY;
    private float itemHeight;
    private int initPosition;
    private boolean loop;

    public WheelViewLee(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        // A row is 2.4 times the text size: at density 2 the text is 32 px, so a row is 76.8 px.
        itemHeight = paint.getTextSize() * 2.4f;
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
    }

    public void setItems(List<String> list) {
        items.clear();
        // The list is copied into the view's own list, so later changes to the caller's list are
        // not seen; a null list makes addAll throw.
        items.addAll(list);
        invalidate();
    }

    public void scrollBy(float velocityY) {
        // Stops any running scroll first, so two tasks never move the wheel at once.
        cancelFuture();
        timer = new Timer();
        // Runs with no delay and then every 10 ms; a velocity of 1500 passes -150, since the
        // division result is truncated toward zero.
        timer.schedule(new SmoothScrollTimerTask(this, (int) (-velocityY / 10)), 0, 10);
    }

    public void cancelFuture() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Overrides View.getHandler to return this main-looper handler, which exists even before the
     * view is attached to a window.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets the event first; the base View handles it only when the detector did
        // not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        // The centered row is initPosition plus the whole rows scrolled, rounded: with
        // initPosition 3, scroll 100 and row height 40, 100/40 = 2.5 rounds to 3, so row 6 is
        // centered.
        int current = initPosition + Math.round(totalScrollY / itemHeight);
        for (int i = -2; i <= 2; i++) {
            int index = current + i;
            // With looping on, indexes wrap around both ends: -1 with 5 items gives ((-1 % 5) + 5)
            // % 5 = 4.
            if (loop) index = ((index % items.size()) + items.size()) % items.size();
            // Without looping, rows past either end are skipped, leaving blank space above the
            // first item or below the last.
            if (index < 0 || index >= items.size()) continue;
            // y is the text baseline, at the vertical middle plus a whole number of row heights.
            float y = getHeight() / 2f + i * itemHeight;
            canvas.drawText(items.get(index), (getWidth() - paint.measureText(items.get(index))) / 2f, y, paint);
        }
    }
}
