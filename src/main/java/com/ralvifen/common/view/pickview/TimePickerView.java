/*
 * Picks a year and a month, plus a day for YEAR_MONTH_DAY, on wheels of labelled numbers such as
 * "2024年". setTime clamps a date into the range and rebuilds all three wheels, trimming the month
 * list at the range's first and last years. selected reads the labels back into a date. Turning
 * the year or month wheel runs selected and then setTime, so the other wheels always fit the new
 * year and month. The range starts as 1900-01-01 to 2100-12-31.
 */
package com.ralvifen.common.view.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvifen.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A date picker (year, month and, for YEAR_MONTH_DAY, day wheels) within an optional range;
 * confirm reports the chosen date.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    private final Type type;
    private final WheelView wvYear, wvMonth, wvDay;
    private final TextView tvTitle;
    private Calendar start, end;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.pickerview_async, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wvYear = (WheelView) findViewById(R.id.options1);
        wvMonth = (WheelView) findViewById(R.id.options2);
        wvDay = (WheelView) findViewById(R.id.options3);
        wvDay.setVisibility(type == Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
        OnItemSelectedListener refill = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // For example, with the day wheel on 31日 and the month moved to 2月 in 2023,
                // selected gives 2023-02-28 and the day wheel is rebuilt with 28 entries.
                setTime(selected().getTime());
            }
        };
        wvYear.setOnItemSelectedListener(refill);
        wvMonth.setOnItemSelectedListener(refill);
        start = Calendar.getInstance();
        start.set(1900, Calendar.JANUARY, 1);
        end = Calendar.getInstance();
        end.set(2100, Calendar.DECEMBER, 31);
        setTime(new Date());
    }

    /** Only dates from start to end (year and month of each) can be picked. */
    public void setRangDate(Calendar start, Calendar end) {
        // The calendars are cloned, so later changes to the caller's objects do not move the
        // range; the current choice is then re-clamped to the new range.
        this.start = (Calendar) start.clone();
        this.end = (Calendar) end.clone();
        setTime(selected().getTime());
    }

    /** Turns the wheels to date (kept within the range). */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Clamping before the fields are read keeps y - y0 and m - m0 within the wheels' lists.
        if (c.before(start)) c = (Calendar) start.clone();
        if (c.after(end)) c = (Calendar) end.clone();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        int y0 = start.get(Calendar.YEAR), y1 = end.get(Calendar.YEAR);
        wvYear.setAdapter(new ArrayWheelAdapter<>(numbers(y0, y1, "年")));
        wvYear.setCurrentItem(y - y0);
        // For example, with the range 2020-03 to 2022-10 and y = 2020, the months run from 3 to
        // 12, so May sits at index 2.
        int m0 = y == y0 ? start.get(Calendar.MONTH) + 1 : 1;
        int m1 = y == y1 ? end.get(Calendar.MONTH) + 1 : 12;
        wvMonth.setAdapter(new ArrayWheelAdapter<>(numbers(m0, m1, "月")));
        wvMonth.setCurrentItem(m - m0);
        // The day list has the clamped month's length, for example 29 entries for February 2024.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setAdapter(new ArrayWheelAdapter<>(numbers(1, days, "日")));
        wvDay.setCurrentItem(d - 1);
    }

    private static ArrayList<String> numbers(int from, int to, String unit) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i + unit);
        return list;
    }

    private static int number(WheelView wv) {
        Object item = wv.getAdapter().getItem(wv.getCurrentItem());
        // Every non-digit is stripped from the label, so "2024年" reads as 2024.
        return Integer.parseInt(String.valueOf(item).replaceAll("\\D", ""));
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        // Clearing first means no time-of-day fields from now carry over, so the result is
        // midnight of the chosen day.
        c.clear();
        int year = number(wvYear), month = number(wvMonth) - 1;
        c.set(year, month, 1);
        // The day is capped by the month's length, and it is 1 when the day wheel is hidden.
        int day = type == Type.YEAR_MONTH_DAY ? Math.min(number(wvDay), c.getActualMaximum(Calendar.DAY_OF_MONTH)) : 1;
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click other than cancel reports the wheels' date, and the panel closes either way.
        if (v.getId() != R.id.btnCancel && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(selected().getTime());
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
