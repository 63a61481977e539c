/*
 * Plain data holder for one intercom device, read and written only through getters and setters
 * that do no validation. A new Device starts as online and as a SIP device. The three-argument
 * constructor sets only the id, name and serial, and leaves the picture and SIP account null.
 */
package com.android.libintercom.domain;

public class Device {
    /**
     * Status values 0 and 1 for deviceStatus, and type values 1 and 2 for callType. The setters
     * accept any int, so other values are stored unchanged.
     */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int TYPE_SIP = 1;
    public static final int TYPE_RTMP = 2;

    private String deviceId;
    private String deviceName;
    private String devicePic;
    private int deviceStatus = STATUS_ONLINE;
    private int callType = TYPE_SIP;
    private String sipAccount;
    private String deviceSn;

    public Device() {

    }

    public Device(String deviceId, String deviceName, String deviceSn){
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceSn = deviceSn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePic() {
        return devicePic;
    }

    public void setDevicePic(String devicePic) {
        this.devicePic = devicePic;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

}
