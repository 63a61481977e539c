/*
 * A plain record of public mutable fields with no logic: code fills and reads the fields directly.
 * Being Serializable, an instance can travel in an Intent extra or a Bundle as long as every field
 * stays serializable, which the String, primitive and boolean fields here are.
 */
package com.telvozo.cloud.intercom.entity;

import java.io.Serializable;

/** One intercom event (call, monitor, unlock ...) as it travels between the engine and the screens. */
public class EventInfo implements Serializable {
    public long accountId;
    public String cid;
    public String sn;
    public String deviceNo;
    public String deviceMark;
    public int deviceType;
    public String deviceName;
    public String neighNo;
    public String neighStructure;
    public String houseNo;
    public int timeOut;
    public int videoOpen;
    public int cmdType;
    public boolean isRequest;
    public String from;
    public String to;
    public String rid;
    public int eventType;
    public String dstDid;
    public String recordID;
    public int channel;
    public String reason;
    public String authorizedId;
    public String transfer;
    public String audio;
    public String video;
    public String fps;
    public String lockList;
    public long runTime;
    public boolean cameraOnline;
}
