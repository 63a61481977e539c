package app.intercom;

import com.telvozo.cloud.intercom.manager.IntercomManager;


/** Host runner steps for job T8 (engine.txt): the door call's push. */
public class EngineHostSteps {

    /** What PushHandler does with a LELEEN_DEVICE_DETAIL push: the device JSON and the account. */
    public static void push(String sn, String account) {
        String json = "{\"pid\":\"pid-" + System.nanoTime() + "\",\"sn\":\"" + sn + "\",\"deviceNo\":\"01020304\","
                + "\"deviceMark\":\"M-01\",\"neighNo\":\"N001\",\"neighStructure\":\"0102\",\"caller\":\"0102-0304?1\","
                + "\"callId\":\"c-" + (System.currentTimeMillis() % 1000000) + "\",\"timeOut\":45,\"account\":\"" + account + "\"}";
        IntercomManager.startCall(json, account);
    }
}
