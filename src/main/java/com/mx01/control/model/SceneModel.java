/*
 * Implements the scene contract's Model by serializing each request entity to JSON and calling the
 * matching endpoint on the shared Retrofit service singleton. Four of the five calls wrap the JSON
 * in an application/json RequestBody. The auth call instead sends the JSON as the form field data.
 * Each returned Observable is composed with an APITransFormer typed to its own response class, so
 * callers receive that class.
 */
package com.mx01.control.model;

import com.mx01.control.bean.reauest.ReqAuth;
import com.mx01.control.bean.reauest.ReqGetSceneList;
import com.mx01.control.bean.reauest.ReqGetScenePartList;
import com.mx01.control.bean.reauest.ReqHouse;
import com.mx01.control.bean.reauest.ReqPattern;
import com.mx01.control.bean.response.ResAuth;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.bean.response.ResGetScenePartList;
import com.mx01.control.bean.response.ResHouse;
import com.mx01.control.bean.response.ResPattern;
import com.mx01.control.contract.ScenesContract;
import com.mx01.control.net.APITransFormer;
import com.mx01.control.net.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;


public class SceneModel implements ScenesContract.Model {
    @Override
    public Observable<ResGetSceneList> getSceneList(ReqGetSceneList request) {
        // The body is posted raw to building/scene/list, and its declared media type is the
        // Content-Type the server sees.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), request.toJsonStr());
        return RetrofitUtil.getInstance().getmApiService().getSceneList(requestBody)
                .compose(new APITransFormer<ResGetSceneList>());
    }

    @Override
    public Observable<ResAuth> auth(ReqAuth request) {
        // This is the only call here that is form encoded: APIService puts the JSON string into
        // the field named data.
        return   RetrofitUtil.getInstance().getmApiService().auth(request.toJsonStr())
                .compose(new APITransFormer<ResAuth>());
    }

    @Override
    public Observable<ResGetScenePartList> getScenePartList(ReqGetScenePartList request) {
        // The same raw-JSON pattern, posted to building/part/list; the scene id travels inside the
        // serialized request, not in the URL.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), request.toJsonStr());
        return RetrofitUtil.getInstance().getmApiService().getScenePartList(requestBody)
                .compose(new APITransFormer<ResGetScenePartList>());
    }

    @Override
    public Observable<ResHouse> getHouseInfo(ReqHouse reqHouse) {
        // The house request goes to building/house/detail as a JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqHouse.toJsonStr());
        return RetrofitUtil.getInstance().getmApiService().getHouseInfo(requestBody)
                .compose(new APITransFormer<ResHouse>());
    }

    @Override
    public Observable<ResPattern> getPatternList(ReqPattern request) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), request.toJsonStr());
        // The pattern request goes to building/pattern/list as a JSON body.
        return RetrofitUtil.getInstance().getmApiService().getPatternList(requestBody)
                .compose(new APITransFormer<ResPattern>());
    }
}
