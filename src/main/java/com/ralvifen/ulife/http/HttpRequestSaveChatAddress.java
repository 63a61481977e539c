/*
 * Posts a new shipping address for the appointment chat. All seven arguments go into
 * getVerificationParams() under fixed keys and are sent under TYPE_OF_SAVE_CHAT_ADDRESS. The class
 * has no reply handling of its own, so the base class passes the result to the callback.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.Map;

/**
 * 预约聊天 保存收货地址接口
 */
public class HttpRequestSaveChatAddress extends HttpRequestAction {
	public HttpRequestSaveChatAddress(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}
	/**
	 * 
	 * @param memberPk
	 *            业主ID
	 * @param provincesPkno
	 *            省ID
	 * @param cityPkno
	 *            城市ID
	 * @param areaPkno
	 *            区县ID
	 * @param ownerName
	 *            业主姓名
	 * @param phone
	 *            收货人电话
	 * @param certificationAddress
	 *            收货地址
	 */
	public void requestStart(String memberPk, String provincesPkno, String cityPkno,
			String areaPkno, String ownerName, String phone, String certificationAddress) {

		// Every field is put without a check, so null or empty values are sent as they are. The
		// server sees every key on each call.
		Map mparams = getVerificationParams();
		mparams.put("memberPk", memberPk);
		mparams.put("provincesPkno", provincesPkno);
		mparams.put("cityPkno", cityPkno);
		mparams.put("areaPkno", areaPkno);
		mparams.put("ownerName", ownerName);
		mparams.put("phone", phone);
		mparams.put("certificationAddress", certificationAddress);
		doAction(BlkConstant.TYPE_OF_SAVE_CHAT_ADDRESS, "https://app.example/app/voiceChat/submitNewShippingAddress.do", mparams);

	}
}
