/*
 * Stand-in for the door SDK's (com.oecommunity.core) request helper: the server address, request
 * signing with the app's secret, sending, and handing a reply to a callback on the main thread.
 * The server address is the system property "oecommunity.host" (the SDK's server setting).
 */
package com.oecommunity.core.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oecommunity.core.TalleNoSDK;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;
import com.oecommunity.core.network.HttpRequest;
import com.oecommunity.core.network.bean.BaseResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class APIHelper {
    public static final String DEFAULT_HOST = "https://api.oecommunity.example/";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getHost() {
        String host = System.getProperty("oecommunity.host", DEFAULT_HOST);
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getRequestHost(String path) {
        return getHost() + path;
    }

    /** Adds appId, timestamp and the sign (SHA-1 of the sorted parameters and the app secret). */
    public static void executeSign(Context context, Map<String, Object> params) {
        TalleNoSDK sdk = TalleNoSDK.getInstance(context);
        params.put("appId", sdk.getAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.remove("sign");
        params.put("sign", sign(params, sdk.getSecret()));
    }

    public static String sign(Map<String, Object> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(secret);
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String executeConnection(HttpRequest request) throws IOException {
        return request.execute();
    }

    /** Gives the reply to the callback on the main thread: "200" is success, no reply a network error. */
    @SuppressWarnings("unchecked")
    public static <T> void handleCallback(Context context, BaseResponse<?> response, final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        final Result<T> result;
        if (response == null) {
            result = new Result<>(Result.CODE_NETWORK, "网络连接失败", null);
        } else if ("200".equals(response.getCode())) {
            result = new Result<>(Result.CODE_SUCCESS, response.getMsg(), (T) response.getData());
        } else {
            int code;
            try {
                code = Integer.parseInt(response.getCode());
            } catch (NumberFormatException e) {
                code = Result.CODE_NETWORK;
            }
            result = new Result<>(code, response.getMsg(), null);
        }
        MAIN.post(() -> callback.onResult(result));
    }
}
