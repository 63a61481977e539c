/*
 * Shows a single-column NumberPicker of strings in a full-width dialog anchored to the bottom of
 * the screen. The constructor builds the dialog once, with a confirm label above the picker.
 * show() moves the selection and displays the dialog. Pressing the label closes the dialog and
 * reports the chosen index as the first option, with 0 for the other two.
 */
package com.telvozo.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvozo.common.widget.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** One column of options in a bottom dialog; 确定 reports the chosen index. */
public class OptionPickerView {

    private final Dialog dialog;
    private final NumberPicker picker;

    public OptionPickerView(int selected, List<String> options, Activity activity, final OnOptionsSelectListener listener) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView submit = new TextView(activity);
        submit.setText("确定");
        submit.setGravity(Gravity.END);
        // This padding is in raw pixels, not dp.
        submit.setPadding(24, 24, 24, 24);
        submit.setTextColor(Color.rgb(0x25, 0x97, 0xea));
        picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // Indexes run from 0 to size-1; for 3 options that is 0..2, and the displayed strings
        // label those values.
        picker.setMaxValue(Math.max(0, options.size() - 1));
        picker.setDisplayedValues(options.toArray(new String[0]));
        picker.setValue(selected);
        root.addView(submit);
        root.addView(picker);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onOptionsSelect(picker.getValue(), 0, 0, v);
            }
        });
    }

    public void show(int selected) {
        // Clamps the index into the picker's range: with 3 options, 5 becomes 2 and -1 becomes 0.
        picker.setValue(Math.max(picker.getMinValue(), Math.min(selected, picker.getMaxValue())));
        dialog.show();
    }
}
