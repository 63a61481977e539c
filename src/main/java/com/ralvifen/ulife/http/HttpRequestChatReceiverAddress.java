/*
 * Loads a member's chat shipping addresses. The reply text is parsed as a JSON array of
 * ReceiverAddress, and the resulting list is passed to the inherited onSuccess. Both failure
 * overloads end in the inherited two-argument onFail.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import chat.model.ReceiverAddress;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;

import java.util.List;
import java.util.Map;

/**
 * 获取收货地址类
 */
public class HttpRequestChatReceiverAddress extends HttpRequestAction {

	private final static int TARGET_TYPE_SHIPPINGADDRESS = 48;
	public HttpRequestChatReceiverAddress(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	public void requestStart(String memPkNo) {
		Map<String, String> params = getVerificationParams();
		// The member number goes under memberPk here, not memPkno.
		params.put("memberPk", memPkNo);
		doAction(TARGET_TYPE_SHIPPINGADDRESS, "https://app.example/app/voiceChat/shippingAddress.do", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int TargetType, Object obj) {
		if (TargetType == TARGET_TYPE_SHIPPINGADDRESS) {
			// The whole reply must be a JSON array rather than an object that wraps one.
			List<ReceiverAddress> list = JSONObject.parseArray(obj.toString(), ReceiverAddress.class);
			super.onSuccess(TargetType, list);
		}

	}

	@Override
	public void onFail(int TargetType, int errorType, Object erroMsg) {
		// The error type is dropped before delegating.
		onFail(TargetType, erroMsg);
	}

	@Override
	public void onFail(int TargetType, Object erroMsg) {
		super.onFail(TargetType, erroMsg);
	}

}
