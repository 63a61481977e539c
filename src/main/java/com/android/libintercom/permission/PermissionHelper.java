/*
 * Runs a runtime-permission round trip for a screen described by PermissionInterface.
 * requestPermissions either reports success at once or asks only for the missing permissions under
 * the interface's request code. The screen must then forward its permission-result callback to
 * requestPermissionsResult, which matches that code and reports success or failure.
 */
package com.android.libintercom.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for the permissions a screen names through PermissionInterface and reports the outcome to
 * it: success when all are granted, fail when any is refused.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * 请求权限：已全部获得时直接回调成功，否则只请求尚未获得的权限
     */
    public void requestPermissions() {
        String[] denied = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        // A null array from PermissionUtil is taken to mean nothing is denied.
        if (denied == null) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            PermissionUtil.requestPermissions(mActivity, denied, mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * 处理权限请求结果
     * @return true 表示是本类发起的请求并已处理
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left to the caller, which learns this from the false
        // return.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // A null or empty result array counts as refused.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                // One refused permission fails the whole set. For example, results {GRANTED,
                // DENIED} lead to requestPermissionsFail.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
