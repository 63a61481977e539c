/*
 * Shows a resource tab with an advert banner on top and up to two icon grids built from server
 * card configuration. initView binds the right_rl click, requests the card config and the advert
 * list, and reports a show event. onSuccess handles both responses by state code: the card branch
 * fills grid and grid1, and the advert branch stores the list and calls initBanner. Coming back
 * from hidden refetches only the card config. initBanner may add entries to mResourceInfoList, and
 * onDestroy clears it.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BannerViewPagerAdapter;
import com.ralvifen.ulife.adapter.CommonGridViewAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.model.HomeAdvertInfo;
import com.ralvifen.ulife.model.ServiceFunction;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.MessageActivity;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.AutoViewPager;
import com.ralvifen.ulife.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourcesFragment extends BaseFragment implements View.OnClickListener {
    NoScrollGridView grid;
    NoScrollGridView grid1;
    LinearLayout ll_qixia;
    LinearLayout ll_ziyuan;
    RelativeLayout right_rl;
    RadioGroup radioGroup;

    AutoViewPager mViewpagerBanners;
    ImageView im_place;
    /**
     * Replaced on each advert response; initBanner may add a fallback entry or append copies, so
     * its size can exceed the server count.
     */
    private List<HomeAdvertInfo> mResourceInfoList = new ArrayList<>();// 滚动图片广告返回的结果

    private HttpRequestHome mHttpRequestHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resources, container, false);
        // Binding must come before initView, because initView uses right_rl and later callbacks
        // use the other bound views.
        ButterKnife.bind(this,rootView);
        initView(rootView);

        return rootView;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        right_rl.setOnClickListener(this);
        // Kept in a field so onHiddenChanged can repeat the card request; getHomeAdvertList uses
        // its own instance.
        mHttpRequestHome = new HttpRequestHome(getActivity(), this);
        mHttpRequestHome.getCardConfig("RESOURCE_FC");
        getHomeAdvertList();
        //行为数据上报
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_RESOURCE);
    }

    /**
     * 请求广告图片列表
     */
    public void getHomeAdvertList() {
        HttpRequestHome requestHome = new HttpRequestHome(getActivity(), this);
        requestHome.getAdvertList("YOUZIYUAN_ADS");
    }

    /**
     * Turns each module into a ServiceFunction, in list order: image as icon, url as target, name
     * as title. It then sets a new adapter on the given grid, replacing any earlier one.
     */
    private void initGrid(NoScrollGridView grid, List<FunctionCardInfo.Modules> list) {

        List<ServiceFunction> sf = new ArrayList<ServiceFunction>();
        for (FunctionCardInfo.Modules bean : list) {
            ServiceFunction function = new ServiceFunction();
            function.setFuncIcon(bean.getImage());
            function.setTarget(bean.getUrl());
            function.setFuncTitle(bean.getName());
            sf.add(function);

        }

        CommonGridViewAdapter adapter = new CommonGridViewAdapter(getActivity(), sf);
        adapter.useSimpleDraweeView = true;
        adapter.setIsResource(true);
        grid.setAdapter(adapter);

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The card config is refetched and the show event reported only when the fragment becomes
        // visible again; the banner keeps the adverts it already has.
        if (hidden==false){
            mHttpRequestHome.getCardConfig("RESOURCE_FC");
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_RESOURCE);

        }
    }

    @Override
    public void onSuccess(int stateCode, Object result) {

        // 卡片配置
        if (stateCode == 2011) {
            // Both sections start hidden, so a position missing from the response leaves its
            // section hidden. Position 0 drives ll_qixia and grid, position 1 drives ll_ziyuan and
            // grid1, and other positions are ignored. If a position repeats, the last entry
            // decides visibility.
            ll_qixia.setVisibility(View.GONE);
            ll_ziyuan.setVisibility(View.GONE);
            List<FunctionCardInfo> listf = com.alibaba.fastjson.JSONArray.parseArray(result.toString(), FunctionCardInfo.class);
            for (FunctionCardInfo bean : listf) {
                if (bean.getPosition()==0){

                    if (bean.getModules() != null && bean.getModules().size() > 0) {
                        ll_qixia.setVisibility(View.VISIBLE);
                        initGrid(grid, bean.getModules());
                    } else {
                        ll_qixia.setVisibility(View.GONE);
                    }
                }else if(bean.getPosition()==1){

                    if (bean.getModules() != null && bean.getModules().size() > 0) {
                        ll_ziyuan.setVisibility(View.VISIBLE);
                        initGrid(grid1, bean.getModules());
                    } else {
                        ll_ziyuan.setVisibility(View.GONE);
                    }
                }

            }

        }


        // 广告列表
        if (stateCode == BlkConstant.TYPE_OF_GET_HOME_ADVERT && result != null && !"".equals(result)) {
            // initBanner runs even for an empty parsed list; in that case it falls back to a local
            // banner image.
            mResourceInfoList = JSON.parseArray(result.toString(), HomeAdvertInfo.class);
            initBanner();
        }
    }
    /**
     * 初始化广告头
     */
    public void initBanner() {
        if (mResourceInfoList == null || mResourceInfoList.size() == 0) {
            mResourceInfoList = new ArrayList<>();
            HomeAdvertInfo resourceInfo = new HomeAdvertInfo();
            resourceInfo.setImagePath("res:///"+R.mipmap.yzye_banner);
            resourceInfo.setUrl("");
            mResourceInfoList.add(resourceInfo);
        }

        List<String> mListUrl = new ArrayList<>();
        List<View> listViews = new ArrayList<>();
        // Indicators from an earlier call are removed first, because each advert response rebuilds
        // the whole banner.
        radioGroup.removeAllViews();

        if (mResourceInfoList != null && mResourceInfoList.size() > 0) {
            im_place.setBackgroundDrawable(null);
            im_place.setVisibility(View.GONE);
            // Indicator buttons are made only for two or more adverts, one per advert. Their ids
            // run from 0 to n-1, the first is checked, and each is 8dp square with a 6dp left
            // margin.
            if (mResourceInfoList.size() > 1) {
                for (int i = 0; i < mResourceInfoList.size(); i++) {
                    final RadioButton radioButton = new RadioButton(getActivity());
                    radioButton.setBackgroundResource(R.drawable.selector_radio);
                    radioButton.setButtonDrawable(null);
                    radioButton.setId(i);
                    if (i == 0) {
                        radioButton.setChecked(true);
                    }
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(XUtil.dip2px(getActivity(), 8),
                            XUtil.dip2px(getActivity(), 8));
                    params.setMargins(XUtil.dip2px(getActivity(), 6), 0, 0, 0);
                    radioGroup.addView(radioButton, params);
                }
            }

            // Appends copies of the first two adverts after the indicators are built, changing
            // mResourceInfoList itself. For example, adverts A, B, C give three buttons but five
            // pages: A, B, C, A, B.
            if (mResourceInfoList.size() > 1) {
                mResourceInfoList.add(mResourceInfoList.get(0));
                mResourceInfoList.add(mResourceInfoList.get(1));
            }
            for (HomeAdvertInfo homeAdvertInfo : mResourceInfoList) {
                SimpleDraweeView sdv = new SimpleDraweeView(getActivity());
                sdv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Each page scales its image with FIT_XY, shows yzy_banner while loading and shows
                // yzye_banner if loading fails.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setFailureImage(getResources().getDrawable(R.mipmap.yzye_banner), ScalingUtils.ScaleType.FIT_XY).build();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                hierarchy.setPlaceholderImage(R.mipmap.yzy_banner);
                sdv.setHierarchy(hierarchy);
                sdv.setImageURI(Uri.parse(homeAdvertInfo.getImagePath()));
                // mListUrl stays index-aligned with listViews, so link i belongs to page i.
                mListUrl.add(homeAdvertInfo.getUrl());
                listViews.add(sdv);
            }
        }

        BannerViewPagerAdapter bannerPagerAdapter = new BannerViewPagerAdapter(getActivity(), Arrays.asList(listViews.toArray(new View[0])), mListUrl);
        mViewpagerBanners.setAdapter(bannerPagerAdapter);
        // A single page, including the fallback, gets no indicator and no 3000 ms auto-turn.
        if (listViews.size() > 1) {
            mViewpagerBanners.setIndicator(radioGroup);
            mViewpagerBanners.setTime(3000);
            mViewpagerBanners.startTurn();
        }
    }
    @Override
    public void onFail(int stateCode, Object errObj) {
        // Only code 2011 is handled, by hiding both grid sections; other failures change nothing.
        if (stateCode == 2011) {
            ll_qixia.setVisibility(View.GONE);
            ll_ziyuan.setVisibility(View.GONE);
        }

    }
    @Override
    public void onDestroy() {
        // Stops the auto-turn, then clears mResourceInfoList, which initBanner may have grown.
        mViewpagerBanners.stopTurn();
        if (mResourceInfoList!=null){
            mResourceInfoList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == right_rl) {
            startActivity(new Intent(getActivity(), MessageActivity.class));
        }
    }
}
