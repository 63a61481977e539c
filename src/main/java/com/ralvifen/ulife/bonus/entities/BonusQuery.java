/*
 * Carries an int msgCode and the popup tip text behind plain accessors; until set, msgCode reads 0
 * and redPacketTips reads null.
 */
package com.ralvifen.ulife.bonus.entities;

public class BonusQuery {

	private int msgCode;
	private String redPacketTips; // 领取红包弹出框信息

	public String getRedPacketTips() {
		return redPacketTips;
	}

	public void setRedPacketTips(String redPacketTips) {
		this.redPacketTips = redPacketTips;
	}

	public int getMsgCode() {

		return msgCode;
	}

	public void setMsgCode(int msgCode) {
		this.msgCode = msgCode;
	}
}
