/*
 * Holder for a paged request for visitor reservations. The type code picks the list, and the
 * community number and house call code say where it comes from. visitorName holds a visitor's
 * name, and start and count page through the results. Types 1–3 view the list from the person
 * being visited and types 4–6 from the person who booked, each split into all, upcoming and past.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 获取预约访客列表 参数
 */

public class GetVisitorReservationListRequestParams {

    /**
     * 1	被预约人全部到访预约列表
     2	被预约人待到访预约列表
     3	被预约人历史到访列表
     4	预约人全部到访预约列表
     5	预约人待到访预约列表
     6	预约人历史到访列表
     */
    public int type;

    /**
     * 小区id
     */
    public String neighNo;

    /**
     * 房间call码
     */
    public String houseCallNo;

    /**
     * 短时访客姓名
     */
    public String visitorName;

    /**
     * 起始位置
     */
    public long start;

    /**
     * 每页数量
     */
    public int count;

    public int getCount() {
        return count;
    }

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public long getStart() {
        return start;
    }

    public int getType() {
        return type;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    /**
     * Stored as a long, unlike count, which is an int; both default to 0 when not set.
     */
    public void setStart(long start) {
        this.start = start;
    }

    /**
     * Stored unchecked; values outside 1–6 are passed on as is.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stored unchecked; it may stay null if never set.
     */
    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
