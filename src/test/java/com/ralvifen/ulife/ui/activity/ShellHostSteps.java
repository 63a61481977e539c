package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.ulife.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * For the host runner's start steps (src/test/resources/host/start.txt): the person at the phone
 * reads the SMS code and types it; the door SDK's server setting points at the back end.
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.pointDoorSdk
 *   call com.ralvifen.ulife.ui.activity.ShellHostSteps.typeSmsCode @top
 */
public final class ShellHostSteps {
    private ShellHostSteps() {
    }

    /** The door SDK (com.oecommunity) reads its server from this property; the back end answers it. */
    public static void pointDoorSdk() {
        System.setProperty("oecommunity.host", Constants.DEBUG_URL);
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
