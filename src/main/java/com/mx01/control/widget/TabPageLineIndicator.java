/*
 * Draws a row of light-gray segments, one per tab, along the top edge of a TabLayout after its
 * normal drawing. It also offers a helper that reaches the TabLayout's internal tab strip by
 * reflection and restyles its tab views.
 */
package com.mx01.control.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabPageLineIndicator extends TabLayout {

    public TabPageLineIndicator(Context context) {
        super(context);
    }

    public TabPageLineIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPageLineIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to draw without tabs; avoids dividing by zero below
        if (getTabCount() == 0) {
            return;
        }

        // With a width of 1000 px and 3 tabs this gives (1000 - 2*10)/3 = 326 px per segment.
        // Integer division drops the remainder, so the last segment may stop a few pixels short of
        // the right edge.
        int space = 10;
        int realWidth = (getMeasuredWidth() - (getTabCount() -1) * space) / getTabCount();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);

        int m = 0;
        for (int i = 0; i < getTabCount(); i++) {
            // For 3 tabs of 326 px, m steps from 0 to 336 to 672, so the segments cover x 0–326,
            // 336–662 and 672–998.
            canvas.drawLine(m, 0, m + realWidth, 0, paint);
            m += realWidth + space;
        }
    }

    public void setIndicator(Context context) {
        Class<?> tabLayout = TabLayout.class;
        Field tabStrip = null;
        try {
            // Looks up the private field named mTabStrip on TabLayout. If it is not found, the
            // method returns and changes nothing.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            // The first tab keeps its padding and layout params. Every later tab loses its
            // padding, takes an equal weighted share of the strip's width and gets 8 px margins on
            // both sides.
            if (i==0) continue;
            View child = ll_tab.getChildAt(i); // 获取到tabLayout的每一个平铺的tab
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = 8;
            params.rightMargin = 8;

            child.setLayoutParams(params);
            child.invalidate();
        }
    }

}
