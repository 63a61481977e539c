// Stand-in for XRefreshView's XScrollView (com.huxq17.xrefreshview, package
// com.andview.refreshview), which no registry serves: a ScrollView that reports its scrolling.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollStateChanged(ScrollView view, int scrollState, boolean arriveBottom);

        void onScroll(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener listener;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScroll(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (listener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                listener.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, !canScrollVertically(1));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE, !canScrollVertically(1));
            }
        }
        return handled;
    }
}
