/*
 * Serializable holder for one visitor payment result: eleven String fields, each read and written
 * through a plain getter and setter with no validation, conversion or defaults, so every field is
 * null until set. Amounts, lengths and dates are kept as text, so any arithmetic or date handling
 * falls to the callers that read them.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class VisitorPayInfo implements Serializable {
	/**
	 * The fixed version id keeps previously serialized instances readable after fields are added
	 * or removed, and fields absent from the stream come back null.
	 */
	private static final long serialVersionUID = 2022846262697477513L;
	private String retcode;
	private String supplierId;
	private String supplierVisitorId;
	private String parkCode;
	private String cardNo;
	private String carNo;
	private String einlassDate;
	/**
	 * The fee is text, not a number, so callers must parse it and handle null or non-numeric
	 * values themselves.
	 */
	private String totalFee;
	private String businesserCode;
	private String orderNo;
	private String billingLength;
	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierVisitorId() {
		return supplierVisitorId;
	}

	public void setSupplierVisitorId(String supplierVisitorId) {
		this.supplierVisitorId = supplierVisitorId;
	}

	public String getParkCode() {
		return parkCode;
	}

	public void setParkCode(String parkCode) {
		this.parkCode = parkCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getEinlassDate() {
		return einlassDate;
	}

	public void setEinlassDate(String einlassDate) {
		this.einlassDate = einlassDate;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getBusinesserCode() {
		return businesserCode;
	}

	public void setBusinesserCode(String businesserCode) {
		this.businesserCode = businesserCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getBillingLength() {
		return billingLength;
	}

	public void setBillingLength(String billingLength) {
		this.billingLength = billingLength;
	}


}
