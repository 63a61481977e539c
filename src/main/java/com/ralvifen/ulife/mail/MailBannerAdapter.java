/*
 * Supplies the pages of a banner pager, one Fresco image view per advert. Tapping a page opens
 * ServiceActivity on the advert's link and reports the click. instantiateItem returns the view
 * itself as the page object, which is why isViewFromObject compares by identity and destroyItem
 * casts the object back to remove it.
 */
package com.ralvifen.ulife.mail;

import android.content.Intent;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.model.MailAdverts;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailBannerAdapter extends PagerAdapter {

    /**
     * Holds the caller's list as given; getCount reads its size, so it must not be null.
     */
    private List<MailAdverts> bannerItem;

    public MailBannerAdapter(List<MailAdverts> info) {
        bannerItem = info;
    }
    @Override
    public int getCount() {
        return bannerItem.size();
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, final Object object) {
        container.removeView((SimpleDraweeView) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(container.getContext());
        // Sets a fixed width-to-height ratio. Because the width is MATCH_PARENT and the height is
        // WRAP_CONTENT, the view's height follows from its width.
        simpleDraweeView.setAspectRatio(1.9946809f);
        simpleDraweeView.setImageURI(Uri.parse(bannerItem.get(position).getImg()));
        ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
        // A newly built view has no layout params yet, so default ones are created here.
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        simpleDraweeView.setLayoutParams(params);
        container.addView(simpleDraweeView);

        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(container.getContext(), ServiceActivity.class);

                // Adds the app's extra web parameters to the advert link. A link such as page?id=1
                // gets them appended directly, while a link such as page gets "?" first, giving
                // page?<params>.
                if (bannerItem.get(position).getUrl().contains("?")) {
                    intent.putExtra("target", bannerItem.get(position).getUrl() + XUtil.getAppendWebUrlParams(container.getContext()));
                } else {
                    intent.putExtra("target", bannerItem.get(position).getUrl() + "?" + XUtil.getAppendWebUrlParams(container.getContext()));
                }
                container.getContext().startActivity(intent);

                // The advert and its list index are read again at click time, not captured when
                // the page was built.
                Map params = new HashMap<>(4);
                params.put("carouselid", bannerItem.get(position).getAdvertisingPkno());
                params.put("carouselname", bannerItem.get(position).getLongDesc());
                // position is zero-based, so the first banner is reported as 第1推荐位.
                params.put("position", "第" + (position + 1) + "推荐位");
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_BANNER, params);
            }
        });

        return simpleDraweeView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
