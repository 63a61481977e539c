/*
 * Stand-in for the door SDK's (com.oecommunity.core) entry: the app's key and secret, and the
 * refresh of the user's door data (houses, units, doors, settings) from the SDK's server into the cache.
 */
package com.oecommunity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.helper.APIHelper;
import com.oecommunity.core.helper.LogHelper;
import com.oecommunity.core.helper.ThreadUtils;
import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.network.APIConnection;
import com.oecommunity.core.network.bean.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TalleNoSDK {
    private static TalleNoSDK instance;
    private final Context context;
    private final SharedPreferences prefs;

    private TalleNoSDK(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("oecommunity_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized TalleNoSDK getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TalleNoSDK(context);
        }
        return instance;
    }

    public static void setDebug(boolean debug) {
        LogHelper.setDebug(debug);
    }

    /** Keeps the app's key and secret, and the seconds a door scan may take. */
    public void init(String appId, String secret, int scanSeconds) {
        prefs.edit().putString("appId", appId).putString("secret", secret).putInt("scanSeconds", scanSeconds).commit();
    }

    public String getAppId() {
        return prefs.getString("appId", "");
    }

    public String getSecret() {
        return prefs.getString("secret", "");
    }

    public int getScanSeconds() {
        return prefs.getInt("scanSeconds", 30);
    }

    /** True once the door data of a user has been refreshed. */
    public boolean isDataInit() {
        return !TextUtils.isEmpty(CacheManager.getInstance(context).getXid());
    }

    public void clearCacheInfo() {
        CacheManager.getInstance(context).clear();
    }

    /** Loads the user's door data from the server into the cache; the answer comes on the main thread. */
    public void refreshInfo(final String username, final RequestCallback<String> callback) {
        ThreadUtils.executeThread(() -> {
            BaseResponse<Object> r;
            if (TextUtils.isEmpty(getAppId())) {
                r = new BaseResponse<>("3", "SDK未初始化", null);
            } else if (TextUtils.isEmpty(username)) {
                r = new BaseResponse<>("4", "用户未登录", null);
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("username", username);
                r = APIConnection.request(context, true, "oe/user/refresh", params);
                if (r != null && "200".equals(r.getCode()) && r.getData() instanceof JSONObject) {
                    JSONObject d = (JSONObject) r.getData();
                    CacheManager cache = CacheManager.getInstance(context);
                    cache.put("xid", d.optString("xid"));
                    cache.put("userId", d.optString("userId"));
                    cache.put("lastRegistName", username);
                    cache.put("houses", String.valueOf(d.optJSONArray("houses") == null ? new JSONArray() : d.optJSONArray("houses")));
                    cache.put("units", String.valueOf(d.optJSONArray("units") == null ? new JSONArray() : d.optJSONArray("units")));
                    cache.put("doors", String.valueOf(d.optJSONArray("doors") == null ? new JSONArray() : d.optJSONArray("doors")));
                    JSONObject config = d.optJSONObject("config");
                    if (config != null) {
                        cache.setSettingVideoService(config.optBoolean("video.service.enabled") ? "1" : "0");
                    }
                    r = new BaseResponse<>("200", r.getMsg(), d.optString("xid"));
                    LogHelper.log("TalleNoSDK", "refreshInfo " + username + " ok");
                }
            }
            APIHelper.handleCallback(context, r, callback);
        });
    }
}
