/*
 * Holder for the values needed to fetch one visitor reservation's details: its record id and its
 * community.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 获取访客预约详情参数
 */

public class GetVisitorReservationDetailRequestParams {

    /**
     * 到访预约记录id
     */
    public long recordId;

    /**
     * 小区id
     */
    public String neighNo;

    public String getNeighNo() {
        return neighNo;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
}
