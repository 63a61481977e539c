/*
 * Shows a list of images full screen, one zoomable page per image, starting at a given index.
 * startPhotoDetail packs the list and the position into the intent and starts this screen for a
 * result with request code 1000. onCreate reads them back and builds a pager whose pages load each
 * image path with Glide. It keeps currentPosition and the n/total indicator in step with the
 * selected page. The delete button's listener receives this activity, and the static accessors
 * hand out its confirm dialog.
 */
package com.telvozo.community.home.album.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.ImageItem;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.widget.ConfirmDialog;

import album.dialog.PhotoDeleteClickListener;

import java.io.Serializable;
import java.util.List;

/**
 * Desc PhotoDetailActivity
 */
public class PhotoDetailActivity extends BaseAppActivity {
    public ViewPager viewPager;
    public TextView pageIndicator;
    public List<ImageItem> images;
    /**
     * Index of the selected page; it starts at the passed position, or 0 when none was passed.
     */
    public int currentPosition;

    /**
     * Returns the confirm dialog field from the base activity as it stands, which may be null.
     */
    public static ConfirmDialog getConfirmDialog(PhotoDetailActivity activity) {
        return activity.mConfirmDialog;
    }

    public static ConfirmDialog confirmDialogOf(PhotoDetailActivity activity) {
        return activity.mConfirmDialog;
    }

    public static ConfirmDialog dialogOf(PhotoDetailActivity activity) {
        return activity.mConfirmDialog;
    }

    /**
     * 开启相片预览
     */
    public static void startPhotoDetail(Activity activity, List<ImageItem> images, int position) {
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        // The list is cast to Serializable, so it must be a serializable List at runtime, and its
        // items must serialize for the extra to be written.
        intent.putExtra("List", (Serializable) images);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_mine_photo_detail;
    }

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.vp);
        pageIndicator = findViewById(R.id.tv_page);
        View deleteBtn = findViewById(R.id.iv_delete);
        deleteBtn.setOnClickListener(new PhotoDeleteClickListener(this));

        // 设置标题
        mTvTitle.setText(R.string.see_image);
        // 获取传递过来的数据：照片地址、选中图片位置
        Intent intent = getIntent();
        // Unchecked cast of the extra; when the extra is missing, images is null and the pager
        // reports zero pages.
        images = (List<ImageItem>) intent.getSerializableExtra("List");
        currentPosition = intent.getIntExtra("position", 0);
        // 查看大图
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is built for each page and removed in destroyItem, so only the pages
                // the pager keeps alive hold views.
                PhotoView photoView = new PhotoView(mContext);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(mContext).load(images.get(position).getPath()).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 设置viewPager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The indicator is one-based: the third image of five reads 3/5.
                pageIndicator.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentPosition);
        // The listener does not fire for a page that is already current, such as position 0, so
        // the indicator is set here directly.
        pageIndicator.setText((currentPosition + 1) + "/" + images.size());
    }
}
