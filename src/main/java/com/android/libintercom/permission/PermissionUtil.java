/*
 * Static helpers for Android runtime permissions that treat devices below API 23 (M) as already
 * granted. On those devices checks succeed, requests are skipped and the denied list comes back
 * null.
 */
package com.android.libintercom.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * 判断是否有权限
     *
     * @param context    context
     * @param permission 需要判断的权限
     * @return true为已获取权限，false为没有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Before API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 调用系统请求权限
     *
     * @param activity    activity
     * @param permissions 权限列表
     * @param requestCode 请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives later, asynchronously, in the activity's
            // onRequestPermissionsResult with this request code; below M nothing happens and no
            // result is ever delivered.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取拒绝过的权限
     *
     * @param context     context
     * @param permissions 权限列表
     * @return String[] 返回被拒绝的权限列表
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedList = new ArrayList<>();
            for (String permission : permissions) {
                int state = context.checkSelfPermission(permission);
                if (state != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            // null, not an empty array, stands for "nothing denied", both when every permission is
            // granted and below API 23, so callers must null-check before using the result.
            if (deniedList.size() > 0) {
                return deniedList.toArray(new String[deniedList.size()]);
            }
        }

        return null;
    }
}
