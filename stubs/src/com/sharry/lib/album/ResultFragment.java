// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// A headless fragment added to the caller's activity to get activity and permission results back.
package com.sharry.lib.album;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

@SuppressWarnings("deprecation")
public class ResultFragment extends Fragment {
    private static final String TAG = "com.sharry.lib.album.ResultFragment";

    interface ActivityResult {
        void onResult(int resultCode, Intent data);
    }

    interface PermissionResult {
        void onResult(boolean allGranted);
    }

    private final SparseArray<ActivityResult> activityCallbacks = new SparseArray<>();
    private final SparseArray<PermissionResult> permissionCallbacks = new SparseArray<>();
    private int nextCode = 0x5A00;

    static ResultFragment of(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment f = (ResultFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new ResultFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    void startForResult(Intent intent, ActivityResult callback) {
        int code = nextCode++ & 0xFFFF;
        activityCallbacks.put(code, callback);
        startActivityForResult(intent, code);
    }

    void askPermissions(String[] permissions, PermissionResult callback) {
        int code = nextCode++ & 0xFFFF;
        permissionCallbacks.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResult cb = activityCallbacks.get(requestCode);
        activityCallbacks.remove(requestCode);
        if (cb != null) cb.onResult(resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResult cb = permissionCallbacks.get(requestCode);
        permissionCallbacks.remove(requestCode);
        if (cb == null) return;
        boolean all = grantResults.length > 0;
        for (int r : grantResults) all &= r == android.content.pm.PackageManager.PERMISSION_GRANTED;
        cb.onResult(all);
    }
}
