/*
 * Single static holder for the control device ID. It is null until assigned.
 */
package com.mx01.control.app;

/**
 * 中控设备号，由楼盘详情接口得到
 */
public class Config {
    public static String deviceId;
}
