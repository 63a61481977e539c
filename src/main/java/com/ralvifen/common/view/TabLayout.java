/*
 * Builds a horizontal row of clickable text tabs, optionally separated by divider views and
 * underlined by an indicator line, and keeps it in step with a ViewPager. registerViewPager reads
 * the page titles from the pager's adapter and builds one TabItemLayout per page through
 * addTabItems. It also hooks up a page-change listener and a data-set observer. After that, swipes
 * flow into selectTab, adapter changes rebuild the tabs, and clicks call selectTab before
 * notifying OnTabSelectedListener. The fields read from XML are shared by every inner class, and
 * currentSelectedTab (-1 meaning none) guards selectTab against repeated or re-entrant calls.
 */
package com.ralvifen.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvifen.common.R;
import com.ralvifen.common.utils.DisplayUtils;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {

    private int tabTextSize;
    private int tabSelectedTextColor;
    private int tabUnSelectedTextColor;

    /**
     * Drawable resource ids for the tab TextView background; 0 when unset, and
     * setBackgroundResource(0) leaves no background.
     */
    private int tabBgSelected;
    private int tabBgUnSelected;

    private PagerAdapter pagerAdapter;
    private PagerAdapterDataSetObserver pagerAdapterDataSetObserver;

    /**
     * Number of tabs last built by addTabItems; addTabTitles requires a title list of exactly this
     * size.
     */
    private int tabCount;
    private OnPageChangeListener onPageChangeListener;
    private ViewPager viewPager;

    private ArrayList<String> titles;
    private ArrayList<TabContent> tabs;

    private int divideLineHeight;
    private int divideLineWidth;
    private int divideLineColor;

    /**
     * Fixed tab width in pixels; 0 makes every tab take an equal share of the row by weight.
     */
    private int tabWidth;

    private boolean isShowIndicator;
    private boolean isShowDivideLine;

    private int selectedIndicatorColor;
    private int unSelectedIndicatorColor;

    private int indicatorHeight;
    private int indicatorPaddingBottom;

    private OnTabSelectedListener onTabSelectedListener;

    /**
     * Index of the highlighted tab, or -1 for none; compared in selectTab to skip work.
     */
    private int currentSelectedTab = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The container paints nothing itself; each TabItemLayout draws its own indicator.
        setWillNotDraw(true);
        setOrientation(LinearLayout.HORIZONTAL);

        getAttrs(attrs);

        // The default line height of 0 hides dividers, and an indicator height of 0 hides the
        // indicator, which also keeps TabItemLayout from drawing.
        if (divideLineHeight == 0) {
            isShowDivideLine = false;
        } else {
            isShowDivideLine = true;
        }

        if (indicatorHeight == 0) {
            isShowIndicator = false;
        } else {
            isShowIndicator = true;
        }
    }

    /**
     * Must run before any tab is built, because TabItemLayout, TabItem and DivideLineView read
     * these fields when created. Colors and sizes default to 0, except the divider width, which
     * defaults to 1 px.
     */
    public void getAttrs(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.TabLayout);

        tabSelectedTextColor = t.getColor(R.styleable.TabLayout_tab_text_selected_color, 0);
        tabUnSelectedTextColor = t.getColor(R.styleable.TabLayout_tab_text_unselect_color, 0);
        tabTextSize = t.getDimensionPixelSize(R.styleable.TabLayout_tab_text_size, 0);
        tabBgSelected = t.getResourceId(R.styleable.TabLayout_tab_bg_selected, 0);
        tabBgUnSelected = t.getResourceId(R.styleable.TabLayout_tab_bg_unselected, 0);

        divideLineHeight = t.getDimensionPixelSize(R.styleable.TabLayout_line_height, 0);
        divideLineWidth = t.getDimensionPixelSize(R.styleable.TabLayout_line_width, 1);
        divideLineColor = t.getColor(R.styleable.TabLayout_line_color, 0);

        tabWidth = t.getDimensionPixelOffset(R.styleable.TabLayout_tab_width, 0);

        selectedIndicatorColor = t.getColor(R.styleable.TabLayout_selected_indicator_color, 0);
        unSelectedIndicatorColor = t.getColor(R.styleable.TabLayout_unselected_indicator_color, 0);
        indicatorHeight = t.getDimensionPixelOffset(R.styleable.TabLayout_indicator_height, 0);
        indicatorPaddingBottom = t.getDimensionPixelOffset(R.styleable.TabLayout_indicator_paddint_bottom, 0);

        t.recycle();
    }

    public void registerViewPager(ViewPager viewPager) {

        if (null == viewPager) {
            throw new IllegalArgumentException("viewPager == null");
        }

        if (null == viewPager.getAdapter()) {
            throw new IllegalArgumentException("pagerAdapter == null");
        }

        // Detach from the previously registered pager and adapter first, so re-registering leaves
        // no old listener calling selectTab.
        if (null != onPageChangeListener) {
            this.viewPager.removeOnPageChangeListener(onPageChangeListener);
            onPageChangeListener = null;
        }

        if (null != pagerAdapterDataSetObserver) {
            pagerAdapter.unregisterDataSetObserver(pagerAdapterDataSetObserver);
            pagerAdapterDataSetObserver = null;
        }

        // Reset so the first selectTab on the new tabs is not skipped by the equality check.
        currentSelectedTab = -1;

        this.viewPager = viewPager;
        pagerAdapter = viewPager.getAdapter();

        if (null == onPageChangeListener) {
            onPageChangeListener = new OnPageChangeListener();
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }

        if (null == pagerAdapterDataSetObserver) {
            pagerAdapterDataSetObserver = new PagerAdapterDataSetObserver();
            pagerAdapter.registerDataSetObserver(pagerAdapterDataSetObserver);
        }

        titles = new ArrayList<>();

        // Each page title is converted with toString, so the adapter must return a non-null title
        // for every page.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            titles.add(pagerAdapter.getPageTitle(i).toString());
        }

        addTabItems(titles);
    }

    /**
     * Sets the text of each built tab in order and measures its indicator width; the tabs must
     * already exist through addTabItems(int).
     */
    public void addTabTitles(ArrayList<String> titles) {

        if (titles.size() != tabCount) {
            throw new IllegalArgumentException("titlesCount != tabCount");
        }

        this.titles = titles;

        for (int i = 0; i < tabs.size(); i++) {
            TabContent tabContent = tabs.get(i);
            // add title
            tabContent.tabItemLayout.setTabTitle(titles.get(i));
            tabContent.tabItemLayout.drawIndicator(titles.get(i));
        }
    }

    /**
     * Rebuilds the row from scratch. Children are added as tab, divider, tab and so on, with no
     * divider after the last tab, so 3 tabs give 5 children when dividers are shown. Each
     * TabContent pairs a tab with the divider that follows it, or with null.
     */
    public void addTabItems(int tabCount) {

        this.tabCount = tabCount;

        if (getChildCount() > 0) {
            clear();
        }

        tabs = new ArrayList<>();

        for (int i = 0; i < tabCount; i++) {

            TabItemLayout tabItemLayout = new TabItemLayout(getContext());
            // add tab item layout
            tabItemLayout.addTabItem(i);
            // add child view
            addView(tabItemLayout);

            DivideLineView divideLineView = null;

            if (isShowDivideLine) {
                // create a new divide line view
                if (i != tabCount - 1) {
                    divideLineView = new DivideLineView();
                    divideLineView.addToParent();
                }
            }

            tabs.add(new TabContent(tabItemLayout, divideLineView));
        }
    }

    public void addTabItems(ArrayList<String> titles) {
        // copy first: clear() empties the current titles list, which may be this one
        ArrayList<String> items = new ArrayList<>(titles);
        addTabItems(items.size());
        addTabTitles(items);
    }

    /**
     * Selects the first tab.
     */
    public void selectTab() {
        selectTab(0);
    }

    /**
     * Marks only posi as selected and moves the pager there. After a click, setCurrentItem makes
     * the pager report onPageSelected, which calls back here with the same index and returns at
     * the equality check; that check is what ends the loop. The tabs must have been built first.
     */
    public void selectTab(int posi) {

        if (currentSelectedTab == posi) {
            return;
        }

        currentSelectedTab = posi;

        for (int i = 0; i < tabs.size(); i++) {
            TabItemLayout tabItemLayout = tabs.get(i).tabItemLayout;
            // draw indicator
            if (i == currentSelectedTab) {
                tabItemLayout.setSelected(true);
            } else {
                tabItemLayout.setSelected(false);
            }
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(posi);
        }
    }

    /**
     * Detaches the listener and observer, forgets the pager and adapter, and removes all tabs;
     * registerViewPager can attach again afterwards.
     */
    public void unRegisterViewPager() {

        if (null != viewPager) {
            if (null != onPageChangeListener) {
                viewPager.removeOnPageChangeListener(onPageChangeListener);
            }
        }

        if (null != pagerAdapter) {
            if (null != pagerAdapterDataSetObserver) {
                pagerAdapter.unregisterDataSetObserver(pagerAdapterDataSetObserver);
            }
        }

        onPageChangeListener = null;
        pagerAdapterDataSetObserver = null;
        this.viewPager = null;
        this.pagerAdapter = null;

        clear();
    }

    /**
     * Each TabContent.reset removes the current first child of this layout, and removeAllViews
     * then drops whatever remains, dividers included. The titles list is emptied in place rather
     * than replaced.
     */
    public void clear() {
        if (null != tabs && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).reset();
            }
            removeAllViews();
            tabs.clear();
            tabs = null;
        }
        if (null != titles) {
            titles.clear();
        }
    }

    /**
     * The listener is notified only on a tab click, not on swipes or direct selectTab calls.
     */
    public void stOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Returns -1 before any selection, and also right after a registration or a rebuild.
     */
    public int getCurrentSelectedTab() {
        return currentSelectedTab;
    }

    /**
     * Pairs one tab with the divider view that follows it (null for the last tab or when dividers
     * are off), so both can be reset together.
     */
    class TabContent {

        private DivideLineView divideLineView;
        private TabItemLayout tabItemLayout;

        public TabContent(TabItemLayout tabItemLayout, DivideLineView divideLineView) {
            this.tabItemLayout = tabItemLayout;
            this.divideLineView = divideLineView;
        }

        public void reset() {
            if (null != divideLineView) {
                divideLineView.reset();
            }
            tabItemLayout.reset();
            tabItemLayout.getParent();
        }
    }

    /**
     * Keeps the tab row in step with the adapter: any data change rebuilds all tabs.
     */
    class PagerAdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // The tabs are rebuilt from the adapter's current page titles.
            ArrayList<String> newTitles = new ArrayList<>();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                newTitles.add(pagerAdapter.getPageTitle(i).toString());
            }
            // Without forcing -1 here, selecting the same index after the rebuild would return
            // early and leave all the new, unstyled tabs unselected. For example, if tab 2 was
            // selected, the rebuild resets every style, and selectTab then re-highlights the
            // pager's current page.
            int previousSelectedTab = currentSelectedTab;
            currentSelectedTab = -1;
            addTabItems(newTitles);
            if (previousSelectedTab != -1 && null != viewPager) {
                selectTab(viewPager.getCurrentItem());
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    /**
     * One tab cell: a RelativeLayout holding the centred TextView. It draws its indicator line in
     * onDraw and forwards clicks to selectTab.
     */
    class TabItemLayout extends RelativeLayout implements View.OnClickListener {

        private int posi;
        private TabItem tabItem;
        private Paint selectedIndicatorPaint;
        private Paint unSelectedIndicatorPaint;
        private int indicatorWidth;
        private boolean isSelected;

        public TabItemLayout(Context context) {
            this(context, null);
        }

        public TabItemLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            // With tabWidth 0, width 0 plus weight 1 makes the LinearLayout share the row equally,
            // so 4 tabs in a 400 px row get 100 px each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (tabWidth == 0) {
                params.weight = 1;
                params.width = 0;
            } else {
                params.width = tabWidth;
            }
            setLayoutParams(params);
            setOnClickListener(this);
            // onDraw only runs when an indicator height was set.
            setWillNotDraw(!isShowIndicator);
        }

        public TabItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (tabWidth == 0) {
                params.weight = 1;
                params.width = 0;
            } else {
                params.width = tabWidth;
            }
            setLayoutParams(params);
            setOnClickListener(this);
            setWillNotDraw(!isShowIndicator);
        }

        /**
         * Creates both paints lazily, once; the stroke width equals the indicator height, so the
         * line is that thick.
         */
        private void initPaint() {

            if (null != selectedIndicatorPaint && null != unSelectedIndicatorPaint) {
                return;
            }

            if (null == selectedIndicatorPaint) {
                selectedIndicatorPaint = new Paint();
                selectedIndicatorPaint.setAntiAlias(true);
                selectedIndicatorPaint.setColor(selectedIndicatorColor);
                selectedIndicatorPaint.setStrokeWidth(indicatorHeight);
            }

            if (null == unSelectedIndicatorPaint) {
                unSelectedIndicatorPaint = new Paint();
                unSelectedIndicatorPaint.setAntiAlias(true);
                unSelectedIndicatorPaint.setColor(unSelectedIndicatorColor);
                unSelectedIndicatorPaint.setStrokeWidth(indicatorHeight);
            }
        }

        public void addTabItem(int posi) {

            // add tab position
            this.posi = posi;
            // create tab item
            tabItem = new TabItem();
            // add to tab item layout
            tabItem.addToParent(this);
        }

        public void setTabTitle(String title) {
            // set tab title
            tabItem.setTitle(title);
        }

        /**
         * Paints exist only when the indicator is shown, and onDraw draws nothing without them.
         */
        public void drawIndicator(String text) {
            if (isShowIndicator) {
                initPaint();
            }
            measureIndicatorWidth(text, tabItem.tvTab);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (null == selectedIndicatorPaint || null == unSelectedIndicatorPaint) {
                return;
            }
            //draw indicator
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // Centres the line horizontally. For example, with width 200 and indicatorWidth 80:
            // (200-80)/2 = 60, so startx = 200-60-80 = 60 and stopx = 140.
            int startx = width - (width - indicatorWidth) / 2 - indicatorWidth;
            int stopx = indicatorWidth + startx;
            // With height 100, bottom padding 4 and indicator height 6, y = 90; the stroke is
            // centred on that line.
            int y = height - indicatorPaddingBottom - indicatorHeight;

            if (isSelected) {
                canvas.drawLine(startx, y, stopx, y, selectedIndicatorPaint);
            } else {
                canvas.drawLine(startx, y, stopx, y, unSelectedIndicatorPaint);
            }
        }

        public TabItem getTabItem() {
            return tabItem;
        }

        /**
         * Updates the flag that onDraw reads and restyles the text. It redraws only when an
         * indicator is shown, since otherwise nothing is drawn.
         */
        @Override
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
            tabItem.setSelected(isSelected);
            if (isShowIndicator) {
                invalidate();
            }
        }

        /**
         * Removes the first child of the outer TabLayout, not this view itself; clear calls it
         * once per tab.
         */
        public void reset() {
            TabLayout.this.removeViewAt(0);
            tabItem = null;
        }

        @Override
        public void onClick(View v) {
            selectTab(posi);
            if (null != onTabSelectedListener) {
                onTabSelectedListener.onTabSelected(posi);
            }
        }

        /*
         * text - 标签名
         * tv 用这个字体的TextView
         * */
        private void measureIndicatorWidth(String text, TextView tv) {
            // The width is measured only while it is still 0, so later titles on the same tab keep
            // the first measured width; rebuilt tabs measure again.
            if (indicatorWidth != 0) {
                return;
            }
            // 得到字体对象
            Paint p = tv.getPaint();
            // 根据字体对象和字体大小计算字体占用的像素宽
            indicatorWidth = (int) p.measureText(text);
        }
    }

    /**
     * Holds the plain View used as a vertical divider between two tabs, sized and coloured from
     * the divider fields.
     */
    class DivideLineView {

        private View view;

        public DivideLineView() {
            view = new View(getContext());
            initLineView();
        }

        public void addToParent() {
            initLineView();
            addView(view);
        }

        private void initLineView() {
            // LayoutParams here is LinearLayout's, inherited by TabLayout, so the divider is
            // centred vertically in the row.
            LayoutParams params = new LayoutParams(divideLineWidth, divideLineHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.width = divideLineWidth;
            params.height = divideLineHeight;
            view.setLayoutParams(params);
            view.setBackgroundColor(divideLineColor);
        }

        /**
         * Drops the view reference; the view itself is removed by clear's removeAllViews.
         */
        public void reset() {
            getParent();
            view = null;
        }
    }

    /**
     * Holds the TextView of one tab and applies the selected or unselected colors and backgrounds
     * to it.
     */
    class TabItem {

        private TextView tvTab;
        private String text;

        public TabItem() {
            tvTab = new TextView(getContext());
        }

        /**
         * Full width and wrapped height, centred in the tab cell.
         */
        private RelativeLayout.LayoutParams createTabItemLayoutParam() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.
                    LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            return params;
        }

        public void addToParent(TabItemLayout tabItemLayout) {
            initTextView();
            tabItemLayout.addView(tvTab);
        }

        /**
         * Swaps both the text color and the background resource between the two states read from
         * XML.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                tvTab.setTextColor(tabSelectedTextColor);
                tvTab.setBackgroundResource(tabBgSelected);
            } else {
                tvTab.setTextColor(tabUnSelectedTextColor);
                tvTab.setBackgroundResource(tabBgUnSelected);
            }
        }

        private void initTextView() {
            if (null == tvTab) {
                throw new IllegalArgumentException("tvTab == null");
            }
            tvTab.setLayoutParams(createTabItemLayoutParam());

            tvTab.setGravity(Gravity.CENTER);
            // set text size
            tvTab.setTextSize(DisplayUtils.px2sp(getContext(), tabTextSize));
            tvTab.setTextColor(tabUnSelectedTextColor);
            tvTab.setBackgroundResource(tabBgUnSelected);
        }

        /**
         * Stores and shows the title; the indicator width is measured separately by drawIndicator.
         */
        public void setTitle(String title) {
            this.text = title;
            tvTab.setText(title);
        }
    }

    /**
     * Mirrors pager swipes onto the tabs; only page selection matters, so the scroll callbacks are
     * empty.
     */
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

    /**
     * Receives the index of a tab the user clicked.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
