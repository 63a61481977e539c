/*
 * Plain holder for the values sent when adding a remark to a device: the community number, house
 * call code, phone number, device did and the remark text. Each value can be read or set either
 * through its public field or through the matching getter and setter.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 添加备注的时候，网络请求需要传递的参数
 */
public class AddRemarkRequestParam {
    /**
     * 社区号
     */
    public String neighNo;
    /**
     * 房间call码
     */
    public String houseCallNo;
    /**
     * 电话号码
     */
    public String phoneNumber;
    /**
     * 设备did
     */
    public String did;
    /**
     * 备注
     */
    public String remark;

    public String getDid() {
        return did;
    }

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Stored as given, with no trimming, length or null check, so any checking of the remark text
     * has to happen before the request is built.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
