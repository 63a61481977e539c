/*
 * Horizontal scrolling strip of tabs kept in a single LinearLayout child. setTabs builds or reuses
 * the tab views from the adapter and wires each click to the select listener, or to a local
 * selection when none is set. currentItem is the chosen tab, while scrollPosition and scrollOffset
 * hold the live drag position shared by onPageScrolled, setCurrentItem, the posted scroll and
 * dispatchDraw. updateTabs gives each tab a selected flag and a 0..1 share for the text effect,
 * and dispatchDraw paints the ColorBar between the current and next tab.
 */
package com.ralvifen.common.pagerindicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralvifen.common.pagerindicator.view.indicator.slidebar.ColorBar;
import com.ralvifen.common.pagerindicator.view.indicator.transition.OnTransitionTextListener;

/**
 * 可横向滚动的标签栏：标签由 IndicatorViewPager 的适配器提供，点击标签切换页面，
 * 滑块和文字效果跟随 ViewPager 的滑动，当前标签保持在可见区域中间。
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Only child of the scroll view; tab positions are relative to it, so its left edge is added
     * when scrolling and drawing.
     */
    private final LinearLayout tabs;
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private OnItemSelectListener itemSelectListener;
    private int currentItem;
    /**
     * Tab index the drag starts from; scrollOffset is the 0..1 fraction towards the next tab.
     */
    private int scrollPosition;
    private float scrollOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap width lets the row grow wider than the screen and scroll; fillViewport stretches it
        // when the tabs are narrower.
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setScrollBar(ColorBar bar) {
        scrollBar = bar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        // Applies the new effect straight away to every tab, with no drag offset.
        updateTabs(currentItem, 0);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public View getItemView(int position) {
        // Null outside the range, which callers use to detect the last tab when they look at
        // position + 1.
        return position >= 0 && position < tabs.getChildCount() ? tabs.getChildAt(position) : null;
    }

    void setTabs(IndicatorViewPager.IndicatorViewPagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The tab already at this index is offered back for reuse.
            View old = i < tabs.getChildCount() ? tabs.getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, old, tabs);
            // Only a different view replaces the old one; a returned convertView stays where it
            // is.
            if (tab != old) {
                if (old != null) tabs.removeViewAt(i);
                if (tab.getParent() instanceof ViewGroup) ((ViewGroup) tab.getParent()).removeView(tab);
                tabs.addView(tab, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final int position = i;
            // The listener is reset on every rebuild so the captured position always matches the
            // tab's current index.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) itemSelectListener.onItemSelected(position);
                    else setCurrentItem(position);
                }
            });
        }
        while (tabs.getChildCount() > count) tabs.removeViewAt(tabs.getChildCount() - 1);
        // Keeps the selection inside the new range: it was 5 and now 3 tabs leaves 2; zero tabs
        // leaves 0.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        setCurrentItem(currentItem);
    }

    /**
     * Jumps with no drag offset. The scroll is posted because the tabs may not have been laid out
     * yet. The runnable reads the fields when it runs, so a drag that arrives first decides where
     * it lands.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        scrollPosition = position;
        scrollOffset = 0;
        updateTabs(position, 0);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(scrollPosition, scrollOffset);
            }
        });
    }

    /**
     * Called for every pager scroll frame; styles and scrolls at once, with no posting.
     */
    void onPageScrolled(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        updateTabs(position, offset);
        scrollToTab(position, offset);
    }

    private void updateTabs(int position, float offset) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // Share of selection: at position 2 with offset 0.3, tab 2 gets 0.7, tab 3 gets 0.3
            // and the rest 0; a tab counts as selected from 0.5.
            float percent = i == position ? 1 - offset : (i == position + 1 ? offset : 0);
            tab.setSelected(percent >= 0.5f);
            if (transitionListener != null) transitionListener.onTransition(tab, percent);
        }
        // Redraws so dispatchDraw moves the slider.
        invalidate();
    }

    /**
     * Scrolls so the point between the centres of this tab and the next, weighted by offset, sits
     * in the middle of the view.
     */
    private void scrollToTab(int position, float offset) {
        View tab = getItemView(position);
        // Before layout the width is 0, so centring would be meaningless.
        if (tab == null || getWidth() == 0) return;
        View next = getItemView(position + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (next != null) center += (next.getLeft() + next.getWidth() / 2f - center) * offset;
        // Tabs 100 px wide at left 0 and 100, offset 0.5, view 300 wide: centre 50 moves to 100,
        // scroll x is 100 - 150 = -50, which HorizontalScrollView clamps to 0.
        scrollTo((int) (tabs.getLeft() + center - getWidth() / 2f), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the slider lies on top of the tabs.
        super.dispatchDraw(canvas);
        View tab = getItemView(scrollPosition);
        if (scrollBar == null || tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = getItemView(scrollPosition + 1);
        if (next != null) {
            // Both edges slide towards the next tab: left 0 to 100 at offset 0.25 gives 25.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // Bottom is the inner bottom edge, above any bottom padding.
        scrollBar.draw(canvas, tabs.getLeft() + left, tabs.getLeft() + right, getHeight() - getPaddingBottom());
    }
}
