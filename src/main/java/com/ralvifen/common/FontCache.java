package com.ralvifen.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Typefaces from the assets, each loaded once (a name the assets lack gives the default face). */
public class FontCache {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface getTypeface(String fontName, Context context) {
        Typeface tf = CACHE.get(fontName);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (RuntimeException e) {
                tf = Typeface.DEFAULT;
            }
            CACHE.put(fontName, tf);
        }
        return tf;
    }
}
