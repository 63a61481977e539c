/*
 * A Retrofit interface that maps each backend endpoint to a method returning an RxJava Observable.
 * All paths are relative, so they resolve against the base URL of the Retrofit instance that
 * builds this service.
 */
package com.mx01.control.net;

import com.mx01.control.base.BaseResponse;
import com.mx01.control.bean.response.ResAuth;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.bean.response.ResGetScenePartList;
import com.mx01.control.bean.response.ResHouse;
import com.mx01.control.bean.response.ResPattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 网络请求API接口
 * ================================================
 */
public interface APIService {

    /**
     * A generic form POST whose path segment comes from api, while the JSON travels in the form
     * field data. Retrofit URL-encodes a Path value by default, so a slash inside api would not
     * add a path level.
     */
    @FormUrlEncoded
    @POST("{api}")
    Observable<BaseResponse> API(@Field("data") String json, @Path("api") String api);

    @FormUrlEncoded
    @POST("userAuth")
    Observable<ResAuth> auth(@Field("data") String json);

    /**
     * These four endpoints take a prebuilt RequestBody, so the caller chooses the content type and
     * the serialization.
     */
    @POST("building/scene/list")
    Observable<ResGetSceneList> getSceneList(@Body RequestBody requestBody);

    @POST("building/pattern/list")
    Observable<ResPattern> getPatternList(@Body RequestBody requestBody);

    @POST("building/part/list")
    Observable<ResGetScenePartList> getScenePartList(@Body RequestBody requestBody);

    @POST("building/house/detail")
    Observable<ResHouse> getHouseInfo(@Body RequestBody requestBody);


    /**
     * The Url argument replaces the base URL, so any absolute address can be fetched, and the raw
     * ResponseBody is returned without parsing.
     */
    @GET
    Observable<ResponseBody> downloadPicFromNet(@Url String url);

}
