package com.ralvifen.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Version rules of the update check. */
public class BusinessUtils {

    /**
     * Compares dotted version numbers part by part as numbers ("1.10" is newer than "1.9"; a
     * missing part counts as 0): 1 when remote is newer than local, -1 when older, 0 when equal.
     */
    public static int compareVersion(String remote, String local) {
        String[] r = remote == null ? new String[0] : remote.trim().split("\\.");
        String[] l = local == null ? new String[0] : local.trim().split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            long a = i < r.length ? number(r[i]) : 0;
            long b = i < l.length ? number(l[i]) : 0;
            if (a != b) return a > b ? 1 : -1;
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** The app's versionName. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
