/*
 * Asks whether a member may receive an open-door reward, sent as a GET, and claims that reward,
 * sent as a POST. Each reply is parsed as a whole into BonusQuery or Bonus according to its
 * target-type code and then passed to the inherited onSuccess. Both failure overloads end in the
 * inherited two-argument onFail.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.bonus.entities.Bonus;
import com.ralvifen.ulife.bonus.entities.BonusQuery;

import java.util.Map;

public class HttpRequestBonus extends HttpRequestAction {

	private final static int TYPE_CHECK_ENABLE = 3001;
	private final static int TYPE_GET_BONUS = 3002;

	public HttpRequestBonus(Context context, HttpResultCallBack resultCallBack) {
		super(context, resultCallBack);
	}

	/**
	 * 是否可以获取奖励
	 */
	public void checkEnableBonus(String mem) {
		Map<String, String> Params = getVerificationParams();
		Params.put("memberPk", mem);
		// This check goes out through doGetAction, while getBonus uses doAction.
		doGetAction(TYPE_CHECK_ENABLE, "https://app.example/app//reward/checkOpenDoorAward2.do", Params);
	}

	/**
	 * 获取奖励
	 */
	public void getBonus(String mem, String memAddress) {
		Map<String, String> Params = getVerificationParams();
		Params.put("memberPk", mem);
		// The memAddress argument is sent under the ownermemPkno key.
		Params.put("ownermemPkno", memAddress);
		doAction(TYPE_GET_BONUS, "https://app.example/app//reward/getOpenDoorAward.do", Params);
	}

	@Override
	public void onSuccess(int TargetType, Object obj) {
		// If the target type matches neither code, result stays null and null is still forwarded
		// to the callback.
		Object result = null;
		if (TargetType == TYPE_CHECK_ENABLE)
			result = JSON.parseObject(obj.toString(), BonusQuery.class);
		else if (TargetType == TYPE_GET_BONUS)
			result = JSON.parseObject(obj.toString(), Bonus.class);
		super.onSuccess(TargetType, result);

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
