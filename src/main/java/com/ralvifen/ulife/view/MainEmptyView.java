/*
 * Builds a placeholder panel with a logo, a description and an optional action button, inflated
 * from default_content_layout and added as a full-size child. The XML constructors read unprefixed
 * resource attributes, and the resource-id constructor takes the same values directly. Both paths
 * go through the setters, where a missing or non-positive id leaves the layout's logo or text
 * unchanged and hides the button.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;

public class MainEmptyView extends LinearLayout {
    private ImageView mEmptyLogo;
    public TextView mEmptyDesc;
    public Button mBtnAction;

    public MainEmptyView(Context context) {
        super(context);
        initChildViews();
    }

    public MainEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
        initAttrs(attrs);
    }

    public MainEmptyView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initChildViews();
        initAttrs(attrs);
    }

    public MainEmptyView(Context context, int logoResId, int textResId, int btnTextResId) {
        super(context);
        initChildViews();

        setEmptyLogo(logoResId);
        // Zero or negative ids skip the string lookup and pass null, which keeps the description
        // and hides the button.
        setEmptyDesc(textResId > 0 ? getContext().getString(textResId) : null);
        setEmptyButton(btnTextResId > 0 ? getContext().getString(btnTextResId) : null);
    }

    private void initChildViews() {
        // Inflated without a parent, so explicit MATCH_PARENT params are supplied when it is
        // added.
        View view = inflate(getContext(), R.layout.default_content_layout, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyLogo = (ImageView) view.findViewById(R.id.iv_empty_logo);
        mEmptyDesc = (TextView) view.findViewById(R.id.tv_empty_desc);
        mBtnAction = (Button) view.findViewById(R.id.btn_action);
    }

    private void initAttrs(AttributeSet attrs) {
        // Read with a null namespace, so these attributes are written in XML without a prefix. The
        // -1 default marks an absent attribute and is filtered out by the greater-than-zero
        // checks.
        int emptyLogoId = attrs.getAttributeResourceValue(null, "emptyLogo", -1);
        setEmptyLogo(emptyLogoId);
        int emptyTextId = attrs.getAttributeResourceValue(null, "emptyDesc", -1);
        setEmptyDesc(emptyTextId > 0 ? getContext().getString(emptyTextId) : null);
        int emptyBtnTextId = attrs.getAttributeResourceValue(null, "buttonText", -1);
        setEmptyButton(emptyBtnTextId > 0 ? getContext().getString(emptyBtnTextId) : null);
    }

    /**
     * 设置默认视图logo
     *
     * @param resId
     */
    public void setEmptyLogo(int resId) {
        if (resId > 0)
            mEmptyLogo.setImageResource(resId);
    }

    /**
     * 设置默认视图描述文本
     *
     * @param text
     */
    public void setEmptyDesc(String text) {
        if (text != null)
            mEmptyDesc.setText(text);
    }

    /**
     * 设置默认视图按钮
     *
     * @param text
     */
    public void setEmptyButton(String text) {
        // Null hides the button entirely. Any string, even an empty one, shows it.
        if (text != null) {
            mBtnAction.setVisibility(View.VISIBLE);
            mBtnAction.setText(text);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }
    }

    /**
     * 设置默认视图按钮点击响应
     *
     * @param listener
     */
    public void setBtnListener(OnClickListener listener) {
        // The button holds one click listener, so this replaces any earlier one.
        mBtnAction.setOnClickListener(listener);
    }


}
