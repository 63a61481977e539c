/*
 * Sends the app's POST and GET calls through the shared VolleyClient and builds the device
 * verification parameters sent with them. Each call first passes its URL through doReplaceDomain,
 * which swaps scheme, host and port for Constants.DEBUG_URL when that is set. Replies come back to
 * this object as the HttpResultCallBack given to VolleyClient. HttpRequestBase then forwards them
 * to the listener passed to the constructor.
 */
package com.ralvifen.common.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestAction extends HttpRequestBase {

    public HttpRequestAction(Context context, HttpResultCallBack listener) {
        super(context, listener);
    }

    /**
     * 鉴于 服务器地址可能是http://xx.xx.xx.xx:8080/
     * 所以需要把http://xx.xx.xx.xx:8080/都给替换掉 再传入服务器
     * @param url
     * @return
     */
    public static String doReplaceDomain(String url) {
        String mReturnUrl = url;
        // An empty DEBUG_URL means no override, so the URL is used unchanged.
        if (TextUtils.isEmpty(Constants.DEBUG_URL)) return mReturnUrl;
        if (url.contains("//")) {
            String[] split = url.split("//");
            int mIndex = split[0].length()+2;
            mReturnUrl = Constants.DEBUG_URL + url.substring(mIndex+split[1].indexOf("/"));
        }else{
            // Without a scheme, everything from the first '/' onward is kept as the path.
            mReturnUrl = Constants.DEBUG_URL + url.substring(url.indexOf("/"));
        }
        return mReturnUrl;
    }

    public synchronized void doAction(int actionid, String url, Map<String, String> params) {
		String url2 = doReplaceDomain(url);
		// Passing this as the callback routes the reply through HttpRequestBase, which reacts to
		// some error codes before informing the listener.
		VolleyClient.getInstance(mContext).postRequest(
				mContext, actionid, url2, params, this);
	}

    public synchronized void doGetAction(int actionid, String url, Map<String, String> params) {
        String url2 = doReplaceDomain(url);
        VolleyClient.getInstance(mContext).volleyGet(mContext, actionid, url2, params, this);
    }

    public Map<String, String> getVerificationParams() {
    	Map<String, String> params = new HashMap<String, String>();
		String randomStr = Utils.generateRandomStr();
		params.put("deviceId", Utils.getDeviceId(mContext));
		params.put("deviceType", "PHONE");
		params.put("randomStr", randomStr);
		params.put("source", "PM");
		params.put("sysVersion", Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
		params.put("manufacturer", Build.MANUFACTURER);
		params.put("appPlatform", "Android");
		params.put("verifyStr", Utils.getUpperVerifyStr(randomStr));
		params.put("appVersion", Utils.getAppVersion(mContext));
		params.put("wifiState", NetworkUtil.getInstance().isWifiConnected(mContext) ? "OPEN" : "CLOSE");
		params.put("macAddress", NetworkUtil.getMac(mContext));
		return params;
	}

    public Map<String, String> getOwnerVerifyParams() {
        Map<String, String> params = getVerificationParams();
        // Each call builds a fresh map, so overriding source here does not affect other callers;
        // getVerificationParams itself sets it to PM.
        params.put("source", "OWNER");
        return params;
    }

    public Map<String, String> getPropertyVerifyParams() {
        Map<String, String> params = getVerificationParams();
        params.put("source", "PM");
        return params;
    }

}
