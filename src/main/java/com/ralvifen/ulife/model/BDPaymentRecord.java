/*
 * Records one payment for a monthly card: plate, package name, amount paid, expiry date, payment
 * time and payee, all strings that stay null until set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A payment of a BD monthly card.
 */
public class BDPaymentRecord implements Serializable {
    private String plate;
    private String packageName;
    /**
     * payPrice keeps the amount as text exactly as set, so any sum needs each value parsed first.
     */
    private String payPrice;
    /**
     * expireDate and payTime are plain strings, so comparing them as dates needs parsing in the
     * format the sender used.
     */
    private String expireDate;
    private String payTime;
    private String payee;

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

}
