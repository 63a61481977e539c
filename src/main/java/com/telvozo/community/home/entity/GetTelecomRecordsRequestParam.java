/*
 * Holder for a paged request for call records. It names the phone number, community and house call
 * code, and its type code picks which records to return. count sets the page size and start the
 * timestamp to read from; the next page moves start forward.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 获取通话列表 网络请求需要传递的参数
 */
public class GetTelecomRecordsRequestParam {
    /**
     * 电话号码
     */
    public String phoneNumber;
    /**
     * 小区号
     */
    public String neighNo;
    /**
     * 房间call码
     */
    public String houseCallNo;
    /**
     * 1-呼叫记录
     * 2-未接来电
     * 3-被呼记录
     * 4-新来电（用户未看的来电记录；将上次查询时间之后的所有来电记录）
     * 5-全部
     */
    public int type;
    /**
     * 每次获取条数
     */
    public int count;
    /**
     * 获取记录起始时间戳
     */
    public long start;

    public int getCount() {
        return count;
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

    public long getStart() {
        return start;
    }

    public int getType() {
        return type;
    }

    /**
     * Page size; left at its default it stays 0, and nothing here enforces a minimum.
     */
    public void setCount(int count) {
        this.count = count;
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
     * A long timestamp, so it can hold values past the int range; it defaults to 0 if never set.
     */
    public void setStart(long start) {
        this.start = start;
    }

    /**
     * Stored unchecked; any value outside 1–5 is passed on as is.
     */
    public void setType(int type) {
        this.type = type;
    }
}
