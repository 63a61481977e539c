/*
 * Holds one static Baidu LocationClient, which initLocation builds with the given listener, with
 * time as the scan interval and with address details requested; nothing here starts the client, so
 * callers fetch it with getLocationClient to start it.
 */
package com.ralvifen.ulife.address;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @Title: LocationUtil
 * @Package com.ralvifen.ulife.address
 * @Description: 该类为定位的通用
 */
public class LocationUtil {
    private static LocationClient locationClient;

    public static void initLocation(Context context, BDLocationListener locationListener, int time) {
        //新建定位客户端
        locationClient = new LocationClient(context);
        //注册定位监听
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        //设置定位扫描间隔
        option.setScanSpan(time);
        //获取详细地址信息
        option.setIsNeedAddress(true);
        //设置LocationClientOption
        locationClient.setLocOption(option);
    }

    /**
     * Returns null until initLocation has run; each initLocation call replaces the client held
     * here.
     */
    public static LocationClient getLocationClient() {
        return locationClient;
    }
}
