package com.telvozo.core.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the SDK screens show them. */
public class DateUtils {

    public static String getDateDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getDateDay(Date date) {
        return getDateDay(date.getTime());
    }

    /** Midnight at the start of today, in milliseconds. */
    public static long getTimesmorning() {
        return dayBegin(System.currentTimeMillis());
    }

    /** Midnight at the start of the day holding the given time. */
    public static long dayBegin(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the day holding the given time. */
    public static long dayEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayBegin(time));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static String getDetailsTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** Today's records show the time only, older ones the date and time. */
    public static String getListTime(Context context, long time) {
        if (time >= getTimesmorning()) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
