/*
 * Models one owed period of a property-fee bill (year, month, owed and payable amounts), with its
 * per-item breakdown held in PayItemInfo. Three fields (status, the selection flag and channel)
 * are marked so that fastjson leaves them out when writing JSON, while the amounts and the item
 * list are written. Java serialization still includes all of them, because none is transient.
 */
package com.ralvifen.ulife.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PropertyPaymentInfo implements Serializable {
	private static final long serialVersionUID = 1813272084249503013L;
	private String oweyears;// 所欠年
	private String owemonth;// 所欠月
	private String owemoney;// 所欠金额
	private String oweymoney;// 应缴金额
	@JSONField(serialize = false)
	private String status;// 所欠年状态
	/**
	 * Starts false, so a newly built period is unselected. The accessor pair is named getIsCheck
	 * and setIsCheck, and bean-based tools look for that pair.
	 */
	@JSONField(serialize = false)
	private boolean isCheck = false;//是否被选(初始状态全不选)
	@JSONField(serialize = false)
	private String channel;//渠道（支付）
	/**
	 * The per-item breakdown of this period is held by reference and, unlike the three fields
	 * above, is written to JSON.
	 */
	private List<PayItemInfo> oweDetail;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setIsCheck(boolean select) {
		this.isCheck = select;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setOweyears(String oweyears) {
		this.oweyears = oweyears;
	}

	public String getOweyears() {
		return oweyears;
	}

	public void setOwemonth(String owemonth) {
		this.owemonth = owemonth;
	}

	public String getOwemonth() {
		return owemonth;
	}

	public void setOwemoney(String owemoney) {
		this.owemoney = owemoney;
	}

	public String getOwemoney() {
		return owemoney;
	}

	public void setOweymoney(String oweymoney) {
		this.oweymoney = oweymoney;
	}

	public String getOweymoney() {
		return oweymoney;
	}

	public void setOweDetail(List<PayItemInfo> oweDetail) {
		this.oweDetail = oweDetail;
	}

	public List<PayItemInfo> getOweDetail() {
		return oweDetail;
	}

	/**
	 * Static nested and Serializable with its own fixed serialVersionUID, so items serialize
	 * inside the outer list, and compatible field changes can still read older serialized data.
	 */
	public static class PayItemInfo implements Serializable {
		private static final long serialVersionUID = -138910018757387487L;
		private String itemId;// 编码
		private String itemName;// 科目名称
		private String itemFee;// 科目费用
		private String upayAmount;// 应缴金额

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public String getItemId() {
			return itemId;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public String getItemName() {
			return itemName;
		}

		public void setItemFee(String itemFee) {
			this.itemFee = itemFee;
		}

		public String getItemFee() {
			return itemFee;
		}

		public String getUpayAmount() {
			return upayAmount;
		}

		public void setUpayAmount(String upayAmount) {
			this.upayAmount = upayAmount;
		}

	}

}
