/*
 * Text watcher bound to one EditText that shrinks its length limit as characters outside ' '..'z'
 * are typed, then trims the text to fit. onTextChanged recomputes the limits and installs them
 * with setFilters, which replaces any filters the EditText had. afterTextChanged, which runs next,
 * cuts the text to mFinalFilter.
 */
package com.telvozo.core.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public class CustomTextChangedListener implements TextWatcher {
    public int mTextMaxLength;
    public int mFinalFilter = 0;
    public InputFilter[] filters = new InputFilter[2];
    public EditText mEditText;

    public CustomTextChangedListener(int maxLength,EditText editText){
        mTextMaxLength = maxLength;
        mEditText = editText;
        // filters[1] keeps the full maxLength for the whole life of the watcher. Only filters[0]
        // is replaced on each change.
        filters[0] = new InputFilter.LengthFilter(mTextMaxLength);
        filters[1] = new InputFilter.LengthFilter(mTextMaxLength);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = mTextMaxLength;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Controls, non-ASCII characters and '{', '|', '}' and '~' each lower the limit by
            // one.
            if(c>=' '&&c<='z'){
                //半角字符不额外占用长度
            }else {
                length--;
            }
        }

        // mFinalFilter never falls below half the maximum. With a maximum of 10 and six such
        // characters, length is 4, so the filter limit is 4 while mFinalFilter is 5.
        if(length<=mTextMaxLength/2){
            mFinalFilter = mTextMaxLength/2;
        }else {
            mFinalFilter = length;
        }
        filters[0] = new InputFilter.LengthFilter(length);
        mEditText.setFilters(filters);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mFinalFilter) {   //如果输入的字数超过了限制的大小，则进行截取
            // Removes the text from mFinalFilter up to the cursor (or to the end when the cursor
            // is not past mFinalFilter), then moves the cursor to the end.
            int selectionEnd = mEditText.getSelectionEnd();
            // Editing the Editable here triggers the watchers again, and the callbacks then run on
            // the shortened text.
            s.delete(mFinalFilter, selectionEnd > mFinalFilter ? selectionEnd : s.length());
            mEditText.setSelection(s.length());        //设置新的光标所在位置
        }
    }
}
