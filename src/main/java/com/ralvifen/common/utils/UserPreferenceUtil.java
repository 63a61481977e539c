/*
 * Stores settings per user by giving each user id its own private preferences file, named from a
 * fixed prefix plus the id. Like the app-wide store, it picks the typed setter or getter from the
 * runtime type of the value or default. setAppContext must be called before put or get.
 */
package com.ralvifen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings kept per user: each user has a store of its own. */
public class UserPreferenceUtil {

    private static final UserPreferenceUtil INSTANCE = new UserPreferenceUtil();

    private Context appContext;

    public static UserPreferenceUtil getInstance() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private SharedPreferences sp(String user) {
        // User "42" maps to the file ulife_user_42; a null user gives ulife_user_null, one file
        // shared by every null.
        return appContext.getSharedPreferences("ulife_user_" + user, Context.MODE_PRIVATE);
    }

    public void put(String user, String key, Object value) {
        SharedPreferences.Editor editor = sp(user).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Object get(String user, String key, Object defaultValue) {
        SharedPreferences sp = sp(user);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        // Other default types fall back to String: a Double default returns the stored text, or
        // else the default's toString.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
