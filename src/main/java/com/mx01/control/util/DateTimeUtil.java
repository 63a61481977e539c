/*
 * Gives the current Unix time in whole seconds as a string, dropping the milliseconds (12345 ms
 * gives "12").
 */
package com.mx01.control.util;

/**
 * 时间工具
 */
public class DateTimeUtil {
    /**
     * 当前时间的秒数（字符串，签名时按字符串处理）
     */
    public static String getSecond() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
