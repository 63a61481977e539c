/*
 * Collects the parameters for reserving a visitor, and, through cancelRecordId, for cancelling
 * one. The times are longs, gender and personNum are ints, and identifiers and contact details are
 * strings. The two record ids are boxed Long so they can be left null, unlike the primitive
 * fields, which read as 0 when unset. Nothing here checks that endTime follows beginTime.
 */
package com.telvozo.community.home.entity;

/**
 * <p/>
 * 预约访客接口的参数封装
 */
public class ReserveVisitorRequestParams {


    /**
     * beginTime : 1470297607661
     * carNumber :
     * endTime : 1470297667661
     * gender : 0
     * houseCallNo : 100110001
     * neighNo : JY00011
     * operatePhone : string
     * personNum : 1
     * phone : string
     * visitorName : string
     */

    public long beginTime; // 起始时间
    /**
     * No comment gives its meaning; the sample shows it as an empty string, and null is also
     * possible because no setter checks it.
     */
    public String carNumber;
    /**
     * In the sample, endTime minus beginTime is 1470297667661 − 1470297607661 = 60000, so both
     * values use the same unit and the end comes after the start.
     */
    public long endTime;   // 结束时间
    public int gender;     // 0：女 1:男 2:未知
    public String houseCallNo;
    public String neighNo;
    public String operatePhone; // 业主电话
    public int personNum;      // 邀请人数
    public String phone;       // 邀请人电话
    public String visitorName; // 邀请姓名
    /**
     * Boxed Long, like cancelRecordId below, so null leaves the id unset;
     * RetryReserveVisitorRequestParams uses a primitive long instead, which can only fall back to
     * 0.
     */
    public  Long recordId;
    public Long cancelRecordId;    // 取消预约访客的参数

    public long getBeginTime() {
        return beginTime;
    }


    public Long getCancelRecordId() {
        return cancelRecordId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGender() {
        return gender;
    }

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public String getOperatePhone() {
        return operatePhone;
    }

    public int getPersonNum() {
        return personNum;
    }

    public String getPhone() {
        return phone;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }


    public void setCancelRecordId(Long cancelRecordId) {
        this.cancelRecordId = cancelRecordId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setOperatePhone(String operatePhone) {
        this.operatePhone = operatePhone;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
