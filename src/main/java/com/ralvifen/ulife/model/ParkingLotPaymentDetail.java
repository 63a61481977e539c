/*
 * Holds the details of one parking payment: car, park and card identifiers, order and trade
 * numbers, amounts as text, the covered month, validity and payment times, the payment method,
 * card type, the previous end date and three supplier and payment flags. It only stores and
 * returns values. Nothing here validates, converts or links the fields, and the class does not
 * implement Serializable.
 */
package com.ralvifen.ulife.model;

/**
 * 停车缴费详情
 * 
 */
public class ParkingLotPaymentDetail {
	private String carNo;
	private String parkCode;
	private String communityPkno;
	private String paymentCode;
	private String orderDetailId;
	private String orderId;
	/**
	 * payMoney and paymentMoney are two separate String fields with their own accessors; neither
	 * is derived from the other.
	 */
	private String payMoney;
	private String month;
	/**
	 * The three time fields are primitive longs, so an unset value reads as 0 rather than null;
	 * their unit is whatever the caller stored.
	 */
	private long effectiveFromDate;
	private long effectiveToDate;
	private long payDate;
	private String paymentMoney;
	/**
	 * outTradeNo is kept apart from orderId and orderDetailId, and all three are set
	 * independently.
	 */
	private String outTradeNo;
	private String paymentMethod;
	private String cardTypeName;
	/**
	 * The old end date is a String while the new validity bounds are longs, so comparing them
	 * means converting one side first.
	 */
	private String oldEndDate;
	private String cardNo;

	/**
	 * These enabled flags are Strings, not booleans, so their accepted values are set by whoever
	 * writes and reads them.
	 */
	private String supplierEnabledFlag;
	private String supplierId;
	private String paymentEnabledFlag;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getPaymentMoney() {
		return paymentMoney;
	}

	public void setPaymentMoney(String paymentMoney) {
		this.paymentMoney = paymentMoney;
	}

	public long getEffectiveToDate() {
		return effectiveToDate;
	}

	public void setEffectiveToDate(long effectiveToDate) {
		this.effectiveToDate = effectiveToDate;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getPaymentEnabledFlag() {
		return paymentEnabledFlag;
	}

	public void setPaymentEnabledFlag(String paymentEnabledFlag) {
		this.paymentEnabledFlag = paymentEnabledFlag;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getPayDate() {
		return payDate;
	}

	public void setPayDate(long payDate) {
		this.payDate = payDate;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public String getCommunityPkno() {
		return communityPkno;
	}

	public void setCommunityPkno(String communityPkno) {
		this.communityPkno = communityPkno;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public long getEffectiveFromDate() {
		return effectiveFromDate;
	}

	public void setEffectiveFromDate(long effectiveFromDate) {
		this.effectiveFromDate = effectiveFromDate;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getParkCode() {
		return parkCode;
	}

	public void setParkCode(String parkCode) {
		this.parkCode = parkCode;
	}

	public String getSupplierEnabledFlag() {
		return supplierEnabledFlag;
	}

	public void setSupplierEnabledFlag(String supplierEnabledFlag) {
		this.supplierEnabledFlag = supplierEnabledFlag;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getOldEndDate() {
		return oldEndDate;
	}

	public void setOldEndDate(String oldEndDate) {
		this.oldEndDate = oldEndDate;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

}
