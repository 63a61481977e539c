package com.ralvifen.ulife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.network.VolleyClient;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.BackEnd;

/**
 * What the jobs tests start from: the privacy pop-up agreed, the third SDKs started, the back-end
 * stand-in running and the app pointed at it; nobody logged in yet (a test logs in MEMBER or
 * MEMBER_T1 as it needs). tearDown closes the screens open() started and resets it all.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public abstract class JobsTestBase {

    /** The member M0001 as the login stores it. */
    protected static final String MEMBER = "{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\"}";
    /** The same member with a nickname and an access token. */
    protected static final String MEMBER_T1 = "{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"nickName\":\"张三\",\"accessToken\":\"T1\"}";

    protected BackEnd backEnd;
    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The app's Volley requests (VolleyClient's one queue) not yet answered on the main looper, each with its back end. */
    private static final Map<Request<?>, BackEnd> unanswered = new ConcurrentHashMap<>();
    private static RequestQueue tracked;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        AppApplication.getInstance().initThirdSDK();
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        track();
    }

    /** Follows the requests of the app's Volley queue from their queueing to their answer's end. */
    private static void track() {
        VolleyClient.getInstance(RuntimeEnvironment.getApplication());
        RequestQueue queue;
        try {
            java.lang.reflect.Field field = VolleyClient.class.getDeclaredField("mRequestQueue");
            field.setAccessible(true);
            queue = (RequestQueue) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (queue == tracked) return;
        tracked = queue;
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) unanswered.put(request, BackEnd.get());
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) unanswered.remove(request);
        });
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished by the app itself
            }
        }
        backEnd.stop();
        Constants.DEBUG_URL = "";
        UserInfo.getInstance().clear();
    }

    /** Starts an activity as its caller would and lets its replies come in; tearDown closes it. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        waitReplies();
        return c.get();
    }

    /**
     * Until the back end has answered every call and the main looper has handled what came back:
     * no Volley request of this back end unanswered and, on four polls running, nothing in flight,
     * no new call, no reply waiting on the looper.
     */
    public static void waitReplies() throws InterruptedException {
        track();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0, quiet = 0, seen = -1; quiet < 4; i++) {
            int n = BackEnd.get().calls.size();
            quiet = BackEnd.get().idle() && looper.isIdle() && n == seen
                    && !unanswered.containsValue(BackEnd.get()) ? quiet + 1 : 0;
            seen = n;
            looper.idle();
            if (i == 400) throw new AssertionError("the back end's replies did not come in");
            Thread.sleep(50);
        }
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity of that class that a started, if one comes. */
    public static Intent started(Activity a, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected int calls(String path) {
        int n = 0;
        for (BackEnd.Call call : backEnd.calls) if (call.path.equals(path)) n++;
        return n;
    }

    protected BackEnd.Call last(String path) {
        BackEnd.Call found = null;
        for (BackEnd.Call call : backEnd.calls) if (call.path.equals(path)) found = call;
        return found;
    }
}
