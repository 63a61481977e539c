package app.intercom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.telvozo.cloud.intercom.manager.IntercomManager;
import com.telvozo.community.CommunitySdk;
import com.tutk.IOTC.DoorUnit;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackEnd;

/**
 * Host runner steps for job T8 (engine.txt): the door call push;
 * for T1 and T3 (t1.txt, t3.txt) the person allowing the microphone, and the door unit's log of a call;
 * for T4 (screens-hidden-parts.txt) a snapshot kept from an earlier day.
 */
public class EngineHostSteps {

    /** The person allows the microphone when the app asks (the system's prompt). */
    public static void allowMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The door unit uploads its log of the last call it rang (to house houseCallNo, pushed to
     * account) to the community cloud: when it rang, when it was answered and hung up, when its
     * lock opened.
     */
    public static void doorLog(String sn, String houseCallNo, String account) throws Exception {
        DoorUnit.Signal invite = DoorUnit.lastReceived(262);
        DoorUnit.Signal answer = since(invite, DoorUnit.lastReceived(258));
        DoorUnit.Signal unlock = since(invite, DoorUnit.lastReceived(290));
        DoorUnit.Signal end = since(answer, DoorUnit.lastReceived(261));
        JSONObject p = new JSONObject();
        p.put("sn", sn);
        p.put("dstNo", houseCallNo);
        p.put("talkTime", invite.at);
        p.put("isAnswer", answer == null ? 0 : 1);
        p.put("talkLength", answer == null ? 0 : ((end == null ? System.currentTimeMillis() : end.at) - answer.at) / 1000);
        p.put("isUnlock", unlock == null ? 0 : 1);
        p.put("unlockTime", unlock == null ? 0 : unlock.at);
        p.put("authorizedId", answer == null ? "" : account);
        HttpURLConnection c = (HttpURLConnection) new URL(BackEnd.get().url() + "/api/telecom/uploadTelecomRecord").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(new JSONObject().fluentPut("seq", 1).fluentPut("params", p).toJSONString().getBytes(StandardCharsets.UTF_8));
        System.out.println("door log: " + new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static DoorUnit.Signal since(DoorUnit.Signal from, DoorUnit.Signal s) {
        return from == null || s == null || s.at < from.at ? null : s;
    }

    /**
     * The album's folder holds a snapshot taken that many days ago: a plain picture named by the
     * time it was taken, as the live view names its snapshots.
     */
    public static void snapshotDaysAgo(String days) throws Exception {
        long at = System.currentTimeMillis() - Long.parseLong(days) * 24 * 3600 * 1000;
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x4A, 0x90, 0xE2));
        try (FileOutputStream out = new FileOutputStream(new File(CommunitySdk.getInstance().getUserImgDir(), at + ".jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** What PushHandler does with a LELEEN_DEVICE_DETAIL push: the device JSON and the account. */
    public static void push(String sn, String account) {
        String json = "{\"pid\":\"pid-" + System.nanoTime() + "\",\"sn\":\"" + sn + "\",\"deviceNo\":\"01020304\","
                + "\"deviceMark\":\"M-01\",\"neighNo\":\"N001\",\"neighStructure\":\"0102\",\"caller\":\"0102-0304?1\","
                + "\"callId\":\"c-" + (System.currentTimeMillis() % 1000000) + "\",\"timeOut\":45,\"account\":\"" + account + "\"}";
        IntercomManager.startCall(json, account);
    }
}
