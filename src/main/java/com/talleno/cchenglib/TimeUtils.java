package com.talleno.cchenglib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds.
 */
public class TimeUtils {

    /**
     * Formats the time with the first pattern of formats ("yyyy-MM-dd" when none is given).
     */
    public static String getTimeStr(long time, String[] formats) {
        String pattern = formats != null && formats.length > 0 ? formats[0] : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
