/*
 * Serializable device record for a door station or similar unit. It holds the device's ids,
 * address, house and community numbers, status and an optional user remark. Most members are plain
 * getters and setters. getName chooses the label to show: the remark if one is set, otherwise the
 * device name. The defaults mean a new bean reads as online and has an empty address rather than
 * null.
 */
package com.telvozo.community.home.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 设备实体类
 */
public class DeviceBean implements Serializable {
    /**
     * 设备did
     */
    public String did;
    /**
     * 封面
     */
    public String coverImg;
    /**
     * 设备名称
     */
    public String deviceName;
    /**
     * 设备编号
     */
    public String deviceNo;
    /**
     * 设备地址（门口机）
     */
    public String deviceAddr = "";
    /**
     * 房间call码
     */
    public String houseCallNo;
    /**
     * 设备in_out_type
     */
    public int inOutType;
    /**
     * 小区号
     */
    public String neighNo;
    /**
     * 房间号
     */
    public String deviceMark;
    /**
     * 序列号
     */
    public String sn;
    /**
     * 设备状态 1-在线  2-离线
     */
    public int status = 1;
    /**
     * 设备备注
     */
    public String remark;

    public String getCoverImg() {
        return coverImg;
    }

    /**
     * Starts as "", not null, so the address can be shown or joined without a null check until
     * someone sets null.
     */
    public String getDeviceAddr() {
        return deviceAddr;
    }

    public String getDeviceMark() {
        return deviceMark;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDid() {
        return did;
    }

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public int getInOutType() {
        return inOutType;
    }

    /**
     * The user's remark overrides the device name: remark "Front gate" gives "Front gate", while a
     * null or empty remark gives deviceName, which itself may be null.
     */
    public String getName() {
        return TextUtils.isEmpty(remark) ? deviceName : remark;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Starts at 1 (online), so a bean built without status data counts as online.
     */
    public int getStatus() {
        return status;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public void setDeviceMark(String deviceMark) {
        this.deviceMark = deviceMark;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setInOutType(int inOutType) {
        this.inOutType = inOutType;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    /**
     * Setting an empty string here makes getName fall back to deviceName, the same as clearing it
     * to null.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
