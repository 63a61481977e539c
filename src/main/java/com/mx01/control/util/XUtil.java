/*
 * Builds a query-string fragment for web URLs from the login user stored in shared preferences and
 * the device identifier. getAppendWebUrlParams parses the saved user JSON, attaches the separately
 * saved access token, and then appends certificate, login name, token and the ID from getDeviceId.
 */
package com.mx01.control.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.mx01.control.model.User;

public class XUtil {
    /**
     * Throwing here blocks creation even through reflection.
     */
    private XUtil() {
        throw new UnsupportedOperationException("DeviceUtil is not allowed to be instantiated");
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony ID is null, the ANDROID_ID secure setting is used instead.
        if (telephonyManager.getDeviceId() != null) {
            return telephonyManager.getDeviceId();
        } else {
            return android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
    }

    public static String getAppendWebUrlParams(Context appContext) {
        // A missing entry yields the default "", which leaves loginUser null.
        String loginUserPropertyJson = (String) SharePreferenceUtil.getInstance().get("user_info", "");
        User loginUser = null;
        if(!"".equals(loginUserPropertyJson) && loginUserPropertyJson!=null){
            loginUser = JSON.parseObject(loginUserPropertyJson, User.class);
        }

        if (loginUser != null) {
            loginUser.setAccessToken((String) SharePreferenceUtil.getInstance().get("access_token", ""));
        }

        // With no stored user the result is "", so callers can append it unconditionally.
        if (loginUser == null) {
            return "";
        }
        StringBuffer paramsBuffer = new StringBuffer();
        // The fragment starts with "&", so it belongs after an existing query, e.g. "page?a=1"
        // becomes "page?a=1&certificate=1&loginName=...".
        paramsBuffer.append("&");
        paramsBuffer.append("certificate=");
        paramsBuffer.append("1");

        if (loginUser != null) {
            paramsBuffer.append("&");
            paramsBuffer.append("loginName=");
            paramsBuffer.append(Uri.encode(loginUser.getLoginName()));
            paramsBuffer.append("&");
            paramsBuffer.append("accessToken=");
            paramsBuffer.append(Uri.encode(loginUser.getAccessToken()));
        }
        paramsBuffer.append("&");
        paramsBuffer.append("deviceId=");
        // Unlike the login name and token, the device ID is appended without Uri.encode.
        paramsBuffer.append(XUtil.getDeviceId(appContext));
        return paramsBuffer.toString();
    }

}
