package com.ralvifen.ulife.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;

import com.ralvifen.ulife.R;

import org.robolectric.RuntimeEnvironment;

/**
 * For the host runner's steps (src/test/resources/host/start.txt and the others): the person at the
 * phone reads the SMS code and types it; the phone's Bluetooth is on and the person allows the app
 * to use it, or another permission it asks for; the person allows what the system's permission prompt asks.
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.typeSmsCode @top
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.bluetoothOn
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.allowPermissions @top
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.allow android.permission.RECORD_AUDIO
 */
public final class ShellHostSteps {
    private ShellHostSteps() {
    }

    /** The person allows the app a permission when the system asks (e.g. android.permission.RECORD_AUDIO). */
    public static void allow(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Bluetooth is on, and the person allows the app to scan and connect (the system's prompt). */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The person allows what the system's prompt asks for the app on top (its last permission request). */
    public static void allowPermissions(Activity top) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /**
     * The person reads the code of the last SMS the back end sent to the page's phone and types it
     * in the page's code field (the login or WeChat binding page, the account closing page, the
     * older password pages; those name the phone in their "loginName").
     */
    @SuppressWarnings("unchecked")
    public static void typeSmsCode(Activity page) throws Exception {
        EditText account = page.findViewById(R.id.id_et_loginname);
        String phone = account != null && account.isShown() ? account.getText().toString() : page.getIntent().getStringExtra("loginName");
        java.lang.reflect.Field inbox = Class.forName("server.AppRoutes").getDeclaredField("smsCodes");
        inbox.setAccessible(true);
        String code = ((java.util.Map<String, String>) inbox.get(null)).get(phone);
        for (int id : new int[]{R.id.id_et_pwd, R.id.et_sms, R.id.sms_check_edit}) {
            EditText field = page.findViewById(id);
            if (field != null) {
                field.setText(code);
                return;
            }
        }
    }
}
