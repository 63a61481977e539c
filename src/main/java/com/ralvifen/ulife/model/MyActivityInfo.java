/*
 * Serializable holder for one community activity: name, address, description, an image path, an
 * outside link, and start and end times, all strings stored as given.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A community activity of the calendar; startTime and endTime in milliseconds.
 */
public class MyActivityInfo implements Serializable {
    private String activityName;
    private String activityAddress;
    private String activityDesc;
    private String imagePath;
    private String outUrl;
    /**
     * The times are millisecond strings, so they must be parsed to long before comparing or
     * formatting. Compared as text, "900" sorts after "1000". No check here keeps startTime before
     * endTime.
     */
    private String startTime;
    private String endTime;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
