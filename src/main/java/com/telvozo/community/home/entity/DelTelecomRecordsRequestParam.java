/*
 * Holder for a request that deletes call records: the phone number and community that own them,
 * plus the list of TalkRecordBean entries to remove.
 */
package com.telvozo.community.home.entity;

import java.util.List;

/**
 * Description: 删除通话记录，网络请求需要传递的参数
 */
public class DelTelecomRecordsRequestParam {
    /**
     * 电话号码
     */
    public String phoneNumber;

    /**
     * 社区号
     */
    public String neighNo;
    /**
     * 要删除的通话记录
     */
    public List<TalkRecordBean> talkRecords;

    public String getNeighNo() {
        return neighNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<TalkRecordBean> getTalkRecords() {
        return talkRecords;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Stores a reference to the caller's list, not a copy, so changes made to that list afterwards
     * show up in this request.
     */
    public void setTalkRecords(List<TalkRecordBean> talkRecords) {
        this.talkRecords = talkRecords;
    }
}
