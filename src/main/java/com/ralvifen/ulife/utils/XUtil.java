package com.ralvifen.ulife.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.BusinessUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.StartAdvertInfo;
import com.ralvifen.ulife.model.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's static helpers: login state and web page parameters, sizes, dates and money, the
 * status bar, and the pages that many screens open (web page, SMS check, login). Those pages are
 * named by class name, so this class does not depend on the screens.
 */
public class XUtil {

    private static final String LOGIN_ACTIVITY = "com.ralvifen.ulife.ui.activity.LoginActivity";
    private static final String SERVICE_ACTIVITY = "com.ralvifen.ulife.ui.activity.ServiceActivity";
    private static final String SMS_CHECK_ACTIVITY = "com.ralvifen.ulife.ui.activity.SmsCheckActivity";

    /** Part of every address of the app's own web pages (they are served under /front/). */
    private static final String OWN_WEB_PATH = "/front/";

    private XUtil() {
    }

    /**
     * Login parameters for the app's own web pages, appended to a URL that has a query already:
     * &certificate=1&loginName=..&accessToken=..&deviceId=.. ; "" with no user logged in.
     */
    public static String getAppendWebUrlParams(Context context) {
        User user = UserInfo.getInstance().getUser();
        if (user == null) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        params.append("&certificate=1");
        params.append("&loginName=").append(Uri.encode(user.getLoginName()));
        params.append("&accessToken=").append(Uri.encode(user.getAccessToken()));
        params.append("&deviceId=").append(Utils.getDeviceId(context));
        return params.toString();
    }

    /**
     * Parameters of the shake page: "?" with the member's phone and login name; "" with no user
     * logged in (the caller then opens the login page).
     */
    public static String getYYUrlParams() {
        User user = UserInfo.getInstance().getUser();
        if (user == null) {
            return "";
        }
        return "?phone=" + user.getPhone() + "&loginName=" + user.getLoginName();
    }

    /** What the app's own web page addresses contain. */
    public static String containUrl() {
        return OWN_WEB_PATH;
    }

    /** The path of a URL, "" when it has none. */
    public static String getUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }

    /**
     * True when a member is logged in (a user is stored). Otherwise opens the login page and
     * returns false.
     */
    public static boolean checkUserIsLogin(Context context) {
        if (UserInfo.getInstance().getUser() != null) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * Logs the member out: forgets the user, the tokens and the bound house, then opens the login
     * page on a fresh task.
     */
    public static void appLoginOut(Context context) {
        UserInfo.getInstance().clear();
        SharePreferenceUtil.getInstance().remove("token");
        BindCommunityManager.getInstance().clear();
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The token getToken answered, "" before. */
    public static String getToken() {
        Object token = SharePreferenceUtil.getInstance().get("token", "");
        return token == null ? "" : token.toString();
    }

    /** The member's access token, "" when not logged in. */
    public static String getAccessToken() {
        Object token = SharePreferenceUtil.getInstance().get("access_token", "");
        return token == null ? "" : token.toString();
    }

    /** The community of the bound house, "" with none. */
    public static String getCommunityNo() {
        BindCurrentArea area = SharePreferenceUtil.getInstance().getObject("bind_area", BindCurrentArea.class);
        if (area == null || area.getCommunityPkno() == null) {
            return "";
        }
        return area.getCommunityPkno();
    }

    /** The image of the cached launch advert (AppService keeps it), "" with none. */
    public static String getCacheAdvertUrl() {
        String json = (String) SharePreferenceUtil.getInstance().get("start_app_advert", "");
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            StartAdvertInfo info = JSON.parseObject(json, StartAdvertInfo.class);
            return info == null || info.getImg() == null ? "" : info.getImg();
        } catch (Exception e) {
            Logger.e("start advert: " + e.getMessage());
            return "";
        }
    }

    /** True the first time a pop-up advert image is seen; it is shown once. */
    public static boolean displayAdvert(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        String shown = (String) SharePreferenceUtil.getInstance().get("home_popup_advert", "");
        if (imageUrl.equals(shown)) {
            return false;
        }
        SharePreferenceUtil.getInstance().put("home_popup_advert", imageUrl);
        return true;
    }

    /** Opens a web page in the app's web screen; isShare adds its share button. */
    public static void startWebActivity(Context context, String url, String title, boolean isShare) {
        Intent intent = new Intent();
        intent.setClassName(context, SERVICE_ACTIVITY);
        intent.putExtra("target", url);
        intent.putExtra("title", title);
        if (isShare) {
            intent.putExtra("isShare", true);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the SMS check page with the code the server sent ("number") for this account. */
    public static void startToSmsActivity(Activity activity, JSONObject result, String loginName, String type) {
        Intent intent = new Intent();
        intent.setClassName(activity, SMS_CHECK_ACTIVITY);
        intent.putExtra("loginName", loginName);
        intent.putExtra("type", type);
        if (result != null && result.get("number") != null) {
            intent.putExtra("sms", result.get("number").toString());
        }
        // the caller changes the password when the check page answers (onActivityResult)
        activity.startActivityForResult(intent, 0);
    }

    /** Lays the window under a transparent status bar; darkText for light pages. */
    public static void setActionBar(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** The app's version name. */
    public static String getAppVersion(Context context) {
        return BusinessUtils.getAppVersion(context);
    }

    /** 1 when remote is newer than local (see BusinessUtils). */
    public static int compareVersion(String remote, String local) {
        return BusinessUtils.compareVersion(remote, local);
    }

    /** A meta-data value of the manifest's application, "" when absent. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("meta-data " + key + ": " + e.getMessage());
        }
        return "";
    }

    /** Day of a time in milliseconds: yyyy-MM-dd. */
    public static String transferLongToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Date and time of a time in milliseconds: yyyy-MM-dd HH:mm:ss. */
    public static String longToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** An amount with two decimals, e.g. 12.50. */
    public static String formatMoney(float money) {
        return new DecimalFormat("0.00").format(money);
    }

    public static int floatToInt(float value) {
        return Math.round(value);
    }

    /** False for a character of an emoji (surrogates and symbols), true for plain text. */
    public static boolean isNonEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }

    /** An image of the app's assets, null when it cannot be read. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Logger.e("asset " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    /** Downloads an image; null when it cannot be loaded. Call off the main thread. */
    public static Bitmap returnBitmap(Uri uri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream is = conn.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            Logger.e("image " + uri + ": " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
