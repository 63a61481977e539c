/*
 * Button that shows compound drawables on any of its four sides, all forced to one square pixel
 * size, and can paint a small red dot near its top edge. The constructor reads the size and the
 * drawables from XML and passes them through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which sizes each one. setShowDot sets a flag that
 * onDraw checks on every redraw.
 */
package com.telvozo.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.telvozo.community.R;

/**
 * 可以在4个方位画drawable并指定drawable大小的按钮
 */
public class CustomDrawableButton extends AppCompatButton {
    /**
     * Side length in pixels for all four drawables. If llDrawableSize is absent from the XML it
     * stays 0, so the drawables get 0×0 bounds.
     */
    public int mDrawableSize;
    public boolean showDot = false;
    public Paint paint = new Paint();

    public CustomDrawableButton(Context context) {
        this(context, null);
    }

    public CustomDrawableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .CustomDrawableButton);
        int count = typedArray.getIndexCount();
        Drawable drawableLeft = null, drawableTop = null, drawableRight = null, drawableBottom = null;
        // Only attributes present in the XML are visited. The drawables are applied after the
        // loop, so the size takes effect wherever llDrawableSize appears among them.
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.CustomDrawableButton_llDrawableSize) {
                mDrawableSize = typedArray.getDimensionPixelSize(R.styleable
                        .CustomDrawableButton_llDrawableSize, 50);
            } else if (index == R.styleable.CustomDrawableButton_llDrawableTop) {
                drawableTop = typedArray.getDrawable(index);
            } else if (index == R.styleable.CustomDrawableButton_llDrawableRight) {
                drawableRight = typedArray.getDrawable(index);
            } else if (index == R.styleable.CustomDrawableButton_llDrawableBottom) {
                drawableBottom = typedArray.getDrawable(index);
            } else if (index == R.styleable.CustomDrawableButton_llDrawableLeft) {
                drawableLeft = typedArray.getDrawable(index);
            }
        }
        typedArray.recycle();
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight,
                drawableBottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);  //消除锯齿
            // The center is 30 px right of the horizontal middle and 10 px down, with a 10 px
            // radius, so the dot touches the top edge; at width 200 it is centred at (130, 10).
            canvas.drawCircle(getWidth() / 2 + 30, 10, 10, paint);
        }
    }

    /**
     * Ignores each drawable's intrinsic size and gives every non-null one square bounds of
     * mDrawableSize at the origin, which setCompoundDrawables then uses as they are.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable
            right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (top != null) {
            top.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * postInvalidate posts the redraw to the view's message queue, so callers need not be on the
     * UI thread.
     */
    public void setShowDot(boolean show) {
        showDot = show;
        //更新界面
        postInvalidate();
    }
}
