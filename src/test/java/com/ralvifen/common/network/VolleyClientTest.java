/*
 * Drives HttpRequestAction and VolleyClient against a local back end whose /app/echo.do route
 * answers whatever envelope the request parameters ask for. Each test posts through post(), which
 * pumps the main looper until the listener hears a callback, then checks which callback form fired
 * and what it carried. Success must hand on the data as a JSONObject, JSONArray or plain string;
 * failures must pick the two- or three-argument onFail by code, and codes 40018 and 40020 must
 * also post events on the default EventBus. Two more tests cover the debug URL's host replacement
 * and the verification parameters.
 */
package com.ralvifen.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.event.LogoutEvent;
import com.ralvifen.common.event.UpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackEnd;

import static org.robolectric.Shadows.shadowOf;

/** VolleyClient's envelope and HttpRequestAction's host replacement, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VolleyClientTest {

    private BackEnd backEnd;
    private Application app;
    /** What the listener heard: "ok", "fail" or "fail code", then the id, code and payload. */
    private final List<Object[]> heard = new ArrayList<>();
    /**
     * Events heard on the default EventBus, in the order posted; the code tests read them by
     * index.
     */
    private final List<Object> events = new ArrayList<>();

    private final HttpResultCallBack listener = new HttpResultCallBack() {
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
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backEnd = BackEnd.start();
        // Each request's scheme, host and port are replaced by this URL, so the example hosts in
        // the tests reach the local back end.
        Constants.DEBUG_URL = backEnd.url();
        // The route answers the envelope the test asks for: data (JSON) or a failure with code.
        backEnd.on("/app/echo.do", call -> call.param("fail") != null
                ? BackEnd.fail(Integer.parseInt(call.param("code")), call.param("fail"))
                : BackEnd.ok(JSON.parse(call.param("data"))));
        // Registering makes the two @Subscribe methods receive LogoutEvent and UpdateEvent;
        // tearDown unregisters so the default bus holds no test instance between tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backEnd.stop();
    }

    @Subscribe
    public void onLogout(LogoutEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onUpdate(UpdateEvent e) {
        events.add(e);
    }

    /**
     * Sends params as a POST with action id 7, then pumps the main looper every 50 ms for up to
     * 100 rounds until a callback arrives, and returns that single record; clearing heard first
     * keeps an earlier post's record out.
     */
    private Object[] post(Map<String, String> params) throws InterruptedException {
        heard.clear();
        new HttpRequestAction(app, listener).doAction(7, "https://app.example/app/echo.do", params);
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, heard.size());
        return heard.get(0);
    }

    @Test
    public void successDeliversObjectOrArrayData() throws Exception {
        Object[] r = post(Map.of("data", "{\"userinfo\":{\"phone\":\"13800000000\"}}"));
        assertEquals("ok", r[0]);
        assertEquals(7, r[1]);
        assertEquals("13800000000", ((JSONObject) r[2]).getJSONObject("userinfo").getString("phone"));

        r = post(Map.of("data", "[{\"id\":1},{\"id\":2}]"));
        assertEquals("ok", r[0]);
        assertEquals(2, ((JSONArray) r[2]).size());

        // a plain text "data" is handed on as it is
        r = post(Map.of("data", "\"已提交\""));
        assertEquals("ok", r[0]);
        assertEquals("已提交", r[2]);
    }

    @Test
    public void failureWithoutCodeUsesTheShortForm() throws Exception {
        // Code 0 counts as no code: the two-argument onFail fires with the message, and no event
        // is posted.
        Object[] r = post(Map.of("fail", "用户名或密码不正确", "code", "0"));
        assertEquals("fail", r[0]);
        assertEquals("用户名或密码不正确", r[2]);
        assertTrue(events.isEmpty());
    }

    @Test
    public void failureWithCodeReachesTheListenerWithItsCode() throws Exception {
        // A non-zero code uses the three-argument form, so the record is form, id, code, then
        // message.
        Object[] r = post(Map.of("fail", "参数错误", "code", "40001"));
        assertEquals("fail code", r[0]);
        assertEquals(40001, r[2]);
        assertEquals("参数错误", r[3]);
        assertTrue(events.isEmpty());
    }

    @Test
    public void code40018PostsLogoutAnd40020PostsUpdate() throws Exception {
        // Each post also gets its own failure callback, as post() asserts; the events list gets
        // one LogoutEvent and then one UpdateEvent, each carrying its code.
        post(Map.of("fail", "登录已失效", "code", "40018"));
        post(Map.of("fail", "请更新到最新版本", "code", "40020"));
        assertEquals(2, events.size());
        assertEquals(40018, ((LogoutEvent) events.get(0)).getCode());
        assertEquals(40020, ((UpdateEvent) events.get(1)).getCode());
    }

    @Test
    public void debugUrlReplacesSchemeHostAndPortButKeepsPathAndQuery() throws Exception {
        heard.clear();
        HttpRequestAction action = new HttpRequestAction(app, listener);
        // The example host has its own scheme and port 8443; the call logged by the back end must
        // still be a GET to the same path, with data sent as a parameter.
        action.doGetAction(8, "https://api.service.example:8443/app/echo.do", Map.of("data", "{}"));
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BackEnd.Call call = backEnd.calls.get(backEnd.calls.size() - 1);
        assertEquals("GET", call.method);
        assertEquals("/app/echo.do", call.path);
        assertEquals("{}", call.param("data"));
        assertEquals("ok", heard.get(0)[0]);
    }

    @Test
    public void verificationParamsCarryTheCheckOfTheirRandomString() {
        Map<String, String> p = new HttpRequestAction(app, listener).getOwnerVerifyParams();
        assertEquals("OWNER", p.get("source"));
        // The check is the upper-case MD5 of the randomStr in the same map, so both values come
        // from one call.
        assertEquals(Utils.getUpperVerifyStr(p.get("randomStr")), p.get("verifyStr"));
    }
}
