/*
 * Restyles the text of a tab according to how far it is selected, from 0 to 1. onTransition finds
 * the first TextView inside the tab, blends its colour channel by channel and, when both sizes are
 * set, interpolates the size in sp. Setters return this so they can be chained.
 */
package com.ralvifen.common.pagerindicator.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标签文字随选中程度变化：颜色和字号（sp）在未选中与选中之间渐变。
 */
public class OnTransitionTextListener {
    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF888888;
    /**
     * -1 means unset; the size is changed only when both sizes are positive.
     */
    private float selectSize = -1;
    private float unSelectSize = -1;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /**
     * @param selectPercent 0 表示未选中，1 表示完全选中
     */
    public void onTransition(View tab, float selectPercent) {
        TextView text = findText(tab);
        if (text == null) return;
        // The unselected colour is used at 0 and the selected one at 1.
        text.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        if (selectSize > 0 && unSelectSize > 0) {
            // Selected 18 and unselected 14 at 0.5 gives 16 sp.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    /**
     * Depth-first search that returns the first TextView found, or null when there is none, in
     * which case the tab is left alone.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Linear blend of each ARGB channel; from 0xFF888888 to 0xFF000000 at 0.5 gives red 136 + (0 -
     * 136) * 0.5 = 68, so 0xFF444444.
     */
    private static int blend(int from, int to, float p) {
        // The unsigned shift keeps the alpha byte from carrying a sign when it is 0x80 or more.
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * p);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * p);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * p);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * p);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
