/*
 * Builds a car-plate entry field: a row of equal cells shows one character each, while a
 * transparent, cursorless EditText laid over the row receives the keyboard input. The constructor
 * sets the cell size, count and look from styled attributes and the screen width, then init()
 * rebuilds both children. The row must stay child 0 and the EditText child 1, because every update
 * fetches the row with getChildAt(0). Each text change uppercases the text into inputData, copies
 * it into the cells, moves the highlight to the next empty cell and tells the listener whether the
 * entry is complete.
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
import com.ralvifen.ulife.shortcut.DeviceUtils;
import com.ralvifen.ulife.utils.XUtil;

/**
 * 绑定车牌输入控件：逐格显示，由隐藏的输入框接收输入
 *
 */

public class VisitorCar extends RelativeLayout {

    private EditText editText;

    /**
     * Uppercased text currently shown in the cells; when it is empty, updateFocus highlights the
     * first cell.
     */
    private String inputData;
    /**
     * Number of cells and maximum length of the EditText; stays 8 unless a styled attribute or
     * setCodeLen changes it.
     */
    private int vCodeLength = 8;
    private int tvBgFocus = R.drawable.bind_car_et_bg_focus;
    private int tvBgNormal = R.drawable.bind_car_et_bg_normal;
    /**
     * These size defaults are raw pixels, while styled values arrive as pixels converted from dp.
     */
    private int tvMarginRight = 4;
    private int tvWidth = 40;
    private int tvHeight = 40;
    /**
     * Kept in sp, because initTextView applies it with COMPLEX_UNIT_SP.
     */
    private float tvTextSize = 12;
    private int tvTextColor;

    private OnVerificationCodeCompleteListener onVerificationCodeCompleteListener;

    public VisitorCar(Context context) {
        this(context, null);
    }

    public VisitorCar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitorCar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The index loop only visits attributes that have a value, so unset ones keep the field
        // defaults above and never use the fallback values passed to the getters.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VisitorCar, defStyleAttr, 0);
        int indexCount = a.getIndexCount();
        // 按 R.styleable.VisitorCar 中的属性下标读取
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            // Each branch picks which field a given styleable index fills; any index not matched
            // is ignored.
            if (attr == 3) {
                vCodeLength = a.getInteger(attr, 7);

            } else if (attr == 5) {
                tvTextColor = a.getColor(attr, Color.BLACK);

            } else if (attr == 6) {
                // Read as pixels, then divided by scaledDensity to turn it back into sp; e.g. 24px
                // at scaledDensity 3 gives 8sp.
                tvTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics())) / getResources().getDisplayMetrics().scaledDensity;

            } else if (attr == 7) {
                tvWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));

            } else if (attr == 2) {
                tvHeight = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));

            } else if (attr == 4) {
                tvMarginRight = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

            } else if (attr == 1) {
                tvBgNormal = a.getResourceId(attr, R.drawable.bind_car_et_bg_normal);

            } else if (attr == 0) {
                tvBgFocus = a.getResourceId(attr, R.drawable.bind_car_et_bg_focus);

            }
        }
        a.recycle();

        // Width share for eight cells is the screen width less 63dp less seven gaps, divided by 8.
        // E.g. a 1080px screen at density 3 with 12px gaps gives 1080-189-84=807 and w=100, so a
        // 135px tvWidth shrinks to a 100x100 square with 14sp text.
        int screenW = DeviceUtils.getScreenWidth(getContext()) - XUtil.dip2px(getContext(), 63) - tvMarginRight * 7;
        int w = screenW / 8;
        // The w>0 check stops a very small screen width from shrinking the cells to zero or to a
        // negative size.
        if (tvWidth > w && w > 0) {
            tvTextSize = 14;
            tvWidth = w;
            tvHeight = w;
        }

        init();
    }

    private void init() {

        // Clearing the text first makes updateFocus highlight cell 0 of the fresh row.
        inputData = "";

        // The old row and EditText are dropped so a rebuild never leaves extra children; any typed
        // text is lost with them.
        removeAllViews();
        // The row must be added before the EditText, since it takes index 0 and the EditText takes
        // index 1.
        initTextView();
        initEditText();

        updateFocus();

    }

    /**
     * Rebuilds the whole control with the new cell count and length filter and clears the input;
     * the listener field is kept and is called from the new EditText's callbacks.
     */
    public void setCodeLen(int codeLen) {
        this.vCodeLength = codeLen;
        init();
    }

    /**
     * 设置验证码可视文本
     */
    public void setDefaultCode(String code) {
        // A null or empty code leaves the current input unchanged.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        inputData = code;
        // setText runs the text watcher, which uppercases inputData and already notifies the
        // listener.
        editText.setText(inputData);
        // Repaints the cells from inputData as the watcher left it, and clears every cell past its
        // length.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        for (int i = 0; i < inputData.length(); i++) {
            TextView textView = (TextView) linearLayout.getChildAt(i);
            textView.setText(inputData.substring(i, i + 1));
            linearLayout.getChildAt(i).setBackgroundResource(tvBgFocus);
        }
        for (int i = inputData.length(); i < vCodeLength; i++) {
            TextView textView = (TextView) linearLayout.getChildAt(i);
            textView.setText("");
        }

        updateFocus();
    }

    /**
     * 更新 聚焦
     */
    private void updateFocus() {
        // Every cell is reset to the normal background first, so after an update only one cell
        // carries the focus background: the next one to fill. This holds even though the text
        // watcher paints filled cells with it.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setBackgroundResource(tvBgNormal);
        }

        // E.g. with 8 cells and input "AB", cell 2 is highlighted; with all 8 filled, the else-if
        // fails and no cell is highlighted.
        if (TextUtils.isEmpty(inputData)) {
            linearLayout.getChildAt(0).setBackgroundResource(tvBgFocus);
        } else if (linearLayout.getChildCount() > inputData.length()) {
            linearLayout.getChildAt(inputData.length()).setBackgroundResource(tvBgFocus);
        }

    }

    /**
     * 初始化textView
     */
    private void initTextView() {
        TextView textView;
        LinearLayout linearLayout = new LinearLayout(getContext());
        addView(linearLayout, 0);

        LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
        // Fresh params fix the row height to tvHeight; existing params let the row wrap its cells,
        // which are tvHeight tall anyway.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, tvHeight);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.FILL_VERTICAL);

        for (int i = 0; i < vCodeLength; i++) {
            textView = new TextView(getContext());
            linearLayout.addView(textView);

            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            if (linearLayoutParams == null) {
                linearLayoutParams = new LinearLayout.LayoutParams(tvWidth, tvHeight);
            } else {
                linearLayoutParams.width = tvWidth;
                linearLayoutParams.height = tvHeight;
            }
            // The last cell gets no right margin, so the row is vCodeLength cells plus
            // vCodeLength-1 gaps wide.
            if (i == vCodeLength - 1) {
                linearLayoutParams.rightMargin = 0;
            } else {
                linearLayoutParams.rightMargin = tvMarginRight;
            }
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(linearLayoutParams);
            textView.setBackgroundResource(tvBgNormal);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,tvTextSize);
            textView.setTextColor(tvTextColor);
        }
    }

    /**
     * 初始化eidtText
     */
    private void initEditText() {
        // Laid over the row at the same height, so a tap on the cells lands on this EditText.
        editText = new EditText(getContext());
        addView(editText, 1);

        LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, tvHeight);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = tvHeight;
        }
        editText.setLayoutParams(layoutParams);
        // A hidden cursor, zero text size, transparent text and no background leave only the cells
        // visible.
        editText.setCursorVisible(false);
        // Caps typed or set text at the cell count, which keeps the cell loops below from indexing
        // past the last cell.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(vCodeLength)});
        editText.setTextSize(0);
        editText.setTextColor(ContextCompat.getColor(getContext(),R.color.transparent));
        editText.setBackgroundResource(0);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LinearLayout linearLayout = (LinearLayout) getChildAt(0);
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    inputData = "";
                    for (int i = 0; i < vCodeLength; i++) {
                        TextView textView = (TextView) linearLayout.getChildAt(i);
                        textView.setText("");
                    }

                } else {
                    // The text is uppercased for display and for inputData, but afterTextChanged
                    // passes the listener the text as typed.
                    inputData = s.toString().toUpperCase();
                    for (int i = 0; i < inputData.length(); i++) {
                        TextView textView = (TextView) linearLayout.getChildAt(i);
                        textView.setText(inputData.substring(i, i + 1));
                        linearLayout.getChildAt(i).setBackgroundResource(tvBgFocus);
                    }
                    // Clears cells left over after a deletion; e.g. going from "ABC" to "AB"
                    // empties cell 2.
                    for (int i = inputData.length(); i < vCodeLength; i++) {
                        TextView textView = (TextView) linearLayout.getChildAt(i);
                        textView.setText("");
                    }
                }

                updateFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onVerificationCodeCompleteListener != null) {
                    // Complete only when the length equals vCodeLength exactly; any shorter text,
                    // including empty text, is reported as incomplete.
                    if (s.length() == vCodeLength) {
                        onVerificationCodeCompleteListener.verificationCodeComplete(s.toString());
                    } else {
                        onVerificationCodeCompleteListener.verificationCodeIncomplete(s.toString());
                    }
                }
            }
        });
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (onVerificationCodeCompleteListener != null) {
                    onVerificationCodeCompleteListener.onTouch(editText);
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // typing keep working.
                return false;
            }
        });

    }


    public void setOnVerificationCodeCompleteListener(
            OnVerificationCodeCompleteListener onVerificationCodeCompleteListener) {
        this.onVerificationCodeCompleteListener = onVerificationCodeCompleteListener;
    }

    /**
     * Callbacks for the host: the completion state after each text change, and a notice on each
     * touch of the hidden EditText.
     */
    public interface OnVerificationCodeCompleteListener {
        void verificationCodeComplete(String code);

        void verificationCodeIncomplete(String code);
        
        void onTouch(EditText et);
    }

}
