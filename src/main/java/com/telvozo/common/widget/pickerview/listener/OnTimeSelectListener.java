/*
 * Callback for a date choice, reporting the chosen date and the view that was clicked.
 */
package com.telvozo.common.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
