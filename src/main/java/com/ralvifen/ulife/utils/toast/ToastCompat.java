package com.ralvifen.ulife.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast made through this class survives the "bad token" failure some Android versions throw
 * when the window behind it is gone: the failure is caught and handed to a BadTokenListener.
 */
public class ToastCompat {

    private final Toast toast;
    private BadTokenListener badTokenListener;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public ToastCompat setBadTokenListener(BadTokenListener listener) {
        this.badTokenListener = listener;
        return this;
    }

    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            if (badTokenListener != null) {
                badTokenListener.onBadTokenCaught(toast);
            }
        }
    }
}
