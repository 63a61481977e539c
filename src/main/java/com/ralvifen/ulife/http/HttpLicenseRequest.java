/*
 * Checks and records the member's acceptance of the license and the privacy policy. Each call
 * sends memberPkno from UserInfo without a null check, so a signed-in user is needed. Only the
 * license check is decoded, into LicenseInfo, and every other result passes through raw.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.LicenseInfo;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

public class HttpLicenseRequest extends HttpRequestAction {

    public HttpLicenseRequest(Context context, HttpResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    /**
     * 检查证书状态
     */
    public void check() {
        String url = "https://api.service.example/app/AppLogin/checkLicense";
        Map<String, String> params = getVerificationParams();

        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_CHECK_LICENSE, url, params);
    }

    /**
     * 同意证书
     */
    public void confirm() {
        String url = "https://api.service.example/app/AppLogin/confirmLicense";
        Map<String, String> params = getVerificationParams();

        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_CONFIRM_LICENSE, url, params);
    }

    /**
     * 同意隐私政策
     */
    public void confirmPrivacy() {
        String url = "https://api.service.example/app/v3/agreePrivacyPolicy";
        Map<String, String> params = getVerificationParams();

        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_CONFIRM_PRIVACY, url, params);
    }

    /**
     * Sends the failure to the base two-argument handler and then, through the override below, to
     * the base three-argument handler with status 500. Both base overloads are therefore invoked
     * for a single failure.
     */
    @Override
    public void onFail(int taskid, Object erroMsg) {
        super.onFail(taskid, erroMsg);
        onFail(taskid, 500, erroMsg);
    }

    @Override
    public void onFail(int taskid, int statusCode, Object erroMsg) {
        super.onFail(taskid, statusCode, erroMsg);
    }

    /**
     * The JSONObject is re-serialised and parsed into LicenseInfo. Any other payload type for this
     * task id throws ClassCastException before the callback runs.
     */
    @Override
    public void onSuccess(int taskid, Object jsonObject) {
        if(taskid == BlkConstant.TYPE_OF_CHECK_LICENSE) {
            super.onSuccess(taskid, JSON.parseObject(((JSONObject) jsonObject).toJSONString(), LicenseInfo.class));
        } else {
            super.onSuccess(taskid, jsonObject);
        }
    }
}
