/*
 * Singleton holding the Retrofit instance. init builds an OkHttp client with the custom DNS,
 * body-level logging, timeouts in seconds, no proxy and an Authorization header, and createApi
 * then produces service implementations from it. createApi must follow init, since mRetrofit is
 * null until then. init also installs a new HomeApiModel into ApiProvider.
 */
package com.telvozo.common.http;

import okhttp3.logging.HttpLoggingInterceptor;
import android.content.Context;
import android.text.TextUtils;

import com.telvozo.core.utils.LogUtils;

import app.api.ApiProvider;
import app.api.remote.HomeApiModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitUtil
 */
public class RetrofitUtil {

    public final String TAG = RetrofitUtil.class.getSimpleName();

    /**
     * Read on every request by the interceptor in init, so setAuthorization takes effect for later
     * requests without rebuilding the client; when empty or null, no header is sent.
     */
    public String mAuthInfo;

    public Retrofit mRetrofit;

    public static RetrofitUtil getInstance() {
        return RetrofitSingletonInstance.INSTANCE;
    }

    private RetrofitUtil() {
    }

    public <T> T createApi(Class<T> cls) {
        return mRetrofit.create(cls);
    }

    public void init(Context context, final String baseUrl, int connectTime, int readTime, InputStream p12Is, String p12Password) {
        LogUtils.i(TAG, "init baseUrl:" + baseUrl);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(baseUrl);
        //网络请求日志框架
        HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY logs the headers and full bodies of requests and responses.
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //定制OkHttp
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance())
                .connectTimeout(connectTime, TimeUnit.SECONDS)
                .addInterceptor(mHttpLoggingInterceptor)
                .readTimeout(readTime, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY);

        // Added after the logging interceptor, so the logged request does not yet carry the
        // Authorization header added here.
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request;
                Request.Builder requestBuilder = original.newBuilder();
                if (!TextUtils.isEmpty(mAuthInfo)) {
                    requestBuilder.addHeader("Authorization", mAuthInfo);
                }
                request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        mRetrofit = builder.client(httpClientBuilder.build())
                       .build();
        //注入HomeApiModel
        HomeApiModel homeApiModel = new HomeApiModel(null);
        // Replaces the api held by ApiProvider's singleton each time init runs.
        ApiProvider.SingletonHolder.instance.api = homeApiModel;
    }



    /**
     * 设置请求头Authorization
     */
    public void setAuthorization(String authorization) {
        this.mAuthInfo = authorization;
    }

    public static class RetrofitSingletonInstance {
        public static final RetrofitUtil INSTANCE = new RetrofitUtil();
    }
}
