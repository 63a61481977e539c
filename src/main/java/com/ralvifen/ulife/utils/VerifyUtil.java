package com.ralvifen.ulife.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Checks of what the member types in: web addresses, account and phone numbers, plates, names,
 * e-mail addresses, amounts and passwords. Null or empty input fails every check.
 */
public class VerifyUtil {

    /** Shortest password the app accepts. */
    private static final int PWD_MIN_LENGTH = 6;

    private static final Pattern URL = Pattern.compile("^https?://[^\\s/?#]+([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);
    /** The account is the member's mobile number. */
    private static final Pattern LOGIN_NAME = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A plate with or without its province: letter of the city, then 5 or 6 letters or digits. */
    private static final Pattern CAR_NUMBER = Pattern.compile("^[\\u4e00-\\u9fa5]?[A-Za-z][A-Za-z0-9]{4,5}[A-Za-z0-9\\u4e00-\\u9fa5]$");
    /** A person's name: Chinese characters or letters (with spaces or the middle dot), up to 20. */
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·][\\u4e00-\\u9fa5A-Za-z· ]{0,19}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern INTEGER = Pattern.compile("^-?\\d+$");

    private VerifyUtil() {
    }

    private static boolean matches(Pattern pattern, String s) {
        return !TextUtils.isEmpty(s) && pattern.matcher(s).matches();
    }

    /** An http or https address with a host. */
    public static boolean isUrl(String url) {
        return matches(URL, url == null ? null : url.trim());
    }

    public static boolean isLoginName(String loginName) {
        return matches(LOGIN_NAME, loginName);
    }

    public static boolean isPhoneNumber(String phone) {
        return matches(PHONE, phone);
    }

    public static boolean isCarNumber(String carNumber) {
        return matches(CAR_NUMBER, carNumber);
    }

    public static boolean isUserName(String name) {
        return matches(USER_NAME, name);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean isInteger(String s) {
        return matches(INTEGER, s);
    }

    /** True when any of the values is null or empty. */
    public static boolean hasEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /** True when the password typed is at least 6 characters long. */
    public static boolean verifyPwdLength(EditText editText) {
        return editText.getText().toString().length() >= PWD_MIN_LENGTH;
    }

    /** True when both fields hold the same password. */
    public static boolean isPwdEquals(EditText pwd, EditText rePwd) {
        return pwd.getText().toString().equals(rePwd.getText().toString());
    }
}
