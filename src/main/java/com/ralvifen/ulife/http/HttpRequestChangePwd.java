/*
 * Handles password changes and fetches a member's avatar URL. Three request methods share
 * TYPE_OF_SET_PWD and the same endpoint: requestStart and changePassword send the old and new
 * passwords, while getPassword sends only the new one with flag set to forgot. onSuccess gives the
 * callback the msgcode field for password calls and the headImgurl string for the profile call.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;

import java.util.Map;

public class HttpRequestChangePwd extends HttpRequestAction {
	// 重置/忘记密码
	public final static int TYPE_OF_SET_PWD = 30;
	// 获取个人用户详情的头像信息
	public final static int TYPE_OF_GET_MYINFO = 2034;

	public HttpRequestChangePwd(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	public void requestStart(String loginName, String oldPwd, String newPwd) {
		Map<String, String> Params = getVerificationParams();
		Params.put("loginName", loginName);
		Params.put("oldPassword", oldPwd);
		Params.put("newPassword", newPwd);
		doAction(TYPE_OF_SET_PWD, "https://app.example/app/AppLogin/modifyPassword.do", Params);
	}

	public void getPassword(String loginName, String newPwd) {
		Map<String, String> params = getVerificationParams();
		params.put("loginName", loginName);
		params.put("newPassword", newPwd);
		// The forgot flag marks a reset request, which carries no old password.
		params.put("flag", "forgot");
		doAction(TYPE_OF_SET_PWD, "https://app.example/app/AppLogin/modifyPassword.do", params);
	}

	public void changePassword(String loginName, String oldpassword, String newPwd) {
		Map<String, String> params = getVerificationParams();
		params.put("loginName", loginName);
		params.put("oldPassword", oldpassword);
		params.put("newPassword", newPwd);
		doAction(TYPE_OF_SET_PWD, "https://app.example/app/AppLogin/modifyPassword.do", params);
	}

	public void getMyInfo(String memPk) {
		Map<String, String> params = getVerificationParams();
		params.put("memPk", memPk);
		doAction(TYPE_OF_GET_MYINFO, "https://app.example/app/profile/myInfo.do", params);
	}

	@Override
	public void onSuccess(int TargetType, Object obj) {
		if (TargetType == TYPE_OF_SET_PWD) {
			// Only the msgcode value reaches the callback. It is null when the reply lacks that
			// field.
			Object result = JSON.parseObject(obj.toString()).get("msgcode");
			super.onSuccess(TargetType, result);
		} else if (TargetType == TYPE_OF_GET_MYINFO) {
			Logger.e("TYPE_OF_GET_MYINFO >" + obj.toString());
			if(obj!=null){
				JSONObject object=JSONObject.parseObject(obj.toString());
				// Only the headImgurl string reaches the callback; every other profile field is
				// dropped.
				super.onSuccess(TargetType, object.getString("headImgurl"));
			}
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
