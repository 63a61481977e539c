/*
 * Plain data holder for a monitorable device, with getters and setters that store values
 * unchecked. deviceStatus starts as STATUS_ONLINE. The no-argument constructor leaves iotDeviceId
 * at 0 and the strings null, while the three-argument one fills the name, device id and project
 * id.
 */
package com.android.libintercom.domain;

public class MonitorDevice {
    /**
     * Status values 0 and 1 for deviceStatus. They equal the Device constants in value but are
     * declared separately.
     */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;

    private String deviceName;
    private int iotDeviceId;
    private String iotProjectId;
    private String devicePic;
    private int deviceStatus = STATUS_ONLINE;

    public MonitorDevice() {

    }

    public MonitorDevice(String deviceName, int iotDeviceId, String iotProjectId){
        this.deviceName = deviceName;
        this.iotDeviceId = iotDeviceId;
        this.iotProjectId = iotProjectId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getIotDeviceId() {
        return iotDeviceId;
    }

    public void setIotDeviceId(int iotDeviceId) {
        this.iotDeviceId = iotDeviceId;
    }

    public String getIotProjectId() {
        return iotProjectId;
    }

    public void setIotProjectId(String iotProjectId) {
        this.iotProjectId = iotProjectId;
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
}
