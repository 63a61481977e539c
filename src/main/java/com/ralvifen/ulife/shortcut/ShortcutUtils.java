package com.ralvifen.ulife.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.ralvifen.ulife.R;

import java.util.List;

/**
 * Desktop shortcuts to a screen of the app (the one-tap door opening).
 */
public class ShortcutUtils {

    private final Context mContext;

    public ShortcutUtils(Activity activity) {
        this.mContext = activity.getApplicationContext();
    }

    /**
     * Whether a pinned shortcut of this app has the given label (when label is not null) or opens
     * the activity class named className (or has it as id).
     */
    public boolean checkShortcutIsExists(String label, String className) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = mContext.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        for (ShortcutInfo info : pinned) {
            if (label != null) {
                if (info.getShortLabel() != null && TextUtils.equals(label, info.getShortLabel().toString())) {
                    return true;
                }
                continue;
            }
            if (TextUtils.equals(className, info.getId())) {
                return true;
            }
            Intent intent = info.getIntent();
            ComponentName component = intent == null ? null : intent.getComponent();
            if (component != null && TextUtils.equals(className, component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin a shortcut that opens cls; false when the launcher cannot pin.
     */
    public static boolean addShortCutCompact(Context context, Class<?> cls) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        Intent intent = new Intent(context, cls);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, cls.getCanonicalName())
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, R.mipmap.door_icon))
                .setIntent(intent)
                .build();
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
