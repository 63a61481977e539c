/*
 * Carries a prepaid-deposit total for one room together with its list of movements. Unlike the
 * neighbouring payment beans it is not Serializable, and its amounts are floats rather than
 * Strings. As a result prestoreAmount reads 0 when never set, and float rounding applies to any
 * sum a caller computes from the items.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class PrepayHistory {
	/**
	 * 小区数字编码
	 */
	private String communityNo;
	/**
	 * 楼栋数字编码
	 */
	private String buildingNo;
	/**
	 * 房间数字编码
	 */
	private String roomNo;
	private String phone;
	private String msg;
	/**
	 * 预存款总金额
	 */
	private float prestoreAmount;
	/**
	 * Stored and returned as the same reference; null until set, so callers that iterate it should
	 * check first.
	 */
	private List<PrepayHistoryItem> dataList;

	public String getCommunityNo() {
		return communityNo;
	}

	public void setCommunityNo(String communityNo) {
		this.communityNo = communityNo;
	}

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public float getPrestoreAmount() {
		return prestoreAmount;
	}

	public void setPrestoreAmount(float prestoreAmount) {
		this.prestoreAmount = prestoreAmount;
	}

	public List<PrepayHistoryItem> getDataList() {
		return dataList;
	}

	public void setDataList(List<PrepayHistoryItem> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Static nested, so an item can be instantiated without a PrepayHistory instance. Nothing here
	 * checks that the item amounts add up to prestoreAmount.
	 */
	public static class PrepayHistoryItem {
		/**
		 * 业务类型，如"预存款转入"
		 */
		private String businessTypeText;
		/**
		 * 日期
		 */
		private String depositDate;
		/**
		 * 金额。正数表示收入，负数表示支出
		 */
		private float amount;

		public String getBusinessTypeText() {
			return businessTypeText;
		}

		public void setBusinessTypeText(String businessTypeText) {
			this.businessTypeText = businessTypeText;
		}

		public String getDepositDate() {
			return depositDate;
		}

		public void setDepositDate(String depositDate) {
			this.depositDate = depositDate;
		}

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}
	}
}
