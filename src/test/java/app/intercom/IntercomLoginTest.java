/*
 * Calls the engine's intercom-server API (login, watch list, logout) against the local back end.
 * Each asynchronous callback completes a CompletableFuture with "ok", the list, or "error:" plus
 * the message, so every call can be compared as one string.
 */
package app.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telvozo.cloud.intercom.common.IntercomUser;
import com.telvozo.cloud.intercom.listener.IntercomResponseListener;
import com.telvozo.cloud.intercom.listener.WatchResponseListener;
import com.telvozo.cloud.intercom.manager.IntercomManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.BackEnd;

/** The engine's intercom-server calls (login, watch list, logout) against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntercomLoginTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        BackEnd server = BackEnd.start();
        app = RuntimeEnvironment.getApplication();
        // The engine's own setting for its server: host[:port] of the intercom server.
        IntercomManager.initIntercom(app, "127.0.0.1:" + server.port());
        // Clears any login mark or account that another test left in the singleton.
        IntercomUser.getInstance().reset();
    }

    /**
     * Blocks until the callback completes the future; after 10 s get throws TimeoutException and
     * the test fails instead of hanging.
     */
    private static String result(java.util.function.Consumer<CompletableFuture<String>> call) throws Exception {
        CompletableFuture<String> f = new CompletableFuture<>();
        call.accept(f);
        return f.get(10, TimeUnit.SECONDS);
    }

    private static IntercomResponseListener into(CompletableFuture<String> f) {
        return new IntercomResponseListener() {
            public void onSuccess() { f.complete("ok"); }
            public void onError(String error) { f.complete("error:" + error); }
        };
    }

    @Test
    public void login_watchList_logout() throws Exception {
        assertEquals("ok", result(f -> IntercomManager.login(app, "13800000002", into(f))));
        String mark = IntercomUser.getInstance().getLoginMark();
        assertNotNull(mark);
        // After login the account id is the phone number parsed as a long, here 13800000002.
        assertEquals(13800000002L, IntercomUser.getInstance().getAccountId());

        String list = result(f -> IntercomManager.getWatchList(new WatchResponseListener() {
            public void onSuccess(String watchList) { f.complete(watchList); }
            public void onError(String error) { f.complete("error:" + error); }
        }, "", "N002"));
        assertTrue(list, list.contains("DOOR-UID-0005") && !list.contains("DOOR-UID-0001"));

        assertEquals("ok", result(f -> IntercomManager.logout(app, into(f))));
        String after = result(f -> IntercomManager.getWatchList(new WatchResponseListener() {
            public void onSuccess(String watchList) { f.complete(watchList); }
            public void onError(String error) { f.complete("error:" + error); }
        }, "", "N002"));
        // After logout the same request still reaches onSuccess, but the body carries code 401, so
        // the check looks inside the returned text.
        assertTrue(after, after.contains("\"code\":401"));
    }

    @Test
    public void login_unknownUserRefused() throws Exception {
        // An unknown number fails through onError with the server's own message.
        assertEquals("error:用户不存在", result(f -> IntercomManager.login(app, "13900000009", into(f))));
    }
}
