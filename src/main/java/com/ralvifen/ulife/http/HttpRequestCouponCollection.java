/*
 * Requests a member's other home-page counts and passes the callback a JSONObject. The reply's
 * result field is read as text and parsed again to produce that object.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;

import java.util.Map;

/**
 * 
 * Abstract：获取优惠券，抵扣券
 */
public class HttpRequestCouponCollection extends HttpRequestAction
{

	private final static int TYPE_GET_COUPON_COLLECT = 31;

	public HttpRequestCouponCollection(Context context, HttpResultCallBack resultCallBack)
	{
		super(context, resultCallBack);
	}

	public void requestStart(String memPk)
	{
		Map<String, String> Params = getVerificationParams();
		Params.put("memPk", memPk);
		doAction(TYPE_GET_COUPON_COLLECT, "https://app.example/app/homePage/getOtherCounts.do", Params);
	}

	@Override
	public void onSuccess(int TargetType, Object obj)
	{
		Object baseModel = null;
		if (TargetType == TYPE_GET_COUPON_COLLECT)
		{
			// The result field must be present and must hold JSON object text, since its string
			// form is parsed a second time.
			String code = JSON.parseObject(obj.toString()).get("result").toString();
			baseModel = JSON.parseObject(code);
			super.onSuccess(TargetType, baseModel);
		}
	}

	@Override
	public void onFail(int TargetType, int errorType, Object erroMsg)
	{
		// The error type is dropped before delegating.
		onFail(TargetType, erroMsg);
	}

	@Override
	public void onFail(int TargetType, Object erroMsg)
	{
		super.onFail(TargetType, erroMsg);
	}

}
