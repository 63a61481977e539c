/*
 * Fetches a key description using only the verification parameters. The result object in the reply
 * is mapped to ZeroKeyInfo and passed to the inherited onSuccess. A two-argument failure reports
 * to the superclass and then to the three-argument form with error type 500.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.model.ZeroKeyInfo;

import java.util.Map;

/**获取零壹密钥类型
*/
public class HttpRequestDoorType extends HttpRequestAction{
	private final static int TARGET_TYPE_OF_GET_DOOR_TYPE=13;
	public HttpRequestDoorType(Context context,HttpResultCallBack resultCallBack)
	{
		super(context, resultCallBack);
	}
	
	public void getDoorType() {
		Map<String, String> params = getVerificationParams();
		doAction(TARGET_TYPE_OF_GET_DOOR_TYPE,"https://app.example/app/zeroOneOpenDoor/getKey.do", params);
	}

	@Override
	public void onFail(int targetType, Object erroMsg) {
		super.onFail(targetType, erroMsg);
		// As a result, a plain failure reaches both inherited overloads, the second time with
		// error type 500.
		this.onFail(targetType, 500, erroMsg);
	}

	@Override
	public void onFail(int targetType, int errorType, Object errorMsg) {
		super.onFail(targetType, errorType, errorMsg);
	}

	@Override
	public void onSuccess(int targetType, Object obj) {
        if(targetType==TARGET_TYPE_OF_GET_DOOR_TYPE){
            // The reply object is cast straight to JSONObject instead of being parsed from text.
            // Its result object is serialized and then mapped again into ZeroKeyInfo.
            super.onSuccess(targetType, JSON.parseObject(((JSONObject)obj).getJSONObject("result").toJSONString(), ZeroKeyInfo.class));
        }
	}
}
