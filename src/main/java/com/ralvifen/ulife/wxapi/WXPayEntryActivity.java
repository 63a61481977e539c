/*
 * Receives the WeChat SDK's callback. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI built with the app id from ThirdPartyContext, which answers through onResp. A pay
 * response is recorded in the two static fields, and the activity closes after any response.
 */
package com.ralvifen.ulife.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvifen.ulife.manager.ThirdPartyContext;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页。结果放在静态字段里，由发起支付的页面在 onResume 时读取：
 * isOn 为 1 表示有新结果，resCode 为微信的 errCode（0 成功，-1 错误，-2 用户取消）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Stays -1 until the first pay response. Nothing here sets it back, so a reader has to clear
     * it to tell a new result from an old one.
     */
    public static int isOn = -1;
    public static int resCode = -1000;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ThirdPartyContext.getInstance(this).getWxShareAppID(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so a later getIntent returns the newest callback instead of the first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            isOn = 1;
            resCode = resp.errCode;
        }
        // Closes for every response, pay or not.
        finish();
    }
}
