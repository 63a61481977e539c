/*
 * Current run state of one device, held in SmartPart. BlowerFragment updates it in place after a
 * command succeeds or a state push arrives.
 */
package com.mx01.control.bean.response;

import java.io.Serializable;

/**
 * 设备运行状态：a开关(01开、00关)，m模式，f风速，t设定温度，rt室温
 */
public class SmartPartState implements Serializable {
    private String a;
    private String m;
    private String f;
    /**
     * t is an int here but a String in Command, so moving a temperature between the two needs a
     * conversion.
     */
    private int t;
    private String rt;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }
}
