/*
 * RelativeLayout that hosts a ViewPager whose adapter is a LoopAdapter wrapping the caller's
 * adapter. With loop on, the wrapper reports the page count times LOOP_TIMES and starts in the
 * middle, and getCurrentItem maps back with a modulo. A main-thread Handler runs autoScroll every
 * interval while the view is attached, skipping the step while a finger is down. An optional
 * IndicatorView overlay draws one dot per real page and is redrawn on page selection and on data
 * changes. A positive ratio derives the height from the width.
 */
package com.ralvifen.common.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播用的 ViewPager：可无限循环、定时自动翻页、按宽高比定高，并可画出圆点指示器。
 */
public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** 循环时页数放大的倍数。 */
    private static final int LOOP_TIMES = 400;

    private final ViewPager viewPager;
    private final LoopAdapter loopAdapter = new LoopAdapter();
    /**
     * Main looper, so the auto-scroll step always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private IndicatorView indicator;
    /**
     * NaN means no ratio: the height is measured normally.
     */
    private float ratio = Float.NaN;
    /**
     * Milliseconds between steps; 0 or less turns auto-scroll off.
     */
    private int autoScrollInterval;
    /**
     * Set from touch down until up or cancel; it pauses advancing but keeps the timer chain alive.
     */
    private boolean touching;

    /**
     * Advances one page and re-posts itself. With 3 real pages looped the count is 1200: 601 goes
     * to 602 animated, while 1199 wraps to 0 with no animation. Not looped, page 2 of 3 also wraps
     * to 0.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Ends the chain; setAutoScroll or onAttachedToWindow starts it again.
            if (autoScrollInterval <= 0 || !isAttachedToWindow()) return;
            int count = loopAdapter.getCount();
            if (count > 1 && !touching) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Gives the pager a unique id; fragment-based pager adapters use the container id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.invalidate();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setScrollMode(ScrollMode mode) {
        scrollMode = mode;
    }

    /**
     * Registers the observer on the new adapter, installs the wrapper, then jumps without
     * animation to the start position (5 pages looped gives 1000), so the user can swipe backwards
     * at once.
     */
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter.setInner(adapter);
        viewPager.setAdapter(loopAdapter);
        viewPager.setCurrentItem(loopAdapter.startPosition(), false);
        if (indicator != null) indicator.invalidate();
    }

    /**
     * Keeps the real page across the switch: on real page 3 of 5, looping on moves to 1003 and
     * looping off moves to 3. The page is read before the flag changes, because the count it
     * depends on changes with it.
     */
    public void setInfiniteLoop(boolean loop) {
        if (loopAdapter.loop == loop) return;
        int real = getCurrentItem();
        loopAdapter.loop = loop;
        loopAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(loopAdapter.startPosition() + real, false);
    }

    /** 当前页在原适配器中的位置。 */
    public int getCurrentItem() {
        int n = loopAdapter.realCount();
        // Maps the wrapped index back: 1003 % 5 = 3; with no pages it is 0.
        return n == 0 ? 0 : viewPager.getCurrentItem() % n;
    }

    public void setAutoScroll(int intervalInMillis) {
        // Clears any pending step so two chains never run at once.
        handler.removeCallbacks(autoScroll);
        autoScrollInterval = intervalInMillis;
        // While detached only the interval is stored; onAttachedToWindow starts the chain.
        if (intervalInMillis > 0 && isAttachedToWindow()) handler.postDelayed(autoScroll, intervalInMillis);
    }

    public void disableAutoScroll() {
        setAutoScroll(0);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public IndicatorBuilder initIndicator() {
        // Any earlier indicator is removed; the new one is shown only after build().
        disableIndicator();
        indicator = new IndicatorView(getContext());
        return indicator;
    }

    public IndicatorBuilder getIndicator() {
        return indicator;
    }

    public void disableIndicator() {
        if (indicator != null) removeView(indicator);
        indicator = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ratio is width over height: width 1080 with ratio 2 forces an exact height of 540. An
        // UNSPECIFIED width carries no usable size, so it is skipped.
        if (!Float.isNaN(ratio) && ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen before the pager consumes the event, so the flag stays right even when the child
        // handles the gesture.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the chain cleared on detach; the removeCallbacks first avoids a duplicate.
        if (autoScrollInterval > 0) {
            handler.removeCallbacks(autoScroll);
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while detached; run() also checks attachment.
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /** 指示器的样式设置，build() 之后显示。 */
    public interface IndicatorBuilder {
        IndicatorBuilder setOrientation(Orientation orientation);

        IndicatorBuilder setFocusColor(int color);

        IndicatorBuilder setNormalColor(int color);

        IndicatorBuilder setRadius(int radius);

        IndicatorBuilder setGravity(int gravity);

        IndicatorBuilder setMargin(int left, int top, int right, int bottom);

        void build();
    }

    /** 圆点指示器：每页一个点，当前页用焦点色。 */
    private class IndicatorView extends View implements IndicatorBuilder {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Orientation orientation = Orientation.HORIZONTAL;
        private int focusColor = 0xFFFFFFFF;
        private int normalColor = 0x88FFFFFF;
        private int radius;
        private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        private int marginLeft, marginTop, marginRight, marginBottom;

        IndicatorView(Context context) {
            super(context);
            // Default radius of 4 dp, converted to pixels.
            radius = (int) (4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public IndicatorBuilder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        @Override
        public IndicatorBuilder setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        @Override
        public IndicatorBuilder setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        @Override
        public IndicatorBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public IndicatorBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @Override
        public IndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        @Override
        public void build() {
            // Added only once, so build() can be called again after changing settings.
            if (getParent() == null) {
                // Full-size overlay, so gravity and margins are measured against the whole pager.
                UltraViewPager.this.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            invalidate();
        }

        /**
         * Lays the dots out 3 radii apart: 3 pages with radius 8 gives a span of 24 * 2 + 16 = 64
         * by 16; bottom centre in a 400-wide view puts x at (400 - 64) / 2 = 168 and the centres
         * at 176, 200 and 224. Nothing is drawn for one page or fewer.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int n = loopAdapter.realCount();
            if (n <= 1) return;
            int step = radius * 3;
            boolean horizontal = orientation == Orientation.HORIZONTAL;
            int spanW = horizontal ? step * (n - 1) + radius * 2 : radius * 2;
            int spanH = horizontal ? radius * 2 : step * (n - 1) + radius * 2;
            int areaL = marginLeft, areaT = marginTop, areaR = getWidth() - marginRight, areaB = getHeight() - marginBottom;
            int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // Any horizontal gravity other than LEFT or RIGHT centres the dots; the vertical case
            // works the same way.
            float x = h == Gravity.LEFT ? areaL : (h == Gravity.RIGHT ? areaR - spanW : (areaL + areaR - spanW) / 2f);
            float y = v == Gravity.TOP ? areaT : (v == Gravity.BOTTOM ? areaB - spanH : (areaT + areaB - spanH) / 2f);
            // Real page index, so the dot that has focus matches the page shown.
            int current = getCurrentItem();
            for (int i = 0; i < n; i++) {
                paint.setColor(i == current ? focusColor : normalColor);
                float cx = x + radius + (horizontal ? step * i : 0);
                float cy = y + radius + (horizontal ? 0 : step * i);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }

    /** 把原适配器的页重复多次以便循环；页和页对象都交给原适配器。 */
    private class LoopAdapter extends PagerAdapter {
        private PagerAdapter inner;
        boolean loop;
        /**
         * Passes changes in the inner adapter on to the pager and redraws the dots.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                if (indicator != null) indicator.invalidate();
            }
        };

        void setInner(PagerAdapter adapter) {
            // Detaches from the old adapter so its later changes no longer reach this pager.
            if (inner != null) inner.unregisterDataSetObserver(observer);
            inner = adapter;
            if (inner != null) inner.registerDataSetObserver(observer);
        }

        int realCount() {
            return inner == null ? 0 : inner.getCount();
        }

        int startPosition() {
            int n = realCount();
            // The middle of the range, leaving 200 rounds each way: 5 pages gives 1000; no loop or
            // one page gives 0.
            return loop && n > 1 ? n * (LOOP_TIMES / 2) : 0;
        }

        @Override
        public int getCount() {
            int n = realCount();
            return loop && n > 1 ? n * LOOP_TIMES : n;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner != null && inner.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wrapped index to real page: 1003 with 5 pages asks the inner adapter for 3.
            return inner.instantiateItem(container, position % realCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int n = realCount();
            // With no real pages the raw position is passed through.
            inner.destroyItem(container, n == 0 ? position : position % n, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // With no inner adapter every page is reported gone, so the pager drops them.
            return inner == null ? POSITION_NONE : inner.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            if (inner != null) inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (inner != null) inner.finishUpdate(container);
        }
    }
}
