/*
 * A TextView that applies a custom typeface when its XML sets a non-empty FontName attribute. The
 * name is passed to FontCache.getTypeface and the returned Typeface is set on the view; without
 * the attribute, the default typeface stays.
 */
package com.ralvifen.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvifen.common.FontCache;
import com.ralvifen.common.R;

public class TypefaceView extends TextView {

    public TypefaceView(Context context) {
        this(context, null);
    }

    public TypefaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        String customFont = null;
        // attrs is null when the view is created from code with the one-argument constructor, so
        // no font is read then.
        if (attrs != null) {

            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.TypefaceView, 0, 0);
            customFont = ta.getString(R.styleable.TypefaceView_FontName);

            ta.recycle();
        }

        // TextUtils.isEmpty treats a missing attribute (null) and an empty name the same way.
        if (!TextUtils.isEmpty(customFont)) {
            Typeface tf = FontCache.getTypeface(customFont, context);
            setTypeface(tf);
        }
    }
}
