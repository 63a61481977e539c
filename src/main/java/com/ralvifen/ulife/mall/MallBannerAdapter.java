/*
 * Pager adapter that shows one full-width Fresco image per banner entry and opens that entry's web
 * page when it is tapped. instantiateItem builds each page view, adds it to the pager and returns
 * that same view as the page key. The pager then matches keys to views by identity in
 * isViewFromObject and removes them in destroyItem. A tap starts ServiceActivity with the banner
 * URL plus the app's extra query parameters, then reports a click event.
 */
package com.ralvifen.ulife.mall;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.model.MailAdverts;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 商城的轮播banner
 *
 */
public class MallBannerAdapter extends PagerAdapter {

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it change what
     * the pager shows.
     */
    private List<MailAdverts> bannerItem;

    public MallBannerAdapter(List<MailAdverts> data) {
        bannerItem = data;
    }

    @Override
    public int getCount() {
        return bannerItem.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the view itself, so identity is the match.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns a SimpleDraweeView.
        container.removeView((SimpleDraweeView) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
        // The image height follows from the width through this fixed width-to-height ratio.
        draweeView.setAspectRatio(1.9946809f);
        draweeView.setImageURI(Uri.parse(bannerItem.get(position).getImg()));

        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        // A newly built view has no layout params, so it fills the pager's width and lets the
        // aspect ratio decide its height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        draweeView.setLayoutParams(params);
        container.addView(draweeView);
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(container.getContext(), ServiceActivity.class);
                // Adds "?" only when the URL has no query yet: "a/b" becomes "a/b?" plus params,
                // while "a/b?x=1" gets the params directly.
                if (bannerItem.get(position).getUrl().contains("?")) {
                    intent.putExtra("target", bannerItem.get(position).getUrl() + XUtil.getAppendWebUrlParams(container.getContext()));
                } else {
                    intent.putExtra("target", bannerItem.get(position).getUrl() + "?" + XUtil.getAppendWebUrlParams(container.getContext()));
                }
                container.getContext().startActivity(intent);

                //轮播图点击事件上报
                Map<String,String> carousel = new HashMap<>(4);
                carousel.put("carouselid",bannerItem.get(position).getAdvertisingPkno());
                carousel.put("carouselname",bannerItem.get(position).getLongDesc());
                // Positions are 1-based in the report: page 0 gives "第1推荐位".
                carousel.put("position","第"+(position+1)+"推荐位");
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_BANNER,carousel);
            }
        });

        return draweeView;
    }

}
