/*
 * Holder for the values of an elevator call request: the community number, house call code,
 * starting floor and direction. Every field is public and also has a plain getter and setter, none
 * of which change or check the value.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 网络请求时，所需要的参数的bean类
 */

public class CallElevatorRequestParams {
    /**
     * 社区号
     */
    public String neighNo;
    /**
     * 房间call码
     */
    public String houseCallNo;
    /**
     * 电梯call起始层号
     */
    public int startFloor;
    /**
     * 呼梯方向
     */
    public int direction;

    public int getDirection() {
        return direction;
    }

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    /**
     * Defaults to 0 until set; the getter returns the stored int unchanged.
     */
    public int getStartFloor() {
        return startFloor;
    }

    /**
     * Any int is stored as is; no mapping or range check is done here, so callers must pass the
     * code the server expects.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setStartFloor(int startFloor) {
        this.startFloor = startFloor;
    }
}
