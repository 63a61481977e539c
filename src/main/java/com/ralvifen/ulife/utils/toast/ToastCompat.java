package com.ralvifen.ulife.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A Toast made through this class survives the "bad token" failure some Android versions throw
 * when the window behind it is gone: the toast's view is made in a context whose window manager
 * catches the failure when the toast is added (on the main thread, after show() has returned) and
 * hands it to a BadTokenListener.
 */
public class ToastCompat {

    private final Toast toast;
    private BadTokenListener badTokenListener;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        SafeContext safeContext = new SafeContext(context);
        safeContext.toastCompat = new ToastCompat(Toast.makeText(safeContext, text, duration));
        return safeContext.toastCompat;
    }

    public ToastCompat setBadTokenListener(BadTokenListener listener) {
        this.badTokenListener = listener;
        return this;
    }

    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            badTokenCaught();
        }
    }

    private void badTokenCaught() {
        if (badTokenListener != null) {
            badTokenListener.onBadTokenCaught(toast);
        }
    }

    /**
     * Inflates the toast's view in itself and is its application context, so the window manager
     * the toast adds its view with is the one made here.
     */
    private static class SafeContext extends ContextWrapper {

        private ToastCompat toastCompat;

        SafeContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public Object getSystemService(String name) {
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                return LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            if (!WINDOW_SERVICE.equals(name)) {
                return super.getSystemService(name);
            }
            final Object windowManager = getBaseContext().getApplicationContext().getSystemService(name);
            return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                return method.invoke(windowManager, args);
                            } catch (InvocationTargetException e) {
                                if (!(e.getCause() instanceof WindowManager.BadTokenException)) {
                                    throw e.getCause();
                                }
                                toastCompat.badTokenCaught();
                                return null;
                            }
                        }
                    });
        }
    }
}
