/*
 * Hosts a WebView and links it to native screens, payments, sharing, dialing and file upload.
 * initWebView sets up the WebView, its clients and the "NativeEnv" script bridge, then loads
 * either a URL or a wrapped HTML fragment. MyWebViewClient checks each navigation against URL
 * substrings: some go to native actions, and in-app pages get login parameters appended.
 * WebChromeClientImpl handles the title, progress, file chooser and location prompts. Intercepting
 * an order URL sets the shared fields orderNo, payType and payScene, which getPay uses. The Alipay
 * callback and onResume read them back when a result arrives. initWebView must run first, because
 * every later handler uses mWebView, mRefresh and loading.
 */
package com.ralvifen.ulife.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.NetworkUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EventUpdateTabs;
import com.ralvifen.ulife.event.EventWebEntryMessage;
import com.ralvifen.ulife.event.EventWebHistoryUpdate;
import com.ralvifen.ulife.http.HttpRequestOrderInfo;
import com.ralvifen.ulife.http.HttpRequestRechargeNo;
import com.ralvifen.ulife.manager.UmengStatisticsManager;
import com.ralvifen.ulife.map.MapHelper;
import com.ralvifen.ulife.model.PayingParamInfo;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.model.WebEntry;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.AfterSaleDetailActivity;
import com.ralvifen.ulife.ui.activity.AfterSaleRequestActivity;
import com.ralvifen.ulife.ui.activity.MainActivity;
import com.ralvifen.ulife.ui.activity.PdfActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SettingActivity;
import com.ralvifen.ulife.ui.activity.SuggestionListActivity;
import com.ralvifen.ulife.ui.dialog.ChooseDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.ShareDialog;
import com.ralvifen.ulife.ui.dialog.ShareDialogExt;
import com.ralvifen.ulife.ui.dialog.VConfirmDialog;
import com.ralvifen.ulife.ui.fragment.WebFragment;
import com.ralvifen.ulife.utils.AiliPayUtil;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.DownImageUtil;
import com.ralvifen.ulife.utils.LunchMiniApp;
import com.ralvifen.ulife.utils.ShareUtil;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.WxPayUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;
import com.sharry.lib.album.PermissionsHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the refresh listener so a pull reloads mNowUrl. Implements the dialog listener
 * because ChooseDialog (camera or gallery) and the dial confirmation both report to onDialogClick.
 */
public class BaseWebFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DialogOnClickListener {
    private static final int LOCATION_REQUEST_RESULT_STATE = 2012;
    protected LoadingDialog mLoadingDialog;
    /**
     * Cleared after the first finished load of the community research index triggers one extra
     * onRefresh, so that refresh happens only once per fragment.
     */
    protected boolean isFirst = true;
    /**
     * URL that onRefresh reloads. It is set by the fallback branch of shouldOverrideUrlLoading, by
     * onPageStarted (except pages containing "error.html") and by onPageFinished. After a
     * successful payment it becomes the payment-success page.
     */
    protected String mNowUrl;
    /**
     * Starts as the target URL and is replaced on every onPageStarted. Its scheme and host become
     * the Referer header when a tenpay page is loaded.
     */
    protected String mOriginalUrl;
    private RelativeLayout left_rl;
    private WebView mWebView;
    private ProgressBar loading;
    private final String mNormal = "normal";
    private final String mAndroid5 = "android5";
    private ChooseDialog mChooseDialog;
    /**
     * Holds the intercepted "tel:" URL until the user confirms, when onDialogClick turns it into
     * an ACTION_CALL intent.
     */
    private String mNowAction;
    private SwipeRefreshLayout mRefresh;
    /**
     * One-shot flag: set when navigating into one of the listed top-level in-app pages.
     * doUpdateVisitedHistory then clears the history once, so back does not return past that page.
     */
    private boolean needClearHistory = false;
    public String TAG = this.getClass().getSimpleName();
    /**
     * Copied from initWebView. When true, the loading dialog is shown on every page start and
     * closed on every page finish.
     */
    private boolean mIsShowDialog;
    private JavaScriptInterface mNativeEnv;
    private RelativeLayout right_rl;
    public View no_data;
    public TextView txt_title;
    private WxPayUtil mWxPayUtil = new WxPayUtil();
    private AiliPayUtil mAiliPayUtil = new AiliPayUtil();
    private String platformapiUrl;
    /**
     * Order number parsed from the intercepted order URL. It is used to build the payment-success
     * page after WeChat or Alipay reports success.
     */
    private String orderNo;
    /**
     * -1 is the reset value and 0 is set when an order URL is intercepted. backClick checks for 0,
     * and the pay results check for 4, which sends the outcome to page script instead of
     * navigating.
     */
    private int payScene = -1;
    /**
     * Defaults to "WXPAY" and is replaced by the channel parsed from an order URL. getPay acts
     * only on "WXPAY" or "ALIPAY"; any other value does nothing.
     */
    private String payType = "WXPAY";
    protected void setNoDataView(View no_data) {
        this.no_data = no_data;
    }

    protected void setLeftAndRight(RelativeLayout left_rl, RelativeLayout right_rl) {
        this.left_rl = left_rl;
        this.right_rl = right_rl;
    }

    /**
     * Description：初始化WebView
     *
     * @param webView
     */
    protected void initWebView(final WebView webView, final String mTargetUrl, String webString, SwipeRefreshLayout refresh, final boolean isShowDialog, ProgressBar loading) {
        // The views are stored before anything else because the clients registered below read
        // mRefresh, loading and mWebView. loading must not be null, since onProgressChanged calls
        // it without a check.
        this.mRefresh = refresh;
        this.loading = loading;
        mWebView = webView;
        mIsShowDialog = isShowDialog;
        // Code "9000" counts as success. Unless payScene is 4, success shows a toast, loads the
        // payment-success page for orderNo and reports ORDER_PAY_SUCCESS; with 4 it runs
        // prepay.paySuccess() in the page. Any other code resets payScene and runs
        // prepay.cancelPayment().
        mAiliPayUtil.setOnCallBackListener(new AiliPayUtil.OnCallBackListener() {
            @Override
            public void onCallBack(String code) {
                if (TextUtils.equals(code, "9000")) {// 支付成功
                    if(payScene!=4){
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        mNowUrl = "https://portal.example/mall/index.html#paymentSuccess?order_no=" + orderNo;
                        mWebView.loadUrl(mNowUrl);
                        CouponManager.getInst().reportBehavior(getActivity(), "ORDER_PAY_SUCCESS", null);
                    }else {
                        payScene=-1;
                        mWebView.loadUrl("javascript:prepay.paySuccess()");
                    }
                } else {
                    payScene=-1;
                    Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    mWebView.loadUrl("javascript:prepay.cancelPayment()");
                }


            }
        });
        if (mRefresh != null) {
            mRefresh.setOnRefreshListener(this);
        }
        // The loading dialog is created once and reused. It is shown here and again on every page
        // start, and closed in onPageFinished.
        if (isShowDialog) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity(), "正在加载", true);
            }
            mLoadingDialog.showDialog();
        }

        // Created here so both the file chooser and the dial confirmation have a dialog ready;
        // showDialog recreates it only if it is null.
        mChooseDialog = new ChooseDialog(getActivity(), this);

        // Before KitKat, automatic image loading starts off. onPageFinished switches it on after
        // the first page completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();

        // The custom agent is set only when the target URL contains XUtil.containUrl().
        // onPageStarted and onPageFinished set it again for app pages, because a publish page may
        // replace it.
        if (mTargetUrl != null) {
            if (mTargetUrl.contains(XUtil.containUrl())) {
                webSettings.setUserAgentString("BLKANDROIDCOMMUNITYAPP");
            }
        }

        // On Lollipop and later, http resources inside https pages are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //打开js脚本支持。
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //不使用缓存。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Caching is turned off just above, so page loads always go to the network.
        webSettings.setAppCacheEnabled(true);
        // 打开页面时缩放到适合屏幕。
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //重写WebViewClient
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClientImpl());
        //设置js监听
        mNativeEnv = new JavaScriptInterface(getActivity());
        // Page scripts reach the JavaScriptInterface methods through the global name "NativeEnv".
        // Only methods marked @JavascriptInterface are exposed.
        webView.addJavascriptInterface(mNativeEnv, "NativeEnv");

        //设置下载监听
        webView.setDownloadListener(new MyWebViewDownLoadListener());

        // Back is taken over only on key up and only while the WebView has history. Returning
        // false otherwise lets the host activity handle back itself.
        webView.setOnKeyListener((v, keyCode, event) -> {

            if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                backClick();
                return true;
            }
            return false;
        });
        // Kept so the tenpay branch has a Referer source even before the first onPageStarted.
        mOriginalUrl = mTargetUrl;
        // A null or empty webString loads mTargetUrl. Otherwise the fragment is wrapped by
        // getHtmlData and loaded as UTF-8 HTML, and mTargetUrl is used only for the agent check
        // and mOriginalUrl.
        if ("".equals(webString) || webString == null) {
            webView.loadUrl(mTargetUrl);
        } else {
            webView.loadData(getHtmlData(webString), "text/html;charset=UTF-8", null);
        }


    }

    /**
     * True when the URL's path, as XUtil.getUrlPath returns it, starts with the app prefix. Only
     * such URLs get the login parameters appended in shouldOverrideUrlLoading.
     */
    private boolean isAppUrl(String url) {
        return XUtil.getUrlPath(url).startsWith(XUtil.containUrl());
    }

    /**
     * Adds a fixed-width viewport with zoom disabled and caps image width at the screen. For
     * example, "<p>x</p>" becomes "<html><head>…</head><body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Sorts a URL into a payment scene by substring, checking in order and stopping at the first
     * match. The second case needs both substrings. For example, a URL containing
     * "ralviFen/XKJPay" gives 4 and an unmatched one gives -1. Any value above 0 makes
     * shouldOverrideUrlLoading start WeChat Pay from the URL's query.
     */
    public int getPayScene(String target){
        if(target.contains("webmall/pays_wai.do")){
           return 1;
        }else if(target.contains("zhgt.org/")&&target.contains("pc/page/payment")){
           return 2;
        }else if(target.contains("pc/hfsd_app_pay.html")){
           return 3;
        }else if(target.contains("ralviFen/XKJPay")){
            return 4;
        }else{
            return -1;
        }
    }

    /**
     * With no history and a host other than MainActivity, backToMain may open the main screen and
     * the host is finished. After that, if payScene is 0 and the current page is the pay-success
     * page, it switches to the mall tab through gotoMailIndex; otherwise it calls goBack.
     */
    public void backClick() {
        if (mWebView == null) return;
        Log.e("Web", "goBack:" + mWebView.copyBackForwardList().getCurrentIndex());
        if (!mWebView.canGoBack()) {
            if (!(getActivity() instanceof MainActivity)) {
                backToMain();
                getActivity().finish();
            }

        }

        if (mNowUrl != null&&payScene==0&&mNowUrl.contains("payController/paySuccess.do")) {
            payScene=-1;
            mNativeEnv.gotoMailIndex();

        } else {
            mWebView.goBack();
        }

    }

    /**
     * Starts MainActivity only when ActivityUiManager counts fewer than two activities on its
     * stack, so the main screen is opened only when the host is the last one.
     */
    private void backToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        if (ActivityUiManager.getInstance().getStackSize() < 2) {
            startActivity(intent);
        }
    }

    /**
     * Each download is handed to whatever app handles ACTION_VIEW for the URL. The agent, type and
     * length are not used.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The raw title is kept in myTitle. The analytics page start is sent only for a
            // non-empty title that differs, ignoring case, from mPageName, so repeated title
            // callbacks count once.
            myTitle=title;
            if (!TextUtils.isEmpty(title) && !title.equalsIgnoreCase(mPageName)) {
                mPageName = title;
                MobclickAgent.onPageStart(mPageName);
            }
            // In a ServiceActivity the activity title is updated; otherwise only a WebFragment
            // with a bound txt_title shows it.
            if (getActivity() instanceof ServiceActivity) {
                ((ServiceActivity) getActivity()).setTitle(title);
            } else {
                if (BaseWebFragment.this instanceof WebFragment && txt_title != null) {
                    txt_title.setText(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar gets the final value and is hidden. Any lower value makes it visible
            // again, so a new load shows it once more.
            if (newProgress == 100) {
                loading.setProgress(newProgress);
                loading.setVisibility(View.GONE);
            } else {
                loading.setVisibility(View.VISIBLE);
                loading.setProgress(newProgress);
            }

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning false for a null callback leaves the default handling to the WebView.
            // Returning true below means this fragment must answer the stored callback later.
            if (filePathCallback == null) {
                return false;
            }
            // Every path must answer this stored callback once and then clear it:
            // onActivityResult, onRequestPermissionsResult or a dismissed choose dialog.
            mUploadMessageForAndroid5 = filePathCallback;
            showDialog();
            return true;
        }


        //申请定位权限：
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Logger.e("onGeolocationPermissionsShowPrompt----" + origin);
            // The page gets the location only when the user allows it (second argument); the
            // third asks the engine not to remember the answer.
            VConfirmDialog askDialog = new VConfirmDialog(getActivity(), (view, params) -> callback.invoke(origin, view.getId() == R.id.confirm, false), 0);
            askDialog.showDialog();
            // The message and button labels are set after showDialog, on the dialog that is
            // already showing.
            askDialog.changeStatus("是否允许该网页获取您的位置?", "允许", "拒绝");
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            Log.e("BaseWebFragment", "getDefaultVideoPoster");
            // Video elements without their own poster show the app logo bitmap.
            return BitmapFactory.decodeResource(
                    getResources(), R.mipmap.logo);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("BaseWebFragment", "shouldOverrideUrlLoading -- " + url);
            // Runs before any branch so the page being left has its scroll offset saved, and
            // earlier offsets for the target page are reset. onPageFinished then uses these
            // entries to restore scroll when returning.
            AddUrlPosition(url);

            // The order number is read between the first '=' and the first '&', and the channel
            // after the last '='. For example, "...?appPayOrderNo=A1&trade_mode=ALIPAY" gives
            // orderNo "A1" and channel "ALIPAY". The URL must have an '&' after its first '='.
            if(url.contains("appPayOrderNo") && url.contains("trade_mode")){
                String orderNo_url = url;
                orderNo = orderNo_url.substring(orderNo_url.indexOf("=") + 1, orderNo_url.indexOf("&"));
                String chanel = orderNo_url.substring(orderNo_url.lastIndexOf("=") + 1, orderNo_url.length());
                Log.e("appPayOrder", "orderNo----->" + orderNo + " chanel----->" + chanel);
                payScene =0;

              payType =chanel;
                HttpCallBack httpCallBack = new HttpCallBack(orderNo);
                // Returning true stops the WebView from loading the URL. The order request answers
                // through HttpCallBack, and tag 11 passes payingParam to getPay with the payType
                // set just above.
                new HttpRequestOrderInfo(getActivity(),httpCallBack).requestStart(orderNo,chanel);
                return true;
            }else  if (url.contains("goods/gotoMallIndex.do")) {
                mNativeEnv.gotoMailIndex();
                return true;
            } else if (url.contains("sms:")) {
                // substring(4) drops the first four characters, expecting the URL to begin with
                // "sms:". For example, "sms:123" becomes "smsto:123" for the messaging app.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + url.substring(4)));
                startActivity(intent);
                return true;
            } else if (url.startsWith("tel:")) {
                mNowAction = url;

                // The confirm dialog reports to onDialogClick, whose last branch dials the number
                // kept in mNowAction.
                VConfirmDialog vConfirmDialog = new VConfirmDialog(getActivity(), BaseWebFragment.this);
                vConfirmDialog.showDialog();
                vConfirmDialog.changeStatus("是否拨打该号码?", "确定", "取消");
                return true;
            } else if (url.contains("front/index.do")) {
                // The index page is swapped for the mall index, with the app's parameters appended
                // by XUtil.
                mWebView.loadUrl("https://portal.example/front/goods/gotoMallIndex.do?" + XUtil.getAppendWebUrlParams(getActivity()));
                return true;
            } else if (url.contains("front/feedback/gotoList.do?")) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), SuggestionListActivity.class);
                startActivity(intent);
                return true;
            } else if (url.contains("appBackup")) {
                // A page can close its native screen by navigating to any URL containing
                // "appBackup".
                getActivity().finish();
                return true;
            } else if (url.contains("rechargeNo")) {
                // Everything after the first '=' is the recharge number. Its request answers with
                // BlkConstant.TYPE_OF_RECHARGE_PAY, and getPay then uses the current payType.
                String recharge_No = url.substring(url.indexOf("=") + 1, url.length());
                new HttpRequestRechargeNo(getActivity(),new HttpCallBack(recharge_No)).requestStart(recharge_No);
                return true;
            } else if (url.contains("gotoSetting?")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                return true;
            } else if (url.contains("surroundingBusiness/mchList.do?")) {
                // Returning false lets the WebView load this list itself, so it skips the
                // parameter appending further down.
                return false;
            } else if (url.contains("wxShare.do")) {
                // The share image download starts before the dialog opens. Any failure is
                // swallowed and the URL is still consumed, so the WebView never loads wxShare.do.
                try {
                    try {
                        Uri FUri = Uri.parse(url);
                        String shareTitle = FUri.getQueryParameter("shareTitle");
                        String shareDesc = FUri.getQueryParameter("shareDesc");
                        String shareImg = FUri.getQueryParameter("shareImg");
                        String shareUrl = FUri.getQueryParameter("shareUrl");

                        new DownImageUtil().downAdvertImage(getActivity(), shareImg);
                        lunchShare(shareUrl, shareTitle, shareDesc, shareImg);
                        MobclickAgent.onEvent(getActivity(), "EcDetailShareIdClick", "商品详情页内分享");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Throwable aE) {
                }
                return true;
            } else if (getPayScene(url)> 0) {
                // The query must carry all six WeChat Pay fields. A local WxPayUtil starts the
                // payment, and the result later returns through WXPayEntryActivity and onResume.
                // Any throwable shows a failure toast, and the URL is always consumed.
                try {
                    Uri FUri = Uri.parse(url);
                    String appid = FUri.getQueryParameter("appid");
                    String noncestr = FUri.getQueryParameter("noncestr");
                    String prepayid = FUri.getQueryParameter("prepayid");
                    String partnerid = FUri.getQueryParameter("partnerid");
                    String sign = FUri.getQueryParameter("sign");
                    String timestamp = FUri.getQueryParameter("timestamp");
                    WxPayUtil mWxPayUtil = new WxPayUtil();
                    PayingParamInfo info=new PayingParamInfo();
                    info.setAppid(appid);
                    info.setNoncestr(noncestr);
                    info.setPartnerid(partnerid);
                    info.setPrepayid(prepayid);
                    info.setTimestamp(timestamp);
                    info.setSign(sign);

                    mWxPayUtil.initWX(getActivity(), info.getAppid());
                    mWxPayUtil.showPay(info);
                } catch (Throwable aE) {
                    Toaster.showShort(getActivity(), "支付失败");
                }

                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // WeChat wap-pay links go to the system, so the WeChat app opens them; this throws
                // if no app handles the scheme.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;

            } else if (url.startsWith("https://wx.tenpay.com") && !TextUtils.isEmpty(mOriginalUrl)) {
                Uri oriUri = Uri.parse(mOriginalUrl);
                String host = oriUri.getScheme() + "://" + oriUri.getHost();
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", host);
                view.loadUrl(url, headers);
                return true;
            } else if (url.startsWith("alipays://platformapi/startapp") || url.startsWith("alipays://platformapi/startApp")) {
                platformapiUrl = url;
                // After launching the Alipay app, returning false also lets the WebView try the
                // URL. If startActivity throws, control falls through to the final return false.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(platformapiUrl));
                    startActivity(intent);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (url.startsWith("https://mclient.alipay.com/h5Continue.htm?")) {
                // Without a saved Alipay start URL the continue page is dropped. With one, the
                // Alipay app is opened again.
                if (TextUtils.isEmpty(platformapiUrl)) {
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(platformapiUrl));
                    startActivity(intent);
                    return false;
                }
            } else {
                mNowUrl = url;
                if (isAppUrl(url)) {
                    // These in-app entry pages start a fresh history. The owner-links page does so
                    // only when the history is empty or its first entry is that same page.
                    if (url.contains("gotoList.do?") || url.contains("appointmentPage.do?") || url.contains("qrBindToHouse/gotoQrBind.do?") || url.contains("members/myprofile.do?") || url.contains("communityResearch/index.do?") || url.contains("repair/application.do?") || url.contains("order/gotoPayMentList.do?") || url.contains("surroundingBusiness/index.do?") || url.contains("goods/gotoMallIndex.do?") || (url.contains("memberCommunityOwnerLinks.do?") && (view.copyBackForwardList().getSize()<=0 || view.copyBackForwardList().getItemAtIndex(0).getUrl().contains("memberCommunityOwnerLinks.do?")))) {
                        Logger.e("needClearHistory");
                        needClearHistory = true;
                    }
                    // A '?' is added when missing so the parameters attach as a query. For
                    // example, ".../a.do" becomes ".../a.do?" followed by XUtil's parameters.
                    StringBuilder toLoadUrl = new StringBuilder();
                    if (url.contains("?")) {
                        toLoadUrl.append(url);
                    } else {
                        toLoadUrl.append(url).append("?");
                    }
                    // URLs that already carry loginName or accessToken fall through to return
                    // false and load as they are. Only the others are reloaded here with the
                    // parameters appended.
                    if (!toLoadUrl.toString().contains("loginName") && !toLoadUrl.toString().contains("accessToken")) {
                        toLoadUrl.append(XUtil.getAppendWebUrlParams(getActivity()));
                        if (url.contains("news/publish.do?")) {
                            // An empty agent string restores the WebView default for the publish
                            // page. onPageStarted and onPageFinished set the app agent again
                            // afterwards.
                            view.getSettings().setUserAgentString("");
                            Logger.e("BaseWebFragment getUserAgentString--" + view.getSettings().getUserAgentString());
                        }
                        view.loadUrl(toLoadUrl.toString());
                        return true;
                    }

                }
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("BaseWebFragment", "onReceivedError1:" + failingUrl);
            // The empty-state view is shown and refresh enabled so the user can retry. The page is
            // then blanked through document.write so the engine's error page is hidden. mRefresh
            // must not be null here.
            if (no_data != null) {
                no_data.setVisibility(View.VISIBLE);
            }
            mRefresh.setEnabled(true);
            view.loadUrl("javascript:document.write(\"\")");
        }


        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Log.e("BaseWebFragment", "doUpdateVisitedHistory----" + url);
            Log.e("BaseWebFragment", "doUpdateVisitedHistory: " + view.copyBackForwardList().getSize());
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing happens here, after the new entry is recorded, so the page that set
            // needClearHistory is left as the only history item.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }

            // The history size is posted after any clearing, so listeners get the count the back
            // logic will see.
            EventWebHistoryUpdate eventWebHistoryUpdate = new EventWebHistoryUpdate(4102);
            eventWebHistoryUpdate.setData(view.copyBackForwardList().getSize());
            EventBus.getDefault().post(eventWebHistoryUpdate);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("BaseWebFragment", "onPageStarted---" + url);

            // Set for every started page, so the tenpay Referer always comes from the latest page.
            mOriginalUrl = url;
            // The profile page always gets the app agent, even when the target URL did not match
            // at setup.
            if (url.contains("members/myprofile.do")) {
                if (!"BLKANDROIDCOMMUNITYAPP".equals(view.getSettings().getUserAgentString())) {
                    view.getSettings().setUserAgentString("BLKANDROIDCOMMUNITYAPP");
                }
            }

            if (no_data != null) {
                no_data.setVisibility(View.GONE);
            }

            // Error pages do not replace mNowUrl, so pull-to-refresh reloads the page that failed.
            if (!url.contains("error.html")) {
                mNowUrl = url;
            }
            if (mIsShowDialog && mLoadingDialog != null) {
                mLoadingDialog.showDialog();
            }
            String currUrl = mWebView.getUrl();
            // Sends one analytics event chosen by URL substrings. Branches are tried in order and
            // only the first match fires.
            if(url.contains("goods/list.do")&&url.contains("catePkno=3657366e-9afb-46fe-b388-a482894e3f2a")){//电商首页-生鲜点击
                UmengStatisticsManager.getInstance().onEventByUserMsg(getActivity(), "EcFreshClick");
            }else if(url.contains("goods/list.do")&&url.contains("catePkno=726a5644-765d-476b-ae5a-6730d280e14a")){
                UmengStatisticsManager.getInstance().onEventByUserMsg(getActivity(), "EcFruitClick");
            }else if(url.contains("everyWeek/auth.do")&&url.contains("www.zhongzhiinfo.com")){
                UmengStatisticsManager.getInstance().onEventByUserMsg(getActivity(), "EcTakeoutFoodClick");
            }else if(url.contains("goods/list.do")&&url.contains("catePkno=23c6d09d-064d-4bf1-84ad-fc97fa350469")){
                UmengStatisticsManager.getInstance().onEventByUserMsg(getActivity(), "EcDailySuppliesClick");
            }else if(url.contains("goods/specialOffersIndex.do")){
                UmengStatisticsManager.getInstance().onEventByUserMsg(getActivity(), "EcPanicSaleClick");
            }else if(url.contains("groupbuy/index.do")){
                UmengStatisticsManager.getInstance().onEventByUserMsg(getActivity(), "EcTimeLimitGroupClick");
            }else if(url.contains("goods/view.do")){
                MobclickAgent.onEvent(getActivity(),"EcHomeRecommendIdClick","电商首页推荐商品");
            }else if(url.contains("goods/view.do")){
                MobclickAgent.onEvent(getActivity(),"EcTimeLimitGroupListIdClick","限时拼团列表商品");
            }else if(url.contains("goods/view.do")){
                MobclickAgent.onEvent(getActivity(),"EcPanicSaleListIdClick","抢购特卖列表商品");
            }else if(url.contains("goods/view.do")){
                MobclickAgent.onEvent(getActivity(),"EcClassifyListIdClick","分类列表商品");
            }else if(url.contains("order/firm.do")){
                MobclickAgent.onEvent(getActivity(),"EcDetailToBuyIdClick","商品详情页内立即购买");
            }else if(url.contains("order/firm.do")){
                MobclickAgent.onEvent(getActivity(),"EcSubmitOrderIdClick","提交订单");
            }else if(url.contains("goods/view.do")){
                MobclickAgent.onEvent(getActivity(),"EcDetailClick","商品详情");
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("BaseWebFragment", "onPageFinished---" + url);
            // Set from the finished URL, which may differ from the started one after redirects, so
            // refresh reloads the final address.
            mNowUrl = url;
            // Restores the saved scroll offset for this URL, if AddUrlPosition stored one.
            scrollToPosition(url);
            if (getActivity() instanceof ServiceActivity) {
                ((ServiceActivity) getActivity()).setTitle(view.getTitle());
            } else {
                if (BaseWebFragment.this instanceof WebFragment && txt_title != null) {
                    txt_title.setText(view.getTitle());
                }
            }

            // The native back control follows the WebView history: visible only when canGoBack is
            // true.
            if (view.canGoBack()) {
                //返回钮可见
                if (left_rl != null) {
                    left_rl.setVisibility(View.VISIBLE);
                }
            } else {
                //返回钮不可见
                if (left_rl != null) {
                    left_rl.setVisibility(View.INVISIBLE);
                }
            }
            // mLoadingDialog is not null here, because initWebView creates it whenever
            // mIsShowDialog is true.
            if (mIsShowDialog) {
                mLoadingDialog.closeDialog();
            }

            if (mRefresh != null && mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
            // Only has an effect for WebViews set up before KitKat, where images stay off until
            // the first page has finished.
            if(!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }

            // Pull-to-refresh is off for the listed in-app pages and for every page outside the
            // app. These pages also get the app agent back, undoing the empty agent set for the
            // publish page.
            if (url.contains(XUtil.containUrl())) {
                if (url.contains("order/gotoPaymentRecord.do?") || url.contains("repair/application.do?") || url.contains("https://portal.example/front/forum/news/index.do") || url.contains("goods/view.do?") || url.contains("news/publish.do?") || url.contains("surroundingBusiness/mchList.do?")) {
                    mRefresh.setEnabled(false);
                    Log.e("onPageFinished", "mRefresh--false");
                } else {
                    mRefresh.setEnabled(true);
                    Log.e("onPageFinished", "mRefresh--true");
                }
                if (!"BLKANDROIDCOMMUNITYAPP".equals(view.getSettings().getUserAgentString())) {
                    view.getSettings().setUserAgentString("BLKANDROIDCOMMUNITYAPP");
                }
            }else{
                mRefresh.setEnabled(false);
            }

            // Matches only the exact index URL with the current parameters. On the first such
            // finish it reloads mNowUrl once through onRefresh.
            if (url.equals("https://portal.example/front/communityResearch/index.do?" + XUtil.getAppendWebUrlParams(getActivity())) && isFirst) {
                isFirst = false;
                onRefresh();
                Log.e("BaseWebFragment", "reload");
            }
        }
    }

    /**
     * Pending upload callback from onShowFileChooser. A null result or empty array tells the page
     * that nothing was chosen.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;


    /**
     * Before Android N, this is the absolute path of the file the camera writes to.
     * onActivityResult checks whether the file exists.
     */
    private String mCameraPath = "";

    /**
     * From Android N on, this is the MediaStore row the camera writes to. It is returned to the
     * page unchanged.
     */
    private Uri mCameraUri;

    /**
     * The request codes that onActivityResult uses to tell camera results from gallery results.
     */
    private static final int CAMERA_RESULTCODE = 3;

    private static final int FILECHOOSER_RESULTCODE = 1;

    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * 进入相机的权限请求码
     */
    private static final int PERMS_REQUEST_CAMERA_STATE = 2011;

    /**
     * Storage permissions that openFileChooserImplForAndroid5 asks for before opening the gallery
     * chooser.
     */
    private static String[] sRequirePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static Uri getUriFromFile(Context context, String providerAuth, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, providerAuth, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Without camera permission it only asks for it, and onRequestPermissionsResult calls this
     * again once granted. Before N the photo goes to a new millisecond-named .jpg under the app's
     * pictures "upload" folder. From N on an empty MediaStore row receives it, and the camera gets
     * write access to it.
     */
    private void chooseCamera() {
        Activity parent = getActivity();
        if (CheckParamsUtils.checkObjectIsNull(parent)) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(parent, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    PERMS_REQUEST_CAMERA_STATE);

        } else {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            boolean permission = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                File picPath = parent.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File file = new File(picPath.getAbsolutePath() + File.separator + "upload");
                // The flag is reused: mkdirs returns false when the folder already exists, and a
                // successful createNewFile overwrites it. For example, an existing folder and a
                // new file end as true, so nothing is logged.
                permission = file.mkdirs();
                mCameraPath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

                File f = new File(mCameraPath);
                if (!f.exists()) {
                    try {
                        permission = f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (!permission) {
                    Log.e("", "create camera failure");
                }
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            } else {
                mCameraUri = parent.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                i.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(i, CAMERA_RESULTCODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granting camera access retries chooseCamera. Denial answers the pending upload with null
        // so the page's file input is released.
        if (requestCode == PERMS_REQUEST_CAMERA_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用相机
                chooseCamera();
            } else if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    private void showDialog() {
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseDialog(getActivity(), this);
        }
        mChooseDialog.showDialog();

    }

    @Override
    public void onDialogClick(View view, Object... obj) {
        if (view == null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
        } else if (view == mChooseDialog.getCamera()) {
            mChooseDialog.closeDialog();
            chooseCamera();
        } else if (view == mChooseDialog.getPhoto()) {
            mChooseDialog.closeDialog();
            openFileChooserImplForAndroid5();
        } else {
            Context parent = getActivity();
            if (parent == null) return;
            Logger.e("onDialogClick---->" + mNowAction);
            Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(mNowAction));
            int permissionCheck = ActivityCompat.checkSelfPermission(parent, Manifest.permission.CALL_PHONE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 10001);
            } else {
                try {
                    parent.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    private void openFileChooserImplForAndroid5() {
        // The gallery chooser opens only after both storage permissions are granted. It offers
        // openable image content with a chooser title.
        PermissionsHelper.with(getActivity())
                .request(sRequirePermissions)
                .execute(hasPermission -> {
                    if (hasPermission) {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");
                        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                        chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
                        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result;
        Logger.e("onActivityResult--FILECHOOSER_RESULTCODE");
        // A gallery pick with RESULT_OK and data returns one URI; anything else returns an empty
        // array. The callback is then cleared.
        if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            } else {
                result = null;
            }

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
                return;
            }
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == CAMERA_RESULTCODE) {
            // The camera result is RESULT_OK only after a photo is saved. Before N, the URI comes
            // from mCameraPath through getUriFromFile; from N on it is mCameraUri. Cancelling
            // answers null.
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    File f = new File(mCameraPath);
                    if (f.exists()) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{getUriFromFile(getContext(), "com.ralvifen.ulife.fileprovider", f)});
                    }
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{mCameraUri});
                }
                mUploadMessageForAndroid5 = null;
            } else {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Bridge exposed to page script as "NativeEnv". WebView calls these methods on its own
     * background thread, not the main thread.
     */
    public class JavaScriptInterface {
        Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void close() {
            // Inside MainActivity the page is a tab and must not close the app, so only other
            // hosts are finished.
            if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public void hideTitle(boolean hide) {
            // Only a ServiceActivity host can hide its title bar; other hosts ignore the call.
            if(getActivity() instanceof ServiceActivity){
                ((ServiceActivity)getActivity()).hideTitle(hide);
            }
        }

        @JavascriptInterface
        public void openNewTab(String url, boolean isTitle) {
            // Opens the URL in a new ServiceActivity, passing it as "target" and the title flag as
            // "hasTitle".
            Intent intent = new Intent(getActivity(), ServiceActivity.class);
            intent.putExtra("target", url);
            intent.putExtra("hasTitle", isTitle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openPdfTab(String url) {
            Intent intent = new Intent(getActivity(), PdfActivity.class);
            intent.putExtra("target", url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openSysBrowser(String url) {
            // Hands the URL to whichever app handles ACTION_VIEW, usually the system browser.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void gotoProfile() {
            // Posts a tab-switch event with data 3 and then closes any host except MainActivity.
            EventUpdateTabs eventUpdateTabs = new EventUpdateTabs(4098);
            eventUpdateTabs.setData(3);
            EventBus.getDefault().post(eventUpdateTabs);
            if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                getActivity().finish();
            }


        }
        @JavascriptInterface
        public void gotoMailIndex() {
            // Same pattern with data 1. Native code also calls it from backClick and for the
            // mall-index URL.
            EventUpdateTabs eventUpdateTabs = new EventUpdateTabs(4098);
            eventUpdateTabs.setData(1);
            EventBus.getDefault().post(eventUpdateTabs);
            if (getActivity() != null && !(getActivity() instanceof MainActivity)) {
                getActivity().finish();
            }


        }

        @JavascriptInterface
        public void gotoAfterSale(String pkno) {
            Intent intent = new Intent(getActivity(), AfterSaleRequestActivity.class);
            intent.putExtra("detailPkno", pkno);
            startActivity(intent);
        }

        @JavascriptInterface
        public void gotoAfterSaleDetail(String pkno) {
            Intent intent = new Intent(getActivity(), AfterSaleDetailActivity.class);
            intent.putExtra("afterSaleServicePkno", pkno);
            startActivity(intent);
        }

        @JavascriptInterface
        public void reportEvent(String eventID, String eventLabel, String eventParam) {
            BehaviorDataReport.reportEvent(eventID, eventLabel, eventParam);
        }

        @JavascriptInterface
        public String getUserInfo() {

            // A fresh random string is made on every call. The login fields and avatar are added
            // only when a user is present, and an empty unified id is sent as "". Token, device id
            // and app version are always included.
            String randomStr = Utils.generateRandomStr();
            User user = UserInfo.getInstance().getUser();
            JSONObject jsonObject = new JSONObject();
            if (user != null) {
                jsonObject.put("phone", user.getLoginName());
                jsonObject.put("unifiedCustomerId", TextUtils.isEmpty(user.getUnifiedCustomerId()) ? "" : user.getUnifiedCustomerId());
                jsonObject.put("membersPkno", user.getMembersPkno());
            }
            jsonObject.put("verifyStr", XUtil.getAccessToken());
            jsonObject.put("randomStr", randomStr);
            jsonObject.put("deviceId", Utils.getDeviceId(context));
            jsonObject.put("token", XUtil.getToken());
            if (UserInfo.getInstance().getUser() != null) {
                jsonObject.put("avatar", UserInfo.getInstance().getUser().getHeadimageurl());
            }
            jsonObject.put("appVersion", XUtil.getAppVersion(getContext()));
            return jsonObject.toJSONString();
        }

        @JavascriptInterface
        public void reportBehavior(String actionPkno, String extras) {
            CouponManager.getInst().reportBehavior(getContext(), actionPkno, extras);
        }

        @JavascriptInterface
        public void requestNavMap(double longitude, double latitude, String targetArea) {
            // Forwards the coordinates and area name to MapHelper, which opens navigation.
            MapHelper.openNavMap(getActivity(), longitude, latitude, targetArea);
            Log.d("Map", "area" + targetArea + " longitude " + longitude + " latitude " + latitude);
        }

        @JavascriptInterface
        public void setupTitleEntry(int type, String params) {
            // Wraps the type and raw params in a WebEntry and posts it as an event, so whatever
            // builds the title bar can add the entry.
            WebEntry webEntry = new WebEntry();
            webEntry.setType(type);
            webEntry.setParams(params);
            EventWebEntryMessage eventWebTitle = new EventWebEntryMessage(4112);
            eventWebTitle.setData(webEntry);
            EventBus.getDefault().post(eventWebTitle);
        }

        @JavascriptInterface
        public void share(String json) {
            // Expects a JSON object with cover, url, title, desc and poster. The cover download
            // starts first, then the extended share dialog opens.
            JSONObject jsonObject = JSONObject.parseObject(json);
            //开始异步下载图片
            new DownImageUtil().downAdvertImage(getActivity(), jsonObject.getString("cover"));

            //打开分享对话框
            new ShareDialogExt(getActivity(), jsonObject.getString("url"), jsonObject.getString("title"), jsonObject.getString("desc"), jsonObject.getString("cover"), jsonObject.getString("poster")).show();
        }

        @JavascriptInterface
        public void lunchMiniApp(String appId,String path){
            // The helper is initialised with the activity before launching the mini program at the
            // given id and path.
            LunchMiniApp lunchMiniApp = new LunchMiniApp();
            lunchMiniApp.initWX(getActivity());
            lunchMiniApp.lunch(appId,path);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An isOn value of 1 means WXPayEntryActivity holds a new result. It is reset to -1 first
        // so each result is handled only once.
        if(WXPayEntryActivity.isOn == 1){
            WXPayEntryActivity.isOn=-1;
            // A user cancel tells the page through prepay.cancelPayment(). Success follows the
            // same payScene 4 split as the Alipay callback. Any other code only shows a failure
            // toast.
            if(WXPayEntryActivity.resCode==BaseResp.ErrCode.ERR_USER_CANCEL){
                payScene=-1;
                Toaster.showLong(getContext(),"支付失败");
                mWebView.loadUrl("javascript:prepay.cancelPayment()");
            }else if(WXPayEntryActivity.resCode==BaseResp.ErrCode.ERR_OK){
                Toaster.showLong(getContext(),"支付成功");
                if(payScene!=4){
                    mNowUrl = "https://portal.example/mall/index.html#paymentSuccess?order_no=" + orderNo;
                    mWebView.loadUrl(mNowUrl);
                    CouponManager.getInst().reportBehavior(getActivity(), "ORDER_PAY_SUCCESS", null);
                }else {
                    mWebView.loadUrl("javascript:prepay.paySuccess()");
                }
            }else{
                payScene=-1;
                Toaster.showLong(getContext(),"支付失败");
            }
            // The result code is reset so a later resume does not read a stale value.
            WXPayEntryActivity.resCode=-1000;
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        // The scroll map is cleared and set to null. Delayed scroll tasks from scrollToPosition
        // check for null before using it.
        if(map!=null){
            map.clear();
            map=null;
        }
        if(mWebView!=null) {
            // The cache is cleared and child views removed before destroy. The field is then set
            // to null, and backClick checks for that.
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
        }
        mWebView=null;
    }

    @Override
    public void onRefresh() {
        // Does nothing without a refresh layout. When offline it only shows a toast and stops the
        // spinner, so mNowUrl is not reloaded.
        if (mRefresh != null) {
            if (NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
                mRefresh.setRefreshing(true);
                mWebView.loadUrl(mNowUrl);
            } else {
                Toaster.showShort(getActivity(), "网络连接失败,请检查您的网络设置");
                mRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Receives both the order-info request (tag 11) and the recharge request. Each success reads
     * the "payingParam" field of the JSON result and passes it to getPay.
     */
    private class HttpCallBack implements HttpResultCallBack {
        private String mOrderNo;
        public HttpCallBack(String orderNo){
            this.mOrderNo = orderNo;
        }

        @Override
        public void onSuccess(int requestTAG, Object result) {
            if (requestTAG == 11) {//获取订单信息
                if(result!= null){
                    String payContent = JSON.parseObject(result.toString()).getString("payingParam");
                    getPay(payContent);
                }
            }else if(requestTAG == BlkConstant.TYPE_OF_RECHARGE_PAY) {
                if (result != null) {
                    String payContent = JSON.parseObject(result.toString()).getString("payingParam");
                    getPay(payContent);
                }
            }

        }

        @Override
        public void onFail(int requestTAG, int errCode, Object result) {

        }

        @Override
        public void onFail(int requestTAG, Object result) {
            // Only the order-info failure shows a toast. The three-argument onFail ignores every
            // failure.
            if(requestTAG == 11) {
                Toaster.showShort(getActivity(),"请求失败,请稍后再试!");
            }
        }
    }

    private void getPay(String payContent) {
        // WeChat Pay parses payContent into PayingParamInfo and initialises with its appid before
        // paying. Alipay receives the raw string, and its result returns through the callback set
        // in initWebView.
        if(payType.equals("WXPAY")){
            PayingParamInfo payParamInfo = JSON.parseObject(payContent, PayingParamInfo.class);
            //支付初始化
            mWxPayUtil.initWX(getActivity(), payParamInfo.getAppid());
            //微信支付
            mWxPayUtil.showPay(payParamInfo);
        }else if(payType.equals("ALIPAY")){
            mAiliPayUtil.initAiliPay(getActivity());
            mAiliPayUtil.showPay(payContent);
        }
    }
    /**
     * Maps history-entry URLs to their saved vertical scroll offset in pixels. AddUrlPosition
     * fills it and scrollToPosition reads it.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    private void lunchShare(String shareUrl, String shareTitle, String shareDesc, String shareImg) {
        ShareUtil shareUtil = new ShareUtil();

        ShareDialog shareDialog = new ShareDialog(getActivity(), shareUrl, shareTitle, shareDesc, shareImg);
        shareDialog.setShareUtil(shareUtil);
        shareDialog.show();
    }

    private void scrollToPosition(final String currUrl) {
        // Every stored key contained in the finished URL schedules a scroll after 200 ms. The map
        // is read again at that time, so resets or onDestroy in between are respected. For
        // example, a stored key with value 640 that the URL contains gives scrollTo(0, 640).
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (null != entry.getKey() && currUrl.contains(entry.getKey())) {
                new Handler().postDelayed(() -> {
                    if ( map!=null && map.get(entry.getKey())!=null) {

                        mWebView.scrollTo(0, map.get(entry.getKey()));

                    }
                }, 200);

            }
        }
    }

    private void AddUrlPosition(String url) {
        // Keys contained in the new URL are reset to 0, so following a link to a saved page opens
        // it at the top. Back navigation does not pass through shouldOverrideUrlLoading, so it
        // keeps the saved offset.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (url.contains(entry.getKey().toString())) {
                map.put(entry.getKey().toString(), 0);
            }
        }

        // The current history item is the page being left. Its URL becomes the key for the present
        // scroll offset, for example 640 px on a list page before opening a detail page.
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();

        if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
            WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()); //获取当前页面
            if (item != null) {
                int scrollY = mWebView.getScrollY();
                map.put(item.getUrl(), scrollY);
            }
        }
    }
    /**
     * Last title reported by WebChromeClientImpl, starting as the fixed default text.
     */
    public String myTitle="详情";
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, for example on a tab switch, a showing loading dialog is
        // closed.
        if(hidden){
            if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                mLoadingDialog.closeDialog();
            }
        }
    }

    /**
     * Declares the same hideTitle callback that the bridge's hideTitle passes to ServiceActivity.
     */
    public interface OnHideDecorateListener {
        void hideTitle(boolean hide);
    }

}
