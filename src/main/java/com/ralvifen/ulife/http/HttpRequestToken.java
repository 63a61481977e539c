/*
 * Asks the server for an access token for this device, optionally tied to a phone number or a
 * union id, and keeps it in shared preferences. onSuccess stores a non-empty new token; otherwise
 * it hands back the token XUtil already holds, so the caller always receives a Token object.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.Token;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;

public class HttpRequestToken extends HttpRequestAction {

    public HttpRequestToken(Context contxt, HttpResultCallBack callBack) {
        super(contxt, callBack);
    }
    
    public void requestStart(String phone, String unionid) {
        // A fresh map is used here instead of getVerificationParams, so only the device id and the
        // optional fields are sent.
        HashMap<String, String> params = new HashMap<>();
        String deviceid = Utils.getDeviceId(mContext);
        // The device id is required; without it the method throws before any request is made.
        if (CheckParamsUtils.checkStringIsNull(deviceid)) {
            throw new IllegalArgumentException("deviceId == null");
        }
        params.put("deviceId", deviceid);
        // phone and unionId are added only when non-empty, so either one may be null or empty.
        if(!TextUtils.isEmpty(phone)){
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(unionid)) {
            params.put("unionId", unionid);
        }
        
        doGetAction(BlkConstant.TYPE_OF_GET_TOKEN,
                "https://api.example/app/AppLogin/getToken", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Expects the reply as a fastjson JSONObject; any other type makes the cast throw.
        Token token = JSON.parseObject(((JSONObject) jsonObject).toJSONString(), Token.class);
        // Only whether each token is present is logged, never its value.
        Logger.e("new token received ---------->"+!TextUtils.isEmpty(token.getToken()));
        Logger.e("old token present----->"+!TextUtils.isEmpty(XUtil.getToken()));
        if(!TextUtils.isEmpty(token.getToken())){
        	SharePreferenceUtil.getInstance().put("token", token.getToken());
        }else{
        	// When the server returns no token, a new Token carrying the stored one is passed on
        	// instead, and the stored preference is left as it was.
        	token = new Token();
        	token.setToken(XUtil.getToken());
        }
        super.onSuccess(type, token);
    }
    
    @Override
    public void onFail(int type, int code, Object errorMsg) {
        onFail(type, errorMsg);
    }
    
    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

}
