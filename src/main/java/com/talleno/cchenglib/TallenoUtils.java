/*
 * Static helpers for screens: permission checks and requests through the AndroidX compat calls,
 * short toasts that skip a null context, a connectivity check, dp-to-pixel conversion and masking
 * of an 11-character phone number.
 */
package com.talleno.cchenglib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Small helpers of this module: runtime permissions, toasts, network state, dp and masking a
 * phone number.
 */
public class TallenoUtils {

    /**
     * Stops at the first permission not granted; an empty array never enters the loop and so
     * returns true.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The user's answer arrives later in the activity's onRequestPermissionsResult, tagged with
     * this requestCode.
     */
    public static void requestPermission(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * The resource id is resolved to text only for a non-null context, then handed to the String
     * overload.
     */
    public static void showMsg(Context context, int resId) {
        if (context != null) {
            showMsg(context, context.getString(resId));
        }
    }

    public static void showMsg(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both give null here, which reports
        // false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 隐藏手机号中间四位，如 138****0001；不是 11 位的原样返回
     */
    public static String encryptTel(String tel) {
        if (TextUtils.isEmpty(tel) || tel.length() != 11) {
            return tel;
        }
        // The first three characters, four stars, then substring(7) keeps the last four, so the
        // result is again 11 characters.
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }
}
