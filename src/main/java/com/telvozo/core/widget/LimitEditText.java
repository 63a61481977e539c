/*
 * EditText that blocks the Enter key while mLimitEnter is true, which is the default, at two
 * points. Each constructor installs an editor-action listener that consumes actions carrying an
 * Enter key event, and onCreateInputConnection wraps the input method's connection so Enter key
 * events it sends are swallowed. Both points read the field when they run, so setEnterKeyLimit
 * takes effect at once. A listener set later with setOnEditorActionListener replaces this one.
 */
package com.telvozo.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class LimitEditText extends AppCompatEditText {
    public LimitEditText(Context context) {
        super(context);
        limitEnter();
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        limitEnter();
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        limitEnter();
    }

    /* 限制键盘输入回车键*/
    private void limitEnter() {
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mLimitEnter) {
                    // IME action buttons such as Done or Next arrive with a null event, so they
                    // fall through to false and keep their normal handling.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public boolean mLimitEnter = true;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    public void setEnterKeyLimit(boolean limit) {
        mLimitEnter = limit;
    }

    /** Drops the Enter key the input method sends while the limit is on. */
    class MyInputConnection extends android.view.inputmethod.InputConnectionWrapper {

        MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Returning true reports the key as handled without forwarding it, so the Enter key
            // never reaches the editor.
            if (mLimitEnter && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return super.sendKeyEvent(event);
        }
    }
}
