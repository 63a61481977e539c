/*
 * Carries one order's summary for display: its Pkno and order ids, the problem text, status,
 * formatted creation time, source system, an image URL string and a task id. Every value is a
 * plain String that is set and read as-is, and unlike several other models here the class does not
 * implement Serializable.
 */
package com.ralvifen.ulife.model;

public class MyOrder {
    private String repairPkno;
    private String matterOrderId;
    private String problemDesc;

    private String recordStatus;
    /**
     * recordStatusStr is stored beside recordStatus rather than computed from it, so the two must
     * be set together to stay in step.
     */
    private String recordStatusStr;
    /**
     * The creation time arrives already formatted as text; nothing here parses or reformats it.
     */
    private String createDatetimeFormattedStr;
    private String orderSystem;
    /**
     * The image URL text is kept as a single String, and no splitting or parsing happens here.
     */
    private String imgsUrl;
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRepairPkno() {
        return repairPkno;
    }

    public void setRepairPkno(String repairPkno) {
        this.repairPkno = repairPkno;
    }

    public String getMatterOrderId() {
        return matterOrderId;
    }

    public void setMatterOrderId(String matterOrderId) {
        this.matterOrderId = matterOrderId;
    }

    public String getImgsUrl() {
        return imgsUrl;
    }

    public void setImgsUrl(String imgsUrl) {
        this.imgsUrl = imgsUrl;
    }

    public String getOrderSystem() {
        return orderSystem;
    }

    public void setOrderSystem(String orderSystem) {
        this.orderSystem = orderSystem;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getRecordStatusStr() {
        return recordStatusStr;
    }

    public void setRecordStatusStr(String recordStatusStr) {
        this.recordStatusStr = recordStatusStr;
    }

    public String getCreateDatetimeFormattedStr() {
        return createDatetimeFormattedStr;
    }

    public void setCreateDatetimeFormattedStr(String createDatetimeFormattedStr) {
        this.createDatetimeFormattedStr = createDatetimeFormattedStr;
    }
}
