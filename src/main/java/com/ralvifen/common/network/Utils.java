package com.ralvifen.common.network;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralvifen.common.utils.BusinessUtils;
import com.ralvifen.common.utils.MD5Util;
import com.ralvifen.common.utils.SharePreferenceUtil;

import java.security.SecureRandom;
import java.util.UUID;

/** The request fields every call signs itself with: device id, random string and its check. */
public class Utils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String deviceId;

    /** A fresh random string of 16 letters and digits. */
    public static String generateRandomStr() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    /** The device's ANDROID_ID, or a UUID made once and kept in the settings when it has none. */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
            sp.setAppContext(context);
            id = (String) sp.get("_device_id_", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.put("_device_id_", id);
            }
        }
        deviceId = id;
        return id;
    }

    /** The check of a random string: its MD5 in upper-case hex (the server computes the same). */
    public static String getUpperVerifyStr(String randomStr) {
        return getMd5String(randomStr, true);
    }

    public static String getAppVersion(Context context) {
        return BusinessUtils.getAppVersion(context);
    }

    /** The MD5 of text as hex, upper-case when upperCase. */
    public static String getMd5String(String text, boolean upperCase) {
        String md5 = MD5Util.MD5Encode(text, "UTF-8");
        return upperCase ? md5.toUpperCase() : md5;
    }
}
