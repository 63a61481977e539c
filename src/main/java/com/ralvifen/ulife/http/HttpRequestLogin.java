/*
 * Sends password, SMS and WeChat login requests, phone-code and binding requests, and account
 * cancellation, and on success stores the returned member data in UserInfo and shared preferences
 * before notifying the callback. Password and SMS logins build their parameters from scratch with
 * device details, while the other calls start from getVerificationParams. onSuccess branches on
 * the request type: the login branches start push-client binding through bingClientId, read
 * userinfo, member and accessToken fields, and save user_info, access_token and, when present,
 * api_host. Each branch hands the base onSuccess a literal code, not the type variable, so
 * listeners match on those codes.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.MD5Util;
import com.ralvifen.common.utils.NetworkUtil;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestLogin extends HttpRequestAction {

    /**
     * Keeps the raw reply of the last successful password or SMS login.
     */
    private Object mResult;

    public HttpRequestLogin(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 用户登录操作
     *
     * @param loginName      登录用户的昵称(手机号)
     * @param accessTokenSrc [验证规则：md5（用户手机号 + md5（用户密码） + code码）]
     * @param isMD5          Md5加密
     * @param uuid           code码
     */
    public void requestStart(String loginName, String accessTokenSrc, boolean isMD5, String uuid) {
        // The token source is loginName + MD5 of the password + uuid; when isMD5 is true,
        // accessTokenSrc is taken as the already hashed password, otherwise it is hashed here
        // first. Example: loginName "138", hashed password "H" and uuid "u" give "138Hu", whose
        // MD5 is upper-cased into accessToken.
        StringBuilder verification = new StringBuilder();
        Logger.e("-----------" + loginName);
        if (isMD5) {
            verification.append(loginName);
            verification.append(accessTokenSrc);
            verification.append(uuid);
        } else {
            verification.append(loginName);
            verification.append(Utils.getMd5String(accessTokenSrc, false));
            verification.append(uuid);
        }
        String accessToken = MD5Util.MD5Encode(verification.toString(), null).toUpperCase();
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("accessToken", accessToken);
        // Device, platform and network details go with every password login; wifiState is "OPEN"
        // only while Wi-Fi is connected.
        params.put("deviceId", Utils.getDeviceId(mContext));
        params.put("appPlatform", "ANDROID");
        params.put("deviceVersion", "Android");
        params.put("appVersion", XUtil.getAppVersion(mContext));
        params.put("sysVersion", android.os.Build.VERSION.RELEASE);
        params.put("model", android.os.Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("wifiState", NetworkUtil.getInstance().isWifiConnected(mContext) ? "OPEN" : "CLOSE");

        String url = "https://app.example/app/AppLogin/login";
        doAction(BlkConstant.TYPE_OF_LOGIN, url, params);
    }

    /**
     * 无密码方式登录接口
     *
     * @param phone        手机号
     * @param verifyCode   验证码
     * @param uuid         code码
     * @param isUnionLogin true:统一登录   false:独立登录
     */
    public void requestSmsLogin(String phone, String verifyCode, String uuid, boolean isUnionLogin) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", phone);
        params.put("verificationCode", verifyCode);
        // The unified-login flags are sent only with a non-empty code; without one the request
        // carries the login name, the uuid token and device details.
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("isAccept", isUnionLogin ? "Y" : "N");
            params.put("isUnified", isUnionLogin ? "Y" : "N");
        }

        // In this flow the uuid itself is sent as accessToken, unhashed.
        params.put("accessToken", uuid);
        params.put("deviceId", Utils.getDeviceId(mContext));
        params.put("deviceType", "PHONE");
        params.put("appPlatform", "ANDROID");
        params.put("deviceVersion", "Android");
        params.put("appVersion", XUtil.getAppVersion(mContext));
        params.put("sysVersion", android.os.Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("wifiState", NetworkUtil.getInstance().isWifiConnected(mContext) ? "OPEN" : "CLOSE");
        params.put("macAddress", NetworkUtil.getMac(mContext));

        String url = "https://app.example/app/AppLogin/nopwd/login.do";
        doAction(BlkConstant.TYPE_OF_SMS_LOGIN, url, params);
    }

    /**
     * Requests the verification step for cancelling the current account. UserInfo must hold a
     * user, since getUser() is dereferenced without a null check; the same holds for
     * confirmLogoff.
     */
    public void requestLogoff() {
        Map<String, String> params = getVerificationParams();
        String memberPkno = UserInfo.getInstance().getUser().getMembersPkno();
        params.put("memberPkno", memberPkno);
        String url = "https://app.example/app/AppLogin/cancellationVerify";
        doAction(BlkConstant.TYPE_OF_REQ_LOGOFF, url, params);
    }

    /**
     * Posts the member number and the SMS code to the cancellation endpoint; the reply reaches the
     * callback as code 16.
     */
    public void confirmLogoff(String verificationCode) {
        Map<String, String> params = getVerificationParams();
        String memberPkno = UserInfo.getInstance().getUser().getMembersPkno();
        params.put("memberPkno", memberPkno);
        params.put("smsCode", verificationCode);
        String url = "https://app.example/app/AppLogin/cancellation";
        doAction(BlkConstant.TYPE_OF_CONFIRM_LOGOFF, url, params);
    }

    /**
     * 绑定推送id操作
     */
    private void bingClientId() {
        // Called from the success branches of onSuccess; this object is passed to
        // HttpRequestBindClient together with the context.
        new HttpRequestBindClient(mContext, this).requestStart();
    }

    /**
     * 微信登录授权
     *
     * @param wechatCode
     * @param isUnionLogin
     */
    public void verifyUnionId(String wechatCode, boolean isUnionLogin) {
        Map<String, String> params = getVerificationParams();
        params.put("userinfo", wechatCode);
        params.put("appPlatform", "ANDROID");
        params.put("deviceVersion", "Android");
        // isUnified and isAccept always carry the same Y/N value taken from isUnionLogin.
        params.put("isUnified", isUnionLogin ? "Y" : "N");
        params.put("isAccept", isUnionLogin ? "Y" : "N");
        params.put("appVersion", XUtil.getAppVersion(mContext));

        String url = "https://app.example/app/wxLogin/verifyUnionid.do";
        doAction(BlkConstant.TYPE_OF_VERIFY_UNION_ID, url, params);
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param accessToken
     * @param isRegister
     */
    public void getVerifyCode(String phone, String accessToken, boolean isRegister) {
        Map<String, String> params = getVerificationParams();
        params.put("phone", phone);
        // isRegister is sent under the isUnified key.
        params.put("isUnified", isRegister ? "Y" : "N");
        params.put("accessToken", accessToken);

        String url = "https://app.example/app/wxLogin/getVerifyCode.do";
        doAction(BlkConstant.TYPE_OF_GET_VERIFY_CODE, url, params);
    }

    /**
     * 微信登录绑定手机提交
     *
     * @param veritifyCode
     * @param code
     * @param isUnionLogin
     */
    public void bindUnionId(String veritifyCode, String code, boolean isUnionLogin) {
        Map<String, String> params = getVerificationParams();
        params.put("isUnified", isUnionLogin ? "Y" : "N");
        params.put("phoneCode", veritifyCode);
        params.put("appPlatform", "ANDROID");
        params.put("deviceVersion", "Android");
        params.put("appVersion", XUtil.getAppVersion(mContext));
        // The code argument goes out as accessToken and the SMS code as phoneCode.
        params.put("accessToken", code);

        String url = "https://app.example/app/wxLogin/bindUnionid.do";
        doAction(BlkConstant.TYPE_OF_BIND_UNION_ID, url, params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_LOGIN) {
            bingClientId();
            // The payload must already be a JSONObject; it is cast, not parsed. The user string is
            // stored both in memory and under user_info, and the callback receives code 0.
            JSONObject object = (JSONObject) jsonObject;
            String user = object.getString("userinfo");
            UserInfo.getInstance().setUser(user);
            // 保存用户信息
            SharePreferenceUtil.getInstance().put("user_info", user);
            mResult = jsonObject;
            super.onSuccess(0, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_SMS_LOGIN) {
            bingClientId();
            JSONObject object = (JSONObject) jsonObject;
            String apiHost = object.getString("apiHost");
            String user = object.getString("userinfo");
            String accessToken = object.getString("accessToken");
            // The token is attached only if setUser produced a user; api_host is saved only when
            // the reply carries a non-empty host, so an earlier stored host stays otherwise.
            UserInfo.getInstance().setUser(user);
            if (UserInfo.getInstance().getUser() != null) {
                UserInfo.getInstance().getUser().setAccessToken(accessToken);
            }
            if (!TextUtils.isEmpty(apiHost)) {
                SharePreferenceUtil.getInstance().put("api_host", apiHost);
            }
            SharePreferenceUtil.getInstance().put("user_info", user);
            SharePreferenceUtil.getInstance().put("access_token", accessToken);
            mResult = jsonObject;
            super.onSuccess(1007, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_VERIFY_UNION_ID) {
            // A null payload skips all storage but still notifies the callback with 2025.
            if (null != jsonObject) {
                JSONObject wechat = JSONObject.parseObject(jsonObject.toString());
                JSONObject memData = wechat.getJSONObject("verifyResult");
                // Data is stored only when verifyResult has isBind equal to "Y"; an unbound
                // account leaves UserInfo and preferences untouched.
                if (memData != null && "Y".equals(memData.getString("isBind"))) {
                    this.bingClientId();
                    String apiHost = memData.getString("apiHost");
                    String user = memData.getString("member");
                    String accessToken = memData.getString("accessToken");
                    UserInfo.getInstance().setUser(user);
                    if (UserInfo.getInstance().getUser() != null) {
                        UserInfo.getInstance().getUser().setAccessToken(accessToken);
                    }
                    if (!TextUtils.isEmpty(apiHost)) {
                        SharePreferenceUtil.getInstance().put("api_host", apiHost);
                    }
                    SharePreferenceUtil.getInstance().put("user_info", user);
                    SharePreferenceUtil.getInstance().put("access_token", accessToken);
                }
            }
            super.onSuccess(2025, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_GET_VERIFY_CODE) {
            super.onSuccess(2026, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_BIND_UNION_ID) {
            if (null != jsonObject) {
                // Push-client binding starts before the reply is inspected, so it runs even when
                // bindResult turns out to be missing.
                this.bingClientId();
                JSONObject wechat = JSONObject.parseObject(jsonObject.toString());
                JSONObject memData = wechat.getJSONObject("bindResult");
                // A missing bindResult skips storing user data and only notifies the callback.
                if (CheckParamsUtils.checkObjectIsNull(memData)) {
                    super.onSuccess(2027, jsonObject);
                    return;
                }
                String user = memData.getString("member");
                if (!CheckParamsUtils.checkStringIsNull(user)) {
                    UserInfo.getInstance().setUser(user);
                }
                String accessToken = memData.getString("accessToken");
                // user_info and access_token are written only when a user exists and the token is
                // non-empty; a member string without a token updates UserInfo in memory but not
                // preferences.
                if (UserInfo.getInstance().getUser() != null && !CheckParamsUtils.checkStringIsNull(accessToken)) {
                    UserInfo.getInstance().getUser().setAccessToken(accessToken);
                    SharePreferenceUtil.getInstance().put("user_info", user);
                    SharePreferenceUtil.getInstance().put("access_token", accessToken);
                }
            }
            super.onSuccess(2027, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_REQ_LOGOFF) {
            super.onSuccess(15, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_CONFIRM_LOGOFF) {
            // Any other type is not forwarded to the callback.
            super.onSuccess(16, jsonObject);
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        // Failures reported without a status code are passed on with code 500.
        onFail(type, 500, errorMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        super.onFail(type, code, errorMsg);
    }
}
