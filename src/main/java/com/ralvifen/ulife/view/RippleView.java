/*
 * Draws the button as a circle centred in the view. While running, it also draws two translucent
 * rings that grow out from its edge. The ring sizes come from the time elapsed since startRipple,
 * and each running frame schedules the next redraw, so the animation goes on until stopRipple. The
 * size setters request a layout because the measured size depends on them.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round open-door button: a filled circle of roundSize, with rings that grow outwards by up to
 * maxRoundAddRadius and fade while the ripple runs (startRipple / stopRipple).
 */
public class RippleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.parseColor("#3D8BF2");
    private int mRoundSize;
    private int mMaxRoundAddRadius;
    private boolean mRunning = false;
    private long mStartTime;
    /**
     * Milliseconds one ring takes to grow from the button edge to its full reach.
     */
    private static final long PERIOD = 1500;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        // Defaults of 180 dp for the diameter and 30 dp for the reach, in pixels.
        mRoundSize = (int) (180 * d);
        mMaxRoundAddRadius = (int) (30 * d);
    }

    /** Diameter of the button circle in pixels. */
    public void setRoundSize(int roundSize) {
        mRoundSize = roundSize;
        requestLayout();
    }

    /** How far (pixels) a ring grows beyond the button before it fades out. */
    public void setMaxRoundAddRadius(int maxRoundAddRadius) {
        mMaxRoundAddRadius = maxRoundAddRadius;
        requestLayout();
    }

    /** colorRes is a colour resource id. */
    public void setRipplePaintColor(int colorRes) {
        mColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void startRipple() {
        mRunning = true;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    public void stopRipple() {
        mRunning = false;
        invalidate();
    }

    public boolean isRippling() {
        return mRunning;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the button plus the ring reach on both sides. By default that is 180 + 2 × 30 =
        // 240 dp square.
        int size = mRoundSize + 2 * mMaxRoundAddRadius;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = mRoundSize / 2f;
        if (mRunning) {
            // Phase within the period, from 0 up to 1. For example, 2250 ms after the start gives
            // 750 / 1500 = 0.5.
            float f = ((System.currentTimeMillis() - mStartTime) % PERIOD) / (float) PERIOD;
            for (int i = 0; i < 2; i++) {
                // The second ring runs half a period behind. With f = 0.5 the rings sit at p = 0.5
                // and p = 0.0, the second having wrapped round.
                float p = (f + i * 0.5f) % 1f;
                mPaint.setColor(mColor);
                // Alpha falls from 120 at the button edge to 0 at full reach, as the radius grows
                // from r to r + reach.
                mPaint.setAlpha((int) (120 * (1 - p)));
                canvas.drawCircle(cx, cy, r + mMaxRoundAddRadius * p, mPaint);
            }
            // Asks for the next frame in about 16 ms. Once stopRipple clears mRunning, this branch
            // is skipped and no further frame is requested.
            postInvalidateDelayed(16);
        }
        // The solid circle is drawn last, so it covers the inner part of the rings. Alpha is reset
        // because the ring loop lowered it.
        mPaint.setColor(mColor);
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, r, mPaint);
    }
}
