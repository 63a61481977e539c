/*
 * Adds nothing to LinearLayoutManager and only passes the context on, so it lays out in the
 * default orientation unless a caller changes it.
 */
package com.mx01.control.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 场景横条用的LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
