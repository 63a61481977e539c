package com.ralvifen.ulife.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.robolectric.RuntimeEnvironment;

/**
 * For the host runner's door steps (d1-door-shortcut.txt, d3-zero-door.txt): the person taps the
 * app's icon that the launcher pinned on the home screen (the launcher starts its intent); the
 * person allows the app's Bluetooth prompt (Bluetooth itself stays off).
 *   call com.ralvifen.ulife.ui.activity.DoorHostSteps.tapPinned
 *   call com.ralvifen.ulife.ui.activity.DoorHostSteps.allowBluetooth
 */
public final class DoorHostSteps {
    private DoorHostSteps() {
    }

    public static void tapPinned() {
        Application app = RuntimeEnvironment.getApplication();
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            app.startActivity(new Intent(info.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        throw new IllegalStateException("no shortcut pinned on the home screen");
    }

    public static void allowBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }
}
