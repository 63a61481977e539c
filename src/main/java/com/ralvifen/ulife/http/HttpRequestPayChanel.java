/*
 * Fetches the list of payment channels and passes it on as a generic JSON array. requestStart
 * sends only the verification params. onSuccess takes the "chanels" field from the reply and
 * parses it without a model class.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.Map;

public class HttpRequestPayChanel extends HttpRequestAction {

    public HttpRequestPayChanel(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart() {
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_CHECK_PAY_CHANEL, "https://api.example/app/payOnline/getPayChanel.do", params);

    }

    @Override
    public void onSuccess(int actionId, Object jsonObject) {
        switch (actionId) {
            case BlkConstant.TYPE_OF_CHECK_PAY_CHANEL:
                JSONObject json = JSON.parseObject(jsonObject.toString());
                // The channel list is read as a string and parsed a second time into a JSONArray.
                // Any other action id hits the default branch and produces no callback.
                String jsonArray = json.getString("chanels");
                super.onSuccess(actionId, JSON.parseArray(jsonArray));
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
        // errorType is discarded, so this failure takes the same path as the two-argument onFail.
        onFail(actionId, jsonObject);
    }
}
