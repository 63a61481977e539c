/*
 * Device entry from a scene's device list. It is Serializable so it can travel in fragment
 * arguments under the key "smartPart", which BlowerFragment and SmartPartFragmentPagerAdapter read
 * back; its nested runState must be Serializable for the same reason.
 */
package com.mx01.control.bean.response;

import java.io.Serializable;

/**
 * 智能设备：code为中控上的设备编号，runState为运行状态
 */
public class SmartPart implements Serializable {
    private String id;
    private String code;
    private String name;
    private SmartPartState runState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SmartPartState getRunState() {
        return runState;
    }

    public void setRunState(SmartPartState runState) {
        this.runState = runState;
    }
}
