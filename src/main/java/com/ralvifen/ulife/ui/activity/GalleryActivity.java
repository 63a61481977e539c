/*
 * Full-screen image pager over either the URL list in the urls extra or, when that extra is
 * absent, the shared selected-image list Bimp.tempSelectBitmap. GalleryAdapter reads its page
 * count and each page's Uri live from whichever source is active. updateIndex redraws the position
 * label after setup, after each page change and after each delete. In local mode, delete removes
 * the current item from the shared list itself, so the screen that opened this one sees the
 * change; deleting the last image closes the activity.
 */
package com.ralvifen.ulife.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.utils.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览。extras：ID 为打开时显示的图片序号，urls 为网络图片地址列表；没有 urls 时浏览已选图片
 * Bimp.tempSelectBitmap，此时可删除当前图片（返回后选图页刷新数量）。position 为来源标记，调用方都传 "1"。
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mPager;
    private TextView mIndexText;
    private Button mBackButton;
    private Button mDelButton;
    /** 网络图片，为 null 时浏览已选的本地图片 */
    private List<String> mUrls;
    private GalleryAdapter mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mPager = (ViewPager) findViewById(R.id.gallery_pager);
        mIndexText = (TextView) findViewById(R.id.gallery_index);
        mBackButton = (Button) findViewById(R.id.gallery_back);
        mDelButton = (Button) findViewById(R.id.gallery_del);
        mBackButton.setOnClickListener(this);
        mDelButton.setOnClickListener(this);

        Object urls = getIntent().getSerializableExtra("urls");
        // Any List in the extra switches to URL mode and hides delete. The elements are taken as
        // strings through an unchecked cast.
        if (urls instanceof List) {
            mUrls = (List<String>) urls;
            mDelButton.setVisibility(View.GONE);
        }
        mAdapter = new GalleryAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        // An ID of 0, a negative ID or one past the end leaves the pager on page 0. Example: with
        // three images, ID 2 opens the third image and ID 3 is ignored. The jump is not animated.
        int id = getIntent().getIntExtra("ID", 0);
        if (id > 0 && id < mAdapter.getCount()) {
            mPager.setCurrentItem(id, false);
        }
        updateIndex();
    }

    private void updateIndex() {
        int count = mAdapter.getCount();
        // Shows the 1-based page over the count, so the second of five reads 2/5; an empty list
        // reads 0/0.
        mIndexText.setText(count == 0 ? "0/0" : (mPager.getCurrentItem() + 1) + "/" + count);
    }

    private Uri getUri(int position) {
        if (mUrls != null) {
            return Uri.parse(mUrls.get(position));
        }
        ImageItem item = Bimp.tempSelectBitmap.get(position);
        // A null path becomes Uri.EMPTY instead of being passed to new File, which would throw on
        // null.
        return item.getImagePath() == null ? Uri.EMPTY : Uri.fromFile(new File(item.getImagePath()));
    }

    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            finish();
        } else if (v == mDelButton) {
            // Nothing to delete when the list is already empty.
            if (Bimp.tempSelectBitmap.isEmpty()) {
                return;
            }
            // Removes by the pager's current index, which equals the list index because pages are
            // built in list order.
            Bimp.tempSelectBitmap.remove(mPager.getCurrentItem());
            if (Bimp.tempSelectBitmap.isEmpty()) {
                finish();
                return;
            }
            // 删除后重建页面
            int current = Math.min(mPager.getCurrentItem(), Bimp.tempSelectBitmap.size() - 1);
            // The index stays where it was, clamped to the new end: deleting index 2 of 3 images
            // leaves 2 and shows index 1. A fresh adapter is set because the default
            // getItemPosition keeps existing pages, so notifyDataSetChanged alone would leave
            // stale pages on screen.
            mAdapter = new GalleryAdapter();
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(current, false);
            updateIndex();
        }
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Counted live, so right after a delete the count already reflects the shared list.
            return mUrls != null ? mUrls.size() : Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view for each page, removed again in destroyItem. The view itself is the page
            // object, which is what isViewFromObject compares.
            SimpleDraweeView imageView = new SimpleDraweeView(GalleryActivity.this);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setImageURI(getUri(position));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
