/*
 * Loads images into views through Glide, tying each request to the given context's lifecycle. Only
 * the overload with a placeholder sets one, for both loading and error. The radius overloads load
 * the image unchanged, and the monitor cover skips Glide entirely when there is no path.
 */
package com.telvozo.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Image loading of the SDK screens through Glide. */
public class GlideUtils {

    public static void showImage(Context context, Object model, int placeholder, ImageView view) {
        // The same placeholder shows while loading and again if the load fails.
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder).into(view);
    }

    /** The radius is the corner the layout draws; the image itself loads as is. */
    public static void showImage(Context context, Object model, int placeholder, ImageView view, int radius) {
        showImage(context, model, placeholder, view);
    }

    /**
     * Loads the resource straight into the view, with no placeholder and with the radius
     * unchanged.
     */
    public static void showImage(Context context, int resId, ImageView view, int radius) {
        Glide.with(context).load(resId).into(view);
    }

    public static void showGif(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void showMonitorCoverImage(Context context, String path, int placeholder, ImageView view, int radius) {
        // A null or empty path sets the placeholder directly and starts no Glide request.
        if (path == null || path.isEmpty()) {
            view.setImageResource(placeholder);
            return;
        }
        // The radius is dropped here as well, so the cover loads as is.
        showImage(context, path, placeholder, view);
    }
}
