/*
 * Shows one equal-width TextView tab for each page of a ViewPager's adapter, with colors, text
 * size and backgrounds taken from XML attributes. Selection stays in sync both ways: tapping a tab
 * moves the pager, and a page change in the pager selects the matching tab. registerViewPager must
 * run before selectTab, because selectTab uses the stored pager. A change in the adapter's data
 * rebuilds every tab and returns to the first page. unRegisterViewPager detaches both listeners
 * and removes the tabs.
 */
package com.mx01.control.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mx01.control.R;

import java.util.ArrayList;

public class WidthAverageTabLayout extends LinearLayout {
    private ArrayList<TabItem> tabItems = new ArrayList<>();
    /**
     * -1 means no tab is selected. Resetting it to -1 lets selectTab(0) run after a rebuild
     * instead of returning early.
     */
    private int currentSelectedTab = -1;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private OnPageChangeListener onPageChangeListener;
    private PagerAdapterDataSetObserver pagerAdapterDataSetObserver;

    private int tabSelectedTextColor;
    private int tabUnSelectedTextColor;
    private int tabTextSize;
    private int tabBgSelected;
    private int tabBgUnSelected;

    public WidthAverageTabLayout(Context context) {
        this(context, null);
    }

    public WidthAverageTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidthAverageTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout does no drawing of its own; only the child tabs draw.
        setWillNotDraw(true);
        setOrientation(LinearLayout.HORIZONTAL);
        getAttrs(attrs);
    }

    public void getAttrs(AttributeSet attrs) {
        // Any attribute missing from the XML falls back to 0. That gives a fully transparent text
        // color, a text size of 0 and no background drawable.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WidthAverageTabLayout);
        tabSelectedTextColor = ta.getColor(R.styleable.WidthAverageTabLayout_tab_selected_text_color, 0);
        tabUnSelectedTextColor = ta.getColor(R.styleable.WidthAverageTabLayout_tab_unselect_text_color, 0);
        tabTextSize = ta.getDimensionPixelSize(R.styleable.WidthAverageTabLayout_tab_text_size, 0);
        tabBgSelected = ta.getResourceId(R.styleable.WidthAverageTabLayout_tab_selected_bg, 0);
        tabBgUnSelected = ta.getResourceId(R.styleable.WidthAverageTabLayout_tab_unselected_bg, 0);
        ta.recycle();
    }

    public void registerViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            throw new IllegalArgumentException("viewPager == null");
        }

        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("pagerAdapter == null");
        }

        // Detaches from the previous pager and adapter through the references still held in the
        // fields. This keeps an earlier registration from continuing to drive this layout.
        if (onPageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(onPageChangeListener);
            onPageChangeListener = null;
        }

        if (pagerAdapterDataSetObserver != null) {
            pagerAdapter.unregisterDataSetObserver(pagerAdapterDataSetObserver);
            pagerAdapterDataSetObserver = null;
        }

        // Cleared so that the selectTab(0) at the end of addTabItems is not skipped when tab 0 was
        // already selected.
        currentSelectedTab = -1;
        this.viewPager = viewPager;
        this.pagerAdapter = viewPager.getAdapter();

        if (this.onPageChangeListener == null) {
            this.onPageChangeListener = new OnPageChangeListener();
            this.viewPager.addOnPageChangeListener(this.onPageChangeListener);
        }

        if (this.pagerAdapterDataSetObserver == null) {
            this.pagerAdapterDataSetObserver = new PagerAdapterDataSetObserver();
            this.pagerAdapter.registerDataSetObserver(pagerAdapterDataSetObserver);
        }

        addTabItems();
    }

    private void addTabItems() {
        // unRegisterViewPager sets the list to null, so a later registration recreates it here.
        if (tabItems == null) {
            tabItems = new ArrayList<>();
        }

        if (getChildCount() > 0) {
            removeAllViews();
            tabItems.clear();
        }

        // Creates one tab per adapter page, in page order. Each page title must be non-null,
        // because toString is called on it.
        for (int loop = 0; loop < pagerAdapter.getCount(); loop++) {
            TabItem tabItem = new TabItem();
            tabItem.addToParent(pagerAdapter.getPageTitle(loop).toString(), loop);
            tabItems.add(tabItem);
        }

        // After every rebuild this also moves the pager to page 0.
        selectTab();
    }

    public void selectTab() {
        selectTab(0);
    }

    public void selectTab(int posi) {
        // This guard ends the round trip: when setCurrentItem reports the change through
        // onPageSelected, the call back into selectTab with the same position returns here.
        if (currentSelectedTab == posi) return;

        // Must be assigned before setCurrentItem, so that any reentrant call through
        // onPageSelected hits the guard above.
        currentSelectedTab = posi;
        viewPager.setCurrentItem(posi);

        for (int loop=0; loop<tabItems.size(); loop++){
            TabItem tabItem = tabItems.get(loop);

            if (loop == currentSelectedTab) {
                tabItem.setSelected(true);
            } else{
                tabItem.setSelected(false);
            }
        }
    }

    public void unRegisterViewPager(){
        Log.d("xxx", "unRegisterViewPager");

        if(viewPager != null) {
            if(onPageChangeListener != null) {
                viewPager.removeOnPageChangeListener(onPageChangeListener);
            }
        }

        if ( pagerAdapter != null) {
            if (pagerAdapterDataSetObserver != null){
                pagerAdapter.unregisterDataSetObserver(pagerAdapterDataSetObserver);
            }
        }

        // Clears each tab's TextView reference, removes the tab views and drops the list. The list
        // is rebuilt on the next registration.
        if (tabItems != null && tabItems.size() > 0) {
           for (TabItem item: tabItems) {
               item.reset();
           }

           removeAllViews();
           tabItems.clear();
           tabItems = null;
        }

        viewPager = null;
        pagerAdapter = null;
        onPageChangeListener = null;
        pagerAdapterDataSetObserver = null;

    }

    class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class PagerAdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            // The adapter's count or titles may have changed, so all tabs are rebuilt. Selection
            // returns to the first tab and page 0.
            currentSelectedTab = -1;
            addTabItems();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    class TabItem {
        private TextView tvTab;
        private String text;
        private int posi;

        public TabItem() {
            tvTab = new TextView(getContext());
        }

        private LinearLayout.LayoutParams createTabItemLayoutParam() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A weight of 1 with a width of 0 gives every tab an equal share of the row's width;
            // the WRAP_CONTENT width passed above is replaced.
            lp.weight = 1;
            lp.width = 0;
            return lp;
        }

        public void addToParent(String text, final int posi){
            this.text = text;
            this.posi = posi;

            initTextView();
            addView(tvTab);
        }

        public void setSelected(boolean isSelected){
            if (isSelected) {
                tvTab.setTextColor(tabSelectedTextColor);
                tvTab.setBackgroundResource(tabBgSelected);
            }else{
                tvTab.setTextColor(tabUnSelectedTextColor);
                tvTab.setBackgroundResource(tabBgUnSelected);
            }
        }

        private void initTextView() {
            if (tvTab == null) {
                throw new IllegalArgumentException("tvTab == null");
            }

            tvTab.setLayoutParams(createTabItemLayoutParam());
            tvTab.setText(this.text);
            tvTab.setGravity(Gravity.CENTER);
            // The size is in pixels because tabTextSize was read with getDimensionPixelSize.
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tvTab.setTextColor(tabUnSelectedTextColor);
            tvTab.setBackgroundResource(tabBgUnSelected);
            tvTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // posi is the page index captured when this tab was built. A tap selects this
                    // tab and moves the pager to that page.
                    selectTab(posi);
                }
            });
        }

        public void reset() {
            if(tvTab != null) {
                // Only the reference is dropped. The view itself is removed from the layout by
                // removeAllViews in unRegisterViewPager.
                tvTab = null;
            }
        }
    }
}
