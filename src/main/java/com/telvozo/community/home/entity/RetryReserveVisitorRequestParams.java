/*
 * Collects the parameters for reserving a visitor again. It has the same visitor, time and house
 * fields as ReserveVisitorRequestParams, without operatePhone and cancelRecordId, plus the
 * recordId of the reservation being redone and its verification schemes.
 */
package com.telvozo.community.home.entity;

/**
 * <p/>
 * 重新预约访客的参数类
 */
public class RetryReserveVisitorRequestParams {

    public long beginTime; // 起始时间
    public String carNumber; // 车牌号
    public long endTime;   // 结束时间
    public int gender;     // 0：女 1:男 2:未知
    public String houseCallNo; // 房屋号
    public String neighNo; //社区编号
    /**
     * An int with no range check, so 0 or negative counts are stored as given.
     */
    public int personNum;      // 邀请人数
    public String phone;       // 邀请人电话
    public String visitorName; // 邀请姓名
    /**
     * recordId : 1
     * schemes : RFID&IC&QRCODE
     */
    public long recordId; //  预约记录id
    /**
     * Stored as one string; the sample joins three scheme names with '&', and splitting or joining
     * them is left to callers.
     */
    public String schemes; // 该次预约的验证方案

    public long getBeginTime() {
        return beginTime;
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

    public int getPersonNum() {
        return personNum;
    }

    public String getPhone() {
        return phone;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getSchemes() {
        return schemes;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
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

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
