/*
 * Device control command. The constructor fixes the action PART_CONTROL, and the Command body goes
 * in command, which BlowerFragment serializes separately when signing.
 */
package com.mx01.control.bean.tcpcmd;

import com.mx01.control.base.BaseTCPCMDRequest;

/**
 * 控制智能设备的tcp命令
 */
public class SmartPartCMD extends BaseTCPCMDRequest {
    private Command command;

    public SmartPartCMD() {
        setAction("PART_CONTROL");
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }
}
