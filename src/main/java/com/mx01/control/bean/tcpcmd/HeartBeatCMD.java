/*
 * Heartbeat command: the constructor fixes the action HEART_BEAT, and an optional time field
 * travels with it.
 */
package com.mx01.control.bean.tcpcmd;

import com.mx01.control.base.BaseTCPCMDRequest;

/**
 * tcp心跳命令
 */
public class HeartBeatCMD extends BaseTCPCMDRequest {
    private String time;

    public HeartBeatCMD() {
        setAction("HEART_BEAT");
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
