/*
 * Text field that caps input at maxLen characters through its own InputFilter and draws a live
 * count such as 12/100 in its bottom-right corner. init reads the attributes, installs the filter
 * in place of any existing filters, and prepares the paint and a vertical offset for the count.
 * The filter is the only writer of inputCount, and onDraw reads it on each draw, so the shown
 * count follows whatever the filter last allowed. A toast warns when input is cut; it shows once,
 * until a deletion or a partial insertion resets the flag.
 */
package com.ralvifen.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ralvifen.common.R;

public class MaxLengthEditText extends EditText {
    /**
     * Read from maxLen with default 0; at 0 the filter drops every typed character, since
     * inputCount starts at 0 and already equals the cap.
     */
    private int maxLength;

    private int inputCount;
    /**
     * Set once a toast has been shown, so repeated blocked input does not stack toasts.
     */
    private boolean isShowToast;
    private Paint inputCountPaint;
    private int inputCountTextSize;
    private int inputCountTextColor;
    private int inputCountPaddingBottom;
    private int inputCountPaddingRight;
    private int countTextHeight;
    private MaxLengthFilter maxLengthFilter;
    private StringBuilder sb;

    public MaxLengthEditText(Context context) {
        super(context);
        init(null);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        sb = new StringBuilder();
        getAttrs(attrs);
        maxLengthFilter = new MaxLengthFilter(maxLength);
        this.setFilters(new InputFilter[]{maxLengthFilter});
        initPaint();
        measureMaxCount();
    }

    private void getAttrs(AttributeSet as) {
        TypedArray typedArray = getContext().obtainStyledAttributes(as, R.styleable.MaxLengthEditText);
        maxLength = typedArray.getInt(R.styleable.MaxLengthEditText_maxLen, 0);
        inputCountTextSize = typedArray.getDimensionPixelSize(R.styleable.MaxLengthEditText_inputCountTextSize, 15);
        inputCountTextColor = typedArray.getColor(R.styleable.MaxLengthEditText_inputCountTextColor, ContextCompat.getColor(getContext(), android.R.color.black));
        inputCountPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.MaxLengthEditText_inputCountPaddingBottom, 0);
        inputCountPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.MaxLengthEditText_inputCountPaddingRight, 0);
        typedArray.recycle();
    }

    private void initPaint() {
        inputCountPaint = new Paint();
        inputCountPaint.setAntiAlias(true);
        inputCountPaint.setColor(inputCountTextColor);
        inputCountPaint.setTextSize(inputCountTextSize);
    }

    private void measureMaxCount() {
        resetStringBuilder();

        Paint.FontMetrics fontMetrics = inputCountPaint.getFontMetrics();

        float x = (fontMetrics.descent);
        float x1 = (fontMetrics.ascent);
        // Half of ascent height minus descent, cut to an int before halving: ascent -14 and
        // descent 4 give (14 - 4) / 2 = 5; onDraw lifts the baseline by this.
        countTextHeight = ((int) (Math.abs(fontMetrics.ascent) - (fontMetrics.descent))) / 2;
    }

    private void resetStringBuilder() {
        if (sb.length() > 0) {
            sb.delete(0, sb.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        resetStringBuilder();
        sb.append(inputCount).append("/").append(maxLength);
        int countWidth = (int) inputCountPaint.measureText(sb.toString());
        // Right-aligns the count: for width 600, text 50 wide, paddingRight 20 and
        // inputCountPaddingRight 10, drawing starts at x = 520.
        int countStartRight = width - (countWidth + getPaddingRight() + inputCountPaddingRight);
        // drawText takes a baseline, so y is the bottom edge minus both paddings and
        // countTextHeight.
        int countHeight = height - getPaddingBottom() - inputCountPaddingBottom - countTextHeight;

        canvas.drawText(sb.toString(), countStartRight, countHeight, inputCountPaint);

    }


    class MaxLengthFilter implements InputFilter {
        private int maxCharNum;//输入框最多能输入多少个字符

        public MaxLengthFilter(int maxNum) {
            maxCharNum = maxNum;
        }

        /**
         * @param source 将要输入在EditText里面的文本
         * @param start  source起始位置
         * @param end    source结束位置
         * @param dest   原本EditText显示的内容
         * @param dstart dest起始位置
         * @param dend   dest结束位置
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // What stays of the old text: a non-empty dest range is deleted or replaced.
            int destLength = dest.length() - (dend - dstart);
            // A non-empty dest range means text is deleted or replaced; the toast flag is cleared
            // so the next overflow warns again, and the count drops to what remains.
            if (dend - dstart > 0) {
                if (isShowToast) {
                    isShowToast = false;
                }
                inputCount = destLength;
                // A deletion passes; a replacement is capped like an insertion below.
                if (end - start == 0) {
                    return null;
                }
            }
            if (source == null) {
                return null;
            }
            // At the cap, anything typed is dropped.
            if (inputCount == maxCharNum) {
                showLengthLimitTip();
                return "";
            }
            int sourceSpace = end - start;
            // Overflow keeps only what fits: cap 10, 7 chars left in dest and 6 pasted give
            // unUseCount 3, so "abcdef" becomes "abc" and the count becomes 10.
            if ((destLength + sourceSpace) > maxCharNum) {
                int unUseCount = maxCharNum - destLength;//除去输入框原本包括光标后面的文字还可以输入多少
                showLengthLimitTip();
                inputCount = maxCharNum;
                if (unUseCount <= 0) {
                    return "";
                }
                // Cleared after a partial insertion, so the toast can show again on the next
                // blocked input.
                isShowToast = false;
                return source.toString().substring(0, unUseCount);
            }
            // Fits: the count becomes the new total, and null keeps the source as typed.
            inputCount = (destLength + sourceSpace);
            return null;
        }
    }

    private void showLengthLimitTip() {
        // Toasts only when no warning is pending; deletions and partial insertions reset
        // isShowToast.
        if (!isShowToast) {
            isShowToast = true;
            Toast.makeText(getContext(), "字数超限制", Toast.LENGTH_LONG).show();
        }
    }
}
