/*
 * Builds the home banner carousel. initView inflates the card and sizes it from the screen width.
 * initData fills an AutoViewPager with one image page per advert and builds a RadioGroup
 * indicator. initView must run before initData, start or stop, because all of them use the views
 * it stores. When there is more than one advert, the first two are appended again at the end of
 * the pages and the pager turns every 5000 ms. The adapter calls back onStatistics, which finds
 * the advert by page index in the same padded list.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BannerViewPagerAdapter;
import com.ralvifen.ulife.model.HomeAdvertInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.DeviceUtils;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.AutoViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerCard implements BannerViewPagerAdapter.OnStatisticsEvent {

    private Context mContext;

    private View rootView;
    private RadioGroup radioGroup;
    private AutoViewPager viewpagerBanners;

    /**
     * Holds the adverts in page order, including the two copies appended by initData. onStatistics
     * indexes into this list, so it must stay aligned with the adapter's pages.
     */
    private List<HomeAdvertInfo> homeAdvertList = new ArrayList<>(10);


    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_banner_card, parent, false);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.id_radioGroup);
        viewpagerBanners = (AutoViewPager) rootView.findViewById(R.id.id_viewpager_banner);
        viewpagerBanners.setOffscreenPageLimit(5);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params != null) {
            params.width = DeviceUtils.getScreenWidth(mContext);
            // Height is a fixed ratio of the width: a 1080 px wide screen gives (int)(1080 *
            // 0.4948) = 534 px. Sizing is skipped when the inflated view has no layout params.
            params.height = (int) (params.width * 0.4948);
            rootView.setLayoutParams(params);
        }
        return rootView;
    }

    public void initData(List<HomeAdvertInfo> advertInfoList) {
        // Copies the input into its own list, so the padding added below never changes the
        // caller's list.
        this.homeAdvertList.clear();
        if (advertInfoList != null) {
            this.homeAdvertList.addAll(advertInfoList);
        }
        radioGroup.removeAllViews();
        List<View> contentList = new ArrayList<>();
        List<String> data = new ArrayList<>();
        // Null or empty input shows a single default page with an empty link, and the indicator is
        // hidden.
        if (advertInfoList == null || advertInfoList.size() <= 0) {//此处是默认banner的设置
            radioGroup.setVisibility(View.GONE);
            radioGroup.removeAllViews();
            if (contentList.size() == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.top_banner_item_view, null);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.im_main_banner);
                imageView.setImageURI(Uri.parse("res:///2131558438"));
                contentList.add(view);
                data.add("");
            }
        } else {
            // Dots are built only for two or more adverts. Each button's id is its advert index.
            // The first dot starts checked and wide (24x4 dp), the rest are 12x4 dp, and all have
            // a 6 dp left margin.
            if (advertInfoList.size() > 1) {
                for (int i = 0; i < advertInfoList.size(); i++) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setBackgroundResource(R.drawable.selector_radio_new);
                    radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    radioButton.setId(i);
                    RadioGroup.LayoutParams lp;
                    if (i == 0) {
                        lp = new RadioGroup.LayoutParams(XUtil.dip2px(mContext, 24), XUtil.dip2px(mContext, 4));
                        radioButton.setChecked(true);
                    } else {
                        lp = new RadioGroup.LayoutParams(XUtil.dip2px(mContext, 12), XUtil.dip2px(mContext, 4));
                    }
                    //设置RadioGroup的相距
                    lp.setMargins(XUtil.dip2px(mContext, 6), 0, 0, 0);
                    radioButton.setLayoutParams(lp);
                    radioGroup.addView(radioButton);
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // An id of -1 means nothing is checked, so the layout is left alone.
                        // Otherwise the checked dot widens to 24 dp and every other dot goes back
                        // to 12 dp.
                        if (checkedId != -1) {
                            for (int i = 0; i < group.getChildCount(); i++) {
                                RadioGroup.LayoutParams lp;
                                if (group.getChildAt(i).getId() == checkedId) {
                                    lp = new RadioGroup.LayoutParams(XUtil.dip2px(mContext, 24), XUtil.dip2px(mContext, 4));
                                } else {
                                    lp = new RadioGroup.LayoutParams(XUtil.dip2px(mContext, 12), XUtil.dip2px(mContext, 4));
                                }
                                //设置RadioGroup的相距
                                lp.setMargins(XUtil.dip2px(mContext, 6), 0, 0, 0);
                                group.getChildAt(i).setLayoutParams(lp);
                            }
                        }
                    }
                });
                radioGroup.setVisibility(View.VISIBLE);
            } else {
                radioGroup.setVisibility(View.GONE);
            }
            //多张banner时在末尾补上前两张
            if (advertInfoList.size() > 1) {
                // For example, adverts [a, b, c] become pages [a, b, c, a, b]. The size check
                // above guarantees the two elements exist.
                homeAdvertList.add(advertInfoList.get(0));
                homeAdvertList.add(advertInfoList.get(1));
            }

            for (HomeAdvertInfo info : homeAdvertList) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.top_banner_item_view, null);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.im_main_banner);
                Uri uri = Uri.parse(info.getImagePath());
                imageView.setImageURI(uri);
                contentList.add(view);
                // Adverts pointing at one fixed address get XUtil.getYYUrlParams appended. Each
                // branch adds exactly one link, so data stays index-aligned with contentList.
                if (info.getUrl().contains("http://bdata.szvi.com/CommonTouch/Locale/Shake/sea_app/index.html")) {
                    data.add("http://bdata.szvi.com/CommonTouch/Locale/Shake/sea_app/index.html" + XUtil.getYYUrlParams());
                } else {
                    data.add(info.getUrl());
                }
            }
        }
        for (View view : contentList) {
            view.setTag("HmTopBanner");
        }
        // The adapter gets the pages and their links in matching order and reports clicks back
        // through onStatistics.
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(mContext, Arrays.asList(contentList.toArray(new View[0])), data);
        adapter.setStatisticsEvent(this);
        viewpagerBanners.setAdapter(adapter);
        viewpagerBanners.setSpeed(500);
        // A single page, whether one advert or the default, gets no indicator and never
        // auto-turns.
        if (contentList.size() > 1) {
            viewpagerBanners.setIndicator(radioGroup);
            viewpagerBanners.setTime(5000);
            viewpagerBanners.startTurn();
        }
    }

    public void start() {
        // Restarts turning only when the adapter has more than one page, matching initData. Before
        // initView or initData it does nothing.
        if (viewpagerBanners != null
                && viewpagerBanners.getAdapter() != null
                && viewpagerBanners.getAdapter().getCount() > 1)
            viewpagerBanners.startTurn();
    }

    public void stop() {
        if (viewpagerBanners != null)
            viewpagerBanners.stopTurn();
    }

    @Override
    public void onStatistics(int method, int index) {
        // Only method 0 is reported. The index is checked against the padded homeAdvertList, so a
        // page showing an appended copy reports that copy. For example, index 3 of [a, b, c, a, b]
        // reports a, with the position text built from 4.
        if (method == 0) {
            if (homeAdvertList != null && homeAdvertList.size() > index) {
                Map<String, String> params = new HashMap<>(4);
                params.put("carouselid", homeAdvertList.get(index).getAdvertisingPkno());
                params.put("carouselname", homeAdvertList.get(index).getLongDesc());
                params.put("position", "\u7b2c" + (index + 1) + "\u63a8\u8350\u4f4d");
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_HOME_BANNER, params);
            }
        }
    }
}
