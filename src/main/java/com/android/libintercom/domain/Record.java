package com.android.libintercom.domain;

/**
 * One call record: the device, a snapshot, when and how long, how it was answered (status 0
 * missed, 1 app, 2 indoor unit, 3 phone, 99 other) and whether the door was opened.
 */
public class Record {
    private String deviceName;
    private String pic;
    private int status;
    private String date;
    private long duration;
    private boolean open;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
