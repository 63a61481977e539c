/*
 * Holds a renewal quote as four strings: an amount, a maximum month count, and start and end dates
 * as text. None of them is parsed or checked, so callers turn payMaxMonth into a number and the
 * date strings into dates themselves.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Price and period of a parking card renewal.
 */
public class ParkingPayInfo implements Serializable {
    private String money;
    private String payMaxMonth;
    private String startDateString;
    private String endDateString;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayMaxMonth() {
        return payMaxMonth;
    }

    public void setPayMaxMonth(String payMaxMonth) {
        this.payMaxMonth = payMaxMonth;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

}
