package com.ralvifen.ulife.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvifen.common.network.HttpResultCallBack;

import java.util.ArrayList;
import java.util.List;

/** A request listener that records what it heard: "ok", "fail" or "fail code", the id, the payload. */
public class Calls implements HttpResultCallBack {
    public final List<Object[]> heard = new ArrayList<>();

    @Override
    public void onSuccess(int actionId, Object rspObject) {
        heard.add(new Object[]{"ok", actionId, rspObject});
    }

    @Override
    public void onFail(int actionId, Object errorMessage) {
        heard.add(new Object[]{"fail", actionId, errorMessage});
    }

    @Override
    public void onFail(int actionId, int errorCode, Object errorMessage) {
        heard.add(new Object[]{"fail code", actionId, errorCode, errorMessage});
    }

    /** Runs the request, waits for its answer on the main looper and returns the one heard. */
    public Object[] await(Runnable request) throws InterruptedException {
        heard.clear();
        request.run();
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("answers heard", 1, heard.size());
        return heard.get(0);
    }
}
