package com.telvozo.core.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** The list divider of the SDK's lists. */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
