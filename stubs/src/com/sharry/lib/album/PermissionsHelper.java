// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// Asks for the permissions not yet granted and answers whether all of them are granted.
package com.sharry.lib.album;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    public interface PermissionsCallback {
        void onResult(boolean granted);
    }

    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionsHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsHelper with(Activity activity) {
        return new PermissionsHelper(activity);
    }

    public PermissionsHelper request(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public void execute(final PermissionsCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.onResult(true);
            return;
        }
        ResultFragment.of(activity).askPermissions(missing.toArray(new String[0]), new ResultFragment.PermissionResult() {
            @Override
            public void onResult(boolean allGranted) {
                if (callback != null) callback.onResult(allGranted);
            }
        });
    }
}
