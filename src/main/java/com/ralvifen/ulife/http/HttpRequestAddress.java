/*
 * Loads the address hierarchy of provinces, cities, areas and towns, plus a full city list, and
 * hands each back as a list of the matching AddressInfo model. Each level is fetched by its
 * parent's key, which is appended to the URL query string; the verification parameters travel in
 * the param map. onSuccess reparses the reply by its type and reads a different array key for
 * each. It always calls the base success callback, passing null when parsing fails or the type is
 * unknown.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.AddressInfo;

import java.util.List;
import java.util.Map;

/**
 * 获取省市区
 */
public class HttpRequestAddress extends HttpRequestAction {

    public HttpRequestAddress(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }
    public void getProvince() {
        Map<String, String> param = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_PROVINCE,
                "https://api.community.example/app/address/provinces.do", param);
    }

    public void getCity(String provincesPkno) {
        Map<String, String> param = getVerificationParams();
        // provincesPkno is concatenated without URL encoding, so it must be a plain key; a null
        // value becomes the text "null".
        doAction(BlkConstant.TYPE_OF_GET_CITY,
                "https://api.community.example/app/address/citys.do?provincesPkno=" + provincesPkno, param);
    }

    public void getArea(String cityPkno) {
        Map<String, String> param = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_AREA,
                "https://api.community.example/app/address/areas.do?cityPkno=" + cityPkno, param);
    }

    /**
     * Follows the same pattern as getCity and getArea, but the parent key is sent as areaID.
     */
    public void getStreet(String areaId) {
        Map<String, String> param = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_STREET,
                "https://api.community.example/app/address/getTownsByAreaID.do?areaID=" + areaId, param);
    }

	public void getAllCity() {
		Map<String, String> param = getVerificationParams();
		doAction(BlkConstant.TYPE_OF_ALL_CITIES,
				"https://api.community.example/app/address/getAllCities.do", param);
	}
    @Override
    public void onSuccess(int type, Object jsonObject) {
        List<?> result = null;
        try {
            if (type == BlkConstant.TYPE_OF_GET_PROVINCE) {
                // The reply is turned into text and parsed again, so it can be read as an object
                // whatever form it arrives in. For example, {"provinces":[...]} yields a list of
                // AddressInfo.Province.
                result = JSON.parseArray(JSON.parseObject(jsonObject.toString()).getJSONArray("provinces").toString(), AddressInfo.Province.class);
            } else if (type == BlkConstant.TYPE_OF_GET_CITY) {
                result = JSON.parseArray(JSON.parseObject(jsonObject.toString()).getJSONArray("cities").toString(), AddressInfo.City.class);
            } else if (type == BlkConstant.TYPE_OF_GET_AREA) {
                result = JSON.parseArray(JSON.parseObject(jsonObject.toString()).getJSONArray("areas").toString(), AddressInfo.Area.class);
            } else if (type == BlkConstant.TYPE_OF_GET_STREET) {
                result = JSON.parseArray(JSON.parseObject(jsonObject.toString()).getJSONArray("towns").toString(), AddressInfo.Street.class);
            }else if (type == BlkConstant.TYPE_OF_ALL_CITIES) {
                // Reads the same "cities" key as getCity but maps each entry to CityInfo rather
                // than City.
                result = JSON.parseArray(JSON.parseObject(jsonObject.toString()).getJSONArray("cities").toString(), AddressInfo.CityInfo.class);
            }
        } catch(Exception e) {
            // a parse failure is passed on as a null result
        }
        // Reached for every type, so callers get a success with null both on parse errors and on
        // types not listed above.
        super.onSuccess(type,result);

    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Discards the status code and reuses the two-argument path.
        onFail(type, errorMsg);
    }
}
