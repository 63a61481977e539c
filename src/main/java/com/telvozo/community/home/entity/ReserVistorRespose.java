/*
 * Carries the record id returned after reserving a visitor; it stays 0 until set.
 */
package com.telvozo.community.home.entity;

public class ReserVistorRespose {


    /**
     * recordId : 1
     */

    public long recordId;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
}
