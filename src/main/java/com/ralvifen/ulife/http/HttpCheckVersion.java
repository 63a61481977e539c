/*
 * Asks the server for the current app version and hands the callback an AppVersionInfo instead of
 * raw JSON; failures are forwarded without their status code.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.checkVersion.AppVersionInfo;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;

import java.util.Map;

public class HttpCheckVersion extends HttpRequestAction {

	public HttpCheckVersion(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	public void checkAppVersion() {
		String url = "https://api.service.example/app/AppLogin/getAppVersion.do";
		Map<String, String> params = getOwnerVerifyParams();
		doAction(Constants.TYPE_OF_CHECK_VERSION, url, params);
	}

	/**
	 * The payload is turned into text and re-parsed so that the nested appVersion value can be
	 * read as a string and parsed again into AppVersionInfo. Every task id handled by this class
	 * takes this path.
	 */
	@Override
	public void onSuccess(int taskid, Object jsonObject) {
		String result = JSON.parseObject(jsonObject.toString()).getString("appVersion");
		super.onSuccess(taskid, JSONObject.parseObject(result,AppVersionInfo.class));
	}

	@Override
	public void onFail(int taskid, Object erroMsg) {
		super.onFail(taskid, erroMsg);
	}

	@Override
	public void onFail(int taskid, int statusCode, Object erroMsg) {
		onFail(taskid, erroMsg);
	}

}
