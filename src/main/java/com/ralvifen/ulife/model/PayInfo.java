/*
 * Carries payment information for an order: the order and repair numbers, the amount and
 * discounted amount, payment status, repair time, a URL, an invoice title, a list of PayInfoItem
 * lines and a fastjson JSONObject of extras. Values are stored and returned as given.
 */
package com.ralvifen.ulife.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 支付信息
 */
public class PayInfo implements Serializable {
	private String orderNo;
	private String repairNumber;//报修单号
	private String amount;
	private String discountedAmount;
	private String discounted;
	private String payStatus;
	private String repairTime;
	/**
	 * mUrl is exposed through getUrl and setUrl, so accessor-based mapping names the property url.
	 */
	private String mUrl;
	private List<PayInfoItem> listPayInfoItem;
	/**
	 * extras is a fastjson JSONObject, so any code that reads or writes it depends on that
	 * library.
	 */
	private JSONObject extras;
	private String invoiceTitle;

	
	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDiscountedAmount() {
		return discountedAmount;
	}

	public void setDiscountedAmount(String discountedAmount) {
		this.discountedAmount = discountedAmount;
	}

	public String getDiscounted() {
		return discounted;
	}

	public void setDiscounted(String discounted) {
		this.discounted = discounted;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getRepairNumber() {
		return repairNumber;
	}

	public void setRepairNumber(String repairNumber) {
		this.repairNumber = repairNumber;
	}


	public String getRepairTime() {
		return repairTime;
	}

	/**
	 * The setter's name would map to repairTimer; the annotation binds the JSON key repairTime to
	 * it, so parsing fills the same field that getRepairTime returns.
	 */
	@JSONField(name = "repairTime")
	public void setRepairTimer(String repairTime) {
		this.repairTime = repairTime;
	}

	public JSONObject getExtras() {
		return extras;
	}

	public void setExtras(JSONObject extras) {
		this.extras = extras;
	}

	/**
	 * The list is read through getPayInfoItemList and written through sePayInfoItemList; neither
	 * name matches the field listPayInfoItem.
	 */
	public List<PayInfoItem> getPayInfoItemList() {
		return listPayInfoItem;
	}

	public void sePayInfoItemList(List<PayInfoItem> listPayInfoItem) {
		this.listPayInfoItem = listPayInfoItem;

	}

	public static class PayInfoItem implements Serializable {
		private String payItem;
		private String payItemPrice;

		/**
		 * Only this two-argument constructor is declared, so Java adds no no-argument one and each
		 * item must be built with both its name and its price.
		 */
		public PayInfoItem(String payItem, String payItemPrice) {
			this.payItem = payItem;
			this.payItemPrice = payItemPrice;
		}

		public String getPayItem() {
			return payItem;

		}

		public void setPayItem(String payItem) {
			this.payItem = payItem;
		}

		public String getPayItemPrice() {
			return payItemPrice;
		}

		public void setPayItemPrice(String payItemPrice) {
			this.payItemPrice = payItemPrice;
		}
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

}
