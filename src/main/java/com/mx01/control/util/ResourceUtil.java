package com.mx01.control.util;

import android.graphics.drawable.Drawable;

import com.mx01.control.app.InitData;

/**
 * All lookups read resources through the static InitData.context, so it must be set before any
 * method here is called.
 */
public class ResourceUtil {

    /**
     * 获取尺寸资源
     *
     * @param dimensId 资源主键
     * @return 结果
     */
    public static float getDimens(int dimensId) {
        // The dimension is returned in pixels scaled by screen density, e.g. 16dp at density 2.0
        // gives 32.0.
        return InitData.context.getResources().getDimension(dimensId);
    }

    /**
     * 获取String
     *
     * @param StringId 资源主键
     * @return 结果
     */
    public static String getString(int StringId) {
        return InitData.context.getResources().getString(StringId);
    }

    /**
     * 获取颜色资源
     *
     * @param colorId 资源主键
     * @return 颜色
     */
    public static int getColor(int colorId) {
        return InitData.context.getResources().getColor(colorId);
    }

    /**
     * 获取Drawable
     *
     * @param drawableId 资源主键
     * @return 结果
     */
    public static Drawable getDrawable(int drawableId) {
        return InitData.context.getResources().getDrawable(drawableId);
    }

}
