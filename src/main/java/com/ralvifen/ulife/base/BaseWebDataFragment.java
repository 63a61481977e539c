/*
 * Hosts a WebView for subclasses: initWebView configures it, loads either a URL or wrapped HTML,
 * and intercepts clicked links. Intercepted links go to SMS or phone intents, to native screens,
 * or back into the WebView with account parameters appended. Page file inputs open a ChooseDialog,
 * and the camera or gallery result returns through onActivityResult to whichever pending
 * ValueCallback mType selects. mNowUrl is shared by link handling, the call confirmation and the
 * permission callback. Pull-to-refresh reloads the page, and onDestroy destroys the WebView and
 * clears all cookies.
 */
package com.ralvifen.ulife.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.NetworkUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.ui.activity.MeSettingActivity;
import com.ralvifen.ulife.ui.activity.SettingActivity;
import com.ralvifen.ulife.ui.activity.SuggestionListActivity;
import com.ralvifen.ulife.ui.dialog.ChooseDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.VConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.ImagePathUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;

public class BaseWebDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DialogOnClickListener{
    /**
     * Request codes for startActivityForResult; onActivityResult tells the three flows apart only
     * by these values, so they must stay distinct.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private static final int CAMERA_RESULTCODE = 3;

    public BaseWebDataFragment() {
        TAG = this.getClass().getSimpleName();
    }

    protected boolean isFirst = true;
    protected LoadingDialog mLoadingDialog;
    /**
     * Last URL seen by shouldOverrideUrlLoading; when it is a tel: URL, onDialogClick and
     * onRequestPermissionsResult dial exactly this value.
     */
    protected String mNowUrl;
    private WebView mWebView;

    private SwipeRefreshLayout mRefresh;
    /**
     * Pending upload callbacks, one per chooser API; each is set when the page asks for a file and
     * nulled once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ChooseDialog mChooseDialog;
    /**
     * The two values mType can take, telling the dialog and camera handlers which pending callback
     * to answer.
     */
    private final String mNormal = "normal";
    private final String mAndroid5 = "android5";
    private boolean mIsShowDialog;
    private String mType;
    /**
     * Set for certain entry pages and consumed once in doUpdateVisitedHistory, so that page
     * becomes the oldest history entry.
     */
    private boolean needClearHistory = false;

    public String TAG = this.getClass().getSimpleName();

    /**
     * Must run before onRefresh or onDestroy use mWebView; a null or empty htmlData loads url,
     * otherwise htmlData is wrapped and loaded directly.
     */
    protected void initWebView(final WebView webview, String url, String htmlData, SwipeRefreshLayout refresh, boolean isShowDialog) {
        mRefresh = refresh;
        mWebView = webview;
        mIsShowDialog = isShowDialog;
        if (refresh != null) {
            refresh.setOnRefreshListener(this);
        }
        // The loading dialog is created once and reused if initWebView is called again.
        if (isShowDialog && mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), "正在加载", true);
        }
        mChooseDialog = new ChooseDialog(getActivity(), this);
        WebSettings settings = webview.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // LOAD_NO_CACHE makes every page load go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小。
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("BaseWebFragment shouldOverrideUrlLoading--" + url);
                // Branches are checked in order and the first match wins; substring(4) drops the
                // first four characters, so "sms:123" becomes "smsto:123".
                if (url.contains("sms:")) {//点击发短信图标的处理，系统会自动打开短信界面 ,同时自动输入短信号码和内容
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + url.substring(4)));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:")) {//点击打电话图标的处理
                    // VConfirmDialog reports to onDialogClick through this fragment; the confirm
                    // button lands in its final branch, which dials mNowUrl.
                    mNowUrl = url;
                    VConfirmDialog dialog = new VConfirmDialog(getActivity(), BaseWebDataFragment.this);
                    dialog.showDialog();
                    dialog.changeStatus("是否拨打该号码?", "确定", "取消");
                    return true;
                } else if (url.contains("members/list.do")) {//让客户端跳转  我的页面
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MeSettingActivity.class);
                    startActivity(intent);
                    return true;
                } else if (url.contains("front/feedback/gotoList.do?")) {//让客户端跳转   服务评价
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SuggestionListActivity.class);
                    startActivity(intent);
                    return true;
                } else if (url.contains("appBackup")) { //关闭当前Activity
                    getActivity().finish();
                    return true;
                } else if (url.contains("gotoSetting?")) {//让客户端跳转   我的页面右上角图标
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    return true;
                } else if (url.contains("surroundingBusiness/mchList.do?")) {
                    return false;
                } else {
                    mNowUrl = url;
                    if (isApiUrl(url)) {//当Url为接口时
                        // These entry pages clear history; memberCommunityOwnerLinks counts only
                        // when history is empty or already starts at that same page.
                        if (url.contains("gotoList.do?") ||
                                url.contains("appointmentPage.do?") ||
                                url.contains("qrBindToHouse/gotoQrBind.do?") ||
                                url.contains("members/myprofile.do?") ||
                                url.contains("communityResearch/index.do?") ||
                                url.contains("repair/application.do?") ||
                                url.contains("order/gotoPayMentList.do?") ||
                                url.contains("surroundingBusiness/index.do?") ||
                                url.contains("goods/gotoMallIndex.do?") ||
                                (url.contains("memberCommunityOwnerLinks.do?") && (webview.copyBackForwardList().getSize() <= 0 || webview.copyBackForwardList().getItemAtIndex(0).getUrl().contains("memberCommunityOwnerLinks.do?")))
                                ) {//当Url为这些要清除历史记录时，将flag设置为true
                            Logger.e("needClearHistory");
                            needClearHistory = true;
                        }

                        StringBuilder sb = new StringBuilder();

                        if (!url.contains("?")) {//原Url不含？
                            sb.append(url).append("?");
                        } else {//原Url含?
                            sb.append(url);
                        }

                        // A URL that already holds either name is loaded unchanged, so parameters
                        // are appended at most once per URL.
                        if (!sb.toString().contains("loginName") && !sb.toString().contains("accessToken")) {/*还没拼家参数*/
                            sb.append(XUtil.getAppendWebUrlParams(getActivity()));
                            if(url.contains("news/publish.do?")){
                                // An empty string makes the WebView use its default user agent,
                                // and the setting stays for later loads in this WebView.
                                view.getSettings().setUserAgentString("");
                                Logger.e("BaseWebFragment getUserAgentString--" + view.getSettings().getUserAgentString());
                            }
                            view.loadUrl(sb.toString());
                            return true;
                        } else {/*已近拼家参数*/
                            return false;
                        }
                    } else {//当Url为非接口时
                        return false;
                    }

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("BaseWebFragment", "onReceivedError1:"+failingUrl);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:document.write(\"<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'><html><head></head><body><div style='width:100%;font-size:1.6em;text-align:center;position:fixed;top:50%;left:50%;-webkit-transform:translateX(-50%) translateY(-50%);'><font style='color:red'>请检查网络设置</font></div></body></html>\")");
                    }
                }, 100);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                Log.e("BaseWebFragment", "doUpdateVisitedHistory----" + url);
                Log.e("BaseWebFragment", "doUpdateVisitedHistory: " + webview.copyBackForwardList().getSize());
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing after the new entry is recorded keeps the current page and drops
                // everything before it, so back then leaves the WebView.
                if (needClearHistory) {
                    needClearHistory = false;
                    webview.clearHistory();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("BaseWebFragment", "onPageStarted---" + url);

                // Runs for every page start, including redirects, so the dialog can be shown
                // repeatedly.
                if (mIsShowDialog && mLoadingDialog != null) {
                    mLoadingDialog.showDialog();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("BaseWebFragment", "onPageFinished---" + url);
                // mLoadingDialog is non-null here because initWebView creates it whenever
                // isShowDialog is true.
                if (mIsShowDialog) {
                    mLoadingDialog.closeDialog();
                }
                if (mRefresh != null) {
                    mRefresh.setRefreshing(false);
                }

                //设置加载图片
                if (!webview.getSettings().getLoadsImagesAutomatically()) {
                    webview.getSettings().setLoadsImagesAutomatically(true);
                }
            }

        });

        webview.setOnKeyListener(new View.OnKeyListener() {//使支持返回上个html
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP with history is consumed; otherwise false lets the activity
                // handle back, e.g. to close it.
                if (webview.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { //表示按返回键
                    // 时的操作
                    mWebView.goBack(); //后退
                    return true; // 已处理
                }
                return false; //并未处理
            }
        });

        // 设置webchromeclient
        webview.setWebChromeClient(new WebChromeClientImpl());

        if ("".equals(htmlData) || htmlData == null) {
            webview.loadUrl(url);
        } else {
            webview.loadData(getHtmlData(htmlData), "text/html; charset=utf-8", "utf-8");
        }
    }

    private static boolean isApiUrl(String url) {
        String base = XUtil.containUrl();
        // A null URL or a null or empty base never counts as an API URL.
        if (url == null || base == null || base.length() == 0) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        if (authority == null) {
            return false;
        }
        String path = uri.getEncodedPath();
        String location = authority + (path == null ? "" : path);
        String baseLocation = base;
        int schemeEnd = base.indexOf("://");
        // A base without "://" skips the scheme check and is compared whole against authority plus
        // path.
        if (schemeEnd >= 0) {
            if (!base.substring(0, schemeEnd).equalsIgnoreCase(uri.getScheme())) {
                return false;
            }
            baseLocation = base.substring(schemeEnd + 3);
        }
        if (!location.startsWith(baseLocation)) {
            return false;
        }
        // An exact match, or a base ending in '/', needs no boundary check.
        if (location.length() == baseLocation.length() || baseLocation.endsWith("/")) {
            return true;
        }
        char next = location.charAt(baseLocation.length());
        return next == '/' || next == ':';
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta and img max-width make HTML fragments fit the screen width without
        // zooming.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * The openFileChooser overloads are not overrides and each stores a single-Uri callback as the
     * normal type; onShowFileChooser stores the array callback. Null callbacks are ignored.
     */
    public class WebChromeClientImpl extends WebChromeClient {
        // For Android 3.0+
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Logger.e("openFileChooser 3.0");
            if (uploadMsg == null) {
                return;
            }

            mUploadMessage = uploadMsg;
            showDialog(mNormal);
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger.e("openFileChooser <3.0");
            if (uploadMsg == null) {
                return;
            }

            mUploadMessage = uploadMsg;

            showDialog(mNormal);
        }

        // For Android > 4.1.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.e("openFileChooser >4.1");
            if (uploadMsg == null) {
                return;
            }

            mUploadMessage = uploadMsg;

            showDialog(mNormal);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.e("onShowFileChooser");
            if (filePathCallback == null) {
                return false;
            }

            mUploadMessageForAndroid5 = filePathCallback;

            showDialog(mAndroid5);

            // Returning true means this fragment will answer filePathCallback later, through
            // onDialogClick or onActivityResult.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Logger.e("onGeolocationPermissionsShowPrompt----" + origin);
            // Grants location to every origin that asks; retain false means the grant is not
            // remembered across prompts.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        //当视频加载时调用
        @Override
        public android.graphics.Bitmap getDefaultVideoPoster() {
            Log.e("BaseWebFragment", "getDefaultVideoPoster");

            // The app logo is used as the poster shown before a video plays.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            return bitmap;
        }

    }

    /**
     * 获取真实路径
     */
    public Uri getRealFilePath(Uri originalUri) {
        // Resolves a content Uri to a file path through ImagePathUtil and returns a file Uri; a
        // null input gives null.
        Uri returnUri = null;

        if (null == originalUri) {
            return null;
        }

        String realPathFromUri = ImagePathUtil.getPath(getActivity(), originalUri);
        returnUri = Uri.fromFile(new File(realPathFromUri));

        return returnUri;
    }

    /**
     * Set by chooseCamera and read by the camera branch of onActivityResult; empty until a capture
     * starts.
     */
    private String mCameraPath = "";

    private void chooseCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // action is
        // capture
        File dir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dirFile = new File(dir.getAbsolutePath() + File.separator
                + "515aa");
        dirFile.mkdirs();
        // The name comes from the current time in milliseconds, giving DCIM/515aa/<millis>.jpg;
        // the mkdirs result is not checked.
        mCameraPath = dirFile.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        Uri mCameraUri = Uri.fromFile(new File(mCameraPath));
        // The camera writes to this path, so onActivityResult checks the file rather than the
        // returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, CAMERA_RESULTCODE);
    }

    private void showDialog(String type) {
        Logger.e("showDialog");
        // mType must be set before the dialog shows, because the click handler reads it to choose
        // the callback.
        mType = type;
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseDialog(getActivity(), this);
        }
        mChooseDialog.showDialog();
    }

    @Override
    public void onDialogClick(View view, Object... objects) {

        // A null view answers the pending callback with null, releasing the page's upload request.
        if (view == null) {
            if (mType.equals(mNormal)) {
                mUploadMessage.onReceiveValue(null);
            } else {
                mUploadMessageForAndroid5.onReceiveValue(null);
            }
        } else if (view == mChooseDialog.getCamera()) {
            mChooseDialog.closeDialog();
            chooseCamera();
        } else if (view == mChooseDialog.getPhoto()) {
            mChooseDialog.closeDialog();
            if (mType.equals(mNormal)) {
                openFileChooserImpl();
            } else {
                openFileChooserImplForAndroid5();
            }
        } else {
            Logger.e("onDialogClick---->" + mNowUrl);
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(mNowUrl));
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested under code 1.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(mNowUrl)));
        }
    }

    private void openFileChooserImpl() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "图片选择"), FILECHOOSER_RESULTCODE);
    }

    private void openFileChooserImplForAndroid5() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.e("onActivityResult--FILECHOOSER_RESULTCODE");

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }

            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            Logger.e("----" + result);

            if (result != null) {
                // Converted to a file Uri before being passed to the page.
                result = getRealFilePath(result);
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }


            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();

            if (result != null) {
                Uri filePath = getRealFilePath(result);
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{filePath});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }

            mUploadMessageForAndroid5 = null;

        } else if (requestCode == CAMERA_RESULTCODE) {
            Logger.e(mCameraPath + "------");
            // Success needs RESULT_OK and an existing file at mCameraPath; mType, set when the
            // chooser opened, selects which callback receives it.
            File file = new File(mCameraPath);

            if (mType.equals(mNormal)) {
                if (resultCode == Activity.RESULT_OK && file.exists()) {
                    mUploadMessage
                            .onReceiveValue(Uri.fromFile(new File(mCameraPath)));
                } else {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = null;
            } else {
                if (resultCode == Activity.RESULT_OK && file.exists()) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri
                            .fromFile(new File(mCameraPath))});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }

                mUploadMessageForAndroid5 = null;
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //微信支付在网页上完成，这里只提示支付结果
        if (WXPayEntryActivity.isOn == 1) {
            WXPayEntryActivity.isOn = -1;
            if (WXPayEntryActivity.resCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toaster.showLong(getActivity(), "用户取消");
            } else if (WXPayEntryActivity.resCode == BaseResp.ErrCode.ERR_OK) {
                Toaster.showLong(getActivity(), "支付成功");
            } else {
                Toaster.showLong(getActivity(), "支付失败");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closed first so no dialog outlives the fragment's window.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }

        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
        }

        // CookieSyncManager.getInstance needs createInstance first; CookieManager is process-wide,
        // so every cookie in the app is removed, not only this page's.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().startSync();

        ButterKnife.unbind(this);//解绑
        mWebView = null;
    }

    @Override
    public void onRefresh() {
        // Assumes initWebView has run; the spinner started here is stopped by onPageFinished after
        // the reload.
        if (NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
            if (mRefresh != null) {
                mRefresh.setRefreshing(true);
            }
            mWebView.reload();
        } else {
            Toaster.showShort(getActivity(), "网络连接失败,请检查您的网络设置");
            if (mRefresh != null) {
                mRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes the loading dialog; showing it again does not reopen it.
        if (hidden) {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.closeDialog();
            }
        }
    }

}
