package com.ralvifen.ulife.utils;

import android.content.Context;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.model.PayingParamInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay with the order's signed parameters from the back end. The result comes back to
 * wxapi.WXPayEntryActivity; without WeChat on the phone nothing is paid and the user is told so.
 */
public class WxPayUtil {

    private Context mContext;
    private IWXAPI api;

    public void initWX(Context context, String appId) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    /**
     * False when nothing was sent to WeChat.
     */
    public boolean showPay(PayingParamInfo info) {
        if (api == null || info == null) {
            return false;
        }
        if (!api.isWXAppInstalled()) {
            Toaster.showShort(mContext, "您还未安装微信客户端");
            return false;
        }
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = info.getSign();
        return api.sendReq(req);
    }
}
