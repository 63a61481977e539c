/*
 * Body of a device command or of a state push, nested in SmartPartCMD and SmartPartStateTCP. Every
 * field is a String, and unset fields stay null. BlowerFragment sets only n plus the fields it
 * changes, and applies only the non-null fields of a push.
 */
package com.mx01.control.bean.tcpcmd;

/**
 * 控制命令内容：n设备编号，a开关，m模式，f风速，t温度，rt室温，type命令类型
 */
public class Command {
    private String n;
    private String a;
    private String m;
    private String f;
    private String t;
    private String rt;
    /**
     * BlowerFragment.changeA sets this to 01, while changeF leaves it null.
     */
    private String type;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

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

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
