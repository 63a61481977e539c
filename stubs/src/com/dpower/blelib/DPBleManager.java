// Stand-in for the D-Power Bluetooth door SDK (com.dpower.blelib), which no registry serves. The
// doors answer as a D-Power lock would, on the main thread after a short delay: of the device
// codes given, the first is the lock in range and opens (unlockSuccess, target = its code, data =
// the codes found); with no code the answer is unlockErrorNoDeviceParams.
package com.dpower.blelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DPBleManager {
    private static final long DEVICE_DELAY_MS = 500;

    public enum Res {
        unlockSuccess,
        unlockFailed,
        unlockErrorNoDeviceParams,
        unlockErrorScanTimeout,
        unlockErrorNoUsableDevices,
        unlockErrorConnectFailed
    }

    public interface DPBleCallback {
        <T> void handleMessage(Res res, T data, String target);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public DPBleManager(Context context) {
    }

    public void unlockWithDevices(List<String> deviceCodes, final DPBleCallback callback) {
        if (callback == null) return;
        final List<String> found = new ArrayList<>();
        if (deviceCodes != null) {
            for (String code : deviceCodes) {
                if (!TextUtils.isEmpty(code)) found.add(code);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (found.isEmpty()) {
                    callback.handleMessage(Res.unlockErrorNoDeviceParams, found, "");
                } else {
                    callback.handleMessage(Res.unlockSuccess, found, found.get(0));
                }
            }
        }, DEVICE_DELAY_MS);
    }
}
