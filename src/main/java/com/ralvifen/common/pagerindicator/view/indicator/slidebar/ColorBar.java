/*
 * Paints the slider as a filled anti-aliased rectangle whose horizontal span the caller supplies
 * on each draw and whose height in pixels is fixed at construction.
 */
package com.ralvifen.common.pagerindicator.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 指示器下方的滑块：一条颜色条，宽度与当前标签相同，高度固定（像素）。
 */
public class ColorBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    public int getHeight() {
        return height;
    }

    /**
     * 在 left..right 之间、bottom 之上画出滑块。
     */
    public void draw(Canvas canvas, float left, float right, int bottom) {
        // The bar grows upward from bottom by height pixels.
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
