package com.ralvifen.ulife.utils;

import android.view.View;

/**
 * Click callback of the app's dialogs: the view tapped and whatever values the dialog hands on.
 */
public interface DialogOnClickListener {
    void onClick(View view, Object... params);
}
