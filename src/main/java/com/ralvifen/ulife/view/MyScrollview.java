/*
 * Hands each change of the scroll offset to one listener, set with setScrollViewListener. Setting
 * another listener replaces the old one, and setting null stops the reports.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ralvifen.ulife.interf.ScrollViewListener;

/**
 * ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class MyScrollview extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * The super call runs first, so ScrollView has handled the change before the listener sees it.
     * x and y are the new offsets and oldx and oldy the previous ones. With no listener set,
     * nothing is reported.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
