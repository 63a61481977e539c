/*
 * Plain holder for one refund result: the amount, the coin change, the destination, the type and
 * the text shown to the customer. Every value is a String that is set and returned unchanged, so
 * callers must parse amounts such as returnMoney and coinsChange themselves.
 */
package com.ralvifen.ulife.model;

public class RefundDetail {

    private String coinsChange;//退款金币数
    private String customerTip;//退款详情文案
    private String returnMoney;//退款金额
    private String returnTo;//退款到哪里
    private String returnType;//退款类型

    public String getCoinsChange() {
        return coinsChange;
    }

    public void setCoinsChange(String coinsChange) {
        this.coinsChange = coinsChange;
    }

    public String getCustomerTip() {
        return customerTip;
    }

    public void setCustomerTip(String customerTip) {
        this.customerTip = customerTip;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getReturnTo() {
        return returnTo;
    }

    public void setReturnTo(String returnTo) {
        this.returnTo = returnTo;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }
}
