package com.ralvifen.ulife.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushService;
import com.ralvifen.ulife.service.RalvifenIntentService;
import com.umeng.message.NotificationProxyBroadcastReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import server.BackEnd;

/**
 * For the host runner's steps of push, the Zero door and the password (src/test/resources/host/pushzero.txt):
 * what the push channels hand the app (the messages are in stubs/server/server/pushzero.json) and a tap
 * on a notice.
 *   call com.ralvifen.ulife.push.PushZeroHostSteps.vendorPush MEM_REPAIR
 */
public final class PushZeroHostSteps {
    private PushZeroHostSteps() {
    }

    private static String message(String name) {
        return BackEnd.seed("pushzero.json").getJSONObject("pushes").getJSONObject(name).toJSONString();
    }

    /** A tap on a vendor-channel (U-Push) notification: MipushActivity opens with the message. */
    public static void vendorPush(String name) {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject body = new JSONObject();
        body.put("body", new JSONObject().fluentPut("custom", message(name)));
        body.put("extra", new JSONObject());
        app.startActivity(new Intent(app, MipushActivity.class).putExtra("body", body.toJSONString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A GeTui message handed to the app's intent service. */
    public static void getuiPush(String name) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RalvifenIntentService.class)
                .putExtra("payload", message(name).getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(RalvifenIntentService.class, intent).create().startCommand(0, 1);
    }

    /** A GeTui message reaching the SDK's service on the phone, which hands it to the app's receivers. */
    public static void getuiMessage(String name) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PushService.class).putExtra("payload", message(name).getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    /** A tap on a U-Push notification with a custom action of that type and one key/value. */
    public static void umengTap(String type, String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extra = new Bundle();
        extra.putString(key, value);
        app.sendBroadcast(new Intent(app, NotificationProxyBroadcastReceiver.class)
                .putExtra("custom", "{\"type\":\"" + type + "\"}").putExtra("extra", extra));
    }

    /** Prints the notice with that id and taps it. */
    public static void tapNotice(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Integer.parseInt(id));
        System.out.println("notice " + id + ": " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
                + n.extras.getString(Notification.EXTRA_TEXT));
        n.contentIntent.send();
    }
}
