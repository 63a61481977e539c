/*
 * Three-page intro pager shown before the user enters the app. GuideAdapter builds one full-screen
 * image for each entry of GUIDE_IMAGES, and a page listener shows the start button only on the
 * last page. Both the start button and the skip control go on to LoginActivity when UserInfo has
 * no user and to MainActivity otherwise. This activity then finishes, so Back does not return to
 * it.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.UserInfo;

/**
 * 引导页：首次安装启动时由 WaitActivity 打开，翻完（或跳过）后进入登录页，已有登录用户则进入主页。
 */
public class GuidedActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The array order is the page order. The last entry is the page that shows the start button,
     * because the check uses length minus one, so adding an image moves that page automatically.
     */
    private static final int[] GUIDE_IMAGES = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};

    private ViewPager mViewPager;
    private View mStartButton;
    private View mSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guided);
        mViewPager = (ViewPager) findViewById(R.id.guide_pager);
        mStartButton = findViewById(R.id.guide_start);
        mSkip = findViewById(R.id.guide_skip);
        mStartButton.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        mViewPager.setAdapter(new GuideAdapter());
        // Visibility changes only when a page is selected. ViewPager does not call onPageSelected
        // for the first page, so the button's state there comes from the layout.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页才显示“立即体验”
                mStartButton.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton || v == mSkip) {
            // The user is read at the moment of the tap, not when the guide opens.
            if (UserInfo.getInstance().getUser() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            // Finishing after starting the next screen takes the guide off the back stack.
            finish();
        }
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuidedActivity.this);
            // CENTER_CROP fills the whole page and crops whatever overflows the edges.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position is always below GUIDE_IMAGES.length because getCount returns that length.
            imageView.setImageResource(GUIDE_IMAGES[position]);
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
