/*
 * Retrofit endpoints for the shared resource calls; both POST a BaseRequest as JSON to a path
 * relative to the base URL set in RetrofitUtil.init and return the raw BaseResponse, which
 * CommonHttpOperator then wraps with threading and error handling.
 */
package com.telvozo.common.http;

import com.telvozo.common.entity.BaseRequest;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.entity.Resource;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CommonServerApi {

    /**
     * 上传图片的接口
     */
    String UPLOAD = "resource/upload";
    /**
     * 删除图片的接口
     */
    String DELETE = "resource/delete";

    /**
     * 上传图片（批量）
     *
     * @param baseRequest
     * @return
     */
    @POST(UPLOAD)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseResponse> upload(@Body BaseRequest<List<Resource>> baseRequest);

    /**
     * 删除图片
     *
     * @param baseRequest
     * @return
     */
    @POST(DELETE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseResponse> delete(@Body BaseRequest<String> baseRequest);

}
