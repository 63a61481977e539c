/*
 * Sends a member's custom name for a lock, optionally together with the number of an existing
 * custom-name record. Replies go through the inherited success handling, and both failure
 * overloads end in the inherited two-argument onFail.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;

import java.util.Map;

/**
 * 修改门锁昵称
 */
public class HttpRequestChangeAreaName extends HttpRequestAction {

	private final static int URL_TYPE_LOCK_CHANGE_NICKNAME = 7;

	public HttpRequestChangeAreaName(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	public void requestStart(String memPkNo, String lockPkNo, String lockName, String userDefinedPkNo) {
		Map<String, String> params = getVerificationParams();
		params.put("memPkno", memPkNo);
		params.put("lockPkno", lockPkNo);
		params.put("defineName", lockName);
		// userDefinePkno is sent only when it is non-null and non-empty; otherwise the key is left
		// out of the request entirely.
		if (userDefinedPkNo != null && !"".equals(userDefinedPkNo)){
			params.put("userDefinePkno", userDefinedPkNo);
		}
		doAction(URL_TYPE_LOCK_CHANGE_NICKNAME, "https://app.example/app/miaodou/defineMyLock", params);
	}


	@Override
	public void onFail(int targetType, Object erroMsg) {
		super.onFail(targetType, erroMsg);
	}

	@Override
	public void onFail(int targetType, int errorType, Object errorMsg) {
		// The error type is dropped before delegating.
		onFail(targetType, errorMsg);
	}
}
