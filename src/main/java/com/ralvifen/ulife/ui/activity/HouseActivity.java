/*
 * Shows a residential service screen: a carousel of advert banners above a vertical list of house
 * cards, both loaded over HTTP and reloaded on pull-down refresh. initView wires the listeners and
 * fires the two requests. Their results come back through onSuccess or onFail, keyed by request
 * code, which rebuild the carousel via initBanner or the card list via initConfigUI. Scrolling
 * fades in the title bar's background over the first half of the banner's height, and pulling the
 * refresh header hides the bar. onDestroy stops the carousel and releases the image views, the
 * cached card images and both lists.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BannerViewPagerAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.http.HttpRequestWelfare;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.HomeAdvertInfo;
import com.ralvifen.ulife.model.HouseInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.AutoViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 住宅服务
 */
public class HouseActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener {

    RelativeLayout mBack; //左侧返回键

    RelativeLayout rl_head; //标题栏布局

    RelativeLayout right_rl; //消息布局

    XScrollView xScrollView; //滚动布局

    XRefreshView xRefreshView; //刷新布局

    //Banner图
    AutoViewPager mViewpagerBanners; //轮播图
    /**
     * Holds one dot per advert, with ids 0 to n-1, and is filled only when there are two or more
     * adverts.
     */
    RadioGroup radioGroup; // 轮播图页面指示点
    /**
     * Hidden, with its background cleared, once the carousel is built.
     */
    ImageView im_place;
    /**
     * Shown only when a house-list result has no entries.
     */
    View no_data;

    /**
     * Receives one inflated card per HouseInfo and is rebuilt from scratch on each house-list
     * result.
     */
    LinearLayout ll_contain;

    // 广告图
    private List<HomeAdvertInfo> mHomeAdvertList; //Banner图
    /**
     * Card image views are kept so onDestroy can detach their drawables and clear their images.
     */
    private List<SimpleDraweeView> listSimpleDraweeView;

    private List<HouseInfo> mHouseInfoList = new ArrayList<>(); //数据集

    /**
     * Sent unchanged with every house-list request, because pull-up loading is disabled.
     */
    private int page = 1; // 页数
    private int pagesize; // 每页数量
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house);
        //初始化界面ui
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        rl_head = (RelativeLayout) findViewById(R.id.title_layout);

        xScrollView = (XScrollView) findViewById(R.id.welfare_sv);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);

        mViewpagerBanners = (AutoViewPager) findViewById(R.id.id_viewpager_banner);
        radioGroup = (RadioGroup) findViewById(R.id.id_radioGroup);
        ll_contain = (LinearLayout) findViewById(R.id.ll_contain);
        right_rl = (RelativeLayout) findViewById(R.id.right_rl);
        im_place = findViewById(R.id.im_place);
        no_data = findViewById(R.id.no_data);

        // An exception during view setup is printed and swallowed, so the activity stays open with
        // whatever was already wired.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        super.initView();

        right_rl.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // Only pull-down refresh is enabled, so nothing reaches onLoadMore.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);

        // Shown around the house-list request only.
        mLoadingDialog = new LoadingDialog(mContext, "正在加载", true);

        //滚动监听
        xScrollView.setOnScrollListener(new XScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ScrollView scrollView, int x, boolean y) {

            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The banner's height is zero before layout, so the fade is skipped until the
                // banner has been measured.
                if (mViewpagerBanners != null && mViewpagerBanners.getHeight() > 0) {
                    //得到图片的高度
                    int height = mViewpagerBanners.getHeight();
                    Logger.e("onScroll int:" + t + " int:" + height);
                    // Any downward scroll brings back a title bar that onHeaderMove may have
                    // hidden.
                    if (t > 0) {
                        if (rl_head.getVisibility() == View.GONE) {
                            rl_head.setVisibility(View.VISIBLE);
                        }
                    }
                    //处理滚动
                    if (t < (height / 2)) {
                        // Alpha grows in step with the scroll over the first half of the banner.
                        // With a 400px banner, t = 100 gives 100 / 200 * 200 = 100. From t = 200
                        // the else branch makes the bar fully opaque at 255.
                        Float scrollPercent = (new Float(t) / new Float(height / 2)) * 200;
                        Logger.e("onScroll int:" + scrollPercent.intValue());
                        rl_head.getBackground().setAlpha(scrollPercent.intValue());
                    } else {
                        rl_head.getBackground().setAlpha(255);
                    }
                }

            }
        });
        // 刷新监听
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down reloads both the adverts and the house list, and each response ends
                // the refresh through onSuccess or onFail.
                getHomeAdvertList(); // 广告图
                getHouseConfig(); // 获取住宅服务配置列表
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                // While the refresh header is pulled down the title bar is hidden, and it is shown
                // again once the offset is back to zero.
                if (offsetY > 0) {
                    rl_head.setVisibility(View.GONE);
                } else {
                    rl_head.setVisibility(View.VISIBLE);
                }
            }
        });

        // The title bar starts fully transparent and becomes visible only as the user scrolls.
        rl_head.getBackground().setAlpha(0); //初始化标题栏的颜色为透明0
        //加载数据
        getHomeAdvertList(); // 广告图
        getHouseConfig(); // 获取住宅服务配置列表

    }

    public void getHomeAdvertList() {
        // The request reports back to this activity's onSuccess or onFail with
        // TYPE_OF_GET_HOME_ADVERT.
        HttpRequestHome mHttpRequestHome = new HttpRequestHome(mContext, this);
        mHttpRequestHome.getAdvertList("YOUZHIYE_ADS");
    }

    // 住宅服务配置信息
    public void getHouseConfig() {
        // The dialog stays up until onSuccess for TYPE_OF_GET_HOUSE_ADVERTISING or onFail closes
        // it.
        mLoadingDialog.showDialog();
        HttpRequestWelfare mHttpRequestWelfare = new HttpRequestWelfare(mContext, this);
        mHttpRequestWelfare.getHouseAdvertising(page, pagesize);
    }


    //填充轮播图资源
    public void initBanner() {

        // With no adverts, one bundled image with an empty link is put in their place, so the
        // carousel always has at least one page.
        if (mHomeAdvertList == null || mHomeAdvertList.size() == 0) {
            mHomeAdvertList = new ArrayList<HomeAdvertInfo>();
            HomeAdvertInfo mHomeAdvert = new HomeAdvertInfo();
            mHomeAdvert.setImagePath("res:///2131558832");
            mHomeAdvert.setUrl("");
            mHomeAdvertList.add(mHomeAdvert);
        }

        List<String> urls = new ArrayList<String>(); //url地址
        List<View> views = new ArrayList<View>(); //图像view
        // The dots are cleared first because this method runs again after each advert response and
        // after each advert failure.
        radioGroup.removeAllViews(); // 轮播图页面指示点清空

        if (mHomeAdvertList != null && mHomeAdvertList.size() > 0) {

            im_place.setBackgroundDrawable(null);
            im_place.setVisibility(View.GONE);

            if (mHomeAdvertList.size() > 1) {

                for (int i = 0; i < mHomeAdvertList.size(); i++) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setBackgroundResource(R.drawable.selector_radio);
                    radioButton.setButtonDrawable(null);
                    // The id equals the advert's index, which ties each dot to its page.
                    radioButton.setId(i);
                    if (i == 0) {
                        //默认选中第一项
                        radioButton.setChecked(true);
                    }
                    //设置单/点位置
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                            XUtil.dip2px(mContext, 8),
                            XUtil.dip2px(mContext, 8)
                    );
                    layoutParams.setMargins(XUtil.dip2px(mContext, 6), 0, 0, 0);
                    radioGroup.addView(radioButton, layoutParams);
                } // for
            } // if

            List<HomeAdvertInfo> pages = new ArrayList<HomeAdvertInfo>(mHomeAdvertList);
            // The carousel wraps by copying the first two adverts onto the end. Three adverts a,
            // b, c give five pages a, b, c, a, b, while the dots stay at three.
            if (mHomeAdvertList.size() > 1) { // 多个广告图片时追加前两项--轮播处理
                pages.add(mHomeAdvertList.get(0));
                pages.add(mHomeAdvertList.get(1));
            } // if

            // Each page gets its own view, and urls grows in step with views, so position i in the
            // adapter maps to the link of page i.
            for (HomeAdvertInfo xHomeAdvertInfo : pages) {
                // 初始化图片资源
                //创建SimpleDraweeView对象
                SimpleDraweeView mSimpleDraweeView = new SimpleDraweeView(mContext);
                //设置其宽高
                mSimpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
                // The bundled banner image serves both as the loading placeholder and as the
                // failure image, and each is stretched with FIT_XY.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setFailureImage(getResources().getDrawable(R.mipmap.yzye_banner), ScalingUtils.ScaleType.FIT_XY)
                        .build();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                hierarchy.setPlaceholderImage(R.mipmap.yzye_banner);

                mSimpleDraweeView.setHierarchy(hierarchy);

                Uri uri = Uri.parse(xHomeAdvertInfo.getImagePath());
                mSimpleDraweeView.setImageURI(uri);

                urls.add(xHomeAdvertInfo.getUrl());
                views.add(mSimpleDraweeView);
            } // for

            mViewpagerBanners.setAdapter(new BannerViewPagerAdapter(mContext, Arrays.asList(views.toArray(new View[0])), urls));
            // The indicator and the 3000 ms auto-turn are set only when there is more than one
            // page, so a single advert stays still.
            if (views.size() > 1) {
                mViewpagerBanners.setIndicator(radioGroup);
                mViewpagerBanners.setTime(3000);
                mViewpagerBanners.startTurn();
            }
        }
    }

    /**
     * 填充住宅服务配置列表
     */
    private void initConfigUI() {
        // The container is cleared first so a refresh replaces the cards instead of adding to
        // them. Each card is 150dp tall with a 12dp top margin.
        ll_contain.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, XUtil.dip2px(mContext, 150));
        layoutParams.setMargins(0, XUtil.dip2px(mContext, 12), 0, 0);
        // With an empty list the container is only cleared, and no_data is shown.
        if (mHouseInfoList.size() > 0) {
            ll_contain.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
            listSimpleDraweeView = new ArrayList<>();
            for (HouseInfo mHouseInfo : mHouseInfoList) {
                View mView = getLayoutInflater().inflate(R.layout.include_house_view, null);
                SimpleDraweeView im_house = (SimpleDraweeView) mView.findViewById(R.id.im_house);
                // Only the first image URL is shown, and a missing or empty array gives an empty
                // URI.
                Uri imageUri = Uri.parse(mHouseInfo.getImgUrls() != null && mHouseInfo.getImgUrls().length > 0 ? mHouseInfo.getImgUrls()[0] : "");
                im_house.setImageURI(imageUri);
                listSimpleDraweeView.add(im_house);
                ((TextView) mView.findViewById(R.id.txt_name)).setText(mHouseInfo.getHouseName());
                ((TextView) mView.findViewById(R.id.txt_type)).setText(mHouseInfo.getHouseDesc());
                ((TextView) mView.findViewById(R.id.txt_address)).setText(mHouseInfo.getHouseAddress());
                ImageView im_flag = mView.findViewById(R.id.im_flag);
                // PRESALE and HOTSALE each show their own badge, while a null, empty or other sale
                // code hides the badge.
                if (mHouseInfo.getSaleCode() != null && !"".equals(mHouseInfo.getSaleCode())) {
                    if ("PRESALE".equals(mHouseInfo.getSaleCode())) {
                        im_flag.setVisibility(View.VISIBLE);
                        im_flag.setImageResource(R.mipmap.yzy_wait);
                    } else if ("HOTSALE".equals(mHouseInfo.getSaleCode())) {
                        im_flag.setVisibility(View.VISIBLE);
                        im_flag.setImageResource(R.mipmap.yzy_hot);
                    } else {
                        im_flag.setVisibility(View.GONE);
                    }
                } else {
                    im_flag.setVisibility(View.GONE);
                }
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A card whose outUrl is null, or is rejected by VerifyUtil.isUrl, does
                        // nothing when tapped.
                        if (mHouseInfo.getOutUrl() != null && VerifyUtil.isUrl(mHouseInfo.getOutUrl())) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ServiceActivity.class);
                            // XUtil's web parameters are appended to the URL. A URL with no query
                            // string gets a '?' first, so one ending in /page becomes /page?
                            // followed by the parameters, while a URL that already has '?' gets
                            // them added directly.
                            if (mHouseInfo.getOutUrl().contains("?")) {
                                intent.putExtra("target", mHouseInfo.getOutUrl() + XUtil.getAppendWebUrlParams(getApplicationContext()));
                            } else {
                                intent.putExtra("target", mHouseInfo.getOutUrl() + "?" + XUtil.getAppendWebUrlParams(getApplicationContext()));
                            }
                            // ServiceActivity receives the house name as its title.
                            intent.putExtra("title", mHouseInfo.getHouseName());
                            startActivity(intent);
                        }

                    }
                });

                ll_contain.addView(mView, layoutParams);
            }
        } else {
            no_data.setVisibility(View.VISIBLE);
        }

    }

    //进入新webview页面
    private void startWebActivity(String mUrl) {
        // Passes the URL as-is, without the extra parameters that the card click adds.
        Intent intent = new Intent();
        intent.setClass(mContext, ServiceActivity.class);
        intent.putExtra("target", mUrl);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    //请求成功回调
    @Override
    public void onSuccess(int requestCode, Object jsonObject) {
        // The refresh indicator stops for either request code.
        setRefreshFinish();
        // 轮播广告图
        if (requestCode == BlkConstant.TYPE_OF_GET_HOME_ADVERT) {
            // A null or empty response leaves the current carousel as it is. Otherwise the JSON
            // array text is parsed into adverts and the carousel is rebuilt.
            if (jsonObject != null && !"".equals(jsonObject)) {
                mHomeAdvertList = JSON.parseArray(jsonObject.toString(), HomeAdvertInfo.class);
                initBanner();
            }
        } else if (requestCode == BlkConstant.TYPE_OF_GET_HOUSE_ADVERTISING) {
            mLoadingDialog.closeDialog();
            // The house-list request delivers an already parsed List<HouseInfo>, which replaces
            // the current list before the cards are rebuilt.
            mHouseInfoList = (List<HouseInfo>) jsonObject;
            initConfigUI();

        }
    }

    //请求失败回调
    @Override
    public void onFail(int requestCode, Object errorMsg) {
        super.onFail(requestCode, errorMsg);
        // The refresh and the dialog both end whichever request failed. A failed advert request
        // rebuilds the carousel from the adverts already held, or from the bundled image if there
        // are none.
        setRefreshFinish();
        mLoadingDialog.closeDialog();
        // 轮播广告图
        if (requestCode == BlkConstant.TYPE_OF_GET_HOME_ADVERT) {
            // 填充本地轮播图资源
            initBanner();
        }
    }

    @Override
    public void onDestroy() {
        // Auto-turning is stopped before the views are released.
        mViewpagerBanners.stopTurn();

        // Clearing each drawable's callback and image lets the card images be freed.
        if (listSimpleDraweeView != null) {
            for (SimpleDraweeView mSimpleDraweeView : listSimpleDraweeView) {
                mSimpleDraweeView.getHierarchy().getTopLevelDrawable().setCallback(null);
                mSimpleDraweeView.setImageURI("");
            }
            listSimpleDraweeView.clear();
        }

        ll_contain.removeAllViews();

        // The URI for eviction is built the same way initConfigUI builds it, so the same
        // first-image key is matched in Fresco's memory cache.
        if (mHouseInfoList != null) {
            for (HouseInfo mHouseInfo : mHouseInfoList) {
                Uri uri = Uri.parse(mHouseInfo.getImgUrls() != null && mHouseInfo.getImgUrls().length > 0 ? mHouseInfo.getImgUrls()[0] : "");
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                if (imagePipeline.isInBitmapMemoryCache(uri)) {
                    imagePipeline.evictFromMemoryCache(uri);
                }
            }
            mHouseInfoList.clear();
            mHouseInfoList = null;
        }

        if (mHomeAdvertList != null) {
            mHomeAdvertList.clear();
            mHomeAdvertList = null;
        }

        //针对图片层次结构占用大量内存的情况
        System.gc();
        super.onDestroy();
    }

    /**
     * 设置刷新状态结束
     */
    private void setRefreshFinish() {
        xRefreshView.stopRefresh();
    }

    @Override
    public void onClick(View v) {

        // The message button opens MessageActivity, and the back button closes this screen.
        if (v == right_rl) {
            startActivity(new Intent(mContext, MessageActivity.class));
        }

        if (v == mBack) {
            finish();
        }

    }
}
