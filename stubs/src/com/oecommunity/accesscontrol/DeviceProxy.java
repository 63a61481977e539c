/*
 * Stand-in for the door SDK's (com.oecommunity.accesscontrol) door device proxy. A door answers as
 * a door would: opening needs refreshed data, a supported unit and a door of that unit; the
 * trigger sound notice comes first, then the door's answer, both as the
 * com.oecommunity.accesscontrol.NOTICE_RECEIVER broadcast ("noticeType" extra). The open is
 * recorded by the SDK's server, which refuses a door the user has no right to. Visitor codes come
 * from the server and are cached; the BLE/Wi-Fi mode, screen trigger and shake sensitivity are
 * kept settings.
 */
package com.oecommunity.accesscontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.oecommunity.accesscontrol.api.bean.DoorVisitor;
import com.oecommunity.accesscontrol.callback.Notice;
import com.oecommunity.core.TalleNoSDK;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;
import com.oecommunity.core.helper.APIHelper;
import com.oecommunity.core.helper.ThreadUtils;
import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.network.APIConnection;
import com.oecommunity.core.network.bean.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceProxy {
    public static final String ACTION_NOTICE = "com.oecommunity.accesscontrol.NOTICE_RECEIVER";

    private static DeviceProxy instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DeviceProxy(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("oecommunity_device", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceProxy getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceProxy(context);
        }
        return instance;
    }

    public boolean isDataInit() {
        return TalleNoSDK.getInstance(context).isDataInit();
    }

    /** The units whose doors this user may open. */
    public List<String> getSupportUnits() {
        List<String> list = new ArrayList<>();
        JSONArray arr = CacheManager.getInstance(context).getArray("units");
        for (int i = 0; i < arr.length(); i++) list.add(arr.optString(i));
        return list;
    }

    /** Opens the nearest door of a supported unit; the notices are broadcast, and also given to the callback. */
    public void openTheDoor(final RequestCallback<Notice> callback) {
        ThreadUtils.executeThread(() -> {
            Notice notice;
            if (!isDataInit()) {
                notice = Notice.NO_LOGIN;
            } else if (getSupportUnits().isEmpty()) {
                notice = Notice.NO_HOUSE;
            } else {
                JSONObject door = null;
                JSONArray doors = CacheManager.getInstance(context).getArray("doors");
                List<String> units = getSupportUnits();
                // In this stub no Bluetooth or Wi-Fi scan happens, so the door is not the nearest
                // one. It is the first cached door, in cache order, whose unitId is a supported
                // unit. The open then succeeds or fails only on the server request, and the
                // BLE/Wi-Fi setting is merely sent along as the "mode" parameter.
                for (int i = 0; i < doors.length() && door == null; i++) {
                    if (units.contains(doors.optJSONObject(i).optString("unitId"))) door = doors.optJSONObject(i);
                }
                if (door == null) {
                    notice = Notice.NO_FOUND_DEVICE;
                } else {
                    sendNotice(Notice.TRIGGER, null);
                    Map<String, Object> params = new HashMap<>();
                    params.put("xid", CacheManager.getInstance(context).getXid());
                    params.put("deviceId", door.optString("deviceId"));
                    params.put("mode", isUseBle() ? "ble" : "wifi");
                    BaseResponse<Object> r = APIConnection.request(context, true, "oe/door/open", params);
                    if (r == null) {
                        notice = Notice.OPERATE_OVERTIME;
                    } else if ("200".equals(r.getCode())) {
                        notice = Notice.SUCCESS;
                    } else if ("403".equals(r.getCode())) {
                        notice = Notice.UNAUTHORIZED;
                    } else {
                        notice = Notice.EMPTY_CONFIG;
                    }
                }
            }
            sendNotice(notice, callback);
        });
    }

    private void sendNotice(final Notice notice, final RequestCallback<Notice> callback) {
        main.post(() -> {
            Intent intent = new Intent(ACTION_NOTICE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(context.getPackageName());
            intent.putExtra("noticeType", notice);
            context.sendBroadcast(intent);
            if (callback != null) {
                callback.onResult(new Result<>(notice == Notice.SUCCESS ? Result.CODE_SUCCESS : notice.ordinal() + 1,
                        notice.name(), notice));
            }
        });
    }

    public List<DoorVisitor> loadVisitorCache() {
        return parseVisitors(CacheManager.getInstance(context).getArray("visitors"));
    }

    /** Loads today's visitor codes of the user's units from the server and caches them. */
    public void loadVisitorCode(final RequestCallback<List<DoorVisitor>> callback) {
        ThreadUtils.executeThread(() -> {
            BaseResponse<?> r;
            if (!isDataInit()) {
                r = new BaseResponse<>("4", "用户未登录", null);
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("xid", CacheManager.getInstance(context).getXid());
                BaseResponse<Object> raw = APIConnection.request(context, false, "oe/visitor/code", params);
                r = raw;
                if (raw != null && "200".equals(raw.getCode()) && raw.getData() instanceof JSONArray) {
                    CacheManager.getInstance(context).put("visitors", raw.getData().toString());
                    r = new BaseResponse<>("200", raw.getMsg(), parseVisitors((JSONArray) raw.getData()));
                }
            }
            APIHelper.handleCallback(context, r, callback);
        });
    }

    private static List<DoorVisitor> parseVisitors(JSONArray arr) {
        List<DoorVisitor> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) list.add(DoorVisitor.from(arr.optJSONObject(i)));
        return list;
    }

    /** A visitor code is valid on the day it was issued. */
    public boolean isValidPwd(DoorVisitor visitor) {
        try {
            Calendar issued = Calendar.getInstance();
            issued.setTimeInMillis(Long.parseLong(visitor.getDate()));
            Calendar now = Calendar.getInstance();
            return issued.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && issued.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isUseBle() {
        return prefs.getBoolean("useBle", true);
    }

    public void setUseBle(boolean useBle) {
        prefs.edit().putBoolean("useBle", useBle).commit();
    }

    /** (Re)starts the door scanning service in the current mode. */
    public void startDeviceService(final RequestCallback<String> callback) {
        // In this stub no scanning service is started. A non-null callback just hears the current
        // mode ("ble" or "wifi") as a success on the main thread. A null callback makes the call
        // do nothing.
        if (callback != null) {
            final String mode = isUseBle() ? "ble" : "wifi";
            main.post(() -> callback.onResult(new Result<>(Result.CODE_SUCCESS, mode, mode)));
        }
    }

    public boolean isSupportScreenTrigger() {
        return prefs.getBoolean("screenTrigger", false);
    }

    public void setSupportScreenTrigger(boolean enable) {
        prefs.edit().putBoolean("screenTrigger", enable).commit();
    }

    public int getShakeSensitityValue() {
        return prefs.getInt("shakeSensitivity", 3000);
    }

    public void setShakeSensitityVlaue(int value) {
        prefs.edit().putInt("shakeSensitivity", value).commit();
    }
}
