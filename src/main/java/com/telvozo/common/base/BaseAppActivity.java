/*
 * Base activity that, after the parent onCreate has run, looks up optional title-bar views, makes
 * the back controls close the activity and lets subclasses set the title text.
 */
package com.telvozo.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvozo.community.R;
import com.telvozo.core.base.BaseActivity;
import com.telvozo.core.base.BaseContract;

/**
 * Activity的基类
 */

public abstract class BaseAppActivity<P extends BaseContract.BasePresenter> extends BaseActivity<P> {

    public ImageView mIvBack;
    public TextView mTvBack;
    public TextView mTvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any of these lookups may return null when the layout has no such view, and every later
        // use checks for that.
        mIvBack = findViewById(R.id.iv_back);
        mTvBack = findViewById(R.id.tv_title_left_back);
        mTvTitle = findViewById(R.id.tv_title);
        if (mIvBack != null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The text back button is wired only when the image back button also exists.
            if (mTvBack != null) {
                mTvBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }

    }

    public void setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Takes a string resource id rather than literal text.
     */
    public void setTitleText(int title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

}
