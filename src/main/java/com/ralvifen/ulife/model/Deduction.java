/*
 * Holds three deduction values behind plain accessors. The flag is an int rather than a boolean
 * and the amount is a float, so callers compare numbers and accept float rounding.
 */
package com.ralvifen.ulife.model;

public class Deduction {
    //可使用的U币数
    private int ubit;
    //所有可使用的优惠抵扣金额
    private float paymentFund;
    //是否可抵扣优惠金额
    private int paymentFundFlg;

    public int getUbit() {
        return ubit;
    }

    public void setUbit(int ubit) {
        this.ubit = ubit;
    }

    public float getPaymentFund() {
        return paymentFund;
    }

    public void setPaymentFund(float paymentFund) {
        this.paymentFund = paymentFund;
    }

    public int getPaymentFundFlg() {
        return paymentFundFlg;
    }

    public void setPaymentFundFlg(int paymentFundFlg) {
        this.paymentFundFlg = paymentFundFlg;
    }
}
