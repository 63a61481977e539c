/*
 * Hides the soft keyboard for an activity's window, and does nothing for a null activity.
 */
package com.ralvifen.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard. */
public class KeyBoardUtil {

    public static void closeKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies the window token that the input
        // manager needs.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
