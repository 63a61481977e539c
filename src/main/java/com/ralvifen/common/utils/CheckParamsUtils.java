/*
 * Small null-or-empty checks that return true when the value is absent.
 */
package com.ralvifen.common.utils;

import android.text.TextUtils;

import java.util.List;

/** Each check answers true when the value is missing or empty. */
public class CheckParamsUtils {

    public static boolean checkListIsZero(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean checkObjectIsNull(Object o) {
        return o == null;
    }

    public static boolean checkStringIsNull(String s) {
        // True for null and "" but false for whitespace such as " ".
        return TextUtils.isEmpty(s);
    }

    /**
     * Null or zero length; null elements inside the array are not looked at.
     */
    public static boolean checkArrayIsNull(Object[] array) {
        return array == null || array.length == 0;
    }
}
