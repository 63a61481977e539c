/*
 * The account requests are called directly, with one Calls object as their listener; Calls.await
 * runs a single request and returns the one answer heard as {kind, action id, payload…}. setUp
 * points Constants.DEBUG_URL at a freshly started BackEnd and registers this object on the default
 * EventBus, so onLogout collects each LogoutEvent posted during a test. tearDown unregisters,
 * clears the user and stops the back end.
 */
package com.ralvifen.ulife.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.event.LogoutEvent;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.LicenseInfo;
import com.ralvifen.ulife.model.Token;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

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

/**
 * The account requests against the back-end stand-in: the token of a login, the licence consent,
 * and the two ways a coded failure travels (HttpRequestToken drops the code, HttpLicenseRequest
 * passes it on, so only the latter posts LogoutEvent on 40018).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountRequestTest {

    private static final String PHONE = "13800000001";

    private BackEnd backEnd;
    private Application app;
    /**
     * Shared by every request of a test; await clears what was heard first, so each await returns
     * only its own request's answer.
     */
    private final Calls calls = new Calls();
    private final List<LogoutEvent> logouts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        // Without this registration onLogout never runs, logouts stays empty and the 40018 test
        // fails.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before the next test's instance registers, so events of a later test do not
        // reach this instance.
        EventBus.getDefault().unregister(this);
        UserInfo.getInstance().clear();
        backEnd.stop();
    }

    @Subscribe
    public void onLogout(LogoutEvent e) {
        logouts.add(e);
    }

    /** Logs the seeded member in as HttpRequestLogin stores it (user_info). */
    private void loggedIn() {
        // Writes the member under user_info and then calls setUser(null), the same call the login
        // tests use to make UserInfo take the member from storage.
        SharePreferenceUtil.getInstance().put("user_info", "{\"membersPkno\":\"M0001\",\"loginName\":\"" + PHONE + "\"}");
        UserInfo.getInstance().setUser(null);
    }

    /** Closes the member's account as LogoffConfirm does: SMS code, then the cancellation call. */
    private void closeAccount() throws Exception {
        // sms[2] is the answer's JSONObject; its "number" is the SMS code the back end issued,
        // which the cancellation must carry.
        Object[] sms = calls.await(() -> new HttpRequestSms(app, calls).requestStart(PHONE, "APP_OWNER_LOGIN", false));
        String code = ((JSONObject) sms[2]).getString("number");
        // Action id 16 is only echoed back in the answer; the test checks just that the
        // cancellation answered "ok".
        Object[] closed = calls.await(() -> new HttpRequestAction(app, calls).doAction(16,
                "https://app.example/app/AppLogin/cancellation", Map.of("memberPkno", "M0001", "smsCode", code)));
        assertEquals("ok", closed[0]);
    }

    @Test
    public void tokenIsKeptForTheLoginAndLicenceStateComesWithIt() throws Exception {
        Object[] r = calls.await(() -> new HttpRequestToken(app, calls).requestStart(PHONE, null));
        assertEquals("ok", r[0]);
        Token token = (Token) r[2];
        // Only the length is checked, because the token differs on each request; the next line
        // shows the request also keeps it for XUtil.getToken.
        assertEquals(32, token.getToken().length());
        assertEquals(token.getToken(), XUtil.getToken());
        // the seeded member agreed to an older licence
        assertEquals("NOPASS", token.getStatus());
        assertNotNull(token.getLicense());
    }

    @Test
    public void licenceConsentIsAskedUntilConfirmed() throws Exception {
        // The licence check needs a member, so one is logged in first.
        loggedIn();
        Object[] r = calls.await(() -> new HttpLicenseRequest(app, calls).check());
        // The flag comes as the string "true" or "false"; confirm turns the second check's value
        // to "false".
        assertEquals("true", ((LicenseInfo) r[2]).getUpdateLicense());
        assertEquals("ok", calls.await(() -> new HttpLicenseRequest(app, calls).confirm())[0]);
        r = calls.await(() -> new HttpLicenseRequest(app, calls).check());
        assertEquals("false", ((LicenseInfo) r[2]).getUpdateLicense());
    }

    @Test
    public void closedAccountCodeIsDroppedByTokenButPassedOnByLicence() throws Exception {
        closeAccount();

        Object[] r = calls.await(() -> new HttpRequestToken(app, calls).requestStart(PHONE, null));
        // The token request reports a plain "fail" whose payload is the message, with no code,
        // which is why no LogoutEvent is expected.
        assertEquals("fail", r[0]);
        assertEquals("账号已注销", r[2]);
        assertTrue(logouts.isEmpty());

        loggedIn();
        r = calls.await(() -> new HttpLicenseRequest(app, calls).check());
        // Here the answer carries the code at r[2], and one LogoutEvent with that same 40018 is
        // posted.
        assertEquals("fail code", r[0]);
        assertEquals(40018, r[2]);
        assertEquals(1, logouts.size());
        assertEquals(40018, logouts.get(0).getCode());
    }
}
