package com.telvozo.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.BackEnd;

/** Starts the back-end stand-in and the SDK as LeelinManager does (init, user, house), and opens screens the SDK's way. */
public final class CommunityTesting {
    public static final String PHONE = "13800000000";

    private static int opened;

    private CommunityTesting() {
    }

    public static BackEnd start() throws Exception {
        BackEnd server = BackEnd.start();
        Application app = RuntimeEnvironment.getApplication();
        CommunitySdk sdk = CommunitySdk.getInstance();
        sdk.init(app, true, false, "1.0.0", server.url() + "/");
        sdk.setUserInfo(PHONE, "token-1");
        sdk.setCurHouse("N100", "01010101", "1栋1单元101");
        return server;
    }

    /** A screen of the app to start SDK pages from (Navigate passes its activity). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent the SDK's toX call started from the host, then that activity, created and resumed. */
    public static <T extends Activity> T open(Activity host, Class<T> type) {
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + " (got " + intent + ")");
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // AntiShakeUtils drops a tap on the same view id within 500 ms of the last one; its static
        // clock reading outlives a test while the looper clock starts over, so each screen opens
        // a further second on
        ShadowLooper.idleMainLooper(++opened, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    /** Idles the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
