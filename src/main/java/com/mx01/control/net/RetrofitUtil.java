/*
 * Lazily builds a single Retrofit client for the current BASE_URL and hands out its APIService.
 * When BASE_URL has changed, the next getInstance call builds a fresh instance for the new
 * address. Every request passes through an interceptor that adds the header JSON, read from
 * InitData.headerData at send time.
 */
package com.mx01.control.net;

import com.alibaba.fastjson.JSON;
import com.mx01.control.app.InitData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例；每个请求带上InitData.headerData（json）作为请求头"header"
 */
public class RetrofitUtil {
    /**
     * 智能家居接口地址（以/结尾）；可在第一次请求前改为别的服务器
     */
    public static String BASE_URL = "https://third-app.smarthome.example/api/";

    private static volatile RetrofitUtil mRetrofitUtil;
    /**
     * Snapshot of BASE_URL taken at construction, which lets getInstance notice a later change to
     * the static.
     */
    private final String baseUrl = BASE_URL;
    private final APIService mApiService;

    private RetrofitUtil() {
        // 15-second connect and read timeouts apply to every call made through this client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // The header is rebuilt for each request from the current headerData, so a
                        // new token takes effect without rebuilding the client. While headerData
                        // is null, requests go out without the header.
                        if (InitData.headerData != null) {
                            builder.header("header", JSON.toJSONString(InitData.headerData));
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // Response bodies are parsed with Gson, while the request header is written with fastjson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(APIService.class);
    }

    public static RetrofitUtil getInstance() {
        // Double-checked locking on a volatile field. The second check inside the lock stops two
        // threads from both building a client. A caller that holds an old instance keeps the old
        // URL after BASE_URL changes.
        if (mRetrofitUtil == null || !mRetrofitUtil.baseUrl.equals(BASE_URL)) {
            synchronized (RetrofitUtil.class) {
                if (mRetrofitUtil == null || !mRetrofitUtil.baseUrl.equals(BASE_URL)) {
                    mRetrofitUtil = new RetrofitUtil();
                }
            }
        }
        return mRetrofitUtil;
    }

    public APIService getmApiService() {
        return mApiService;
    }
}
