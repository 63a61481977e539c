/*
 * Draws a vertical wheel of adapter items and turns it by touch. A GestureDetector adds drags and
 * flings to offset, which onDraw uses to slide the rows. When the finger lifts or the gesture is
 * cancelled, onTouchEvent rounds offset to whole items, moves currentItem, clears offset and
 * reports any changed item to the listener. setAdapter and setCurrentItem both reset offset, and
 * setAdapter also returns to the first item.
 */
package com.ralvifen.common.view.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker wheel: shows the current item in the middle with its neighbours above and below; a
 * vertical drag or fling turns it item by item and then reports the item it settles on.
 */
public class WheelView extends View {

    /**
     * This is the number of rows the measured height holds; onDraw adds one more row above and
     * below, which slide into view during a drag.
     */
    private static final int VISIBLE = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private OnItemSelectedListener onItemSelectedListener;
    private float offset; // drag in pixels, positive when pulled down
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final GestureDetector gestures;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        paintCenter.setColor(Color.parseColor("#2a2a2a"));
        paintCenter.setTextSize(18 * sp);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(Color.parseColor("#a8a8a8"));
        paintOuter.setTextSize(16 * sp);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.parseColor("#d5d5d5"));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true marks the down event as handled, so the view keeps receiving the
                // gesture's later events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the distance moved since the last event and is positive when the finger
                // goes up, so subtracting it makes a downward pull positive.
                offset -= dy;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A fling adds a tenth of its velocity, so 3000 px/s adds 300 px; the detector
                // runs before the ACTION_UP check, so this counts in the same lift.
                offset += vy / 10;
                return true;
            }
        });
    }

    private float itemHeight() {
        // For example, 18 sp text at density 2 is 36 px, so an item is 79.2 px tall and the wheel
        // asks for 396 px.
        return paintCenter.getTextSize() * 2.2f;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Any new adapter starts at item 0, so callers must set the position after setting the
        // adapter.
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        int count = count();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(item, count - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Index of the item at step n from the current one, or -1 when there is none. */
    private int indexAt(int n) {
        int count = count();
        if (count == 0) return -1;
        int i = currentItem + n;
        // The index wraps both ways: with 5 items, current 0 and n = -1 give ((-1 % 5) + 5) % 5 =
        // 4.
        if (cyclic) return ((i % count) + count) % count;
        return i < 0 || i >= count ? -1 : i;
    }

    /** An item's picker text (its getPickerViewText() when it has one), else its toString. */
    private static String text(Object item) {
        if (item == null) return "";
        try {
            // Only a public getPickerViewText is found; any reflective failure, including the
            // method's absence, falls back to toString.
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Dragging down 100 px with 79.2 px items gives round(-1.26) = -1, which is one item
            // back; non-cyclic moves clamp at the ends.
            int steps = Math.round(-offset / itemHeight());
            offset = 0;
            if (steps != 0 && count() > 0) {
                int next = cyclic ? indexAt(steps) : Math.max(0, Math.min(currentItem + steps, count() - 1));
                if (next != currentItem) {
                    currentItem = next;
                    if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(currentItem);
                }
            }
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, paintLine);
        canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, paintLine);
        // shift is the number of whole items dragged and rest is the remainder, within half an
        // item: offset 100 px over 79.2 px items gives shift 1 and rest 20.8.
        int shift = Math.round(offset / ih);
        float rest = offset - shift * ih;
        for (int n = -VISIBLE / 2 - 1; n <= VISIBLE / 2 + 1; n++) {
            // Row n shows the item shift steps back, so pulling down brings earlier items into
            // view; a row whose index is -1 stays blank.
            int index = indexAt(n - shift);
            if (index < 0) continue;
            Object item = text(adapter.getItem(index));
            float y = centerY + n * ih + rest;
            Paint p = n == 0 ? paintCenter : paintOuter;
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y - (p.descent() + p.ascent()) / 2, p);
        }
    }
}
