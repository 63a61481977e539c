/*
 * Keeps app settings in one private preferences file, reached through a single shared instance.
 * setAppContext must run before any other call, because every read and write opens the file
 * through appContext. put and get pick the typed setter or getter from the runtime type of the
 * value or default, and setObject/getObject round-trip objects as JSON text through fastjson.
 * Writes use apply, so they return before the data reaches disk.
 */
package com.ralvifen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * The app's settings store. put keeps Strings, booleans and numbers as such and any other value as
 * its toString (a JSONObject as its JSON text); get answers in the type of the default.
 * setObject/getObject keep an object as JSON.
 */
public class SharePreferenceUtil {

    private static final String FILE_NAME = "ulife_share_data";

    private static final SharePreferenceUtil INSTANCE = new SharePreferenceUtil();

    private Context appContext;

    public static SharePreferenceUtil getInstance() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        // The application context is kept when there is one, and it outlives any activity passed
        // in.
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private SharedPreferences sp() {
        return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as text: a Double 2.5 becomes "2.5" and can be read back only
            // as a String.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // The default's type picks the getter, so it must match the stored type; an Integer
        // default for a key that was put as a String makes the preferences getter throw
        // ClassCastException.
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public void setObject(String key, Object value) {
        sp().edit().putString(key, value == null ? null : JSON.toJSONString(value)).apply();
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
