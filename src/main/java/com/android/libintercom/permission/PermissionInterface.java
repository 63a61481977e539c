/*
 * Contract giving permission names and a request code, plus success and failure callbacks.
 */
package com.android.libintercom.permission;

public interface PermissionInterface {

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();

    int getPermissionsRequestCode();
}
