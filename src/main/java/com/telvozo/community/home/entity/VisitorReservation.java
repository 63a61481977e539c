/*
 * Describes one visitor reservation: its record id, creation and validity times, status, visitor
 * details, and the numbers and names of its house and community. It is Serializable without a
 * declared serialVersionUID, so Java derives the id from the fields and any field change alters
 * it. All fields are public and have matching getters and setters.
 */
package com.telvozo.community.home.entity;

import java.io.Serializable;

/**
 * <p/>
 * 预约访客
 */
public class VisitorReservation implements Serializable {

    /**
     * recordId : 52
     * createTime : 1471422625000
     * status : 1
     * beginTime : 1471361700000
     * endTime : 1471509900000
     * gender : 1
     * personNum : 5
     */

    public long recordId;
    /**
     * In the sample, createTime 1471422625000 lies between beginTime 1471361700000 and endTime
     * 1471509900000, so a record can be created after its start time; that window spans
     * 1471509900000 − 1471361700000 = 148200000.
     */
    public long createTime;
    /**
     * A bare int with no values defined here; an unset status reads as 0.
     */
    public int status;
    public long beginTime;
    public long endTime;
    /**
     * Also a bare int with no mapping in this class, while the request classes note 0, 1 and 2 for
     * their gender field.
     */
    public int gender;
    public String carNumber;
    public String neighNo;
    public int personNum;
    public String phone;
    public String visitorName;

    /**
     * houseCallNo and neighNo hold the numbers, and neighName, houseAddr and houseName the
     * readable labels; all are strings that stay null until set.
     */
    public String houseCallNo;

    public String neighName;

    public String operatePhone;

    public String houseAddr; //房屋地址

    public String houseName; //房屋名

    public long getBeginTime() {
        return beginTime;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGender() {
        return gender;
    }

    public String getHouseAddr() {
        return houseAddr;
    }

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getNeighName() {
        return neighName;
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

    public long getRecordId() {
        return recordId;
    }

    public int getStatus() {
        return status;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHouseAddr(String houseAddr) {
        this.houseAddr = houseAddr;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setNeighName(String neighName) {
        this.neighName = neighName;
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

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
