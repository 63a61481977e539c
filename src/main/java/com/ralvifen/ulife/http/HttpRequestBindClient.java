/*
 * Registers the application's push client ID with the server under deviceToken, and only when such
 * an ID is present. A successful reply is only logged and is not forwarded to the inherited
 * onSuccess, while failures still go to the inherited onFail before being logged.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.base.AppApplication;

import java.util.Map;

/**
 * 
 * Abstract：绑定clientID,方便进行推送
 */
public class HttpRequestBindClient extends HttpRequestAction
{
	private final static int TYPE_BIND_CLIENTID = 28;
	
	public HttpRequestBindClient(Context context, HttpResultCallBack resultCallBack)
	{
		super(context, resultCallBack);
	}
	
	public void requestStart()
	{
		// With a null or empty client ID no request is sent, so no callback of any kind follows.
		if (!TextUtils.isEmpty(AppApplication.getInstance().getClientID()))
		{
			Map<String, String> Params = getVerificationParams();
			Params.put("deviceToken", AppApplication.getInstance().getClientID());
			doAction(TYPE_BIND_CLIENTID, "https://app.example/app/AppClientIDBind/registerInfo.do", Params);
		}
	}
	
	@Override
	public void onSuccess(int TargetType, Object obj)
	{
		if (TargetType == TYPE_BIND_CLIENTID)
		{
			Log.e("deviceToken", "绑定成功");
		}
		
	}
	
	@Override
	public void onFail(int TargetType, Object erroMsg)
	{
		super.onFail(TargetType, erroMsg);
		if (TargetType == TYPE_BIND_CLIENTID)
		{
			Log.e("deviceToken", "绑定失败");
		}
	}
	
	@Override
	public void onFail(int TargetType, int errorType, Object erroMsg)
	{
		// Delegates to the two-argument form, which reports to the superclass and logs before this
		// method logs as well.
		onFail(TargetType, erroMsg);
		if (TargetType == TYPE_BIND_CLIENTID)
		{
			Log.e("deviceToken", "绑定失败");
		}
	}
	
}
