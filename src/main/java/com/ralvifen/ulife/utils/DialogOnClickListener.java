package com.ralvifen.ulife.utils;

import android.view.View;

/**
 * Click callback of the app's dialogs: the view tapped and whatever values the dialog hands on
 * (the text typed, a choice, a number).
 */
public interface DialogOnClickListener {
    void onDialogClick(View view, Object... params);
}
