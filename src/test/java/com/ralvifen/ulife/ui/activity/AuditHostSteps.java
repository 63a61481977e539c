package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralvifen.common.constant.Constants;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseWebFragment;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/**
 * For the host runner's steps of the audited jobs (src/test/resources/host/audit.txt): what the
 * phone, WeChat or a web page would do where the runner has no step for it.
 *   call com.ralvifen.ulife.ui.activity.AuditHostSteps.typeWxCode @top
 *   call com.ralvifen.ulife.ui.activity.AuditHostSteps.weChatSignsIn @top UNION009
 */
public final class AuditHostSteps {
    private AuditHostSteps() {
    }

    /**
     * WeChat signs the person in and hands the login page the account's user info (what WxLoginUtil
     * passes on from WeChat's servers; this phone has no WeChat to reach them).
     */
    public static void weChatSignsIn(Activity login, String unionid) {
        ((LoginActivity) login).onWxCallBack("{\"openid\":\"O" + unionid + "\",\"nickname\":\"微信用户\",\"unionid\":\"" + unionid + "\"}");
    }

    /** The SMS code sent for the WeChat binding, typed in (what the phone receives). */
    @SuppressWarnings("unchecked")
    public static void typeWxCode(Activity bind) throws Exception {
        java.lang.reflect.Field f = Class.forName("server.AuditRoutes").getDeclaredField("wxCodes");
        f.setAccessible(true);
        String accessToken = bind.getIntent().getStringExtra("accessToken");
        String[] sent = ((Map<String, String[]>) f.get(null)).get(accessToken);
        ((EditText) bind.findViewById(R.id.id_et_pwd)).setText(sent == null ? "" : sent[1]);
    }

    /** The parking lot's renewal of the card CARD01 opens the checkout (as ParkingLotActivity does). */
    public static void openParkingCheckout(Activity from) {
        HashMap<String, String> pay = new HashMap<>();
        pay.put("cardId", "CARD01");
        pay.put("carNo", "粤B12345");
        pay.put("month", "1");
        pay.put("payMoney", "300.00");
        from.startActivity(new Intent(from, CheckOutCountActivity.class).putExtra("payParam", pay).putExtra("payBy", "ParkingLot"));
    }

    /** WeChat answers the payment to the app's pay entry page (the top activity): paid (0) or cancelled (-2). */
    public static void weChatAnswers(Activity entry, String errCode) {
        PayResp resp = new PayResp();
        resp.errCode = Integer.parseInt(errCode);
        ((WXPayEntryActivity) entry).onResp(resp);
    }

    /** The page on top calls the bridge's openPdfTab for the back end's contract.pdf. */
    public static void pageOpensPdf(Activity page) {
        WebView web = webView(page.getWindow().getDecorView());
        BaseWebFragment.JavaScriptInterface bridge = (BaseWebFragment.JavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("NativeEnv");
        bridge.openPdfTab(Constants.DEBUG_URL + "/front/files/contract.pdf");
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
