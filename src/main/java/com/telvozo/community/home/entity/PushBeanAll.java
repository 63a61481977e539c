/*
 * Holds the same push message as PushBean without nesting: the first five fields match ApsBean
 * minus its arg reference, and the next eight match ArgBean one for one in name and type.
 * Converting between the two shapes is a field-by-field copy, and a field added to one shape has
 * no counterpart in the other until it is added there too.
 */
package com.telvozo.community.home.entity;

/**
 * 推送保持的对象，所有字段平铺在同一层
 */
public class PushBeanAll {
    public String alert;
    public String pid;
    /**
     * The three int fields (cmd, validTime, timeOut) default to 0, while every String field
     * defaults to null.
     */
    public int cmd;
    public String sound;
    public int validTime;

    /**
     * From here on the fields are the ones PushBean keeps under aps.arg.
     */
    public String sn;
    public String deviceNo;
    public String neighStructure;
    public String callId;
    public int timeOut;
    public String deviceMark;
    public String neighNo;
    public String caller;


    public String getAlert() {
        return alert;
    }

    public String getCallId() {
        return callId;
    }

    public String getCaller() {
        return caller;
    }

    public int getCmd() {
        return cmd;
    }

    public String getDeviceMark() {
        return deviceMark;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public String getNeighStructure() {
        return neighStructure;
    }

    public String getPid() {
        return pid;
    }

    public String getSn() {
        return sn;
    }

    public String getSound() {
        return sound;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getValidTime() {
        return validTime;
    }

    /**
     * Getters and setters are each sorted alphabetically rather than in field order, so look a
     * property up by name when adding one.
     */
    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setDeviceMark(String deviceMark) {
        this.deviceMark = deviceMark;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setNeighStructure(String neighStructure) {
        this.neighStructure = neighStructure;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
