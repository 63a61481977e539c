// Stand-in for the Miaodou door SDK (com.hzblzx.miaodou.sdk), which no registry serves. The doors
// answer as a Miaodou door would, on the main thread after a short delay:
// - scanDevices(): reports scanning, then the first key of keyList as the door in range
//   (findAvaliableKey); with no key, error -2009 (no available device).
// - openDoor(key): a key with a key string opens its door (onComplete 1008, door opened); one
//   without fails with -2012 (key string cannot be parsed).
// Nothing happens before init and after unregisterMiaodouAgent.
package com.hzblzx.miaodou.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

public final class MiaodouKeyAgent {
    public static final int COMPLETE_OPEN_DOOR = 1008;
    public static final int ERR_NO_AVAILABLE_DEVICES = -2009;
    public static final int ERR_KEY_STRING_PARSE_FAIL = -2012;
    private static final long DEVICE_DELAY_MS = 300;

    public static List<MDVirtualKey> keyList = new ArrayList<>();

    private static MDActionListener listener;
    private static boolean registered;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MiaodouKeyAgent() {
    }

    public static void init(Context context) {
        registered = true;
    }

    public static void registerBluetooth(Context context) {
        registered = true;
    }

    public static void setNeedSensor(boolean needSensor) {
    }

    public static void setMDActionListener(MDActionListener l) {
        listener = l;
    }

    public static void unregisterMiaodouAgent() {
        registered = false;
        listener = null;
    }

    public static MDVirtualKey makeVirtualKey(Context context, String userId, String name, String community, String keyStr) {
        return new MDVirtualKey(userId, name, community, keyStr);
    }

    public static void scanDevices() {
        final MDActionListener l = listener;
        if (!registered || l == null) return;
        final List<MDVirtualKey> keys = keyList == null ? new ArrayList<MDVirtualKey>() : new ArrayList<>(keyList);
        l.scaningDevices();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (keys.isEmpty()) {
                    l.onError(0, ERR_NO_AVAILABLE_DEVICES);
                } else {
                    l.findAvaliableKey(keys.get(0));
                }
            }
        }, DEVICE_DELAY_MS);
    }

    public static void openDoor(final MDVirtualKey key) {
        final MDActionListener l = listener;
        if (!registered || l == null || key == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(key.keyStr)) {
                    l.onError(0, ERR_KEY_STRING_PARSE_FAIL, key);
                } else {
                    l.onComplete(COMPLETE_OPEN_DOOR, key);
                }
            }
        }, DEVICE_DELAY_MS);
    }

    public static void openDoor(Context context, String userId, String name, String community, String keyStr) {
        openDoor(makeVirtualKey(context, userId, name, community, keyStr));
    }
}
