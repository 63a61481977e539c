/*
 * Reply carrying one House: its id, display name and the central controller's device number.
 */
package com.mx01.control.bean.response;

import com.mx01.control.base.BaseResponse;

/**
 * 楼盘（住址）详情：deviceNo为该住址的中控设备号
 */
public class ResHouse extends BaseResponse {
    private House house;

    /**
     * A static nested class, so the converter can build it without an enclosing ResHouse. deviceNo
     * is the same kind of id as BaseTCPCMDRequest.device.
     */
    public static class House {
        private String houseId;
        private String name;
        private String deviceNo;

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }
    }

    public House getHouse() {
        return house;
    }

    public void setHouse(House house) {
        this.house = house;
    }
}
