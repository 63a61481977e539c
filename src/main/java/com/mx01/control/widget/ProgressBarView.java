/*
 * Keeps a value clamped to MIN..MAX and draws it as a filled bar with a round thumb, with the
 * whole-degree value above the bar. Touch is ignored unless setDraggingEnabled(true) was called.
 * When dragging is enabled, each touch moves the value to the finger's position, and only lifting
 * or cancelling reports the value to the listener. The parent given to setParent is asked not to
 * intercept touches from press to release.
 */
package com.mx01.control.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拖动调温度的进度条（MIN到MAX度）：拖动时显示当前温度，松手后把温度交给OnProgressChange；
 * 放在ViewPager里时，拖动期间不让ViewPager拦截滑动
 */
public class ProgressBarView extends View {
    public static final int MIN = 16;
    public static final int MAX = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Starts at MIN. Every change goes through setProgress, which keeps the value within MIN..MAX.
     */
    private float mProgress = MIN;
    private boolean mDraggingEnabled;
    private ViewGroup mParent;
    private OnProgressChange mOnProgressChange;

    public interface OnProgressChange {
        void OnProgressChange(float temp);
    }

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(ViewGroup parent) {
        mParent = parent;
    }

    public void setDraggingEnabled(boolean enabled) {
        mDraggingEnabled = enabled;
    }

    public void setmOnProgressChange(OnProgressChange onProgressChange) {
        mOnProgressChange = onProgressChange;
    }

    public void setProgress(float progress) {
        mProgress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        float barTop = h * 0.6f;
        float barBottom = h * 0.8f;
        // The fill ends at the value's share of the width: 23 degrees on a 280-pixel view gives
        // (23 - 16) / 14 * 280 = 140.
        float x = (mProgress - MIN) / (MAX - MIN) * w;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        mRect.set(0, barTop, w, barBottom);
        canvas.drawRoundRect(mRect, h * 0.1f, h * 0.1f, mPaint);
        mPaint.setColor(Color.parseColor("#44A4F8"));
        mRect.set(0, barTop, x, barBottom);
        canvas.drawRoundRect(mRect, h * 0.1f, h * 0.1f, mPaint);
        // The thumb's centre is kept at least one radius from each edge, so the circle stays
        // inside the view at MIN and at MAX.
        canvas.drawCircle(Math.max(h * 0.15f, Math.min(w - h * 0.15f, x)), (barTop + barBottom) / 2, h * 0.15f, mPaint);
        mPaint.setTextSize(h * 0.4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The cast drops the fraction, so 23.9 is drawn as 23℃ while the stored value stays 23.9.
        canvas.drawText((int) mProgress + "℃", w / 2, h * 0.45f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would divide by zero in the position arithmetic below, so such events go to
        // the default handling.
        if (!mDraggingEnabled || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mParent != null) {
                    mParent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Positions outside the view are clamped by setProgress: x = -10 gives MIN, and an
                // x beyond the width gives MAX.
                setProgress(MIN + event.getX() / getWidth() * (MAX - MIN));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mParent != null) {
                    mParent.requestDisallowInterceptTouchEvent(false);
                }
                setProgress(MIN + event.getX() / getWidth() * (MAX - MIN));
                if (mOnProgressChange != null) {
                    // The listener gets the unrounded value, which can differ from the whole
                    // number that is drawn.
                    mOnProgressChange.OnProgressChange(mProgress);
                }
                break;
        }
        return true;
    }
}
