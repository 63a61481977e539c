/*
 * Holder for the values sent before monitoring a device: the device did, the user's phone number
 * and the community number.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 网络请求 监控前的操作相关请求需要传递的参数
 */

public class IpcOperateRequestParams {

    public String did;             // 设备did
    public String phoneNumber;      // 电话号码
    public String neighNo;          // 小区号

    public String getDid() {
        return did;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
