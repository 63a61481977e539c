package app.intercom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ralvifen.ulife.manager.LeelinManager;
import com.telvozo.cloud.intercom.manager.IntercomManager;

import org.robolectric.RuntimeEnvironment;

/** Host runner steps for job T8 (engine.txt): the SDK set up as the app does, and the door call push. */
public class EngineHostSteps {

    /** What AppApplication.initThirdSDK does for the community SDK (LeelinManager.init); the microphone allowed. */
    public static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LeelinManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** What PushHandler does with a LELEEN_DEVICE_DETAIL push: the device JSON and the account. */
    public static void push(String sn, String account) {
        String json = "{\"pid\":\"pid-" + System.nanoTime() + "\",\"sn\":\"" + sn + "\",\"deviceNo\":\"01020304\","
                + "\"deviceMark\":\"M-01\",\"neighNo\":\"N001\",\"neighStructure\":\"0102\",\"caller\":\"0102-0304?1\","
                + "\"callId\":\"c-" + (System.currentTimeMillis() % 1000000) + "\",\"timeOut\":45,\"account\":\"" + account + "\"}";
        IntercomManager.startCall(json, account);
    }
}
