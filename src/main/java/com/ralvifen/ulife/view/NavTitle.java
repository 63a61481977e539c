/*
 * Builds a navigation bar from title_nav with a title, a left back icon and a right icon, each
 * icon inside its own LinearLayout. The XML constructors read the NavTitleView styleable at fixed
 * positions and apply the values through the setters. The setters show a side only when it has a
 * drawable. The single-argument constructor skips attributes and keeps the layout's visibility.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;

public class NavTitle extends LinearLayout {
    public TextView mTextTitle;
    public LinearLayout mRightLayout;
    public View mTitleLayout;
    private ImageView mBtnBack;
    private ImageView mBtnRight;
    private LinearLayout mLeftLayout;



    public NavTitle(Context context) {
        super(context);
        initChildViews();
    }

    public NavTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
        initAttrs(attrs);
    }

    public NavTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews();
        initAttrs(attrs);
    }

    private void initChildViews() {
        View basePop = inflate(getContext(), R.layout.title_nav, this);
        mTitleLayout = basePop.findViewById(R.id.title_layout);

        mTextTitle = (TextView) basePop.findViewById(R.id.tv_title);
        mLeftLayout = (LinearLayout) basePop.findViewById(R.id.ll_back);
        mBtnBack = (ImageView) basePop.findViewById(R.id.btn_back);
        mBtnRight = (ImageView) basePop.findViewById(R.id.btn_right);
        mRightLayout = (LinearLayout) basePop.findViewById(R.id.ll_right);
        setFitsSystemWindows(true);
    }

    private void initAttrs(AttributeSet mAttrs) {
        // Positions 0 and 1 supply the left and right drawables, 2 the title color and 3 the title
        // text, as used below.
        TypedArray ta = getContext().obtainStyledAttributes(mAttrs,
                R.styleable.NavTitleView);
        String title = ta.getString(3);
        // An empty title becomes null, which setTitle ignores, keeping the layout's text.
        setTitle(TextUtils.isEmpty(title) ? null : title);
        int titleColor = ta.getColor(2,
                Color.WHITE);
        // The color is applied only when the attribute is set, so the Color.WHITE fallback does
        // not replace the layout's color.
        if (ta.hasValue(2)) {
            mTextTitle.setTextColor(titleColor);
        }
        Drawable lDrawable = ta
                .getDrawable(0);
        // An absent drawable comes back null and hides that side's whole layout.
        setLeftDrawable(lDrawable);
        Drawable rDrawable = ta
                .getDrawable(1);
        setRightDrawable(rDrawable);
        ta.recycle();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (title != null) {
            mTextTitle.setText(title);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        // Takes a color resource id and resolves it through ContextCompat. The value -1 skips the
        // change.
        if (color != -1) {
            mTextTitle.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }



    /**
     * 设置左边按钮资源
     *
     * @ param  drawable
     */
    public void setLeftDrawable(Drawable drawable) {
        // Toggles the whole mLeftLayout, so the back area disappears along with its icon.
        if (drawable != null) {
            mLeftLayout.setVisibility(VISIBLE);
            mBtnBack.setImageDrawable(drawable);
        } else {
            mLeftLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置右边按钮资源
     *
     * @ param  drawable
     */
    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            mRightLayout.setVisibility(VISIBLE);
            mBtnRight.setImageDrawable(drawable);
        } else {
            mRightLayout.setVisibility(GONE);
        }
    }
}
