/*
 * Requests the member's profile by member key and hands the caller a MyProfile. The whole reply
 * body, not a nested field, is mapped onto the model.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.MyProfile;

import java.util.Map;

public class HttpRequestProfile extends HttpRequestAction {

    public HttpRequestProfile(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void getProfile(String memPk) {
        Map<String, String> params = getVerificationParams();
        params.put("memPk",memPk);
        doAction(BlkConstant.TYPE_OF_GET_PROFILE, "https://api.example/app/profile/myInformation.do", params);

    }

    @Override
    public void onSuccess(int actionId, Object jsonObject) {
        switch (actionId){
            case BlkConstant.TYPE_OF_GET_PROFILE:
                // The reply is parsed straight into MyProfile. Action ids other than
                // TYPE_OF_GET_PROFILE produce no callback.
                MyProfile result = JSON.parseObject(jsonObject.toString(), MyProfile.class);

                super.onSuccess(actionId,result);
                break;
            default:
                break;
        }

    }

    @Override
    public void onFail(int actionId, Object jsonObject) {
        super.onFail(actionId, jsonObject);
    }

    @Override
    public void onFail(int actionId, int errorType, Object jsonObject) {
        // errorType is dropped, so every failure reaches the caller through the two-argument
        // onFail.
        onFail(actionId, jsonObject);
    }
}
