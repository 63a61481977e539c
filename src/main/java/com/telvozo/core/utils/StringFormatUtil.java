/*
 * Builds a SpannableStringBuilder of a text in which the first occurrence of a highlight substring
 * is coloured. The constructor only stores the inputs, fillColor() builds the result and
 * getResult() returns it, so getResult() is null until fillColor() has run.
 */
package com.telvozo.core.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/** Text with one part (the highlight) drawn in another colour. */
public class StringFormatUtil {

    private final Context context;
    private final String wholeStr;
    private final String highlightStr;
    /**
     * A colour resource id, resolved through ContextCompat only when fillColor runs.
     */
    private final int color;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorRes) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = colorRes;
    }

    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeStr == null ? "" : wholeStr);
        if (wholeStr != null && highlightStr != null && !highlightStr.isEmpty()) {
            // E.g. whole "Pay 20 now" with highlight "20" gives start 4 and a span from 4 to 6; a
            // highlight that is not found leaves plain text.
            int start = wholeStr.indexOf(highlightStr);
            if (start >= 0) {
                result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), start,
                        start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}
