/*
 * Simple house record holding a display address, the house call code and the community id.
 */
package com.telvozo.community.home.entity;

/**
 * 房间实体类
 */
public class House {
    /**
     * 房间名称，例如：1栋12楼1房
     */
    public String houseAddr;
    /**
     * 房间call码
     */
    public String houseCallNo = "";
    /**
     * 小区id
     */
    public String neighNo = "";

    public String getHouseAddr() {
        return houseAddr;
    }

    /**
     * Starts as "" rather than null, so string calls on it are safe until someone sets null;
     * neighNo starts the same way, while houseAddr starts null.
     */
    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public void setHouseAddr(String houseAddr) {
        this.houseAddr = houseAddr;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }
}
