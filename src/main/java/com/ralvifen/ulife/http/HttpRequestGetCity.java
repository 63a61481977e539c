/*
 * Fetches every supported shipping region and builds a three-level tree. The reply is a JSON
 * object of provinces keyed by province number; each province holds a name and a cities object
 * keyed by city number, and each city holds a name and an areas array mapped to Area. The finished
 * province list goes to the inherited onSuccess.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import chat.model.Area;
import chat.model.City;
import chat.model.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取支持地区类
 */
public class HttpRequestGetCity extends HttpRequestAction {

	private final static int TARGET_TYPE_YEAHKA_ALLDELIVERY = 43;
	public HttpRequestGetCity(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	public void requestStart() {
		Map<String, String> params = getVerificationParams();
		doAction(TARGET_TYPE_YEAHKA_ALLDELIVERY, "https://app.example/app/voiceChat/allShippingCityInfo.do", params);
	}


	@Override
	public void onSuccess(int TargetType, Object obj) {
		if (TargetType == TARGET_TYPE_YEAHKA_ALLDELIVERY) {
			List<Province> pList = new ArrayList<Province>();
			JSONObject object = JSON.parseObject(obj.toString());
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				//进行每个省的处理
				Province province = new Province();
				// The province value is looked up again by key as text and then parsed into temp.
				String value = object.getString(entry.getKey().toString());
				province.setProvincePk(entry.getKey().toString());
				JSONObject temp = JSON.parseObject(value);
				String name = temp.getString("name");
				// The cities field is itself parsed as a JSON object keyed by city number.
				JSONObject cityObject = JSON.parseObject(temp.getString("cities"));
				List<City> cityList = new ArrayList<City>();
				// For example, {"p1":{"name":"X","cities":{"c1":{"name":"Y","areas":[...]}}}}
				// yields one Province p1 named X, holding one City c1 named Y whose areas come
				// from that array.
				for (Map.Entry<String, Object> cityEntry : cityObject.entrySet()) {
					City city = new City();
					String cityTemp = cityObject.getString(cityEntry.getKey().toString());
					city.setCityPk(cityEntry.getKey().toString());
					JSONObject areaObject = JSON.parseObject(cityTemp);
					String cityName = areaObject.getString("name");
					String areaString = areaObject.getString("areas");
					// The areas array is mapped element by element into Area objects.
					List<Area> areaList = JSONObject.parseArray(areaString, Area.class);
					city.setCityName(cityName);
					city.setAreaList(areaList);
					cityList.add(city);
				}
				province.setCities(cityList);
				province.setProvinceName(name);
				pList.add(province);
			}
			// The province order follows the iteration order of the parsed JSONObject.
			super.onSuccess(TargetType, pList);
		}

	}


}
