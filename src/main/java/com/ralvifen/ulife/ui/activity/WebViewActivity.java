/*
 * Shows one web page, taken from the launching intent's "title" and "target" extras, in a WebView
 * with a title bar, a progress bar, a no-data view and pull-to-refresh. Two inner clients feed
 * page events back to the activity: the chrome client updates the title and progress and sends
 * file-upload and geolocation requests to dialogs, and the view client catches tel: links and
 * shows the no-data view on errors. An upload runs as a chain. The page hands over a callback,
 * showDialog records its kind in mType, a ChooseDialog click picks camera or gallery, a permission
 * request may come in between, and onActivityResult delivers the Uri and clears the callback.
 * Phone calls and QR scanning follow a check, request, then resume-in-onRequestPermissionsResult
 * pattern, with state kept in fields across these steps.
 */
package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.activity.CaptureActivity;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.NetworkUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.ui.dialog.ChooseDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.VConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.view.MainTitleView;

import java.io.File;
import java.io.IOException;

/**
 * The activity is its own refresh, dialog-click and view-click listener, so one handler of each
 * kind serves every dialog and button it is passed to.
 */
public class WebViewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, DialogOnClickListener, View.OnClickListener {

    /**
     * These are request codes for startActivityForResult, and onActivityResult uses them together
     * with mType to decide which upload callback gets the result.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private static final int CAMERA_RESULTCODE = 3;

    /**
     * These are permission request codes: 2011 leads back to chooseCamera and 10001 to
     * callNowAction, while scanning uses the literal 11003.
     */
    private static final int PERMS_REQUEST_CAMERA_STATE = 2011;
    private static final int LOCATION_REQUEST_RESULT_STATE = 2012;
    public static final int PERMS_CALL_PHONE_STATE = 10001;

    private ChooseDialog mChooseDialog;
    /**
     * These are pending upload callbacks from the page, one per kind, chosen through mType.
     * onActivityResult and cancelUpload set a callback to null once they have answered it.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ValueCallback<Uri> mUploadMessage;

    protected LoadingDialog mLoadingDialog;

    /**
     * Decides whether page loads show mLoadingDialog; initWebView sets it, and onPageStarted and
     * onPageFinished read it.
     */
    private boolean mIsShowDialog;
    private String mTitle;
    private String mTargetUrl;

    /**
     * Holds the file path the camera app was told to write to; chooseCamera sets it, and
     * onActivityResult reads it when the camera returns.
     */
    private String mCameraPath = "";

    /**
     * These are the two tags showDialog stores in mType. They tell whether the pending upload came
     * through openFileChooser (single Uri) or onShowFileChooser (Uri array).
     */
    private final String mNormal = "normal";
    private final String mAndroid5 = "android5";
    private String mType;

    /* UI 组件 */
    View mBackBtn;

    MainTitleView mTitleLayout;

    WebView mWebView;

    SwipeRefreshLayout mRefreshLayout;

    View mNoDataView;

    ProgressBar mLoadingProgress;
    /**
     * Holds the tel: URL last caught by shouldOverrideUrlLoading, kept until the user confirms and
     * any needed permission is granted.
     */
    private String mNowAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mBackBtn = findViewById(R.id.left_rl);
        mTitleLayout = (MainTitleView) findViewById(R.id.title);
        mWebView = (WebView) findViewById(R.id.id_webview);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mNoDataView = findViewById(R.id.no_data);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loading);
        // The right-hand title button starts QR scanning, which checks the camera permission
        // first.
        findViewById(R.id.right_rl).setOnClickListener(view1 -> onScanClick());
        // initData must run after the views are found, because it sets the title and loads the
        // page.
        initView();
        initData();
    }

    public void initView() {
        initListener();
    }


    public void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mTargetUrl = intent.getStringExtra("target");
        // A non-empty title from the intent is shown at once, and onReceivedTitle later replaces
        // it with the page's own title.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleLayout.setTitle(mTitle);
        }
        Log.d("xxx","mTargetUrl: " + mTargetUrl);
        initWebView(true);
    }

    /**
     * Configures the WebView and loads mTargetUrl. isShowDialog decides whether a LoadingDialog
     * appears now and on every later page start; the dialog is created once and reused on repeated
     * calls.
     */
    protected void initWebView(final boolean isShowDialog) {
        mIsShowDialog = isShowDialog;
        mRefreshLayout.setOnRefreshListener(this);
        if (isShowDialog) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this, "正在加载", true);
            }
            mLoadingDialog.showDialog();
        }
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocusFromTouch();
        WebSettings webSettings = mWebView.getSettings();
        // The custom user agent is set here only when a target exists, and onPageFinished sets the
        // same string again whenever the settings report a different one.
        if(mTargetUrl!=null){
            webSettings.setUserAgentString("BLKANDROIDCOMMUNITYAPP");
        }
        // From API 21 on, HTTP subresources on an HTTPS page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setAppCacheEnabled(true);

        webSettings.setUseWideViewPort(true);

        //设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true);
        // Geolocation requests from the page reach onGeolocationPermissionsShowPrompt in the
        // chrome client.
        webSettings.setGeolocationEnabled(true);

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClientImpl());

        // 只处理返回键，其他按键交给 WebView
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            // Only ACTION_UP acts, so one press goes back one page. The DOWN event is still
            // consumed by returning true, so the WebView does not handle it as well.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack(); // 后退
                } else {
                    finish();
                }
            }
            return true;
        });

        mWebView.loadUrl(mTargetUrl);
    }

    @Override
    public void onDialogClick(View view, Object... object) {
        if(view == null){
            if(mType.equals(mNormal)){
                mUploadMessage.onReceiveValue(null);
            }else{
                mUploadMessageForAndroid5.onReceiveValue(null);
            }
        }else {
            if (mChooseDialog != null && view == mChooseDialog.getCamera()) {
                mChooseDialog.closeDialog();
                chooseCamera();
            } else if (mChooseDialog != null && view == mChooseDialog.getPhoto()) {

                mChooseDialog.closeDialog();
                // mType, set by showDialog, picks the picker that matches the kind of callback
                // waiting for a result.
                if (mType.equals(mNormal)) {
                    openFileChooserImpl();
                } else {
                    openFileChooserImplForAndroid5();
                }
            }else{
                Logger.e("onDialogClick---->" + mNowAction);
                // Without CALL_PHONE the call waits: onRequestPermissionsResult calls
                // callNowAction under PERMS_CALL_PHONE_STATE once the permission is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},PERMS_CALL_PHONE_STATE);
                    return;
                }
                callNowAction();
            }
        }
    }

    /** Calls the number of the phone link last tapped. */
    private void callNowAction() {
        // Any exception from starting the call is printed and swallowed, so the activity keeps
        // running.
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(mNowAction)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Serves the single-Uri callback path. The ACTION_PICK intent becomes ACTION_GET_CONTENT, and
     * setType also clears the images URI the constructor set, so the chooser offers any openable
     * content. The result comes back under FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl() {
        //选择图片
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        startActivityForResult(Intent.createChooser(i, "图片选择"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Serves the array-callback path. Only openable images are offered, wrapped in a system
     * chooser, and the pick comes back under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private void openFileChooserImplForAndroid5() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if(requestCode != PERMS_REQUEST_CAMERA_STATE){
                // 扫码所需的相机权限
                if(requestCode == 11003){
                    // An empty grantResults means the request was interrupted, so it is treated
                    // like a denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startQRCodeScan();
                    } else {
                        // Permission Denied
                        Toast.makeText(WebViewActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == PERMS_CALL_PHONE_STATE) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callNowAction();
                    }
                }
            }else{
                // For example, the camera button is pressed without the permission, so
                // chooseCamera requests 2011. On grant the flow returns here and calls
                // chooseCamera again, which now passes its check.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    chooseCamera();
                } else {
                    cancelUpload();
                }
            }
    }

    /**
     * Records the callback kind before showing the dialog, because every later upload step reads
     * mType. The dialog is built once, with this activity as its click listener, and reused.
     */
    private void showDialog(String type) {
        Logger.e("showDialog");
        mType = type;
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseDialog(this, this);
        }
        mChooseDialog.showDialog();
    }

    /**
     * Creates an empty, timestamped JPEG in a subfolder of the public DCIM directory and asks the
     * camera app to write into it. For example, at time t ms the path ends in t.jpg.
     */
    private void chooseCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMS_REQUEST_CAMERA_STATE);
            return;
        }
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM); //这里设置图片保存下来后存放的路径
        File f = new File(dirs.getAbsolutePath() + File.separator + "515aa");
        // photoFile.exists() below decides whether the folder and file were made; if not, the
        // upload is cancelled.
        f.mkdirs();
        mCameraPath =  f.getAbsolutePath() + File.separator  + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(mCameraPath);
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (photoFile.exists()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intentCamera, CAMERA_RESULTCODE);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                startActivityForResult(intentCamera, CAMERA_RESULTCODE);
            }
        } else {
            cancelUpload();
        }
    }

    /**
     * Answers the pending callback of the kind in mType with null and drops it, which frees the
     * page's file input. A null mType goes to the array branch, because mNormal.equals(null) is
     * false.
     */
    private void cancelUpload() {
        if (mNormal.equals(mType)) {
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else {
            if (mUploadMessageForAndroid5 != null) mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 选择的图片或拍下的照片交给网页
        Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
        if (requestCode == CAMERA_RESULTCODE && resultCode == RESULT_OK) {
            result = Uri.fromFile(new File(mCameraPath));
        }
        if (requestCode == FILECHOOSER_RESULTCODE || (requestCode == CAMERA_RESULTCODE && mNormal.equals(mType))) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 || requestCode == CAMERA_RESULTCODE) {
            mUploadMessageForAndroid5.onReceiveValue(result == null ? new Uri[]{} : new Uri[]{result});
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Passes page chrome events to the activity; as an inner class it reads and writes the
     * activity's fields directly.
     */
    public class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mTitle = title;
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleLayout.setTitle(mTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100: at 100 the bar is hidden, and any lower value shows it.
            if (CheckParamsUtils.checkObjectIsNull(mLoadingProgress)) return;
            Log.e("newProgress", "newProgress:" + String.valueOf(newProgress));
            if (newProgress == 100) {
                mLoadingProgress.setProgress(newProgress);
                mLoadingProgress.setVisibility(View.GONE);
            } else {
                mLoadingProgress.setVisibility(View.VISIBLE);
                mLoadingProgress.setProgress(newProgress);
            }
        }


        // For Android >= 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.e("openFileChooser >4.1");
            if (uploadMsg == null) return;

            mUploadMessage = uploadMsg;
            showDialog(mNormal);
        }


        // For Android  >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams fileChooserParams) {
            Logger.e("onShowFileChooser");
            // Returning false for a null callback marks the request as not handled. Returning true
            // promises that mUploadMessageForAndroid5 will be answered later, by onActivityResult,
            // cancelUpload or onDialogClick.
            if (filePathCallback == null) return false;
            mUploadMessageForAndroid5 = filePathCallback;
            showDialog(mAndroid5);
            return true;

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Logger.e("onGeolocationPermissionsShowPrompt----" + origin);
            // The page gets the location only when the user allows it.
            VConfirmDialog askDialog = new VConfirmDialog(WebViewActivity.this, (view, params) -> callback.invoke(origin, view.getId() == R.id.confirm, false), 0);
            askDialog.showDialog();
            askDialog.changeStatus("是否允许该网页获取您的位置?", "允许", "拒绝");
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            Log.e("BaseWebFragment", "getDefaultVideoPoster");
            // Supplies the poster the WebView shows for videos that have none, decoded from the
            // app logo on each call.
            return BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        }


    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // tel: links are not loaded: the URL is kept and a confirm dialog leads to
            // onDialogClick. Every other URL returns false, so the WebView loads it itself.
            if(url.startsWith("tel:")){
                mNowAction = url;
                VConfirmDialog vConfirmDialog = new VConfirmDialog(WebViewActivity.this, WebViewActivity.this);
                vConfirmDialog.showDialog();
                vConfirmDialog.changeStatus("是否拨打该号码?","确定","取消");
                return true;
            }else{
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //加载出错时显示无数据页面，允许下拉刷新，并清空页面内容
            mNoDataView.setVisibility(View.VISIBLE);
            // Refresh is enabled only here and turned off again in onPageFinished, so
            // pull-to-refresh works only after an error.
            mRefreshLayout.setEnabled(true);
            view.loadUrl("javascript:document.write(\"\")");
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("BaseWebFragment", "onPageStarted---" + url);
            // Each navigation hides the no-data view and, when enabled, shows the loading dialog
            // again.
            mNoDataView.setVisibility(View.GONE);
            if (mIsShowDialog && mLoadingDialog != null) {
                mLoadingDialog.showDialog();
            }
            mTitleLayout.setTitle(view.getTitle());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("BaseWebFragment", "onPageFinished---" + url);
            mTitleLayout.setTitle(view.getTitle());
            // mLoadingDialog exists whenever mIsShowDialog is true, because initWebView builds it
            // in that case.
            if (mIsShowDialog) mLoadingDialog.closeDialog();
            mRefreshLayout.setEnabled(false);
            mRefreshLayout.setRefreshing(false);
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // Reapplies the custom user agent after each load, so later navigations send it as
            // well.
            if(!"BLKANDROIDCOMMUNITYAPP".equals(view.getSettings().getUserAgentString())) {
                view.getSettings().setUserAgentString("BLKANDROIDCOMMUNITYAPP");
            }
        }

    }

    public void initListener() {
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            onBackClick();
        }
    }

    /**
     * Uses the same rule as the WebView key listener: go back in history first, and close only
     * when there is no history left.
     */
    private void onBackClick() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // With no network the spinner stops at once; otherwise onPageFinished stops it after the
        // reload.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接失败,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            mRefreshLayout.setRefreshing(false);
        } else {
            mWebView.reload();
        }
    }

    public void onScanClick() {
        startQRCodeScan();
    }

    /**
     * Opens the scanner only when the camera permission is held. Otherwise it asks under 11003,
     * and onRequestPermissionsResult starts the scan if the permission is granted. The toast
     * appears only when the system reports an earlier denial.
     */
    private void startQRCodeScan() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 11002);
        }
    }
}
