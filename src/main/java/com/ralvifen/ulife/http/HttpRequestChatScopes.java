/*
 * Fetches a member's chat business scopes and turns a JSON object keyed by scope number into a
 * list of ChatScope. From each value it reads the icon, the name, the merchantsPknos array as
 * strings and the merchants list; the key becomes the scope number. The finished list goes to the
 * inherited onSuccess, and failures end in the inherited two-argument onFail.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import chat.model.ChatScope;
import chat.model.Merchants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取聊天控制作用域类
 */
public class HttpRequestChatScopes extends HttpRequestAction {

	private final static int TARGET_TYPE_BUSINESSSCOPES = 42;
	public HttpRequestChatScopes(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	public void requestStart(String memPkNo) {
		Map<String, String> params = getVerificationParams();
		params.put("memberPk", memPkNo);
		doAction(TARGET_TYPE_BUSINESSSCOPES, "https://app.example/app/voiceChat/businessScopes.do", params);
	}

	@Override
	public void onSuccess(int TargetType, Object obj) {
		if (TargetType == TARGET_TYPE_BUSINESSSCOPES) {
			JSONObject object = JSON.parseObject(obj.toString());
			List<ChatScope> list = new ArrayList<ChatScope>();
			// The list order follows the iteration order of the parsed JSONObject.
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				// Each scope value is turned into text and parsed again, so it must itself be a
				// JSON object.
				JSONObject temp = JSON.parseObject(entry.getValue().toString());
				String iconUrl = temp.getString("icon");
				String title = temp.getString("name");
				JSONArray array = temp.getJSONArray("merchantsPknos");
				List<String> merchanList = new ArrayList<String>();
				// Each entry of merchantsPknos is copied in its string form. For example, [12,
				// "a"] gives "12" and "a".
				for (int i = 0; i < array.size(); i++) {
					merchanList.add(array .get(i).toString());
				}
				String chantsPartObj = temp.get("merchants").toString();
				ChatScope scope = new ChatScope();
				// merchants is parsed on its own into Merchants objects. It is stored alongside
				// merchantsPknos and not checked against it.
				List<Merchants> partList = JSONObject.parseArray(chantsPartObj, Merchants.class);
				scope.setIcon(iconUrl);
				scope.setName(title);
				scope.setScopePkNo(entry.getKey().toString());
				scope.setMerchantsPknos(merchanList.toArray(new String[merchanList.size()]));
				scope.setMerchants(partList);
				list.add(scope);
				// Logs the running count after each scope is added.
				Logger.e(list.size()+"---");
			}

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
