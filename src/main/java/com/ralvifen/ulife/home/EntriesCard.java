/*
 * Builds the home function-entry card. initView inflates the layout and caches its views and
 * context, and it must run before initData, which relies on both. initData flattens the modules of
 * every FunctionCardInfo into ServiceFunction entries and splits them into pages of eight. Each
 * page becomes a grid inside a swipeable pager, with a row of radio-button dots as the page
 * indicator when there is more than one page. The whole card is hidden when there are no entries.
 */
package com.ralvifen.ulife.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BannerViewPagerAdapter;
import com.ralvifen.ulife.adapter.GridViewMainAdapter;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.model.ServiceFunction;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.NoScrollGridView;
import com.ralvifen.ulife.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能入口卡片
 */
public class EntriesCard implements BannerViewPagerAdapter.OnStatisticsEvent {

    private List<FunctionCardInfo> functionCardInfoList;
    /**
     * Reused across initData calls and cleared before each rebuild.
     */
    private List<View> gridViews = new ArrayList<View>();
    private LinearLayout llFunCard;
    private RadioGroup idMainRadioGroup;
    private WrapContentHeightViewPager idViewpagerFun;

    private View rootView;
    private Context mContext;


    public View initView(ViewGroup container) {
        mContext = container.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.include_main_fun_card,
                container, false);

        llFunCard = (LinearLayout) rootView.findViewById(R.id.ll_fun_card);
        idViewpagerFun = (WrapContentHeightViewPager) rootView.findViewById(R.id.id_viewpager_fun);
        idMainRadioGroup = (RadioGroup) rootView.findViewById(R.id.id_main_radioGroup);

        return rootView;
    }

    public void initData(List<FunctionCardInfo> functionCardInfoList) {
        this.functionCardInfoList = functionCardInfoList;

        List<ServiceFunction> funcList = new ArrayList<>();
        List<FunctionCardInfo.Modules> temp = new ArrayList<>();
        // A null list leaves funcList empty, which hides the card below.
        if (functionCardInfoList != null) {
            for (FunctionCardInfo functionCardInfo : functionCardInfoList) {
                temp.addAll(functionCardInfo.getModules());
            }

            for (FunctionCardInfo.Modules modules : temp) {
                ServiceFunction info = new ServiceFunction();
                info.setFuncIcon(modules.getImage());
                info.setTarget(modules.getUrl());
                info.setFuncTitle(modules.getName());
                info.setSubFuncTitle(modules.getSubName());
                funcList.add(info);
            }
        }

        LayoutInflater mLi;
        mLi = LayoutInflater.from(mContext);
        // The page count is the ceiling of size/8. For example, 17 entries gives 17/8 = 2 with
        // remainder 1, so 3 pages.
        if (funcList.size() > 0) {

            // 每页8个入口
            int pageSize = funcList.size() % 8 == 0 ?
                    funcList.size() / 8 : funcList.size() / 8 + 1;

            // Old dots are removed so that repeated initData calls don't stack indicators.
            idMainRadioGroup.removeAllViews();
            // A single page shows no dots.
            if (pageSize > 1) {
                // 创建

                for (int i = 0; i < pageSize; i++) {
                    RadioButton rb = new RadioButton(mContext);

                    rb.setBackgroundResource(R.drawable.selector_radio);
                    rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Each dot's id is its page index. The first dot starts checked, and every dot
                    // is an 8dp square with a 6dp left margin.
                    rb.setId(i);
                    if (i == 0)
                        rb.setChecked(true);
                    RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(XUtil
                            .dip2px(mContext,8), XUtil.dip2px(mContext,8));
                    rl.setMargins(XUtil.dip2px(mContext,6), 0, 0, 0);

                    idMainRadioGroup.addView(rb, rl);
                }

                idMainRadioGroup.setVisibility(View.VISIBLE);

                idViewpagerFun.setIndicator(idMainRadioGroup);
            }else {
                idMainRadioGroup.setVisibility(View.GONE);
            }

            gridViews.clear();
            for (int i = 0; i < pageSize; i++) {
                ViewGroup gridView = (ViewGroup) mLi.inflate(R.layout.viewpage_item,
                        null);

                final NoScrollGridView mGrid = (NoScrollGridView) gridView
                        .findViewById(R.id.grid);

                mGrid.setFocusable(false);

                List<ServiceFunction> pageList;
                // The last page takes whatever remains. For example, with 17 entries, page i = 2
                // gets subList(16, 17), a single entry.
                if ((i + 1) * 8 > funcList.size()) {
                    pageList = funcList.subList(i * 8, funcList.size());
                } else {
                    pageList = funcList.subList(i * 8, (i + 1) * 8);
                }

                // The context from initView must be an Activity, or this cast throws.
                mGrid.setAdapter(new GridViewMainAdapter((Activity) mContext, pageList));

                gridViews.add(gridView);
            }


            BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(mContext, Arrays.asList(gridViews.toArray
                    (new View[0])), null);

            // Page statistics are routed to onStatistics, which does nothing.
            adapter.setStatisticsEvent(this);
            idViewpagerFun.setAdapter(adapter);

            llFunCard.setVisibility(View.VISIBLE);
        } else {
            llFunCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatistics(int page, int position) {

    }
}
