/*
 * Shows short toasts through the application context; a null context, or a null message, shows
 * nothing.
 */
package com.telvozo.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(Context context, String message) {
        if (context == null || message == null) return;
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
