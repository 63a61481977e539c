/*
 * Radio button whose compound drawables get a width and height from XML or from setters, with one
 * alpha value shared by its text and drawables. It can also paint a red dot and measure itself
 * square. Every drawable path runs through the overridden setCompoundDrawablesWithIntrinsicBounds:
 * the constructor after reading attributes, each setDrawable* method, and setAlpha, which
 * re-applies the current drawables. That override sets the alpha and bounds. When isSquare is set,
 * onMeasure measures once against the width and turns the height difference into padding.
 */
package com.telvozo.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.telvozo.community.R;
import com.telvozo.core.utils.ConvertUtils;

public class CustomRadioButton extends AppCompatRadioButton {
    /**
     * Fallback size, used for whichever of the width or height fields is still 0 when drawables
     * are applied.
     */
    public int mDrawableSize;
    public int mDrawableWidthSize;
    public int mDrawableHeighSize;
    public boolean showDot = false;
    public Paint paint = new Paint();
    public boolean mIsSquare = false;
    /**
     * Filled only from XML and used once by the constructor. The setDrawable* methods don't update
     * these fields.
     */
    public Drawable drawableLeft = null;
    public Drawable drawableTop = null;
    public Drawable drawableRight = null;
    public Drawable drawableBottom = null;
    /**
     * Alpha in the 0–255 range that Drawable.setAlpha takes. It starts fully opaque and is applied
     * to every drawable set afterwards.
     */
    public int alpha = 0xff;
    /**
     * Kept for the ConvertUtils.dip2px calls in the sized setters.
     */
    public Context mContext;

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .CustomRadioButton);
        int count = typedArray.getIndexCount();

        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.CustomRadioButton_drawableSize) {
                mDrawableSize = typedArray.getDimensionPixelSize(R.styleable
                        .CustomRadioButton_drawableSize, 50);
            }else if (index == R.styleable.CustomRadioButton_drawableWidthSize) {
                mDrawableWidthSize = typedArray.getDimensionPixelSize(R.styleable
                        .CustomRadioButton_drawableWidthSize, 50);
            }else if (index == R.styleable.CustomRadioButton_drawableHeighSize) {
                mDrawableHeighSize = typedArray.getDimensionPixelSize(R.styleable
                        .CustomRadioButton_drawableHeighSize, 50);
            } else if (index == R.styleable.CustomRadioButton_drawableTop) {
                drawableTop = typedArray.getDrawable(index);
            } else if (index == R.styleable.CustomRadioButton_drawableRight) {
                drawableRight = typedArray.getDrawable(index);
            } else if (index == R.styleable.CustomRadioButton_drawableBottom) {
                drawableBottom = typedArray.getDrawable(index);
            } else if (index == R.styleable.CustomRadioButton_drawableLeft) {
                drawableLeft = typedArray.getDrawable(index);
            } else if (index == R.styleable.CustomRadioButton_isSquare) {
                mIsSquare = typedArray.getBoolean(R.styleable.CustomRadioButton_isSquare, false);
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
            // Same dot as the plain button: radius 10, centred 30 px right of the middle and 10 px
            // down.
            canvas.drawCircle(getWidth() / 2+30, 10, 10, paint);
        }

    }
    /**
     * Nothing in this class clears the flag, so the square branch runs only on the first measure
     * pass while the flag is false.
     */
    public boolean isMeasureed = false;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setPadding requests a new layout when padding changes. The flag sends that follow-up
        // pass to the normal branch. For example, width 100 and height 140 give 20 px top and
        // bottom; width 140 and height 100 give 20 px left and right.
        if (mIsSquare&&!isMeasureed){
            isMeasureed = true;
            //按照宽度测量
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);

            //用高度与宽度之差补齐padding
            int padding = View.MeasureSpec.getSize(heightMeasureSpec) - View.MeasureSpec.getSize(widthMeasureSpec);
            if (padding > 0) {
                // An odd difference loses a pixel: a difference of 21 gives 10 px at the top and
                // 10 px at the bottom.
                setPadding(0, padding / 2, 0, padding / 2);
            }else{
                setPadding(-padding / 2, 0, -padding / 2, 0);
            }

        }else {
            //按照原有方式测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * This is an int overload, separate from View.setAlpha(float). It fades the text and drawables
     * but not the view as a whole.
     */
    public void setAlpha(int alpha) {
        // Skips the text-color and drawable updates when the value has not changed.
        if(this.alpha==alpha){
            return;
        }

        this.alpha = alpha;
        // withAlpha replaces the alpha of every state color in the list, so checked and unchecked
        // colors fade together.
        setTextColor(getTextColors().withAlpha(alpha));

        // Re-applies the drawables currently shown so the new alpha reaches them.
        Drawable[] current = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(current[0], current[1], current[2], current[3]);

        invalidate();
    }

    /**
     * Each single-side setter clears the other three sides, because it passes null for them.
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
    }

    public void setDrawableTop(Drawable drawableTop) {
        setCompoundDrawablesWithIntrinsicBounds(null,drawableTop,null,null);
    }

    public void setDrawableRight(Drawable drawableRight) {
        setCompoundDrawablesWithIntrinsicBounds(null,null,drawableRight,null);
    }

    public void setDrawableBottom(Drawable drawableBottom) {
        setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawableBottom);
    }
    /**
     * The width and height go through dip2px with mContext before they are stored. They then stay
     * in force for all later drawable calls, including the single-argument setters.
     */
    public void setDrawableLeft(Drawable drawableLeft, int width, int height) {
        mDrawableWidthSize = ConvertUtils.dip2px(mContext,width);
        mDrawableHeighSize = ConvertUtils.dip2px(mContext,height);
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
    }

    public void setDrawableTop(Drawable drawableTop, int width, int height) {
        mDrawableWidthSize = ConvertUtils.dip2px(mContext,width);
        mDrawableHeighSize = ConvertUtils.dip2px(mContext,height);
        setCompoundDrawablesWithIntrinsicBounds(null,drawableTop,null,null);
    }

    public void setDrawableRight(Drawable drawableRight, int width, int height) {
        mDrawableWidthSize = ConvertUtils.dip2px(mContext,width);
        mDrawableHeighSize = ConvertUtils.dip2px(mContext,height);
        setCompoundDrawablesWithIntrinsicBounds(null,null,drawableRight,null);
    }

    public void setDrawableBottom(Drawable drawableBottom, int width, int height) {
        mDrawableWidthSize =  ConvertUtils.dip2px(mContext,width);
        mDrawableHeighSize = ConvertUtils.dip2px(mContext,height);
        setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawableBottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable
            right, Drawable bottom) {
        // The fallback fills each field only while it is 0, and the result persists. With
        // drawableSize 48 and only a width of 60 set, drawables become 60×48, and later changes to
        // mDrawableSize no longer reach a field once it is filled.
        mDrawableWidthSize = mDrawableWidthSize==0?mDrawableSize:mDrawableWidthSize;
        mDrawableHeighSize  =mDrawableHeighSize  ==0?mDrawableSize:mDrawableHeighSize;
        if (left != null) {
            left.setAlpha(alpha);
            left.setBounds(0, 0, mDrawableWidthSize, mDrawableHeighSize);
        }
        if (right != null) {
            right.setAlpha(alpha);
            right.setBounds(0, 0, mDrawableWidthSize, mDrawableHeighSize);
        }
        if (top != null) {
            top.setAlpha(alpha);
            top.setBounds(0, 0, mDrawableWidthSize, mDrawableHeighSize);
        }
        if (bottom != null) {
            bottom.setAlpha(alpha);
            bottom.setBounds(0, 0, mDrawableWidthSize, mDrawableHeighSize);
        }
        setCompoundDrawables(left, top, right, bottom);
    }
    public void setShowDot(boolean show) {
        showDot = show;
        //更新界面
        postInvalidate();
    }
}
