/*
 * Checks whether the app may draw over other apps. If not, it asks the user with a dialog whose
 * confirm button opens the system overlay-permission settings for this package. The singleton
 * keeps the asked flag, so a later applyFloatWindow call in the same process does nothing even
 * while the permission is still missing.
 */
package com.android.libintercom.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限：没有时提示用户，并可跳到系统设置页开启。每次进程只提示一次。
 */
public class FloatWindowManager {
    private static FloatWindowManager mInstance;
    private boolean bAsked;

    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatWindowManager();
        }
        return mInstance;
    }

    public boolean checkPermission(Activity activity) {
        // Below Android 6.0 (API 23), drawing overlays needs no runtime grant, so the check passes
        // outright there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    public void applyFloatWindow(final Activity activity) {
        if (checkPermission(activity) || bAsked) {
            return;
        }
        // Set before the dialog shows, so pressing cancel still counts as asked.
        bAsked = true;
        new AlertDialog.Builder(activity)
                .setTitle("悬浮窗权限")
                .setMessage("来电时需要在其他应用上层显示，请开启悬浮窗权限")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI narrows the settings page to this app's own overlay
                        // switch.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
