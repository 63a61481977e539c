/*
 * Serializable bean with four string fields for a visitor (name, phone, sex and address), each
 * read and written through a plain getter and setter, with no validation or defaults, so unset
 * fields stay null.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A visitor a door key is shared with.
 */
public class VisitorInfo implements Serializable {
    private String visitorName;
    private String visitorPhone;
    /**
     * A free string rather than an enum, so any value is accepted as is.
     */
    private String visitorSex;
    private String address;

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

    public String getVisitorSex() {
        return visitorSex;
    }

    public void setVisitorSex(String visitorSex) {
        this.visitorSex = visitorSex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
