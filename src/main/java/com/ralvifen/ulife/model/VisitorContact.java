/*
 * Records one earlier visitor: a name, a phone number, a car number and a creation date, all as
 * strings that start null. Nothing here checks the phone or plate format.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A visitor invited before.
 */
public class VisitorContact implements Serializable {
    private String visitorName;
    private String visitorPhone;
    private String carNo;
    /**
     * createDate is text, so ordering contacts by it needs parsing or a format that sorts
     * correctly as a string.
     */
    private String createDate;

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public void setVisitorPhone(String visitorPhone) {
        this.visitorPhone = visitorPhone;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
