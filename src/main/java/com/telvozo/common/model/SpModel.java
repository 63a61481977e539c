/*
 * Wraps one private preferences file that holds the current HTTP host and IP addresses keyed by
 * host; init must run before any other method because both static fields start null.
 */
package com.telvozo.common.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * shareprefence Model
 */

public class SpModel {

	public static final String CURRENT_HTTP_HOST = "CURRENT_HTTP_HOST";
	public static SharedPreferences mPrefs;
	public static SharedPreferences.Editor mEditor;

	public static void init(Context context) {
		mPrefs = context.getSharedPreferences("sp_common", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
	}

	public static String getHttpHost() {
		// Falls back to a fixed default host when none has been saved.
		return mPrefs.getString(CURRENT_HTTP_HOST, "http://devapp.example");
	}

	public static void setHttpHost(String value) {
		mEditor.putString(CURRENT_HTTP_HOST, value).commit();
	}

	public static void setIpAddress(String host, String ip) {
		mEditor.putString(host, ip).commit();
	}

	public static String getIpAddress(String host) {
		// Returns an empty string when no IP has been stored for the host.
		return mPrefs.getString(host, "");
	}
}
