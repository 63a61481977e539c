/*
 * Shows a title and a value as a label pair inflated from desc_view. The constructor inflates the
 * two TextViews first, then applies styled attributes through the public setters, so XML and code
 * go through the same handling. Null text or a zero size leaves the layout's value in place, while
 * a zero color falls back to a fixed color resource.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;

public class DescItemView extends FrameLayout {

    private TextView tvName;
    private TextView tvValue;

    public DescItemView(@NonNull Context context) {
        this(context, null);
    }

    public DescItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DescItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children must exist before initAttrs, since every attribute branch writes into
        // tvName or tvValue.
        initChildViews();
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initChildViews() {
        View inflate = inflate(getContext(), R.layout.desc_view, this);
        tvName = (TextView) inflate.findViewById(R.id.tv_name);
        tvValue = (TextView) inflate.findViewById(R.id.tv_value);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Without attributes, the inflated layout's own text and styling stay as they are.
        if (attrs == null){
            return;
        }
        // 获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DescItemView, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            // Branches are keyed by position in the DescItemView styleable, and only attributes
            // actually set are visited.
            int index = typedArray.getIndex(i);
            // 标题
            if (index == 4) {
                setTitle(typedArray.getString(index));

            }
            // 标题色值
            else if (index == 5){
                setTitleTextColor(typedArray.getColor(index, ContextCompat.getColor(getContext(), R.color.main_property_value_color)));

            }
            // 标题尺寸
            else if (index == 6){
                // getDimension returns pixels, which setTitleSize applies as COMPLEX_UNIT_PX.
                setTitleSize(typedArray.getDimension(index, 14));

            }
            // 内容
            else if (index == 0){
               setContent(typedArray.getString(index));

            }
            // 内容色值
            else if (index == 2){
                // A fallback of 0 routes into setContentColor's default color resource.
                setContentColor(typedArray.getColor(index, 0));
            }
            // 内容加粗
            else if (index == 1){
                setContentBold(typedArray.getBoolean(index, true));

            }
            // 内容行数
            else if (index == 3){
                setContentLine(typedArray.getInt(index, 1));
            }

        }
        typedArray.recycle();
    }

    /**
     * 设置标题
     */
    public void setTitle(String text) {
        if(text != null)
            tvName.setText(text);
    }

    /**
     * 设置文本框内容
     */
    public void setContent(String text) {
        if(text != null)
            tvValue.setText(text);
    }

    /**
     * 设置文本框内容
     */
    public void setContent(Spanned text) {
        if(text != null)
            tvValue.setText(text);
    }

    /**
     * 获取内容
     */
    public String getContent() {
         return tvValue.getText().toString();
    }


    /**
     * 设置标题大小
     */
    public void setTitleSize(float titleSize) {
        // A size of zero is ignored, keeping the current text size.
        if(titleSize != 0)
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    /**
     * 设置左边文字颜色
     */
    public void setTitleTextColor(int id) {
        // A color value of 0, which is also the fully transparent value, selects
        // main_property_value_color instead.
        if(id != 0) {
            tvName.setTextColor(id);
        }else {
            tvName.setTextColor(getResources().getColor(R.color.main_property_value_color));
        }
    }

    /**
     * 设置右边文字颜色
     */
    public void setContentColor(int id) {
        // As with the title, a color value of 0 selects main_property_name_color instead.
        if(id != 0) {
            tvValue.setTextColor(id);
        }else {
            tvValue.setTextColor(getResources().getColor(R.color.main_property_name_color));
        }
    }

    /**
     * 设置右边文字加粗
     */
    public void setContentBold(boolean isBold) {
        // Fake bold is drawn by the paint, so it applies whatever typeface the TextView uses.
        tvValue.getPaint().setFakeBoldText(isBold);
    }

    /**
     * 设置最大行数
     */
    public void setContentLine(int contentLime) {
        // Content longer than this many lines is cut off at that count.
        tvValue.setMaxLines(contentLime);
    }
}
