/*
 * Holds session data in static fields. init stores the caller's context, credentials and device
 * identifiers, rejects any empty value, builds the shared HeaderData, then opens
 * ServiceAuthActivity. Only init fills these statics, so headerData stays null until init has run
 * successfully.
 */
package com.mx01.control.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mx01.control.bean.HeaderData;
import com.mx01.control.view.activity.ServiceAuthActivity;

import java.util.Locale;

/**
 * 初始化相关数据
 *
 */
public class InitData {
    public static String AppId = "YOUR_APP_ID";
    public static String Secret = "YOUR_APP_SECRET";
    public static Context context;
    public static String userId;
    public static String token;
    public static String deviceId;
    public static String houseId;
    public static String device;
    public static String randomStr;
    public static String verifyStr;

    public static String groupId = "1";

    public static HeaderData headerData;

    /**
     * 初始化数据
     * @param userId 用户账号
     * @param token 鉴权码
     * @param houseId 住址Id
     * @param deviceId 设备唯一标识
     * @param randomStr 随机数
     * @param verifyStr 验证码
     */
    public static void init(Context context, String userId, String token, String deviceId, String randomStr, String verifyStr, String houseId){
        // All fields are assigned before validation, so a failed check still leaves every passed
        // value stored in the statics.
        InitData.context = context;
        InitData.userId = userId;
        InitData.token = token;
        InitData.houseId = houseId;
        InitData.deviceId = deviceId;
        InitData.randomStr = randomStr;
        InitData.verifyStr = verifyStr;

        // isEmpty treats null and "" alike; the checks run in this order and the first failure
        // throws before the header is built or the activity starts.
        if(TextUtils.isEmpty(userId)){
            throw new RuntimeException("userId is null!");
        }
        if(TextUtils.isEmpty(InitData.token)){
            throw new RuntimeException("token is null!");
        }
        if(TextUtils.isEmpty(InitData.houseId)){
            throw new RuntimeException("houseId is null!");
        }
        if(TextUtils.isEmpty(InitData.deviceId)){
            throw new RuntimeException("deviceId is null!");
        }
        if(TextUtils.isEmpty(InitData.randomStr)){
            throw new RuntimeException("randomStr is null!");
        }
        if(TextUtils.isEmpty(InitData.verifyStr)){
            throw new RuntimeException("verifyStr is null!");
        }

        // Built only after validation, so the header always gets a non-empty token, userId and
        // deviceId.
        initHeaderData();

        Intent intent = new Intent(context, ServiceAuthActivity.class);
        context.startActivity(intent);

    }

    private static void initHeaderData(){
        headerData = new HeaderData();
        headerData.setApp("e-control");

        Locale locale = Locale.getDefault();
        String language = locale.toString();

        //目前只支持简体中文和英文
        if("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry())){
            language = "zh_CN";
        }else{
            language = "en_US";
        }
        headerData.setLanguage(language);
        headerData.setOs("Android");
        headerData.setBrand(Build.BRAND);
        headerData.setOsVersion(Build.VERSION.RELEASE + "");
        headerData.setRId(deviceId);
        // HeaderToken is an inner class, so it is created through the headerData instance.
        HeaderData.HeaderToken headerToken = headerData.new HeaderToken();
        headerToken.setToken(token);
        headerToken.setUserName(userId);
        headerData.setHeaderToken(headerToken);

    }
}
