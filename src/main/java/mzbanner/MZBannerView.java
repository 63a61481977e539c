/*
 * Wraps a ViewPager and a row of dots in a RelativeLayout, showing one page per data item.
 * setPages fills the data and installs a fresh adapter whose pages are each built by a new holder
 * from the creator. Every position the pager reports is reduced to an item index by real() before
 * it reaches the listeners, the dots or the click callback. When looping is on and there are at
 * least two items, the adapter repeats the data 200 times and the pager starts in the middle, so
 * swiping either way rarely reaches an end.
 */
package mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import mzbanner.holder.MZHolderCreator;
import mzbanner.holder.MZViewHolder;

/**
 * A banner of pages (one view per item, made by the holders of a MZHolderCreator) with a row of
 * dots below; it may loop round and may be locked against swiping. Listeners see item positions.
 */
public class MZBannerView<T> extends RelativeLayout {

    /**
     * How many copies of the data a looping adapter exposes; starting at half of this leaves 100
     * rounds of room on each side.
     */
    private static final int LOOP_ROUNDS = 200;

    private final Pager viewPager;
    private final LinearLayout indicator;
    private final List<T> data = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder> creator;
    private final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();
    private BannerPageClickListener clickListener;
    private boolean canLoop = true;
    private boolean indicatorVisible = true;
    /**
     * The current item index, kept across setPages and setCanLoop so the banner returns to the
     * same item.
     */
    private int item;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new Pager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager.OnPageChangeListener l : listeners) {
                    l.onPageScrolled(real(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                item = real(position);
                updateIndicator();
                for (ViewPager.OnPageChangeListener l : listeners) l.onPageSelected(item);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener l : listeners) l.onPageScrollStateChanged(state);
            }
        });
    }

    private boolean looping() {
        // A single item or an empty list never loops.
        return canLoop && data.size() > 1;
    }

    private int real(int position) {
        // E.g. with 3 items, pager position 302 maps to item 2; empty data maps every position to
        // 0.
        return data.isEmpty() ? 0 : position % data.size();
    }

    /** Shows these items, each page made by a holder from creator; keeps the current item. */
    public void setPages(List<T> pages, MZHolderCreator<? extends MZViewHolder> creator) {
        data.clear();
        if (pages != null) data.addAll(pages);
        this.creator = creator;
        // A new adapter is needed because getCount depends on both the data and looping.
        viewPager.setAdapter(new Adapter());
        buildIndicator();
        setItem(item);
    }

    /** Turns the banner to the item at position. */
    public void setItem(int position) {
        // The request is stored even without an adapter or data, so a later setPages turns to it.
        item = position;
        if (viewPager.getAdapter() == null || data.isEmpty()) return;
        // Clamped into range: with 3 items, 7 becomes 2.
        item = Math.max(0, Math.min(position, data.size() - 1));
        // With looping, item 2 of 3 sits at page 3*100+2 = 302; false skips the scroll animation.
        viewPager.setCurrentItem(looping() ? data.size() * (LOOP_ROUNDS / 2) + item : item, false);
        updateIndicator();
    }

    public void setCanLoop(boolean canLoop) {
        if (this.canLoop == canLoop) return;
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            // The page count changes with looping, so the adapter is rebuilt and the item
            // restored.
            viewPager.setAdapter(new Adapter());
            setItem(item);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        // The indicator's layout params are RelativeLayout ones, which carry margins, and these
        // margins are what shift the dots.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        indicator.setLayoutParams(lp);
    }

    /**
     * Listeners get item indexes, not raw pager positions.
     */
    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    /** Whether a person may swipe between pages. */
    public void setSlide(boolean slide) {
        // Only touch is blocked; setItem still turns pages.
        viewPager.slide = slide;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // Dots are 6dp squares with 3dp margins on each side and 6dp above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, lp);
        }
        indicator.setVisibility(indicatorVisible ? VISIBLE : GONE);
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The current item's dot gets the accent colour and the rest get grey; a new drawable
            // each time gives every dot its own background.
            d.setColor(i == item ? Color.parseColor("#4a90e2") : Color.parseColor("#cccccc"));
            indicator.getChildAt(i).setBackground(d);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // E.g. 3 looping items give 600 pages; without looping, the count is the data size.
            return looping() ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int p = real(position);
            // creator must be set before the adapter has pages. Each page gets its own holder,
            // bound to the item at the reduced index.
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), p, data.get(p));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the item index p, not the pager position.
                    if (clickListener != null) clickListener.onPageClick(v, p);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the views themselves, which is why isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }

    /** A ViewPager that can be locked against swiping. */
    private static class Pager extends ViewPager {
        boolean slide = true;

        Pager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With slide false, the pager neither intercepts nor handles touches, so swiping is
            // off.
            return slide && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return slide && super.onTouchEvent(ev);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
