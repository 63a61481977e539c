/*
 * Static entry point that starts TalleNoSDK and keeps the current user's phone number in default
 * shared preferences. It also holds the share listener that DoorVisitorPassFragment reads when a
 * pass is tapped.
 */
package com.talleno.cchenglib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talleno.cchenglib.listener.ShareListener;
import com.oecommunity.core.TalleNoSDK;

public class OEHelper {
    /**
     * Read directly by DoorVisitorPassFragment; while null, tapping a pass shows a message instead
     * of sharing.
     */
    public static ShareListener sShareListener;

    public static void init(Context context, String phonenumber) {
        // Must run before any DeviceProxy or TalleNoSDK use elsewhere in this library.
        TalleNoSDK.getInstance(context).init("YOUR_APP_ID", "YOUR_APP_SECRET", 30);

        // 设置是否打印debug日志，仅测试阶段使用
        TalleNoSDK.setDebug(true);
        setUsername(context, phonenumber);
    }

    /**
     * 切换用户时清除缓存信息
     */
    public static void setUsername(Context context, String username) {
        String user = getCurUsername(context);
        // The cache is cleared only when a different user was already stored. For example, stored
        // "A" then "B" clears it, while "A" then "A", or no stored user, does not.
        if (!TextUtils.isEmpty(user) && !user.equals(username)) {
            TalleNoSDK.getInstance(context).clearCacheInfo();
        }
        getPreference(context).edit().putString("pref_ccheng_phone", username).apply();
    }

    public static String getCurUsername(Context context) {
        return getPreference(context).getString("pref_ccheng_phone", null);
    }

    private static SharedPreferences getPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setShareListener(ShareListener listener) {
        sShareListener = listener;
    }
}
