/*
 * Stand-in for the talkback SDK's video-intercom entry. It starts the SIP stack stand-in
 * (org.linphone.LinphoneManager) and, while the user's video-intercom service is on, keeps the
 * phone registered with the SDK's server, asking it every half second for what the door stations
 * sent: a call (accepted, then the call screen com.talleno.cchenglib.InCallActivity is started, as
 * the SDK does), a DTMF tone, or a hang-up.
 */
package com.talleno.talkback.visualintercom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.network.APIConnection;
import com.oecommunity.core.network.bean.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;

import java.util.HashMap;
import java.util.Map;

public class VisualIntercomProxy {
    public static final String CALL_ACTIVITY = "com.talleno.cchenglib.InCallActivity";

    private static VisualIntercomProxy instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread registration;

    private VisualIntercomProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VisualIntercomProxy getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) instance.registration = null;
            instance = new VisualIntercomProxy(context);
        }
        return instance;
    }

    /** Starts the SIP stack; registers when the user's video-intercom service is on. */
    public void initVisualIntercom(Context ctx) {
        LinphoneManager.createAndStart(context);
        if (CacheManager.getInstance(context).getSettingVideoService()) {
            startTalkBack(ctx);
        }
    }

    public boolean isRegistered() {
        return registration != null;
    }

    public synchronized void startTalkBack(Context ctx) {
        LinphoneManager.createAndStart(context);
        if (registration != null) return;
        final Thread t = new Thread(() -> poll(Thread.currentThread()), "talkback-register");
        t.setDaemon(true);
        registration = t;
        t.start();
    }

    /** Unregisters; 0 when the phone was registered, -1 when it was not. */
    public synchronized int stopTalkBack(Context ctx) {
        Thread t = registration;
        registration = null;
        if (t == null) return -1;
        Map<String, Object> params = new HashMap<>();
        params.put("xid", CacheManager.getInstance(context).getXid());
        new Thread(() -> APIConnection.request(context, true, "talkback/unregister", params)).start();
        return 0;
    }

    private void poll(Thread self) {
        int failures = 0;
        while (registration == self && failures < 3) {
            Map<String, Object> params = new HashMap<>();
            params.put("xid", CacheManager.getInstance(context).getXid());
            BaseResponse<Object> r = APIConnection.request(context, false, "talkback/poll", params);
            if (r == null || !"200".equals(r.getCode())) {
                failures++;
            } else {
                failures = 0;
                if (r.getData() instanceof JSONArray) {
                    JSONArray events = (JSONArray) r.getData();
                    for (int i = 0; i < events.length(); i++) {
                        final JSONObject e = events.optJSONObject(i);
                        main.post(() -> deliver(e));
                    }
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (registration == self) registration = null;
    }

    private void deliver(JSONObject e) {
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc == null) return;
        String type = e.optString("type");
        String callId = e.optString("callId");
        if ("invite".equals(type)) {
            lc.incomingCall(callId, e.optString("from"));
            LinphoneManager.getInstance().startRinging();
            Intent intent = new Intent();
            intent.setClassName(context, CALL_ACTIVITY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("dtmf".equals(type)) {
            String digit = e.optString("digit");
            if (!digit.isEmpty()) lc.remoteDtmf(callId, digit.charAt(0));
        } else if ("hangup".equals(type)) {
            lc.remoteHangup(callId);
        }
    }
}
