/*
 * Shows each FieldBanner as a Fresco image page in a ViewPager and turns a tap on the page into
 * navigation. instantiateItem builds the page view, adds it to the pager and returns that same
 * view as the page key, so isViewFromObject can compare by identity and destroyItem can cast the
 * key back and remove it. On a tap, jump type 2 opens FieldCategoryActivity with the project id
 * given at construction; any other type opens ServiceActivity with the jump value as a web target,
 * but only when VerifyUtil.isUrl accepts it.
 */
package com.ralvifen.ulife.field.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.field.FieldCategoryActivity;
import com.ralvifen.ulife.field.model.FieldBanner;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

/**
 * <p>
 * 生态广告
 */
public class BannerAdapter extends PagerAdapter {

    /**
     * Kept by reference rather than copied, so the page count and click targets follow later
     * changes to the caller's list.
     */
    private List<FieldBanner> bannerItem;
    private Context mContext;
    private long mProjectId;

    public BannerAdapter(Context context, List<FieldBanner> bannerItem, long projectId) {
        this.bannerItem = bannerItem;
        this.mContext = context;
        mProjectId = projectId;
    }

    @Override
    public int getCount() {
        return bannerItem.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is always the SimpleDraweeView returned by instantiateItem, which makes this
        // cast hold.
        SimpleDraweeView view = (SimpleDraweeView) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        SimpleDraweeView mImageView = new SimpleDraweeView(container.getContext());
        // Fresco derives the height from the measured width, so height = width / 1.9946809; a
        // pager 1080 px wide gives pages about 541 px tall.
        mImageView.setAspectRatio(1.9946809F);
        mImageView.setImageURI(Uri.parse(bannerItem.get(position).getAdvertisingImg()));
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        // A freshly built view has no layout params yet, so full width and wrap-content height are
        // supplied and the aspect ratio then decides the height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mImageView.setLayoutParams(layoutParams);
        container.addView(mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again by the captured position when the tap happens, not
                // when the page was built.
                if (bannerItem.get(position).getJumpType() == 2) {//周边
                    Intent intent = new Intent();
                    intent.setClass(mContext, FieldCategoryActivity.class);
                    intent.putExtra("category_id", Integer.valueOf(bannerItem.get(position).getJumpValue()));
                    intent.putExtra("project_id", mProjectId);
                    mContext.startActivity(intent);
                } else {//网页
                    if (VerifyUtil.isUrl(bannerItem.get(position).getJumpValue())) {
                        Intent intent = new Intent();
                        // Unlike the category branch, which uses the adapter's context, this
                        // branch starts the activity from the pager's own context.
                        intent.setClass(container.getContext(), ServiceActivity.class);
                        // The query separator is added only when missing: "page" becomes "page?"
                        // followed by the appended params, while "page?a=1" gets the params added
                        // directly after it.
                        if (bannerItem.get(position).getJumpValue().contains("?")) {
                            intent.putExtra("target", bannerItem.get(position).getJumpValue() + XUtil.getAppendWebUrlParams(container.getContext()));
                        } else {
                            intent.putExtra("target", bannerItem.get(position).getJumpValue() + "?" + XUtil.getAppendWebUrlParams(container.getContext()));
                        }
                        container.getContext().startActivity(intent);
                    }
                }
            }
        });
        return mImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
