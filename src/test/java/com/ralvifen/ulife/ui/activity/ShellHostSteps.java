package com.ralvifen.ulife.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.ulife.R;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * For the host runner's steps (src/test/resources/host/start.txt and the others): the person at the
 * phone reads the SMS code and types it; the phone's Bluetooth is on and the person allows the app
 * to use it, or another permission it asks for.
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.typeSmsCode @top
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.bluetoothOn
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

    /** The back end sends the login form's phone a code again (as a second tap would); it is typed in. */
    public static void typeSmsCode(Activity login) throws Exception {
        String phone = ((EditText) login.findViewById(R.id.id_et_loginname)).getText().toString();
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.DEBUG_URL + "/app/aliBabaSms/sendSmsByAliBaba.do").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String code = JSON.parseObject(body).getJSONObject("data").getJSONObject("result").getString("number");
        ((EditText) login.findViewById(R.id.id_et_pwd)).setText(code);
    }
}
