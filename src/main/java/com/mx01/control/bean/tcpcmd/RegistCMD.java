/*
 * A TCP command whose action is set to REGIST as soon as it is constructed.
 */
package com.mx01.control.bean.tcpcmd;

import com.mx01.control.base.BaseTCPCMDRequest;

/**
 * tcp注册命令
 * ================================================
 */

public class RegistCMD extends BaseTCPCMDRequest {
    public RegistCMD(){
        setAction("REGIST");
    }
}
