package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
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

import java.util.Map;

/**
 * For the host runner's steps of the audited jobs (src/test/resources/host/audit.txt): what the
 * phone, WeChat or a web page would do where the runner has no step for it.
 *   call com.ralvifen.ulife.ui.activity.AuditHostSteps.typeWxCode @top
 */
public final class AuditHostSteps {
    private AuditHostSteps() {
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
