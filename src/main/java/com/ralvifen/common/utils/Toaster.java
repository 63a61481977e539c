package com.ralvifen.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages for the user. The request forms show the server's message, or a general text
 * when there is none.
 */
public class Toaster {

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showInFailRequest(Context context, String msg) {
        showShort(context, TextUtils.isEmpty(msg) ? "请求失败，请稍后再试" : msg);
    }

    public static void showInSuccessRequest(Context context, String msg) {
        showShort(context, TextUtils.isEmpty(msg) ? "操作成功" : msg);
    }

    /** duration is a Toast length constant or milliseconds; up to 2 s counts as short. */
    public static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context.getApplicationContext(), msg, length).show();
    }
}
