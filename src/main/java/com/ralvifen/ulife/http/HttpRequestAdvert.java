/*
 * Fetches adverts, optionally filtered by type, and returns them as a list of Advert. getAd sends
 * the request through doGetAction. onSuccess parses the result array; on a parse error it prints
 * the error and forwards null.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.advert.Advert;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.List;
import java.util.Map;

/**
 * 请求广告
 *
 */
public class HttpRequestAdvert extends HttpRequestAction {

    public HttpRequestAdvert(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void getAd(String type) {
        Map<String, String> param = getVerificationParams();
        // A null or empty type leaves advertisingType out of the request.
        if (!TextUtils.isEmpty(type)) {
            param.put("advertisingType", type);
        }
        doGetAction(BlkConstant.TYPE_OF_GET_ADVERTISING, "https://api.community.example/app/advertising/getAdvertisingByType.do", param);
    }


    @Override
    public void onSuccess(int type, Object jsonObject) {
        List<?> result = null;
        try {
            if (type == BlkConstant.TYPE_OF_GET_ADVERTISING) {
                // Expects the adverts under the "result" key, as in {"result":[{...}]}.
                result = JSON.parseArray(JSON.parseObject(jsonObject.toString()).getJSONArray("result").toString(), Advert.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reports success, so callers must treat a null list as a failed parse or an
        // unexpected type.
        super.onSuccess(type, result);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The status code is dropped.
        onFail(type, errorMsg);
    }

}
