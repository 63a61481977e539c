package com.ralvifen.ulife.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between dates, calendars, times in milliseconds and their text (yyyy-MM-dd by
 * default).
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    private DateUtil() {
    }

    public static Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The date a text gives in the pattern, null when it does not parse. */
    public static Date getDateByString(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The day of a calendar: yyyy-MM-dd. */
    public static String getStringByCalendar(Calendar calendar) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /** A time in milliseconds in the pattern. */
    public static String getTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
