/*
 * Static helpers that read screen sizes from the default display and test build fields for one
 * vendor's system. The Context overloads look up the default display through WindowManager and
 * pass it to the Display overloads, which return 0 for a null context or display. The height
 * methods return the longer side and the width method the shorter side, so their results do not
 * depend on orientation. The real height is found by trying several display methods through
 * reflection before falling back. The navigation bar height is the gap between these two heights.
 */
package com.ralvifen.ulife.shortcut;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * 通过反射调用getRawWidth获取屏幕宽度，失败时使用Display.getWidth()
     * @param ctx
     * @return
     */
    public static int getScreenWidth(Activity ctx) {
        // Returns 0 for a null activity. Any reflection failure, including a missing getRawWidth,
        // falls back to Display.getWidth(). Either way the value follows the current orientation
        // and is not forced to the shorter side, unlike the Display overload.
        int width = 0;
        if (ctx != null) {
            Display display = ctx.getWindowManager().getDefaultDisplay();
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRawWidth");
                width = (Integer) method.invoke(display);
            } catch (Exception e) {
                width = display.getWidth();
            }
        }
        return width;
    }
    
    
    /**
     * 获得屏幕高度
     * 
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return getScreenHeight(getDefaultDisplay(context));
    }

    /**
     * 获得屏幕宽度
     * 
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return getScreenWidth(getDefaultDisplay(context));
    }

    /**
     * 从Display中获取屏幕高度
     * 
     * @param display
     * @return
     */
    public static int getScreenHeight(final Display display) {
        if (display == null) {
            return 0;
        }
        // Takes the longer side, so a 1080x1920 panel reports 1920 in both portrait and landscape.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        /**
         * 取宽高中的较大值
         */
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 从Display中获取屏幕宽度数据
     * @return
     */
    public static int getScreenWidth(final Display display)
    {
        if (display == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Returns the shorter side, so metrics of 1920x1080 in landscape give 1080.
        if(metrics.widthPixels > metrics.heightPixels)
        {
            return metrics.heightPixels;
        }else {
            return metrics.widthPixels;
        }
    }

    /**
     * 获得屏幕物理的高度
     * 
     * @param context
     * @return
     */
    public static int getScreenRealHeight(Context context) {
        return getScreenRealHeight(getDefaultDisplay(context));
    }

    /**
     * 从Display中获取屏幕物理的高度
     * 
     * @return
     */
    public static int getScreenRealHeight(final Display display) {
        if (display == null) {
            return 0;
        }
        // -1 means nothing has been found yet. Only a NoSuchMethodException moves on to the next
        // method name. Any other exception is logged and leaves -1, which sends the result to
        // display.getHeight() below.
        int ret = -1;
        try {
            Method mRealSizeMethod = display.getClass().getMethod("getRealSize", Point.class);
            Point point = new Point();
            mRealSizeMethod.invoke(display, point);
            // getRealSize fills a Point, and its larger coordinate is taken. The getRawHeight and
            // getRealHeight fallbacks return their value as is.
            ret = Math.max(point.x, point.y);
        } catch (NoSuchMethodException e) {
            try {
                Method mRawHeightMethod = display.getClass().getMethod("getRawHeight");
                ret = (Integer) mRawHeightMethod.invoke(display);
            } catch (NoSuchMethodException ne) {
                try {
                    Method mGetRealHeightMethod = display.getClass().getMethod("getRealHeight");
                    ret = (Integer) mGetRealHeightMethod.invoke(display);
                } catch (Exception ex) {
                    Log.w(TAG, "getScreenRealHeight Failed: ", ex);
                }
            } catch (Exception ex) {
                Log.w(TAG, "getScreenRealHeight Failed: ", ex);
            }
        } catch (Exception e) {
            Log.w(TAG, "getScreenRealHeight Failed: ", e);
        }
        if (ret < 0) {
            ret = display.getHeight();
        }
        return ret;
    }

    /**
     * 获得导航栏高度（物理高度与屏幕高度之差）
     * 
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {

        Display display      = getDefaultDisplay(context);
        if (null == display) {
            return 0;
        }
        int realHeight       = getScreenRealHeight(display);
        int focusableHeight = getScreenHeight(display);
        // Difference between the real size and the long side of the metrics: a real 2340 against
        // 2200 in the metrics gives 140. abs keeps the result non-negative if a fallback returns
        // less than the metrics.
        return Math.abs(realHeight - focusableHeight);
    }

    private static Display getDefaultDisplay(Context context) {
        // A null context yields null, which each Display overload turns into 0.
        if (context != null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return manager.getDefaultDisplay();
        }
        return null;
    }

    
    
    

    public static boolean isMiui() {
        // All five checks run, and any single match sets true. Each field is null-checked before
        // its string test.
        boolean ret = false;

        if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI")) {
            ret = true;
        }
        if (Build.MODEL != null && Build.MODEL.contains("MI-ONE")) {
            ret = true;
        }
        if (Build.DEVICE != null && Build.DEVICE.contains("mione")) {
            ret = true;
        }

        if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ret = true;
        }

        if (Build.PRODUCT != null && Build.PRODUCT.contains("mione")) {
            ret = true;
        }

        return ret;
    }


}
