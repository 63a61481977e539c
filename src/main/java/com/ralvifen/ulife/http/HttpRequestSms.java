/*
 * Requests an SMS verification code and unwraps the reply. requestStart sends the phone, the fixed
 * user type "OWNER", an isUnified flag of Y or N, and a template chosen by matching the type
 * argument against the TYPE enum names. onSuccess parses the reply and passes on only its "result"
 * object.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.Map;

public class HttpRequestSms extends HttpRequestAction {
    public HttpRequestSms(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 发送短信接口
     *
     * @param phoneNum   获取验证码的手机号
     * @param type       获取验证码的类型如:注册REGISTER 修改密码 CHANGE_PASSWORD
     * @param isUnified  是否统一短信服务 Y或者N
     */
    public void requestStart(String phoneNum, String type, boolean isUnified) {
        Map mparams = getVerificationParams();
        mparams.put("phone", phoneNum);
        // The type argument itself is not sent; the "type" key is always "OWNER".
        mparams.put("type", "OWNER");
        if (isUnified) {
            mparams.put("isUnified", "Y");
        } else {
            mparams.put("isUnified", "N");
        }
        // The argument is compared with enum constant names, so "REGISTER" selects
        // APP_OWNER_REGISTER. A type matching none of the three sends no template, and a null type
        // throws NullPointerException.
        if (type.equals(TYPE.REGISTER.toString())) {
            mparams.put("template", "APP_OWNER_REGISTER");
        } else if (type.equals(TYPE.CHANGE_PASSWORD.toString())) {
            mparams.put("template", "APP_OWNER_MODIFY");
        } else if (type.equals(TYPE.APP_OWNER_LOGIN.toString())) {
            mparams.put("template", "APP_OWNER_LOGIN");
        }
        doAction(BlkConstant.TYPE_OF_GET_SMS, "https://app.example/app/aliBabaSms/sendSmsByAliBaba.do", mparams);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The reply is turned into text and parsed twice, so it can arrive as either a JSONObject
        // or a String. Replies under any other code are not forwarded.
        if (type == BlkConstant.TYPE_OF_GET_SMS) {
            JSONObject jo = JSON.parseObject(jsonObject.toString());
            JSONObject jo2 = JSON.parseObject(jo.get("result").toString());
            super.onSuccess(type, jo2);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The numeric code is dropped, and the failure is routed through the two-argument onFail.
        onFail(type, errorMsg);
    }

    /**
     * The constant names are the type strings requestStart accepts.
     */
    public enum TYPE {
        REGISTER, CHANGE_PASSWORD, APP_OWNER_LOGIN
    }
}
