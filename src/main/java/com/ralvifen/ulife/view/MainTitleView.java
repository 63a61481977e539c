/*
 * Builds a title bar from title_main with a title, a left icon, a right icon and a right text
 * button. The XML constructors pass unprefixed resource attributes through the public setters.
 * Because every setter runs, an absent attribute still applies a default: white background with
 * the divider shown, default title color, and the left icon, right icon layout and right text
 * hidden. The single-argument constructor skips this step and keeps the layout's own state.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;

public class MainTitleView extends LinearLayout {
    public TextView mTextTitle;
    public RelativeLayout rightBtnLayout;
    public View mTitleLayout;
    private ImageView mBtnLeft;
    private ImageView mBtnRight;
    public Button mBtnRightText;

    public MainTitleView(Context context) {
        super(context);
        initChildViews();
    }

    public MainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
        initAttrs(attrs);
    }

    public MainTitleView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initChildViews();
        initAttrs(attrs);
    }

    private void initChildViews() {
        // Fitting system windows lets the bar take padding for system areas such as the status
        // bar.
        setFitsSystemWindows(true);
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.title_main, this);
        mTitleLayout = view.findViewById(R.id.title_layout);

        mTextTitle = (TextView) view.findViewById(R.id.text_title);
        mBtnLeft = (ImageView) view.findViewById(R.id.btn_left);
        mBtnRight = (ImageView) view.findViewById(R.id.btn_right);
        mBtnRightText = (Button) view.findViewById(R.id.btn_right_text);
        rightBtnLayout = (RelativeLayout) view.findViewById(R.id.right_rl);
    }

    private void initAttrs(AttributeSet attrs) {
        // An exception in any step is printed and stops the remaining steps, so later attributes
        // are then not applied.
        try {
            // A null namespace means the attributes are unprefixed. The -1 default means absent
            // and sends each setter to its default branch.
            int backgroundId = attrs.getAttributeResourceValue(null, "titleBackground", -1);
            setTitleBackground(backgroundId);
            int titleId = attrs.getAttributeResourceValue(null, "titleText", -1);
            setTitle(titleId > 0 ? getContext().getString(titleId) : null);
            int titleColorId = attrs.getAttributeResourceValue(null, "titleTextColor", -1);
            setTitleTextColor(titleColorId);
            int leftLogo = attrs.getAttributeResourceValue(null, "leftDrawable", -1);
            setLeftDrawable(leftLogo);
            int rightLogo = attrs.getAttributeResourceValue(null, "rightDrawable", -1);
            setRightDrawable(rightLogo);
            int rightTextId = attrs.getAttributeResourceValue(null, "rightText", -1);
            setRightText(rightTextId > 0 ? getContext().getString(rightTextId) : null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        if (text != null)
            mTextTitle.setText(text);
    }

    /**
     * 设置标题背景
     *
     * @param id
     */
    public void setTitleBackground(int id) {
        // A custom background hides divide_line, while the white default shows it.
        if (id > 0) {
            setBackgroundResource(id);
            findViewById(R.id.divide_line).setVisibility(View.GONE);
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.divide_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题文字颜色
     *
     * @param id
     */
    public void setTitleTextColor(int id) {
        // Takes a color resource id, not a color value, and resolves it through getResources.
        if (id > 0) {
            mTextTitle.setTextColor(getResources().getColor(id));
        } else {
            mTextTitle.setTextColor(getResources().getColor(R.color.main_title_color));
        }
    }

    /**
     * 设置左边按钮资源
     *
     * @param resId
     */
    public void setLeftDrawable(int resId) {
        if (resId > 0) {
            mBtnLeft.setVisibility(View.VISIBLE);
            // The drawable is set as the ImageView's background, not as its image.
            mBtnLeft.setBackgroundResource(resId);
        } else {
            mBtnLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边按钮资源
     *
     * @param resId
     */
    public void setRightDrawable(int resId) {
        // Shows or hides the whole right_rl container, independently of the right text button.
        if (resId > 0) {
            rightBtnLayout.setVisibility(View.VISIBLE);
            mBtnRight.setImageResource(resId);
        } else {
            rightBtnLayout.setVisibility(View.GONE);
        }
    }

    public void setRightText(String text) {
        // Null hides the text button, while an empty string shows it with no text.
        if (text != null) {
            mBtnRightText.setVisibility(View.VISIBLE);
            mBtnRightText.setText(text);
        } else {
            mBtnRightText.setVisibility(View.GONE);
        }
    }

}
