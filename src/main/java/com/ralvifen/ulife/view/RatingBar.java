/*
 * Draws each star as a ten-point Path in one row, filling the first mStar stars and leaving the
 * rest grey. A touch x is turned into a star by dividing it by the pitch of 1.25 star sizes.
 * setStar clamps the value and redraws. Only the up event of a touch commits the score, then calls
 * the listener and performClick.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars for a score; a tap on a star sets the score to it (1..5) and tells the listener.
 * Starts at 5. Disabled (setEnabled(false)) it only shows the score.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private int mStar = STAR_COUNT;
    private OnRatingChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Star diameter in pixels, 28 dp. Layout, hit testing and drawing all derive from it.
     */
    private final float mStarSize;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarSize = 28 * context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.mListener = listener;
    }

    public void setStar(int star) {
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0. A touch never gives 0; only this call
        // can.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public int getStar() {
        return mStar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width wanted is five pitches. With 28 dp stars that is 5 × 35 = 175 dp. The height
        // adds the vertical padding to one star.
        int w = resolveSize((int) (mStarSize * STAR_COUNT * 1.25f), widthMeasureSpec);
        int h = resolveSize((int) mStarSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it does not take the touch.
        if (!isEnabled()) {
            return false;
        }
        // DOWN has to return true for the view to receive the rest of the gesture, including the
        // UP that sets the score.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            // Maps x to a star number. With a pitch of 35 dp, x = 80 dp gives 80 / 35 = 2.28,
            // truncated to 2, plus 1, so star 3. The clamp covers touches left of the first star
            // and right of the fifth.
            int star = (int) (event.getX() / (mStarSize * 1.25f)) + 1;
            star = Math.max(1, Math.min(STAR_COUNT, star));
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setStar(star);
                if (mListener != null) {
                    mListener.onRatingChange(star);
                }
                performClick();
            }
            return true;
        }
        // Moves and cancels are consumed as well, without changing the score.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = mStarSize / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = i * mStarSize * 1.25f + r;
            float cy = getPaddingTop() + r;
            mPath.reset();
            // Ten points, 36 degrees apart, start straight up at pi/2 and alternate between the
            // outer radius r and the inner radius 0.45 r. y subtracts because canvas y grows
            // downwards.
            for (int k = 0; k < 10; k++) {
                double a = Math.PI / 2 + k * Math.PI / 5;
                float rr = (k % 2 == 0) ? r : r * 0.45f;
                float x = (float) (cx + rr * Math.cos(a));
                float y = (float) (cy - rr * Math.sin(a));
                if (k == 0) mPath.moveTo(x, y);
                else mPath.lineTo(x, y);
            }
            mPath.close();
            // Index i is filled when it is below mStar, so mStar 3 fills indices 0, 1 and 2.
            mPaint.setColor(i < mStar ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(mPath, mPaint);
        }
    }
}
