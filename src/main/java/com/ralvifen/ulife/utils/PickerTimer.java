/*
 * Builds a delivery-time picker whose first column holds day labels and whose second holds
 * half-hour "HH:mm" slots, 48 slots from now. setup stores the picker, build snapshots the clock
 * into cale and future and fills mDays and mHours through buildOptions, and getPickerValue turns
 * selected indexes back into a label and epoch milliseconds. getPickerValue reads cale and mHours,
 * so build must run first.
 */
package com.ralvifen.ulife.utils;

import com.ralvifen.common.view.pickview.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PickerTimer {

    private OptionsPickerView<String> pickerView;

    /**
     * One label per day, month plus one then day, e.g. "3月5日"; index i here matches the slot list
     * at mHours index i.
     */
    private ArrayList<String> mDays = new ArrayList<>(7);
    private ArrayList<ArrayList<String>> mHours = new ArrayList<>(24);
    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    private Calendar cale, future;
    private ArrayList<ArrayList<ArrayList<String>>> mMinutes = new ArrayList<>(6);




    public PickerTimer setup(OptionsPickerView<String> pickerView) {
        this.pickerView = pickerView;
        return this;
    }


    /**
     * Clears and refills both lists on every call, so the slots always start from the moment build
     * runs.
     */
    public OptionsPickerView<String> build() {
        cale = Calendar.getInstance();// 获取当前系统时间
        future = Calendar.getInstance();// 获取当前系统时间
        mDays.clear();
        mHours.clear();



        buildOptions();
        pickerView.setPicker(mDays, mHours, null, true);
        return pickerView;
    }

    /**
     * 获取当前派送时间：当前时间的后一天
     */
    public String[] getDefaultValue() {
        cale = Calendar.getInstance();// 获取当前系统时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE);

        // 1440 minutes is 24 hours, so the default is the same clock time tomorrow; cale is
        // replaced here, and getPickerValue clones whatever cale holds.
        cale.add(Calendar.MINUTE, 1440);

        return new String[]{simpleDateFormat.format(cale.getTime()), String.valueOf(cale.getTimeInMillis())};
    }

    public String[] getPickerValue(int index1, int index2, int index3) {
        String[] result = new String[2];
        Calendar pick = (Calendar) cale.clone();
        // Repeats the past-half-hour rounding of buildOptions before adding index1 days; hour and
        // minute are then overwritten from the chosen slot.
        if (pick.get(Calendar.MINUTE) > 30) {
            pick.add(Calendar.HOUR_OF_DAY, 1);
        }
        if (index1 > 0) {
            pick.add(Calendar.DATE, index1);
        }

        // Slot labels are "HH:mm", e.g. at 14:10 the first day holds 14:30, 15:00, 15:30 and so
        // on, so indexes 0 and 2 give "15:30"; an index outside the lists throws.
        String[] time = mHours.get(index1).get(index2).split(":");
        int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);
        pick.set(Calendar.HOUR_OF_DAY, hour);
        pick.set(Calendar.MINUTE, minute);
        pick.set(Calendar.SECOND, 0);
        pick.set(Calendar.MILLISECOND, 0);

        result[0] = mDays.get(index1) + mHours.get(index1).get(index2);
        result[1] = String.valueOf(pick.getTimeInMillis());
        return result;
    }


    // 构建选项，每半个小时一个来显示
    private void buildOptions() {
        //如果分钟> 30 显示下一个小时
        if (cale.get(Calendar.MINUTE) > 30) {
            // Past the half hour the first slot is the next full hour, e.g. 14:45 becomes 15:00;
            // at 14:10 or 14:30 it is 14:30, and seconds are left unchanged.
            future.add(Calendar.HOUR_OF_DAY, 1);
            future.set(Calendar.MINUTE, 0);
        } else {
            //否则显示本小时的30分
            future.set(Calendar.MINUTE, 30);
        }

        int firstDay = future.get(Calendar.DAY_OF_MONTH);

        ArrayList<String> hours = new ArrayList<>(24);
        mDays.add(future.get(Calendar.MONTH) + 1 + "月" + future.get(Calendar.DAY_OF_MONTH) + "日");
        mHours.add(hours);
        //48 个半小时==1天
        for (int i = 0; i < 48; i++) {
            int day = future.get(Calendar.DAY_OF_MONTH);
            // A change of day of month opens a new slot list and day label, so 48 slots starting
            // at 22:30 split into 3 on the first day and 45 on the next.
            if (day != firstDay) {
                hours = new ArrayList<>(24);
                mHours.add(hours);
                //month需要+ 1
                mDays.add(future.get(Calendar.MONTH) + 1 + "月" + future.get(Calendar.DAY_OF_MONTH) + "日");
                hours.add(String.format(Locale.CHINESE,"%02d:%02d", future.get(Calendar.HOUR_OF_DAY), future.get(Calendar.MINUTE)));
                firstDay = day;
            } else {
                hours.add(String.format(Locale.CHINESE,"%02d:%02d", future.get(Calendar.HOUR_OF_DAY),future.get(Calendar.MINUTE)));
            }
            future.add(Calendar.MINUTE, 30);
        }
    }
}
