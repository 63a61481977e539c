/*
 * Requests the weather for an area and falls back to the last good reply stored in
 * SharePreferenceUtil when the request fails. A live reply and a cached one both go through
 * getWeather, which takes the realtime weather object, adds the wind direction to it, saves the
 * raw reply and passes the object to the base onSuccess. A bad live reply is sent to onFail, which
 * tries the cache; a bad cached reply is dropped with no further callback.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.Map;

public class HttpRequestWeather extends HttpRequestAction {
    private String weatherName = "weather";

    public HttpRequestWeather(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart( String areaPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("areaPkno", areaPkno);
        doAction(BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION, "https://portal.example/app/weatherApi/getWeatherByCity.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION) {
            getWeather(type, jsonObject,false);
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        if (type == BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION) {
            String cachedWeather = SharePreferenceUtil.getInstance().get(weatherName, "").toString();
            // With no cached reply the failure goes to the base class; otherwise the cached reply
            // is delivered as if it had just arrived.
            if (cachedWeather == null || cachedWeather.equals("")) {
                super.onFail(type, errorMsg);
            } else {
                getWeather(type, cachedWeather, true);
            }
        }
    }

    /**
     * isCache keeps a bad cached reply from calling onFail, which would reload the same cache and
     * repeat without end.
     */
    private void getWeather(int type, Object jsonObject, boolean isCache) {
        try {
            JSONObject jsonTop = JSON.parseObject(jsonObject.toString());
            String data = jsonTop.getString("weather");
            JSONObject jsonObject1 = JSON.parseObject(data);
            // error_code must be 0; a value of 10 sends a live reply to onFail, and a missing
            // error_code fails unboxing and lands in the catch, with the same result.
            if (jsonObject1.getInteger("error_code") == 0) {
                JSONObject result = jsonObject1.getJSONObject("result");
                JSONObject realTime = result.getJSONObject("data").getJSONObject("realtime");
                JSONObject jsonObject2 = realTime.getJSONObject("weather");
                jsonObject2.put("direct", realTime.getJSONObject("wind").getString("direct"));
                // Only a reply that passed every lookup above is saved, and a cached reply that
                // succeeds is written back unchanged.
                SharePreferenceUtil.getInstance().put(weatherName, jsonObject.toString());
                super.onSuccess(type, jsonObject2);
            } else {
                if (!isCache) {
                    onFail(type, "");
                }
            }
        } catch (Exception e) {
            if (!isCache) {
                onFail(type, "");
            }
        }
    }
}
