/*
 * A deprecated model that sends scene-list and auth requests through the shared Retrofit service
 * and passes each response through APITransFormer. The scene list goes as a JSON request body,
 * while auth sends the JSON string as a form field.
 */
package com.mx01.control.model;

import com.mx01.control.bean.reauest.ReqAuth;
import com.mx01.control.bean.reauest.ReqGetSceneList;
import com.mx01.control.bean.response.ResAuth;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.contract.HouseMainContract;
import com.mx01.control.net.APITransFormer;
import com.mx01.control.net.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

@Deprecated
public class HouseMainModel implements HouseMainContract.Model {

    @Override
    public Observable<ResGetSceneList> getSceneList(ReqGetSceneList request) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), request.toJsonStr());
        return RetrofitUtil.getInstance().getmApiService().getSceneList(requestBody)
                .compose(new APITransFormer<ResGetSceneList>());
    }

    @Override
    public Observable<ResAuth> auth(ReqAuth request) {
      // The request is serialized to a string, and APIService maps that string to the form field
      // named data, not to a raw body.
      return   RetrofitUtil.getInstance().getmApiService().auth(request.toJsonStr())
                .compose(new APITransFormer<ResAuth>());
    }
}
