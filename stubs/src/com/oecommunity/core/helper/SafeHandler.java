/* Stand-in for the door SDK's (com.oecommunity.core) handler that holds its owner weakly and drops messages once it is gone. */
package com.oecommunity.core.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafeHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public SafeHandler(T obj) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(obj);
    }

    public T getObj() {
        return ref.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (ref.get() != null) {
            handlerMessageAction(msg);
        }
    }

    public abstract void handlerMessageAction(Message msg);
}
