/*
 * Routes each line from OkHttp's logging interceptor to LogUtils at info level under the
 * HttpLogger tag.
 */
package com.telvozo.common.http;

import com.telvozo.core.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    public static final String TAG = "HttpLogger";

    @Override
    public void log(String message) {
        LogUtils.i(TAG, message);
    }
}
