/*
 * Describes one visitor invitation as eleven String fields that cover the visitor, the house, the
 * car and parking code, and the visit's time span and state, each with a getter and setter. Unlike
 * several other models in this package it does not implement Serializable, so Java serialization
 * of an instance throws NotSerializableException.
 */
package com.ralvifen.ulife.model;

/**
 * 访客邀请
 */
public class VisitorInvite {
    private String carNo;//车牌号
    /**
     * startDate and endDate are plain text; nothing keeps the start before the end, and comparing
     * them needs parsing by the caller.
     */
    private String endDate;//结束时间
    private String housePkno;//房间
    private String parkCode;//停车场车位
    /**
     * Reached through getReateTimeMH and setReateTimeMH, which match this field name exactly.
     */
    private String reateTimeMH;//创建时间
    private String startDate;//开始时间
    private String supplierId;//用户ID
    /**
     * Stored separately from the date fields and not derived from them here.
     */
    private String timeDesc;//时间描述
    private String visitorDate;//邀请的具体日期
    private String visitorName;//邀请姓名
    /**
     * Free text; this class enforces no set of allowed states.
     */
    private String visitorState;//访客状态

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHousePkno() {
        return housePkno;
    }

    public void setHousePkno(String housePkno) {
        this.housePkno = housePkno;
    }

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getReateTimeMH() {
        return reateTimeMH;
    }

    public void setReateTimeMH(String reateTimeMH) {
        this.reateTimeMH = reateTimeMH;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getVisitorDate() {
        return visitorDate;
    }

    public void setVisitorDate(String visitorDate) {
        this.visitorDate = visitorDate;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorState() {
        return visitorState;
    }

    public void setVisitorState(String visitorState) {
        this.visitorState = visitorState;
    }
}
