/*
 * Draws a row of fixed-size character boxes with an invisible EditText stacked over them, so each
 * typed character shows in its own box. The constructor reads styled attributes into the size,
 * color and background fields. Then init() rebuilds the children: the LinearLayout of TextViews
 * becomes child 0 and the EditText child 1. On every edit, the EditText's TextWatcher redraws the
 * boxes through child 0 and tells the registered listener whether the text is complete or
 * incomplete. Touches on the EditText go to the same listener.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;

public class BindCarView extends RelativeLayout {

    /**
     * Number of boxes and also the maximum input length. The LengthFilter and the box-building
     * loop both read it, so every typed character position has a TextView to land in.
     */
    private int vCodeLength = 8;
    private int tvBgFocus = R.drawable.bind_car_et_bg_focus;
    private int tvBgNormal = R.drawable.bind_car_et_bg_normal;
    private int tvMarginRight = 4;
    private int tvWidth = 40;
    private int tvHeight = 40;
    private float tvTextSize = 12;
    private int tvTextColor = Color.BLACK;
    /**
     * Upper-cased copy of the latest input, used only to fill the boxes. The listener receives the
     * EditText's own text, which is not upper-cased.
     */
    private String inputData;

    private EditText et;

    private OnVerificationCodeCompleteListener onVerificationCodeCompleteListener;

    /**
     * Callbacks for the host. After each text change exactly one of the first two runs, chosen by
     * whether the length has reached vCodeLength. onTouch runs for each touch event reaching the
     * EditText.
     */
    public interface OnVerificationCodeCompleteListener{
        void verificationCodeComplete(String code);

        void verificationCodeIncomplete(String code);

        void onTouch(EditText editText);

    }

    public void setOnVerificationCodeCompleteListener(OnVerificationCodeCompleteListener onVerificationCodeCompleteListener) {
        this.onVerificationCodeCompleteListener = onVerificationCodeCompleteListener;
    }

    public BindCarView(Context context) {
        this(context, null);
    }

    public BindCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindCarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BindCarView, defStyle, 0);
        // Only attributes actually set in XML or the style are visited, so absent ones keep the
        // field initializers above.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int index = typedArray.getIndex(i);
            // Branches are keyed by position in the BindCarView styleable. Position 2 sets the box
            // count.
            if (index == 2) {
                vCodeLength = typedArray.getInteger(index, 7);
            }else if (index == 5){
                tvTextColor = typedArray.getColor(index, Color.BLACK);
            }else if (index == 6){
                // The dimension arrives in pixels and is divided by scaledDensity to get sp,
                // because initTextView applies it with COMPLEX_UNIT_SP. For example, 36 px at a
                // scaledDensity of 3 becomes 12 sp.
                tvTextSize = typedArray.getDimensionPixelSize(index, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics())) / getResources().getDisplayMetrics().scaledDensity;
            }else if (index == 7){
                // Width, height and margin stay in pixels, the unit LinearLayout.LayoutParams
                // expects.
                tvWidth = typedArray.getDimensionPixelSize(index, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));
            }else if (index == 3){
                tvHeight = typedArray.getDimensionPixelSize(index, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));
            }else if (index == 4){
                tvMarginRight = typedArray.getDimensionPixelSize(index, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            }else if (index == 1){
                tvBgNormal = typedArray.getResourceId(index, R.drawable.bind_car_et_bg_normal);
            }else if (index == 0){
                tvBgFocus = typedArray.getResourceId(index, R.drawable.bind_car_et_bg_focus);
            }
        }
        typedArray.recycle();
        // init must run after the attribute loop, because it builds the children from the fields
        // just read.
        init();
    }

    private void init() {
        // Clearing first puts the row at index 0 and the EditText at index 1. The TextWatcher
        // depends on this when it calls getChildAt(0).
        removeAllViews();
        initTextView();
        initEditText();
    }

    /**
     * tv
     */
    private void initTextView() {
        LinearLayout horizontalLayout = new LinearLayout(getContext());

        // addView attaches default LayoutParams when the view has none, so the else branch
        // normally runs and the row wraps its height.
        addView(horizontalLayout, 0);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) horizontalLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, tvHeight);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        horizontalLayout.setLayoutParams(layoutParams);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.FILL_VERTICAL);

        for (int i = 0; i < vCodeLength; i++) {
            TextView textView = new TextView(getContext());
            horizontalLayout.addView(textView);

            LinearLayout.LayoutParams vLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            if (vLayoutParams == null) {
                vLayoutParams = new LinearLayout.LayoutParams(tvWidth, tvHeight);
            } else {
                vLayoutParams.width = tvWidth;
                vLayoutParams.height = tvHeight;
            }
            // The last box gets no right margin, so the row spans vCodeLength*tvWidth +
            // (vCodeLength-1)*tvMarginRight pixels. With the field defaults that is 8*40 + 7*4 =
            // 348.
            if (i == vCodeLength - 1) {
                vLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                vLayoutParams.setMargins(0, 0, tvMarginRight, 0);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(vLayoutParams);
            textView.setBackgroundResource(tvBgNormal);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvTextSize);
            textView.setTextColor(tvTextColor);
        }
    }

    /**
     * eT
     */
    private void initEditText() {
        et = new EditText(getContext());
        // Index 1 places the EditText above the row in the RelativeLayout, so it receives taps and
        // keyboard input while the boxes show through beneath it.
        addView(et, 1);

        LayoutParams layoutParams = (LayoutParams) et.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, tvHeight);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = tvHeight;
        }

        et.setLayoutParams(layoutParams);

        // The hidden cursor, zero text size and transparent color together keep the EditText's own
        // text invisible, leaving only the boxes on screen.
        et.setCursorVisible(false);

        // The LengthFilter caps input at vCodeLength, so the per-character loop in onTextChanged
        // never asks for a child past the last box.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(vCodeLength)});
        et.setTextSize(0);

        et.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent));
        /**
         * 此处背景要设置透明，否则显示在TextView上层
         */
        et.setBackgroundResource(0);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int currentEditTextLength = 0;
                // Relies on the row being child 0, as arranged by init.
                LinearLayout rl = (LinearLayout) BindCarView.this.getChildAt(0);
                if (s != null && !TextUtils.isEmpty(s.toString())){
                    inputData = s.toString().toUpperCase();
                    // For example, with 8 boxes and input "ab12", boxes 0 to 3 show A, B, 1 and 2.
                    // The second loop then blanks boxes 4 to 7, so deleted characters disappear.
                    for (int i = 0; i < inputData.length(); i++) {
                        TextView cv = (TextView) rl.getChildAt(i);
                        cv.setText(inputData.substring(i, i + 1));
                    }
                    currentEditTextLength = inputData.length();
                    for (int i = currentEditTextLength; i < vCodeLength; i++) {
                        TextView cv = (TextView) rl.getChildAt(i);
                        cv.setText("");
                    }
                }else {
                    // For empty input currentEditTextLength is still 0, so every box is cleared.
                    for (int i = currentEditTextLength; i < vCodeLength; i++) {
                        TextView cv = (TextView) rl.getChildAt(i);
                        cv.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onVerificationCodeCompleteListener != null) {
                    // Reaching the full length, for example 8 of 8 characters, reports complete.
                    // Any shorter text, including after a deletion, reports incomplete with the
                    // current text.
                    if (s.length() == vCodeLength) {
                        onVerificationCodeCompleteListener.verificationCodeComplete(s.toString());
                    } else {
                        onVerificationCodeCompleteListener.verificationCodeIncomplete(s.toString());
                    }
                }
            }
        });
        et.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (onVerificationCodeCompleteListener != null) {
                    onVerificationCodeCompleteListener.onTouch(et);
                }
                // Returning false leaves the event to the EditText, so it still takes focus and
                // handles the tap as usual.
                return false;
            }
        });
    }
}
