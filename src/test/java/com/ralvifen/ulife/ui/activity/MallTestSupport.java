package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.utils.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.BackEnd;

/** The set-up of the mall tests (member M0001 logged in, the back-end stand-in) and what they look for on a screen. */
final class MallTestSupport {
    BackEnd backEnd;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        UserInfo.getInstance().clear();
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\"}");
        Fresco.initialize(app);
        resetAddressManager();
    }

    void tearDown() throws Exception {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        backEnd.stop();
        Constants.DEBUG_URL = "";
        UserInfo.getInstance().clear();
        Bimp.tempSelectBitmap.clear();
        resetAddressManager();
    }

    /** The address manager is one per process: a test starts with none (nothing picked, nothing cached). */
    private static void resetAddressManager() throws Exception {
        Field inst = AddressManager.class.getDeclaredField("mSingletonBonus");
        inst.setAccessible(true);
        inst.set(null, null);
    }

    /** Starts an activity as its caller would; tearDown closes it. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The shown text views under root (laid out on a phone's screen first), by their text. */
    static TextView find(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return search(root, text);
    }

    private static TextView search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = search(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
