/*
 * Fetches the butlers tied to a member's default bundle and reports only the first one. An empty
 * or missing list becomes a failure with error type 501 and a message saying no butler is assigned
 * to the building yet. The two-argument onFail adds error type 500 and delegates to the
 * three-argument form.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.model.HouseKeeperInfo;

import java.util.List;
import java.util.Map;

/**
 * 查询管家类
 */
public class HttpRequestButler extends HttpRequestAction {

	private final static int GET_MANAGER_TYPE = 1006;

	public HttpRequestButler(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	/**
	 * 获取默认管家信息
	 */
	public void getHouseKeeperInfo(String memberPk) {
		Map<String, String> params = getVerificationParams();
		params.put("memberPk", memberPk);
		doAction(GET_MANAGER_TYPE, "https://app.example/app/butler/getPmButlersByDefaultOwnerBundleInfo.do", params);
	}

	@Override
	public void onFail(int targetType, int errorType, Object errorMsg) {
		super.onFail(targetType, errorType, errorMsg);
	}

	@Override
	public void onFail(int targetType, Object erroMsg) {
		// Plain failures get error type 500, which keeps them apart from the 501 used below when
		// the list is empty.
		onFail(targetType, 500, erroMsg);
	}

	@Override
	public void onSuccess(int targetType, Object obj) {
		JSONObject object = JSONObject.parseObject(obj.toString());
		List<HouseKeeperInfo> butlers = JSONObject.parseArray(object.getString("data"), HouseKeeperInfo.class);
		// Only the first butler is delivered. For example, a data array of three entries yields
		// the one at index 0.
		if (butlers != null && butlers.size() > 0)
			super.onSuccess(targetType, butlers.get(0));
		else
			this.onFail(targetType, 501, "您当前楼栋暂未分配管家");
	}
}
