/*
 * Posts door-key requests: applying for a key on a lock, binding a phone number to a member, and
 * recording a successful door opening against a key. Each call starts from the shared verification
 * parameters, adds member and target ids, and posts with its own type constant. onSuccess then
 * reshapes the reply for the callback according to that type.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.Map;

public class HttpRequestLockAndKey extends HttpRequestAction {

    public HttpRequestLockAndKey(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 申请钥匙
     *
     * @param memId  用户id
     * @param lockId 锁id
     */
    public void applyKey(String memId, String lockId) {
        Map<String, String> params = getVerificationParams();
        params.put("memPkno", memId);
        params.put("lockPkno", lockId);
        String url = "https://app.example/app/miaodou/applyingKey.do";
        doAction(BlkConstant.TYPE_OF_APPLY_KEY, url, params);
    }

    public void bindPhoneNum(String memId, String phoneNum) {
        Map<String, String> params = getVerificationParams();
        params.put("memPkno", memId);
        params.put("phone", phoneNum);
        String url = "https://app.example/app/miaodou/bindPhone.do";
        doAction(BlkConstant.TYPE_OF_BIND_PHONE, url, params);
    }

    /**
     * 开门成功后，上传关联钥匙和用户的开门记录
     *
     * @param memId  用户id
     * @param keyId  秘钥id
     */
    public void successDoor(String memId, String keyId) {
        Map<String, String> params = getVerificationParams();
        params.put("memPkno", memId);
        params.put("entranceGuardKeyPkno", keyId);
        String url = "https://app.example/app/miaodou/saveOpenDoorRecord.do";
        doAction(BlkConstant.TYPE_OF_SUCCESS_OPEN_DOOR, url, params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        switch (type) {
            case BlkConstant.TYPE_OF_APPLY_KEY:
                // The payload's text is parsed again, so any object whose toString yields JSON
                // works here; the "success" field is passed on as a string and also logged.
                JSONObject object = JSON.parseObject(jsonObject.toString());
                String result = object.getString("success");
                Logger.e(this.getClass().getName() + "----" + result);
                super.onSuccess(type, result);
                break;
            case BlkConstant.TYPE_OF_BIND_PHONE:
                object = JSON.parseObject(jsonObject.toString());
                // Here "success" is read as an integer; a reply without it makes getInteger return
                // null and intValue throw.
                super.onSuccess(type, object.getInteger("success").intValue());
                break;
            default:
                // Other types, such as the door-opening record, go to the callback unchanged.
                super.onSuccess(type, jsonObject);
                break;
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
