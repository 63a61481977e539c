/* Stand-in for the door SDK's (com.oecommunity.core) cache of the refreshed user data (xid, user, houses, units, doors, visitor codes, settings). */
package com.oecommunity.core.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.oecommunity.core.network.bean.House;
import com.oecommunity.core.network.bean.User;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private static CacheManager instance;
    private final Context app;
    private final SharedPreferences prefs;

    private CacheManager(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences("oecommunity_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public String getXid() {
        return prefs.getString("xid", null);
    }

    public User getUser() {
        String id = prefs.getString("userId", null);
        return id == null ? null : new User(id);
    }

    public String getLastRegistName() {
        return prefs.getString("lastRegistName", null);
    }

    public List<House> getHouses() {
        List<House> list = new ArrayList<>();
        JSONArray arr = getArray("houses");
        for (int i = 0; i < arr.length(); i++) list.add(House.from(arr.optJSONObject(i)));
        return list;
    }

    public boolean getSettingVideoService() {
        return "1".equals(prefs.getString("videoService", "0"));
    }

    public void setSettingVideoService(String value) {
        prefs.edit().putString("videoService", value).commit();
    }

    public JSONArray getArray(String key) {
        try {
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
