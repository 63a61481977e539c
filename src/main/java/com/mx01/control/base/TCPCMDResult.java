/*
 * Callback for the outcome of one TCP command: onSuccess receives the reply data and onFail a
 * message.
 */
package com.mx01.control.base;

/**
 * tcp命令执行结果回调，按命令的serial对应
 */
public interface TCPCMDResult {
    void onSuccess(String data);

    void onFail(String msg);
}
