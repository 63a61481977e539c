/*
 * Drives WeChat login: initWX creates and registers the shared IWXAPI, sendAuthRequest asks the
 * WeChat app for a snsapi_userinfo authorization, and getAccessToken fetches a token URL, stores
 * the returned access_token and openid in ThirdPartyContext and chains into getWxUserInfo.
 * getWxUserInfo fetches the user-info URL from ThirdPartyContext and hands the raw JSON to the
 * registered WxCallBack. Each request shows its own LoadingDialog and closes it on success or
 * failure. initWX must run before sendAuthRequest, since wxApi and mContext are set only there.
 */
package com.ralvifen.ulife.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.VolleyClient;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.manager.ThirdPartyContext;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxLoginUtil {

    public Activity mContext;

    /**
     * Static, so the most recent initWX call decides the instance that every WxLoginUtil uses.
     */
    public static IWXAPI wxApi;

    public WxCallBack mWxCallBack;

    /**
     * Receives the user-info response as an unparsed JSON string.
     */
    public interface WxCallBack{
        void onWxCallBack(String jsonStr);
    }

    public void setWxCallBack(WxCallBack wxCallBack){
        mWxCallBack = wxCallBack;
    }

    public void initWX(Activity context) {
        String APP_ID = ThirdPartyContext.getInstance(context).getWxShareAppID();
        wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        wxApi.registerApp(APP_ID);
        mContext = context;
    }

    public void sendAuthRequest() {

        //判断是否安装微信客户端
        if (!wxApi.isWXAppInstalled()) {
            Toaster.showLong(mContext, "您还未安装微信客户端");
            return;
        }
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ulife_wx_login";
        wxApi.sendReq(req);
        Toaster.showLong(mContext, "调起微信登录...");
    }


    //微信接口的 GET 请求
    public static class HttpRequestWx extends HttpRequestAction {

        public HttpRequestWx(Context context, HttpResultCallBack callBackListener) {
            super(context, callBackListener);
        }

        /**
         * Issues a Volley GET with the given request code and sends the response straight to the
         * listener passed to the constructor.
         */
        public void requestStart(String url, int requestCode) {

            VolleyClient.getInstance(mContext).volleyGet(mContext, requestCode, url, mCallBackListener);
        }

        @Override
        public void onSuccess(int requestCode, Object jsonObject) {
            mCallBackListener.onSuccess(requestCode, jsonObject);
        }

        @Override
        public void onFail(int requestCode, Object errorMsg) {
            mCallBackListener.onSuccess(requestCode, errorMsg);
        }
    }

    public void getAccessToken(final Context context, String url) {
        final LoadingDialog mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.showDialog();
        new HttpRequestWx(context, new HttpResultCallBack() {

            @Override
            public void onSuccess(int requestCode, Object jsonObject) {

                try {

                    // Closed before parsing, so a malformed response still dismisses the dialog; a
                    // parse error is only logged and stops the chain before getWxUserInfo.
                    mLoadingDialog.closeDialog();
                    com.alibaba.fastjson.JSONObject jb = JSON.parseObject(jsonObject.toString());
                    String access_token = jb.getString("access_token");
                    String openid = jb.getString("openid");
                    // The stored token and openid sit in ThirdPartyContext, which then supplies
                    // the user-info URL passed on below.
                    ThirdPartyContext.getInstance(context).setWeichatUserInfoParams(access_token, openid);
                    String userInfoUrl = ThirdPartyContext.getInstance(context).getWeichatUserInfoUrl();
                    getWxUserInfo(userInfoUrl, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int requestCode, Object errorMsg) {
                // Both failure overloads only close the dialog, so a failed token request ends the
                // flow with no message.
                mLoadingDialog.closeDialog();
            }

            @Override
            public void onFail(int requestCode, int errCode, Object errorMsg) {
                mLoadingDialog.closeDialog();
            }

        }
    ).

    requestStart(url, 2023);
}

/**
 * Can also be called on its own with any user-info URL; its result reaches only mWxCallBack.
 */
public void getWxUserInfo(String userInfoUrl, Context context) {

    final LoadingDialog mLoadingDialog = new LoadingDialog(context);
    mLoadingDialog.showDialog();
    new HttpRequestWx(context, new HttpResultCallBack() {
        @Override
        public void onSuccess(int requestCode, Object jsonObject) {
            mLoadingDialog.closeDialog();
            String jsonStr = jsonObject.toString();
            // With no callback set, the user info is fetched but nothing receives it.
            if(mWxCallBack != null){
                mWxCallBack.onWxCallBack(jsonStr);
            }

        }

        @Override
        public void onFail(int requestCode, Object errorMsg) {
            mLoadingDialog.closeDialog();

        }

        @Override
        public void onFail(int requestCode, int errCode, Object errorMsg) {
            mLoadingDialog.closeDialog();
        }

    }).

    requestStart(userInfoUrl, 2024);

}
}
