/*
 * Shows a list of HomeInfo.Banner entries as an auto-scrolling image carousel in an
 * UltraViewPager. initView inflates the layout; initData then builds the pager only the first
 * time, guarded by isBind, and later calls do nothing until resetBind clears the flag.
 * BannerAdapter creates one rounded image per banner on demand; a tap navigates via Navigate.work
 * with the banner's name and URL and reports a click event carrying its code, name and 1-based
 * slot.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.ultraviewpager.UltraViewPager;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.Navigate;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告栏轮播
 */
public class AdvertCard implements IHomeCard {
    private View rootView;
    private Context mContext;

    /**
     * True once the pager has been set up; it blocks every later initData call until resetBind
     * sets it back to false.
     */
    private boolean isBind = false;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_ad_banner, parent, false);
        return rootView;
    }

    @Override
    public void initData(Object object) {
        // Returning early keeps the existing adapter and scrolling untouched, and any new banner
        // list passed while bound is ignored.
        if (isBind) {
            return;
        }
        isBind = true;
        UltraViewPager ultraViewPager = (UltraViewPager) rootView.findViewById(R.id.ultra_viewpager);
        // Unchecked cast; the list must be non-null because its size is read during setup.
        initBannerUltraViewPager(ultraViewPager, (List<HomeInfo.Banner>) object);
    }

    /**
     * Must be called before initData for a new banner list to replace the current one.
     */
    public void resetBind() {
        isBind = false;
    }

    private void initBannerUltraViewPager(UltraViewPager ultraViewPager, List<HomeInfo.Banner> banner) {
        //设置滚动模式
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setAdapter(new BannerAdapter(banner));
        //initIndicator 之后才能获取indicator
        if (banner.size() > 1) {
            ultraViewPager.initIndicator();
            //设置indicator的方向
            ultraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(Color.WHITE)
                    .setNormalColor(Color.GRAY)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()));
            //设置indicator的位置
            ultraViewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Places the dots 10dp above the bottom edge, converted to pixels by dip2px.
            ultraViewPager.getIndicator().setMargin(0, 0, 0, XUtil.dip2px(mContext, 10));
            //构造indicatior,才能显示小圆点哦
            ultraViewPager.getIndicator().build();
            // Infinite looping is turned on only when there are at least two pages.
            ultraViewPager.setInfiniteLoop(true);
        } else {
            ultraViewPager.disableIndicator();
        }
        // Set in both branches, so auto-scroll applies even to a single banner.
        ultraViewPager.setAutoScroll(3000);
        // Matches the 2.2866666 aspect ratio each page image sets, so pages fill the pager's
        // height.
        ultraViewPager.setRatio(2.2866666F);
    }

    @Override
    public int getType() {
        return 3;
    }

    public static class BannerAdapter extends PagerAdapter {

        /**
         * Stored by reference, so getCount and the click handlers read the list as it stands at
         * call time.
         */
        private List<HomeInfo.Banner> bannerItem;

        public BannerAdapter(List<HomeInfo.Banner> bannerItem) {
            this.bannerItem = bannerItem;
        }

        @Override
        public int getCount() {
            return bannerItem.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast matches instantiateItem, which returns the page view itself as its key.
            container.removeView((SimpleDraweeView) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A fresh view is built on every call; pages are not recycled.
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            imageView.setAspectRatio(2.2866666F);
            imageView.setImageURI(Uri.parse(bannerItem.get(position).getImage()));

            // A newly created view has no layout params, so this branch supplies full width and
            // wrap-content height, and the aspect ratio then decides the height.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            //圆角 5dp
            RoundingParams cornerParams = new RoundingParams();
            // 5dp is converted to pixels so the corner radius scales with screen density.
            cornerParams.setCornersRadius(XUtil.dip2px(container.getContext(), 5));

            // Replaces the view's default hierarchy with one carrying the rounding params, giving
            // each page rounded corners.
            imageView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(container.getContext().getResources())
                    .setRoundingParams(cornerParams).build());

            imageView.setLayoutParams(params);
            container.addView(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured from instantiateItem, so the banner is looked up in the
                    // list when tapped.
                    Navigate.work(view.getContext(),
                            bannerItem.get(position).getName(),
                            bannerItem.get(position).getUrl());

                    // 点击轮播图
                    Map<String, String> data = new HashMap<String, String>(4);
                    // 轮播图Id
                    data.put("carouselid", bannerItem.get(position).getCode());
                    // 轮播图名称
                    data.put("carouselname", bannerItem.get(position).getName());
                    // 位置
                    data.put("position", "第" + (position+1) + "推荐位");
                    // Event 123 carries the slot as position plus one, so the first page reports
                    // slot 1.
                    BehaviorDataReport.reportEvent(123, data);
                }
            });
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key, so identity
            // comparison is enough.
            return view == object;
        }
    }
}
