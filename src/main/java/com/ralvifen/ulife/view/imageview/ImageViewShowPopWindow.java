/*
 * The popup's whole content is a black ViewPager whose adapter makes one page view for each entry
 * of datas. A Bitmap gets a plain ImageView, and any other entry gets a Fresco SimpleDraweeView
 * that loads the entry's string form. showPop picks the start page and shows the popup centred
 * over the anchor. getCurrentItem reports the page after the user swipes. The adapter reads mDatas
 * whenever it creates a page.
 */
package com.ralvifen.ulife.view.imageview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Full-screen viewer over the window of parent: the pictures of datas (a Bitmap, or a web address
 * or local path) as pages, starting at position; a tap closes it (or goes to onImageClick if set).
 */
public class ImageViewShowPopWindow extends PopupWindow {

    private final Activity mActivity;
    private final List<Object> mDatas;
    private final View mParent;
    private final int mPosition;
    private final View.OnClickListener mOnImageClick;
    private ViewPager mPager;

    public ImageViewShowPopWindow(Activity activity, List<Object> datas, View parent, int position,
                                  View.OnClickListener onImageClick) {
        super(activity);
        this.mActivity = activity;
        this.mDatas = datas;
        this.mParent = parent;
        this.mPosition = position;
        this.mOnImageClick = onImageClick;
        mPager = new ViewPager(activity);
        mPager.setBackgroundColor(Color.BLACK);
        mPager.setAdapter(new ImagePagerAdapter());
        setContentView(mPager);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With the background drawable set below, a focusable popup takes key events and closes on
        // Back.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    public void showPop() {
        // A null or empty list shows nothing.
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        // Keeps the start inside the list. For example, position 7 with 3 entries gives 2, and -1
        // gives 0.
        int start = Math.max(0, Math.min(mPosition, mDatas.size() - 1));
        // false jumps straight to the page without a scroll animation.
        mPager.setCurrentItem(start, false);
        // Without a parent, the activity's decor view serves as the anchor whose window the popup
        // is shown over.
        View anchor = mParent != null ? mParent : mActivity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = mDatas.get(position);
            ImageView view;
            if (item instanceof Bitmap) {
                view = new ImageView(mActivity);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setImageBitmap((Bitmap) item);
            } else {
                SimpleDraweeView drawee = new SimpleDraweeView(mActivity);
                drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                String url = String.valueOf(item);
                drawee.setImageURI(url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url));
                view = drawee;
            }
            // The tap goes to onImageClick with the page view if it was given, and closes the
            // popup otherwise.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClick != null) {
                        mOnImageClick.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
            // MATCH_PARENT makes each page fill the pager.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is the page key, which isViewFromObject compares by identity and
            // destroyItem removes from the container.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
