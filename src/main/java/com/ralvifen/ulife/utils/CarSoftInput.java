/*
 * Draws a plate keyboard as rows of buttons at the bottom of the activity's content frame and
 * types into one EditText. hideSoftInputMethod keeps the system keyboard off the box, and
 * showKeyboard builds the panel on first use and fills it. Each key press goes through onKey,
 * which edits the text at the cursor and swaps between the province layout and the
 * letter-and-digit layout whenever the box becomes empty or non-empty. hideKeyboard removes the
 * panel entirely, so the next showKeyboard builds a new one.
 */
package com.ralvifen.ulife.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The plate keyboard shown at the bottom of the screen in place of the system one: with the box
 * empty it offers the provinces' short names, after that letters and digits; "删除" removes the
 * last character, "完成" closes it.
 */
public class CarSoftInput {

    /**
     * 31 names; with delete and done that makes 33 keys, laid out in rows of 10, 10, 10 and 3.
     */
    static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽",
            "贵", "粤", "青", "藏", "川", "宁", "琼"};
    /**
     * 34 keys; with delete and done that makes 36, laid out in rows of 10, 10, 10 and 6.
     */
    static final String[] LETTERS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "Q", "W", "E", "R", "T", "Y", "U", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L",
            "Z", "X", "C", "V", "B", "N", "M"};
    /**
     * A new row starts at every key index that is a multiple of this.
     */
    private static final int KEYS_PER_ROW = 10;
    public static final String KEY_DELETE = "删除";
    public static final String KEY_DONE = "完成";

    private final Activity mActivity;
    private final EditText mEditText;
    private LinearLayout mKeyboard;
    /**
     * Records which layout is shown; onKey compares it with the box's emptiness so the keys are
     * rebuilt only when that changes.
     */
    private boolean isProvince;

    public CarSoftInput(Activity activity, EditText editText) {
        this.mActivity = activity;
        this.mEditText = editText;
    }

    /**
     * Keeps the system keyboard away from the box.
     */
    public void hideSoftInputMethod() {
        // Focus no longer opens the system keyboard, and hideSoftInputFromWindow closes one that
        // is already open.
        mEditText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // The content view is a FrameLayout, so Gravity.BOTTOM pins the panel over the bottom of
        // the screen.
        FrameLayout content = mActivity.findViewById(android.R.id.content);
        if (mKeyboard == null) {
            mKeyboard = new LinearLayout(mActivity);
            mKeyboard.setOrientation(LinearLayout.VERTICAL);
            mKeyboard.setBackgroundColor(Color.parseColor("#D1D5DB"));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            content.addView(mKeyboard, lp);
        }
        // The layout follows the current text: an empty box gets provinces, otherwise letters and
        // digits.
        fillKeys(mEditText.length() == 0);
        mKeyboard.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        if (mKeyboard != null) {
            mKeyboard.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) mKeyboard.getParent();
            if (parent != null) {
                parent.removeView(mKeyboard);
            }
            // Set to null so isShowing reports false and the next showKeyboard builds and attaches
            // a fresh panel.
            mKeyboard = null;
        }
    }

    public boolean isShowing() {
        return mKeyboard != null && mKeyboard.getVisibility() == View.VISIBLE;
    }

    /**
     * What a tap on the key with this text does.
     */
    public void onKey(String key) {
        Editable editable = mEditText.getText();
        // getSelectionStart is -1 when the box has no cursor; the branches below handle that case.
        int start = mEditText.getSelectionStart();
        // Done is checked before any edit, so it never changes the text.
        if (KEY_DONE.equals(key)) {
            hideKeyboard();
            return;
        }
        if (KEY_DELETE.equals(key)) {
            if (editable != null && editable.length() > 0) {
                // Deletes the character before the cursor; with the cursor at 0 or absent, the
                // last character goes instead, e.g. "京A1" with the cursor at 0 becomes "京A".
                if (start > 0) {
                    editable.delete(start - 1, start);
                } else {
                    editable.delete(editable.length() - 1, editable.length());
                }
            }
        } else {
            // Without a cursor the key is appended at the end; otherwise it is inserted at the
            // cursor.
            if (start < 0) {
                editable.append(key);
            } else {
                editable.insert(start, key);
            }
        }
        boolean empty = mEditText.length() == 0;
        // Rebuilds only when emptiness flips: typing a first character such as "京" switches to
        // letters, and deleting it switches back to provinces. After done, mKeyboard is null and
        // nothing is rebuilt.
        if (mKeyboard != null && empty != isProvince) {
            fillKeys(empty);
        }
    }

    private void fillKeys(boolean province) {
        isProvince = province;
        mKeyboard.removeAllViews();
        String[] keys = province ? PROVINCES : LETTERS;
        // Two extra slots hold delete and done, which always come last.
        String[] all = new String[keys.length + 2];
        System.arraycopy(keys, 0, all, 0, keys.length);
        all[keys.length] = KEY_DELETE;
        all[keys.length + 1] = KEY_DONE;
        LinearLayout row = null;
        for (int i = 0; i < all.length; i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(mActivity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                mKeyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final String key = all[i];
            Button button = new Button(mActivity);
            button.setText(key);
            button.setTextColor(Color.BLACK);
            button.setAllCaps(false);
            button.setPadding(0, 0, 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            // Width 0 with weight 1 splits each row evenly, so a short last row's keys widen to
            // fill it; e.g. three keys each take a third.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
