/*
 * Holds one payment record as plain bean properties, with the owed periods attached as a list of
 * nested OweDetail beans. Every value, money included, is kept as a String exactly as it was set,
 * so no parsing, rounding or validation happens here and callers must convert totalMoney or
 * oweMoney themselves. Getters hand back the stored references, so a caller that changes the
 * returned oweDetail list changes this object's list too.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

public class PayListInfo implements Serializable{

	/**
	 * 订单id
	 */
	private String orderNo;
	/**
	 * Raw detail text kept alongside the structured oweDetail list; nothing in this class keeps
	 * the two in step, so whoever fills one must also fill the other if both are read.
	 */
	private String detailJson;
	/**
	 * Null until setOweDetail is called; null and an empty list are both possible and are not told
	 * apart here.
	 */
	private List<OweDetail> oweDetail;
	private String formatPayTime;
	private String ubit;
	private String  houseNo;
	private String  buildingCode;//楼栋编码
	private String   communityName;//小区名称

	private String totalMoney;//总金额
	private String payType;//支付类型
	private String memPkno;//用户id
	private String  propertyFeeMainPkno;//物业主表id

	/**
	 * 订单id
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * 订单id
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getDetailJson() {
		return detailJson;
	}

	public void setDetailJson(String detailJson) {
		this.detailJson = detailJson;
	}

	public List<OweDetail> getOweDetail() {
		return oweDetail;
	}

	public void setOweDetail(List<OweDetail> oweDetail) {
		this.oweDetail = oweDetail;
	}

	public String getFormatPayTime() {
		return formatPayTime;
	}

	public void setFormatPayTime(String formatPayTime) {
		this.formatPayTime = formatPayTime;
	}

	public String getUbit() {
		return ubit;
	}

	public void setUbit(String ubit) {
		this.ubit = ubit;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getBuildingCode() {
		return buildingCode;
	}

	public void setBuildingCode(String buildingCode) {
		this.buildingCode = buildingCode;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getMemPkno() {
		return memPkno;
	}

	public void setMemPkno(String memPkno) {
		this.memPkno = memPkno;
	}

	public String getPropertyFeeMainPkno() {
		return propertyFeeMainPkno;
	}

	public void setPropertyFeeMainPkno(String propertyFeeMainPkno) {
		this.propertyFeeMainPkno = propertyFeeMainPkno;
	}

	/**
	 * Static nested, so it can be built without an enclosing PayListInfo. It is Serializable
	 * because Java serialization of the outer object also writes each element of oweDetail, and
	 * each element must be serializable.
	 */
	public static class OweDetail implements Serializable{

		/**
		 * Money, month and year are separate Strings with no range or format check, so a month
		 * such as 13 or a non-numeric amount is kept as given.
		 */
		private String oweMoney;
		private String oweMonth;
		private String oweYears;
		private String detail;

		public String getOweMoney() {
			return oweMoney;
		}

		public void setOweMoney(String oweMoney) {
			this.oweMoney = oweMoney;
		}

		public String getOweMonth() {
			return oweMonth;
		}

		public void setOweMonth(String oweMonth) {
			this.oweMonth = oweMonth;
		}

		public String getOweYears() {
			return oweYears;
		}

		public void setOweYears(String oweYears) {
			this.oweYears = oweYears;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}
	}
}
