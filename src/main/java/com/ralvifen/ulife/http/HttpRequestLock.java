/*
 * Fetches the door devices the current user may open and reports the outcome of an unlock attempt
 * to the server. queryPerms sends the property verification parameters through doGetAction, and
 * its array reply becomes a list of LockInfo before reaching the callback. reportRecord posts a
 * device code with an error code and message through doAction.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.LockInfo;

import java.util.List;
import java.util.Map;

public class HttpRequestLock extends HttpRequestAction {

    public HttpRequestLock(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 请求锁权限
     */
    public void queryPerms() {
        Map<String, String> params = getPropertyVerifyParams();
        String url = "https://app.example/app/door/deviceList.do";
        doGetAction(BlkConstant.TYPE_OF_QUERY_PERMS, url, params);
    }

    /**
     * 上报结果
     *
     * @param lockMac
     * @param errCode
     */
    public void reportRecord(String lockMac, String errCode, String errMsg) {
        Map<String, String> params = getPropertyVerifyParams();
        // An empty or null MAC is sent as "unknown", so deviceCode is never blank.
        if (TextUtils.isEmpty(lockMac)) lockMac = "unknown";
        params.put("deviceCode", lockMac);
        params.put("errCode", errCode);
        params.put("errMsg", errMsg);

        String url = "https://app.example/app/door/submitRecord.do";
        doAction(BlkConstant.TYPE_OF_UPLOAD_RESULT, url, params);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        onFail(type, errorMsg);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only the permission query reaches the base onSuccess; any other type, including the
        // record upload, stops here.
        if (type == BlkConstant.TYPE_OF_QUERY_PERMS) {
            // The payload must be a JSONArray; it is serialized back to text and reparsed so each
            // element maps to a LockInfo.
            List<LockInfo> locks = JSON.parseArray(((JSONArray) jsonObject).toJSONString(), LockInfo.class);
            super.onSuccess(type, locks);
        }
    }

}
