/*
 * Holder for the values needed to cancel a visitor reservation: the record id of the reservation
 * and the community it belongs to.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 取消预约参数
 */

public class CancelVisitorReservationRequestParams {

    /**
     * 预约记录id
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

    /**
     * A long with default 0 until set, so a request built without calling this carries record id
     * 0.
     */
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
}
