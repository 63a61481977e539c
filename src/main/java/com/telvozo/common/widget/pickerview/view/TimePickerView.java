/*
 * Builds the whole view tree in the constructor: a white vertical panel with a confirm text above
 * a platform DatePicker, wrapped in a container that sits at the bottom of a root FrameLayout,
 * which becomes the dialog's content. The date range is applied once there from the builder. show
 * opens the dialog, and a tap on the confirm text dismisses it and then passes the picked day to
 * the builder's listener.
 */
package com.telvozo.common.widget.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvozo.common.widget.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/** A year/month/day picker shown in a dialog; 确定 reports the date to the listener. */
public class TimePickerView {

    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final FrameLayout container;
    private final DatePicker datePicker;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        FrameLayout root = new FrameLayout(builder.context);
        container = new FrameLayout(builder.context);
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView submit = new TextView(builder.context);
        submit.setText("确定");
        submit.setGravity(Gravity.END);
        submit.setPadding(24, 24, 24, 24);
        submit.setTextColor(Color.rgb(0x25, 0x97, 0xea));
        datePicker = new DatePicker(builder.context);
        // Applied only when a start was given, and set 1000 ms earlier than that start's instant.
        if (builder.startDate != null) datePicker.setMinDate(builder.startDate.getTimeInMillis() - 1000);
        // The end instant is used exactly as given.
        if (builder.endDate != null) datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        content.addView(submit);
        content.addView(datePicker);
        container.addView(content);
        // The container fills the width, wraps its height and is pinned to the bottom of the root.
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(root);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance starts from the current moment and set changes only year, month and
                // day, so the time of day at the tap stays in the result; a tap at 14:05 reports
                // the picked day at 14:05. DatePicker's month is zero-based like Calendar's, so it
                // passes through unchanged.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // The dialog is closed before the listener runs.
                dialog.dismiss();
                // The listener is read from the builder at tap time; a null listener means the tap
                // only closes the dialog.
                if (TimePickerView.this.builder.listener != null) {
                    TimePickerView.this.builder.listener.onTimeSelect(calendar.getTime(), v);
                }
            }
        });
    }

    /**
     * Returns null unless the builder's isDialog is set, yet the dialog still exists and show
     * still opens it.
     */
    public Dialog getDialog() {
        return builder.isDialog ? dialog : null;
    }

    /**
     * Hands out the container itself, so a caller may add to or restyle the panel area.
     */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /**
     * Only the date fields are copied; the month index is zero-based on both sides, and the time
     * of day in date is ignored.
     */
    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
