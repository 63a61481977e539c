/*
 * Callback that receives the index of the wheel item that was selected.
 */
package com.telvozo.common.widget.wheelview.listener;

/**
 * item选择回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
