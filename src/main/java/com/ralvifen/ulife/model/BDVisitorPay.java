/*
 * Records one visitor's paid stay: visitor name and car number, the start and end of the stay,
 * when it was paid, the price and an invoice id. All of these are strings that stay null until
 * set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A paid visitor parking of the BD car park.
 */
public class BDVisitorPay implements Serializable {
    private String visitorName;
    private String carNo;
    /**
     * startTime, endTime and payTime are plain text, and the length of the stay is neither
     * computed nor kept here.
     */
    private String startTime;
    private String endTime;
    private String payTime;
    private String price;
    /**
     * A null and an empty invoiceId are distinct values, and Android's TextUtils.isEmpty treats
     * both as empty.
     */
    private String invoiceId;

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

}
