/*
 * Deletes one contact from a member's chat contacts. Success and failure handling are inherited
 * unchanged.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;

import java.util.Map;

/**
 * 删除联系人类
 */
public class HttpRequestDeleteContact extends HttpRequestAction {

	private final static int TARGET_TYPE_DELETE_CONTACTS = 49;
	public HttpRequestDeleteContact(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	public void requestStart(String memPkNo, String contactsMemberPk,String apptype) {
		Map<String, String> params = getVerificationParams();
		params.put("memberPk", memPkNo);
		params.put("contactsMemberPk", contactsMemberPk);
		// Only an apptype of customer adds sceneCode set to pm. apptype must not be null, because
		// equals is called on it.
		if(apptype.equals("customer")){
			params.put("sceneCode","pm");
		}
		doAction(TARGET_TYPE_DELETE_CONTACTS, "https://app.example/app/voiceChat/deleteContacts.do", params);
	}

}
