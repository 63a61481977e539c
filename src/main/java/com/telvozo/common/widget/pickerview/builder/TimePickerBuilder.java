/*
 * Collects date picker options in public fields through chained setters, each returning this, then
 * build hands the builder itself to a new TimePickerView. That view reads the range in its
 * constructor, but reads the listener and isDialog from the builder when they are used, so changes
 * to those fields after build still take effect.
 */
package com.telvozo.common.widget.pickerview.builder;

import android.content.Context;

import com.telvozo.common.widget.pickerview.listener.OnTimeSelectListener;
import com.telvozo.common.widget.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Options of a date picker, then build(). */
public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener listener;
    public boolean isDialog;
    public String[] labels;
    /**
     * Order is year, month, day, hours, minutes, seconds, the same order setLabel uses; by default
     * only the first three are on.
     */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    /**
     * Both range ends stay null until setRangDate is called.
     */
    public Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * Stored as given; TimePickerView applies each end only when it is non-null, so either end may
     * be left open.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * Each call creates a separate view with its own dialog; calling build twice gives two
     * independent pickers sharing this builder.
     */
    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
