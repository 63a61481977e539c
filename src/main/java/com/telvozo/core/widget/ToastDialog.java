/*
 * Shows one string resource as white text on a translucent dark box, in a dialog whose window
 * background is transparent; touching outside closes it.
 */
package com.telvozo.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

/** A short message shown over the call screen. */
public class ToastDialog extends Dialog {

    public ToastDialog(Context context, int stringId) {
        super(context);
        TextView text = new TextView(context);
        // 12dp in pixels; the left and right sides get twice that, 24dp.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        text.setText(stringId);
        setContentView(text);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
