/*
 * Maps a JSON payload through fastjson into a type code plus three lists: CouponInfo, PointsInfo
 * and UcoinInfo entries. The outer fields carry @JSONField names, so their JSON keys differ from
 * the Java names. The inner classes have no annotations and use their own property names as keys.
 * The three nested types are inner, not static, classes, so each instance is tied to an enclosing
 * Coupon. Nothing here is Serializable, and no method does more than store or return a value.
 */
package com.ralvifen.ulife.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Coupon {
    /**
     * This field reads and writes the JSON key getType. Renaming the field keeps that wire name,
     * but removing the annotation would switch the key to type.
     */
    @JSONField(name = "getType")
    private int type;
    /**
     * Each list stays null when its key is absent from the JSON, since nothing initializes these
     * fields, so check before iterating.
     */
    @JSONField(name = "couponInfoDtos")
    private List<CouponInfo> couponInfos;
    @JSONField(name = "pointsInfoDtos")
    private List<PointsInfo> pointsInfo;
    @JSONField(name = "ucoinInfoDtos")
    private List<UcoinInfo> ucoinInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CouponInfo> getCouponInfos() {
        return couponInfos;
    }

    public void setCouponInfos(List<CouponInfo> couponInfos) {
        this.couponInfos = couponInfos;
    }

    public List<PointsInfo> getPointsInfo() {
        return pointsInfo;
    }

    public void setPointsInfo(List<PointsInfo> pointsInfo) {
        this.pointsInfo = pointsInfo;
    }

    public List<UcoinInfo> getUcoinInfo() {
        return ucoinInfo;
    }

    public void setUcoinInfo(List<UcoinInfo> ucoinInfo) {
        this.ucoinInfo = ucoinInfo;
    }

    public class CouponInfo {
        private int couponHeaderId;
        private int couponLineId;
        /**
         * couponType1 to couponType3 are three independent int codes that this class never
         * interprets. A missing key leaves each at 0.
         */
        private int couponType1;
        private int couponType2;
        private int couponType3;
        private String couponUseFrom;
        private String couponUseTo;
        private double moneyCoupon;
        private double moneyTotal;
        private String name;
        private int receiveStatus;
        private String ruleObject;
        private String ruleType;
        private String ruleUseRange;
        /**
         * The JSON key is this exact spelling, so renaming the field or its accessors changes
         * which key fastjson reads.
         */
        private String sallerLogoUrl;

        public int getCouponHeaderId() {
            return couponHeaderId;
        }

        public void setCouponHeaderId(int couponHeaderId) {
            this.couponHeaderId = couponHeaderId;
        }

        public int getCouponLineId() {
            return couponLineId;
        }

        public void setCouponLineId(int couponLineId) {
            this.couponLineId = couponLineId;
        }

        public int getCouponType1() {
            return couponType1;
        }

        public void setCouponType1(int couponType1) {
            this.couponType1 = couponType1;
        }

        public int getCouponType2() {
            return couponType2;
        }

        public void setCouponType2(int couponType2) {
            this.couponType2 = couponType2;
        }

        public int getCouponType3() {
            return couponType3;
        }

        public void setCouponType3(int couponType3) {
            this.couponType3 = couponType3;
        }

        public String getCouponUseFrom() {
            return couponUseFrom;
        }

        public void setCouponUseFrom(String couponUseFrom) {
            this.couponUseFrom = couponUseFrom;
        }

        public String getCouponUseTo() {
            return couponUseTo;
        }

        public void setCouponUseTo(String couponUseTo) {
            this.couponUseTo = couponUseTo;
        }

        public double getMoneyCoupon() {
            return moneyCoupon;
        }

        public void setMoneyCoupon(double moneyCoupon) {
            this.moneyCoupon = moneyCoupon;
        }

        public double getMoneyTotal() {
            return moneyTotal;
        }

        public void setMoneyTotal(double moneyTotal) {
            this.moneyTotal = moneyTotal;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public void setReceiveStatus(int receiveStatus) {
            this.receiveStatus = receiveStatus;
        }

        public String getRuleObject() {
            return ruleObject;
        }

        public void setRuleObject(String ruleObject) {
            this.ruleObject = ruleObject;
        }

        public String getSallerLogoUrl() {
            return sallerLogoUrl;
        }

        public void setSallerLogoUrl(String sallerLogoUrl) {
            this.sallerLogoUrl = sallerLogoUrl;
        }

        public String getRuleType() {
            return ruleType;
        }

        public void setRuleType(String ruleType) {
            this.ruleType = ruleType;
        }

        public String getRuleUseRange() {
            return ruleUseRange;
        }

        public void setRuleUseRange(String ruleUseRange) {
            this.ruleUseRange = ruleUseRange;
        }
    }

    /**
     * PointsInfo and UcoinInfo each hold only a releaseCounts int, which stays 0 when the key is
     * missing.
     */
    public class PointsInfo {
        private int releaseCounts;

        public int getReleaseCounts() {
            return releaseCounts;
        }

        public void setReleaseCounts(int releaseCounts) {
            this.releaseCounts = releaseCounts;
        }
    }

    public class UcoinInfo {
        private int releaseCounts;

        public int getReleaseCounts() {
            return releaseCounts;
        }

        public void setReleaseCounts(int releaseCounts) {
            this.releaseCounts = releaseCounts;
        }
    }
}
