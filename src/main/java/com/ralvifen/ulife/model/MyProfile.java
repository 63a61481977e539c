/*
 * Serializable holder for the member's profile summary: nickname, address, avatar, point and
 * coupon counts, the U-coin balance, and a nested CustomerService holding phone, time, weixin and
 * qrcode strings. Values are stored and returned as given.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * The member's profile summary (points, coupons, U-coins) and the mall's customer service.
 */
public class MyProfile implements Serializable {
    private String nickName;
    private String address;
    private String headImgurl;
    /**
     * bonusTotal and countEcCoupon are primitive ints, so an unset count reads 0 and cannot be
     * told apart from a real zero.
     */
    private int bonusTotal;
    private int countEcCoupon;
    /**
     * Unlike the two counts, the U-coin balance is a String, so it can be null and must be parsed
     * before any arithmetic.
     */
    private String residualUrCoins;
    /**
     * Starts null until set, so code reading phone or qrcode must check customerService first to
     * avoid a NullPointerException.
     */
    private CustomerService customerService;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadImgurl() {
        return headImgurl;
    }

    public void setHeadImgurl(String headImgurl) {
        this.headImgurl = headImgurl;
    }

    public int getBonusTotal() {
        return bonusTotal;
    }

    public void setBonusTotal(int bonusTotal) {
        this.bonusTotal = bonusTotal;
    }

    public int getCountEcCoupon() {
        return countEcCoupon;
    }

    public void setCountEcCoupon(int countEcCoupon) {
        this.countEcCoupon = countEcCoupon;
    }

    public String getResidualUrCoins() {
        return residualUrCoins;
    }

    public void setResidualUrCoins(String residualUrCoins) {
        this.residualUrCoins = residualUrCoins;
    }

    public CustomerService getCustomerService() {
        return customerService;
    }

    public void setCustomerService(CustomerService customerService) {
        this.customerService = customerService;
    }

    /**
     * The mall's customer service contact.
     */
    public static class CustomerService implements Serializable {
        /**
         * All four contact fields are strings with no format check. Because phone is text, leading
         * zeros are kept.
         */
        private String phone;
        private String time;
        private String weixin;
        private String qrcode;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

    }

}
