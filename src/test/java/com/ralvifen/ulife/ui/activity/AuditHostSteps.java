package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralvifen.common.constant.Constants;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseWebFragment;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * For the host runner's steps of the audited jobs (src/test/resources/host/audit.txt): what the
 * phone, WeChat or a web page would do where the runner has no step for it.
 *   call com.ralvifen.ulife.ui.activity.AuditHostSteps.typeWxCode @top
 *   call com.ralvifen.ulife.ui.activity.AuditHostSteps.weChatSignsIn @top UNION009
 *   call com.ralvifen.ulife.ui.activity.AuditHostSteps.phonePictures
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

    /**
     * The phone's media store holds a few pictures (the world): two in the camera's folder, two in
     * WeChat's, each a small picture file of its own colour, as the album reads them.
     */
    public static void phonePictures() throws Exception {
        String[][] pictures = {{"DCIM/Camera", "Camera"}, {"DCIM/Camera", "Camera"}, {"Pictures/WeiXin", "WeiXin"}, {"Pictures/WeiXin", "WeiXin"}};
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            File dir = new File(Environment.getExternalStorageDirectory(), pictures[i][0]);
            dir.mkdirs();
            File file = new File(dir, (i + 1) + ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            rows.add(new Object[]{file.getAbsolutePath(), pictures[i][1], i + 1});
        }
        PhoneGallery gallery = new PhoneGallery(rows);
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        gallery.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", gallery);
    }

    /**
     * The media store's pictures, a fresh cursor for each query (the reader closes it); a picture's
     * own content: Uri (ending in its _ID) gives that picture's row and opens its file.
     */
    private static final class PhoneGallery extends ContentProvider {
        private final List<Object[]> rows;

        PhoneGallery(List<Object[]> rows) {
            this.rows = rows;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID});
            for (Object[] row : rows) {
                if (!uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals(String.valueOf(row[2]))) cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            for (Object[] row : rows) {
                if (uri.getLastPathSegment().equals(String.valueOf(row[2]))) {
                    return ParcelFileDescriptor.open(new File((String) row[0]), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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

    /** The page on top calls the bridge's share with its link and a poster (a 1x1 PNG), as ShareDialogExt takes them. */
    public static void pageShares(Activity page) {
        WebView web = webView(page.getWindow().getDecorView());
        BaseWebFragment.JavaScriptInterface bridge = (BaseWebFragment.JavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("NativeEnv");
        bridge.share("{\"url\":\"" + Constants.DEBUG_URL + "/estate/E0001.html\",\"title\":\"海景壹号\",\"desc\":\"三房两厅\",\"poster\":"
                + "\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}");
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
