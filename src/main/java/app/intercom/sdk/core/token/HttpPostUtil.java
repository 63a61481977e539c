package app.intercom.sdk.core.token;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts to the intercom server's REST api; the answer goes to a Callback on OkHttp's thread.
 */
public class HttpPostUtil {

    /** The mark of the current login, sent as a header where the call needs it. */
    public static String loginMark;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        void onResult(String body);

        void onFailure(String error);
    }

    /** A manifest meta-data value of the app (CLIENT_ID, CLIENT_SECRET), or "" when absent. */
    public static String readMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static void post(String url, Map<String, String> params, final Callback callback, boolean withLoginMark) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (withLoginMark && loginMark != null) {
            request.header("loginMark", loginMark);
        }
        CLIENT.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                IntercomLogUtils.e("HttpPostUtil", "post failed: " + e.getMessage());
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onResult(body);
                } else {
                    callback.onFailure(String.valueOf(response.code()));
                }
            }
        });
    }
}
