/*
 * Holder for a request for the device list of a house: the community number, house call code,
 * phone number, and a type code that chooses between door stations and the management center.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 获取设备列表网络请求需要传递的参数
 */
public class GetDeviceListRequestParam {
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
     * 获取门口机的话，值为1；获取管理中心的话，值为2
     */
    public int type;

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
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
     * Stored unchecked; if never set, type stays 0, which is neither of the two documented values.
     */
    public void setType(int type) {
        this.type = type;
    }
}
