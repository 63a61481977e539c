/*
 * Stand-in for com.zhy:autolayout (AutoUtils.auto, which rescales a view tree laid out for a design
 * screen to the real screen), which no registry serves. Written from the callers (mx01
 * ScenesPagerAdapter): sizes given in px are scaled by screen width / design width, the design width
 * read from the manifest meta-data "design_width" (nothing is scaled when it is absent).
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {
    private AutoUtils() {
    }

    public static void auto(View view) {
        float scale = scale(view.getContext());
        if (scale == 1f) {
            return;
        }
        apply(view, scale);
    }

    private static void apply(View view, float scale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * scale);
            if (lp.height > 0) lp.height = Math.round(lp.height * scale);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), scale);
            }
        }
    }

    private static float scale(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int designWidth = info.metaData == null ? 0 : info.metaData.getInt("design_width", 0);
            if (designWidth <= 0) {
                return 1f;
            }
            return context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
        } catch (PackageManager.NameNotFoundException e) {
            return 1f;
        }
    }
}
