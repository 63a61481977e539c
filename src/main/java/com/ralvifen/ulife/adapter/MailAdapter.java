/*
 * Feeds a tab indicator and its pager with one tab and one page per mall category. Each page view
 * and its MallCardsPresent are built on the first getViewForPage call for a position and cached in
 * two SparseArrays keyed by that position. updateCategory replaces the categories and drops both
 * caches, so pages are built again afterwards. updatePresent asks every cached MallCardsPresent to
 * refresh. Each tab is sized from the width of its own text.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvifen.common.pagerindicator.view.indicator.IndicatorViewPager;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.mall.MallCardsPresent;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
    private Context mContext;
    private List<MailCategory> categories;
    /**
     * Page view per position, built once and reused until updateCategory clears it; presents holds
     * the MallCardsPresent bound to the same position.
     */
    private SparseArray<View> convertViews;
    private SparseArray<MallCardsPresent> presents;

    public MailAdapter(Context context) {
        this.mContext = context;
        categories = new ArrayList<MailCategory>(5);
        convertViews = new SparseArray<>(5);
        presents = new SparseArray<>(5);
    }

    public void updateCategory(List<MailCategory> cate) {
        // A null list, or one of exactly one category, is ignored and the current tabs stay; an
        // empty list passes and clears every tab.
        if (cate == null || cate.size() == 1) {
            return;
        }
        categories.clear();
        convertViews.clear();
        presents.clear();
        if (categories != null) {
            categories.addAll(cate);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (categories != null) {
            return categories.size();
        }
        return 0;
    }

    public void updatePresent() {
        for (int i = 0; i < presents.size(); i++) {
            // pages are keyed by position, which need not be contiguous
            presents.valueAt(i).refreshView();
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // tab_mail's root must be a TextView, since the view is cast to one below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_mail, container, false);
        }
        TextView textView = (TextView) convertView;
        String title = categories.get(position).getCateName();
        textView.setText(title);
        // Width is the text's measured right edge times 1.2 plus 10dp; a title measuring 100px
        // gives 120px plus the pixel value of 10dp.
        textView.setWidth((int) (((float) getTextWidth(textView) * 1.2f)) + XUtil.dip2px(mContext, 10f));
        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        View convertViewPager = convertViews.get(position);
        if (convertViewPager == null) {
            convertViewPager = LayoutInflater.from(mContext).inflate(R.layout.mail_content_layout, container, false);
            MallCardsPresent cat = new MallCardsPresent(mContext, convertViewPager, categories.get(position));
            presents.put(position, cat);
            convertViews.put(position, convertViewPager);
        }
        Map<String, String> labelMap = new HashMap<>(4);
        labelMap.put("oneclassify", categories.get(position).getCateName());
        // Runs on every call, for cached and new pages alike, reporting the category name under
        // the key "oneclassify".
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_TOP_CATEGORY, labelMap);
        return convertViewPager;
    }

    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect rect = new Rect();
        String str = textView.getText().toString();
        textView.getPaint().getTextBounds(str, 0, str.length(), rect);
        // Left plus width is the right edge of the text bounds, so any left offset of the first
        // glyph is counted as well.
        return rect.left + rect.width();
    }

    @Override
    public int getItemPosition(Object object) {
        return -1;
    }
}
