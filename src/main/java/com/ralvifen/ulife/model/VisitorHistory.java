/*
 * Serializable bean for one visitor invitation, with one getter and setter per field and no logic:
 * the invitation id, the visitor's name, phone and car number, a status number, the owner and
 * house it belongs to, and creation, start and end times. Because it implements Serializable, an
 * instance can travel whole in an Intent extra or a Bundle.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A visitor invitation; visitStatus above 0 once used.
 */
public class VisitorHistory implements Serializable {
    /**
     * inviteId is the only identifying field; nothing here checks that it is unique or non-null.
     */
    private String inviteId;
    private String visitorName;
    private String visitorPhone;
    private String carNo;
    /**
     * A primitive int, so an invitation whose status was never set reads as 0, the not-yet-used
     * value.
     */
    private int visitStatus;
    /**
     * Kept and returned exactly as stored; nothing in this class reads or parses it.
     */
    private String gotoPayH5;
    /**
     * createDate, startTime and endTime are raw strings; no parsing, format check or
     * start-before-end rule is applied here.
     */
    private String createDate;
    private String ownerName;
    private String ownerPhone;
    private String houseInfo;
    private String startTime;
    private String endTime;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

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

    public int getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(int visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getGotoPayH5() {
        return gotoPayH5;
    }

    public void setGotoPayH5(String gotoPayH5) {
        this.gotoPayH5 = gotoPayH5;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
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

}
