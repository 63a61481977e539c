/*
 * Couples a ScrollIndicatorView tab strip to a ViewPager so that one adapter supplies both the
 * tabs and the pages. A tab click travels through the strip's select listener to the pager and
 * back to the strip. The pager's scroll and selection callbacks feed the strip so its slider and
 * text effects follow the drag. setAdapter links the adapter to its owner, which lets a later
 * notifyDataSetChanged refresh the pager first and then rebuild the tabs.
 */
package com.ralvifen.common.pagerindicator.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 把标签栏和 ViewPager 连在一起：适配器同时给出标签和页面，点击标签翻到对应页面，
 * 翻页时标签栏跟随。
 */
public class IndicatorViewPager {
    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    /**
     * Null until setAdapter; onDataChanged is reached only through an adapter that has been set,
     * so it never sees null here.
     */
    private IndicatorViewPagerAdapter adapter;

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        // This replaces any listener the strip held, so the strip's own click fallback no longer
        // runs and both sides are moved here.
        indicator.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Animated jump; the page scroll callbacks below then drag the slider along.
                IndicatorViewPager.this.viewPager.setCurrentItem(position, true);
                // Updates the strip at once instead of relying only on onPageSelected.
                indicatorView.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the 0..1 fraction between page position and position+1 so the slider and
                // text colours interpolate.
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Order matters: owner is set first so notifyDataSetChanged can reach onDataChanged, the pager
     * gets the wrapped PagerAdapter, then the tabs are built from getViewForTab.
     */
    public void setAdapter(IndicatorViewPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setTabs(adapter);
    }

    public IndicatorViewPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // Reads the item back from the pager, which clamps it to the page range; with 3 pages,
        // asking for 7 leaves the pager and the strip on 2.
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Rebuilds the tabs, passing the existing tab views back as convertView, then re-syncs the
     * selection with the pager.
     */
    private void onDataChanged() {
        indicatorView.setTabs(adapter);
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * 标签和页面的数据源。
     */
    public abstract static class IndicatorViewPagerAdapter {
        private IndicatorViewPager owner;

        /**
         * Inner PagerAdapter handed to the ViewPager; it asks getViewForPage for every page,
         * always with a null convertView, so no page view is reused.
         */
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object that instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getViewForPage(position, null, container);
                // A view that still has a parent cannot be added to another, so it is detached
                // first.
                if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Default UNCHANGED keeps existing pages on a data change; a subclass returns
                // POSITION_NONE to make the pager recreate a page.
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * Pager first, then tabs; with no owner yet only the pager is told.
         */
        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (owner != null) owner.onDataChanged();
        }
    }
}
