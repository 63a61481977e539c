/*
 * Writes a number as a fixed-width base-62 string, filling digits from the right.
 */
package com.mx01.control.util;

/**
 * 数字转62进制（0-9a-zA-Z）
 */
public class DigitalFor62Helper {
    private static final char[] DIGITS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * @param number 非负数
     * @param length 结果长度，不足时前面补0，超出时保留低位
     */
    public static String to62(long number, int length) {
        char[] buf = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            // Example: to62(62, 3) writes 0, then 1, then 0, giving "010". A negative number gives
            // a negative index and throws.
            buf[i] = DIGITS[(int) (number % 62)];
            number /= 62;
        }
        return new String(buf);
    }
}
