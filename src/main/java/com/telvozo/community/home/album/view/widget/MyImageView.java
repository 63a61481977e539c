/*
 * Square image view whose height is forced to equal the width its parent allows, so an image cell
 * is always as tall as it is wide, whatever the image's own size.
 */
package com.telvozo.community.home.album.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 自定义ImageView，设置长宽相等。
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a zero minimum, getDefaultSize takes the spec's size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED, so a width with no bound gives a 0×0 view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Passing the width spec as both arguments makes ImageView measure width × width; e.g.
        // width EXACTLY 300 and height AT_MOST 800 give 300×300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
