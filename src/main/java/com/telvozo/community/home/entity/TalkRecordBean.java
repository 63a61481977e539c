/*
 * Holds a call record id and its talk time for uploading a call's duration.
 */
package com.telvozo.community.home.entity;

/**
 * <p/>
 * 上传通话时间的请求参数
 */
public class TalkRecordBean {

    /**
     * recordId : 16
     * talkTime : 10
     */

    public long recordId;
    public long talkTime;

    /**
     * The only constructor, so Java adds no no-arg one and every instance starts with both values;
     * the setters can still change them later.
     */
    public TalkRecordBean(long recordId, long talkTime) {
        this.recordId = recordId;
        this.talkTime = talkTime;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }
}
