/*
 * Sends appointment-chat messages and looks up who to chat with. requestStart maps one ChatMessage
 * onto the sendMsg fields, using soundId to mark the kind: "-1" for text, "-2" for an image, and
 * the login name plus a timestamp for voice. The receiver fields depend on whether the message
 * goes to one or several recipients. The three lookup methods each post a single id under their
 * own BlkConstant code.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import chat.model.ChatMessage;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

/**
 * 预约聊天 发送信息接口
 */
public class HttpRequestSendMsg extends HttpRequestAction {
	public HttpRequestSendMsg(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	/**
	 * 
	 * @param chatMessage
	 *            要发送的聊天消息(文本、语音或图片)
	 */
	public void requestStart(ChatMessage chatMessage) {
		Map mparams = getVerificationParams();

		if (chatMessage.getLayoutType() == ChatMessage.LayoutType.out_voice.ordinal()) {
			// The voice soundId is the current user's login name followed by
			// System.currentTimeMillis(), so a logged-in user is required. For voice, localFile
			// and fileUrl both carry the uploaded URL.
			mparams.put("soundId", UserInfo.getInstance().getUser().getLoginName()
					+ System.currentTimeMillis());// "-1"为文本 -2为图片 其他为语音
			mparams.put("localFile", chatMessage.getUploadUrl());
			mparams.put("fileUrl", chatMessage.getUploadUrl());
			mparams.put("translatedTextContent", "");// 聊天记录内容
		} else if (chatMessage.getLayoutType() == ChatMessage.LayoutType.out_img.ordinal()) {
			mparams.put("soundId", "-2");// -2为图片
			mparams.put("localFile", chatMessage.getUploadUrl());
			mparams.put("fileUrl", chatMessage.getUploadUrl());
			mparams.put("translatedTextContent", "");// 聊天记录内容
		} else {
			// Any layout type other than outgoing voice or image is sent as text, and fileUrl is
			// not put. Appending "" turns a null message text into the string "null".
			mparams.put("soundId", "-1");// 文本
			mparams.put("localFile", "");// 文本
			mparams.put("translatedTextContent", chatMessage.getMessageText() + "");// 聊天记录内容
		}

		// equals is called on the sending screen's value, so a null value throws
		// NullPointerException. sceneCode is added only when that value is "chat".
		if (chatMessage.getSendFromWhatFace().equals("chat")) {
			mparams.put("sceneCode", "pm");// 发送的场景代码 发单条为pm
		}

		// For a multiple send, receiver is "-1" and the recipient ids go in merchantsPknos.
		// Otherwise receiver holds the single recipient id.
		if (chatMessage.getIsMultipleSend()) {
			mparams.put("receiver", "-1");
			mparams.put("merchantsPknos", chatMessage.getToNumber());// 接收者的ID
		} else {
			mparams.put("receiver", chatMessage.getToNumber() + "");// 接收者的ID

		}

		mparams.put("sender", chatMessage.getOwnNumber());
		// soundTimeLength is sent for every message type, not only voice.
		mparams.put("soundTimeLength", "" + chatMessage.getSoundTime());
		mparams.put("fromClient", "owner_client");
		doAction(BlkConstant.TYPE_OF_CHAT_SEND_MSG, "https://app.example/app/voiceChat/sendMsg.do", mparams);
	}

	/**
	 * 获取管家信息
	 * 
	 * @param memberPk
	 */
	public void getHouseKeeperInfo(String memberPk) {
		Map mparams = getVerificationParams();
		mparams.put("memberPk", memberPk);
		doAction(BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO, "https://app.example/app/butler/getPmButlersByDefaultOwnerBundleInfo.do", mparams);
	}

	/**
	 * 获取聊天用的置业顾问信息
	 * 
	 * @param housePk
	 *            房源pkno
	 */
	public void getConsultantForChat(String housePk) {
		Map mparams = getVerificationParams();
		mparams.put("housePk", housePk);
		doAction(BlkConstant.TYPE_OF_GET_CONSULTANT_FOR_CHAT, "https://app.example/app/realtyConsultant/api/getConsultantForChat.do", mparams);
	}

	/**
	 * 业主与公寓租赁客服聊天
	 * 
	 * @param memberPk
	 *            业主ID
	 */
	public void getRentalCustomerForChat(String memberPk) {
		Map mparams = getVerificationParams();
		mparams.put("memberPk", memberPk);
		doAction(BlkConstant.TYPE_OF_GET_RENTAL_CUSTOMER_FOR_CHAT, "https://app.example/app/comprehensiveConsultant/api/getConsultantForChat.do", mparams);
	}

}
