/*
 * Persisted record, through BaseLitePalSupport, that ties the path of a screenshot or recording to
 * the callId of the call it was taken during.
 */
package com.telvozo.community.home.entity;

/**
 * Description：呼叫时拍照存储的数据
 */

public class CallPhotoBean extends BaseLitePalSupport {
    /*
    * 标识：callId字段名
    * */
    public static String CALL_ID = "callId";

    /**
     * 截图或录像的路径
     */
    public String path;

    /**
     * 本次呼叫的唯一id
     */
    public String callId;

    public String getCallId() {
        return callId;
    }

    public String getPath() {
        return path;
    }

    /**
     * CALL_ID holds this field's name as a string, so code building queries on this column can use
     * the constant.
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
