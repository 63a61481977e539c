/*
 * Lays out a row of equal-width text buttons, each given zero width and weight 1 so the
 * LinearLayout splits the space evenly, with optional fixed-width spacer views after them. Button
 * count, height, spacing, text size and colour and background come from XML attributes; with a
 * non-zero count the constructors build that many blank buttons, while initBtnText rebuilds the
 * row from a list of Button items and binds their text and click tags. Clicks go to a single
 * OnButtonClickListener. TextViews come from a static pool shared by all instances and filled by
 * clear.
 */
package com.ralvifen.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.ralvifen.common.R;
import com.ralvifen.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAverageButtonLayout extends LinearLayout {

    /**
     * Number of buttons the row should hold; the texts or Button items passed to addBtnText must
     * match it exactly.
     */
    private int btnCount;//按钮个数

    private ArrayList<TextView> textViews;
    private int btnBackgroundColor;//按钮背景
    private OnButtonClickListener onButtonsClickListener;
    private int btnHeight;//按钮高度
    private int btnPadding;//按钮之间的间距
    private int textSize;
    private int textColor;

    private static final int maxPoolSize = 5;
    /**
     * Shared across every instance; acquire gives null when the pool is empty, in which case
     * initTextView makes a new TextView, and release keeps at most five.
     */
    private static final Pools.SynchronizedPool<TextView> synchronizedPool = new Pools.SynchronizedPool<>(maxPoolSize);

    public HorizontalAverageButtonLayout(Context context) {
        this(context,null);
    }
    public HorizontalAverageButtonLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HorizontalAverageButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
        textViews = new ArrayList<>();
        // With no btnCount attribute the row starts empty and waits for initBtnText.
        if (btnCount == 0)
            return;
        initTextViews();
    }

    public HorizontalAverageButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttrs(attrs);
        textViews = new ArrayList<>();
        if (btnCount == 0)
            return;
        initTextViews();
    }

    private void initTextViews() {
        for (int i = 0; i < btnCount; i++) {
            TextView tv = synchronizedPool.acquire();
            initTextView(tv,btnBackgroundColor);
            // A spacer follows each button, the last one included, so three buttons with a spacing
            // of 8px give six children.
            if (btnPadding != 0 && btnCount > 1)
                initBtnPaddingView();
        }
    }

    private void initTextView(TextView tv,int btnBgColor) {
        if (tv == null) {
            tv = new TextView(getContext());
        }
        // Width 0 with weight 1 gives every button the same share of the row, whatever the length
        // of its text.
        LayoutParams params = new LayoutParams(0, btnHeight, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params);
        // setTextSize(float) reads its value as sp, while the attribute was read in pixels, so it
        // goes through DisplayUtils.px2sp.
        tv.setTextSize(DisplayUtils.px2sp(getContext(),textSize));
        tv.setTextColor(textColor);
        tv.setBackgroundResource(btnBgColor);
        tv.setGravity(Gravity.CENTER);
        this.addView(tv);
        textViews.add(tv);
    }

    private void initBtnPaddingView() {
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(btnPadding, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
    }

    private void getAttrs(AttributeSet as) {
        final TypedArray a1 = getContext().obtainStyledAttributes(as, R.styleable.HorizontalAverageButtonLayout);
        btnCount = a1.getInt(R.styleable.HorizontalAverageButtonLayout_btnCount, 0);
        btnPadding = a1.getDimensionPixelOffset(R.styleable.HorizontalAverageButtonLayout_btnPadding, 0);
        btnHeight = a1.getDimensionPixelOffset(R.styleable.HorizontalAverageButtonLayout_btnHeight, 0);
        textSize = a1.getDimensionPixelOffset(R.styleable.HorizontalAverageButtonLayout_textSize, 0);
        textColor = a1.getColor(R.styleable.HorizontalAverageButtonLayout_textColor, 0);
        // Read as a resource id: initTextView sets it with setBackgroundResource.
        btnBackgroundColor = a1.getResourceId(R.styleable.HorizontalAverageButtonLayout_btnBackgroundColor, 0);
        a1.recycle();
    }


    private void addBtnText(final String[] v) {
        if (v == null || v.length == 0) {
            throw new IllegalArgumentException("v");
        }
        // Buttons are paired with texts by index, so the lengths must be equal.
        if (v.length != btnCount) {
            throw new IllegalArgumentException("text count != btn count");
        }
        for (int i = 0; i < btnCount; i++) {
            TextView view = textViews.get(i);
            final String text = v[i];
            view.setText(text);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HorizontalAverageButtonLayout.this.onButtonsClickListener != null) {
                        // The listener receives the label of the tapped button.
                        HorizontalAverageButtonLayout.this.onButtonsClickListener.onClick(text);
                    }
                }
            });
        }
    }

    private void addBtnText(List<? extends Button> v) {
        if (v == null || v.size() == 0) {
            throw new IllegalArgumentException("v");
        }
        if (v.size() != btnCount) {
            throw new IllegalArgumentException("text count != btn count");
        }
        for (int i = 0; i < btnCount; i++) {
            TextView view = textViews.get(i);
            final String text = v.get(i).getBtnText();
            final Object obj = v.get(i).getTag();
            view.setText(text);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HorizontalAverageButtonLayout.this.onButtonsClickListener != null) {
                        // Here the tag, not the label, is what the listener receives, letting
                        // callers attach any object to a button.
                        HorizontalAverageButtonLayout.this.onButtonsClickListener.onClick(obj);
                    }
                }
            });
        }
    }

    public void setOnButtonsClickListener(OnButtonClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
    }

    public void initBtnText(List<? extends Button> v) {
        // btnCount follows the list, so the size check in addBtnText always passes and only an
        // empty list fails it, throwing after the old buttons are already removed; a null list
        // fails right here on size().
        btnCount = v.size();
        if (getChildCount() != 0) {
            // Old buttons leave textViews and the layout without going back to the pool.
            textViews.clear();
            removeAllViews();
        }

        for (int i = 0; i < v.size(); i++) {
            TextView tv = synchronizedPool.acquire();
            // Each button's background comes from its own resource id rather than the
            // btnBackgroundColor attribute.
            initTextView(tv,v.get(i).getResourceId());
            // Here a spacer follows each button whenever spacing is set, even for a single button.
            if (btnPadding != 0) initBtnPaddingView();
        }
        addBtnText(v);
    }

    public interface OnButtonClickListener {
        void onClick(Object text);
    }

    public void clear() {
        for (int i = 0; i < textViews.size(); i++) {
            TextView  view = textViews.get(i);
            // Detached first, so the next layout that takes it from the pool can add it.
            removeView(view);
            synchronizedPool.release(view);
        }
        textViews.clear();
        // Reset so getBtnCount reports no buttons until initBtnText runs again.
        btnCount = 0;
    }

    public int getBtnCount() {
        return btnCount;
    }
    public interface Button {
        String getBtnText();
        int getResourceId();
        Object getTag();
    }
}
