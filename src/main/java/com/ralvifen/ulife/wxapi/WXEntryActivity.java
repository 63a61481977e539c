/*
 * Receives WeChat SDK callbacks for this app, turns them into in-app events and then closes
 * itself. onCreate and onNewIntent hand each incoming intent to the SDK, which calls back into
 * onResp. Mini program responses become payment events on the default EventBus. Successful
 * responses that are not shares pass their authorization code to a static Handler, which another
 * screen registers with setHandler. Every response path ends in finish.
 */
package com.ralvifen.ulife.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.event.EventPaymentMessage;
import com.ralvifen.ulife.manager.ThirdPartyContext;
import com.ralvifen.ulife.model.WxPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Static, so one handler is shared by all instances and stays set after this activity closes;
     * it must be registered before an authorization response arrives, because onResp sends to it
     * without a check.
     */
    private static Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("WXEntryActivity", "WXEntryActivity");
        api = WXAPIFactory.createWXAPI(this, ThirdPartyContext.getInstance(this).getWxShareAppID(), false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);


        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {//小程序回调处理
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            Logger.e("mini program extMsg = " + launchMiniProResp.extMsg);
            // A missing extMsg gives no parts and so takes the payment branch. For "ysh::a::b" the
            // split gives three parts with "ysh" first, so "b" is posted as the data of a 4113
            // event.
            String[] split = launchMiniProResp.extMsg == null ? new String[0] : launchMiniProResp.extMsg.split("::");
            if (split.length > 2 && "ysh".equalsIgnoreCase(split[0])) {
                EventPaymentMessage eventPayment = new EventPaymentMessage(4113);
                eventPayment.setData(split[2]);
                EventBus.getDefault().post(eventPayment);
            } else {
                // 微信支付
                EventPaymentMessage eventPayment = new EventPaymentMessage(4113);
                WxPayResult wxPayResult = new WxPayResult();
                wxPayResult.setMsg(resp.errStr);
                // A missing extMsg is a failure. Any other extMsg leaves the result code unset,
                // yet the result is still posted.
                if ("SUCCESS".equalsIgnoreCase(launchMiniProResp.extMsg)) {
                    wxPayResult.setCode(0);
                } else if ("FAIL".equalsIgnoreCase(launchMiniProResp.extMsg)) {
                    wxPayResult.setCode(-1);
                } else if ("CANCEL".equalsIgnoreCase(launchMiniProResp.extMsg)) {
                    wxPayResult.setCode(-2);
                } else if (launchMiniProResp.extMsg == null) {
                    wxPayResult.setCode(-1);
                }
                eventPayment.setData(wxPayResult);
                EventBus.getDefault().post(eventPayment);
            }
            // Returning here means mini program responses skip the error-code switch below.
            finish();
            return;
        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extMsg = launchMiniProResp.extMsg;
            Log.e("MiniAppResp", extMsg);
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            // Denial and cancel close the screen without posting anything; any code not listed
            // also just reaches finish.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 非分享（类型 2）的成功回调，把授权 code 交给 mHandler
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX != resp.getType()) {
                    // The cast assumes that every successful response that is not a share is an
                    // authorization response.
                    String code = ((SendAuth.Resp) resp).code;
                    Message msg = new Message();
                    msg.what = 1000;
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
                break;
        }
        finish();
    }
}
