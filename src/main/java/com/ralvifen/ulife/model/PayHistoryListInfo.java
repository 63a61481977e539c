/*
 * Describes one house's payment-history entry: the house name, pay status, owed amounts, owed year
 * and month, an owe item id and a list of OweDetail items, plus a PayChannel for how it was paid
 * and two Deductible values. The nested types are static, so each can be built and serialized
 * without an enclosing PayHistoryListInfo. All values are Strings or these nested objects, stored
 * and returned as given, and no totals are computed.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

public class PayHistoryListInfo implements Serializable {

	/**
	 * Each class here fixes its own serialVersionUID, so serialized entries stay readable after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -8726370343349583265L;

	private String houseName;
    /**
     * The oweDetail list and the owemoney total are set separately; owemoney is not summed from
     * the items.
     */
    private List<OweDetail> oweDetail;
    private String paystatus;
    private String owemoney;
    private String oweItemId;
    public String getOweItemId() {
		return oweItemId;
	}

	public void setOweItemId(String oweItemId) {
		this.oweItemId = oweItemId;
	}

	public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    private String oweyears;// 欠费年份

    public String getOweyears() {
        return oweyears;
    }

    public void setOweyears(String oweyears) {
        this.oweyears = oweyears;
    }

    public String getOwemonth() {
        return owemonth;

    }

    public void setOwemonth(String owemonth) {
        this.owemonth = owemonth;
    }

    /**
     * Java allows a field to be declared after the accessors that use it, so owemonth here is the
     * same field that getOwemonth above returns.
     */
    private String owemonth;// 欠费月份

    public String getOwemoney() {
        return owemoney;
    }

    public void setOwemoney(String owemoney) {
        this.owemoney = owemoney;
    }

    public List<OweDetail> getOweDetail() {
        return oweDetail;
    }

    public void setOweDetail(List<OweDetail> oweDetail) {
        this.oweDetail = oweDetail;
    }

    /**
     * OweDetail is a static nested class with its own fixed serialVersionUID; its itemId is a
     * separate value, not linked to the outer oweItemId.
     */
    public static class OweDetail implements Serializable {

		private static final long serialVersionUID = 6004987506799905479L;
		
        private String itemFee;
        private String itemId;
        /**
         * 缴费项
         */
        private String itemName;

        public String getItemFee() {
            return itemFee;
        }

        public void setItemFee(String itemFee) {
            this.itemFee = itemFee;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

    }

    /**
     * oweymoney is a different field from owemoney, with separate accessors, and setting one
     * leaves the other unchanged.
     */
    private String oweymoney;

    public String getOweymoney() {
        return oweymoney;
    }

    public void setOweymoney(String oweymoney) {
        this.oweymoney = oweymoney;
    }

    private PayChannel payChannel;

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * PayChannel groups the channel type, description, pay time and pay type as Strings, and the
     * outer object holds at most one of them.
     */
    public static class PayChannel implements Serializable {

		private static final long serialVersionUID = -4340936083269659157L;

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        private String channelType;

        public String getChannelDesc() {
            return channelDesc;
        }

        public void setChannelDesc(String channelDesc) {
            this.channelDesc = channelDesc;
        }

        private String channelDesc;
        private String payTime;

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        private String payType;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }

    private Deductible deductible;

    public Deductible getDeductible() {
        return deductible;
    }

    public void setDeductible(Deductible deductible) {
        this.deductible = deductible;
    }

    /**
     * Deductible carries a deduction amount, its description and the pay item it applies to.
     */
    public static class Deductible implements Serializable {
		private static final long serialVersionUID = 3120460467810479750L;
		/**
         * 抵扣券
         */
        private String deductMoney;

        public String getDeductMoney() {
            return deductMoney;
        }

        public void setDeductMoney(String deductMoney) {
            this.deductMoney = deductMoney;
        }

        /**
         * 抵扣券描述
         */
        private String deductDesc;

        public String getDeductDesc() {
            return deductDesc;
        }

        public void setDeductDesc(String deductDesc) {
            this.deductDesc = deductDesc;
        }

        public String getPayItem() {
            return payItem;
        }

        public void setPayItem(String payItem) {
            this.payItem = payItem;
        }

        private String payItem;
    }

    /**
     * payGoldInfo reuses the Deductible type, so it has the same amount, description and pay item
     * fields as deductible but is a separate object.
     */
    private Deductible payGoldInfo;

    public Deductible getPayGoldInfo() {
        return payGoldInfo;
    }

    public void setPayGoldInfo(Deductible payGoldInfo) {
        this.payGoldInfo = payGoldInfo;
    }
}
