/*
 * Each login test first gets a code from HttpRequestToken, logs in with HttpRequestLogin and then
 * reads, through backEnd.calls, what the back end actually received. setUp and tearDown both clear
 * UserInfo, so no member carries from one test to another. md5 builds the expected hash
 * independently of the app, so the app's hashing is checked against a second computation.
 */
package com.ralvifen.ulife.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.Token;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import server.BackEnd;

/**
 * HttpRequestLogin: the password login's access token is upper(MD5(name + MD5(password) + code)),
 * the code being getToken's token; an SMS login keeps the member and its access token, also
 * when the member is reloaded.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HttpRequestLoginTest {

    private static final String PHONE = "13800000001";

    private BackEnd backEnd;
    private Application app;
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        UserInfo.getInstance().clear();
    }

    @After
    public void tearDown() {
        UserInfo.getInstance().clear();
        backEnd.stop();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as a positive number, and %032x pads it to 32
        // lowercase hex digits; a digest starting with byte 0x0a gives "0a…" instead of losing the
        // leading zero.
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * Runs a token request and returns the token string from its payload r[2]; each call asks for
     * a fresh token, so a login must use the value returned here.
     */
    private String code() throws Exception {
        return ((Token) calls.await(() -> new HttpRequestToken(app, calls).requestStart(PHONE, null))[2]).getToken();
    }

    private String sentAccessToken() {
        // Scans from the end, so it returns the accessToken of the latest login call; null if no
        // login reached the back end.
        for (int i = backEnd.calls.size() - 1; i >= 0; i--) {
            if (backEnd.calls.get(i).path.equals("/app/AppLogin/login")) return backEnd.calls.get(i).param("accessToken");
        }
        return null;
    }

    @Test
    public void passwordLoginSendsTheHashOfNamePasswordHashAndCode() throws Exception {
        String code = code();
        Object[] r = calls.await(() -> new HttpRequestLogin(app, calls).requestStart(PHONE, "abc123", false, code));
        assertEquals("ok", r[0]);
        // Expected value: md5(phone + md5("abc123") + code), lowercase hex, then uppercased.
        assertEquals(md5(PHONE + md5("abc123") + code).toUpperCase(), sentAccessToken());
        assertEquals("M0001", UserInfo.getInstance().getUser().getMembersPkno());

        // with isMD5 the caller hands in the password's hash: the same token
        calls.await(() -> new HttpRequestLogin(app, calls).requestStart(PHONE, md5Quiet("abc123"), true, code));
        // With isMD5 true the password passed in is already hashed, and the same expected token
        // shows it is not hashed a second time.
        assertEquals(md5(PHONE + md5("abc123") + code).toUpperCase(), sentAccessToken());
    }

    @Test
    public void wrongPasswordIsRefusedWithItsCode() throws Exception {
        String code = code();
        Object[] r = calls.await(() -> new HttpRequestLogin(app, calls).requestStart(PHONE, "abc124", false, code));
        assertEquals("fail code", r[0]);
        // With a wrong password the answer carries the back end's code at r[2] (40002) and its
        // message at r[3].
        assertEquals(40002, r[2]);
    }

    @Test
    public void smsLoginKeepsTheMemberAndItsAccessToken() throws Exception {
        Object[] sms = calls.await(() -> new HttpRequestSms(app, calls).requestStart(PHONE, "APP_OWNER_LOGIN", false));
        String smsCode = ((JSONObject) sms[2]).getString("number");
        String code = code();
        // The SMS code comes from the SMS request above and the code from a token request, in that
        // order.
        Object[] r = calls.await(() -> new HttpRequestLogin(app, calls).requestSmsLogin(PHONE, smsCode, code, false));
        String accessToken = ((JSONObject) r[2]).getString("accessToken");
        // The access token of the answer must also be kept in preferences under access_token.
        assertEquals(accessToken, SharePreferenceUtil.getInstance().get("access_token", ""));
        // setUser(null) makes UserInfo load the member again, so the next check proves the stored
        // member still has the access token.
        UserInfo.getInstance().setUser(null);
        assertEquals(accessToken, UserInfo.getInstance().getUser().getAccessToken());

        // the 我的 tab's member reload (1007, which answers no listener) keeps it too
        User before = UserInfo.getInstance().getUser();
        // getUserInfo answers no listener, so the loop polls until UserInfo holds a different User
        // object, at most 100 rounds of 50 ms.
        new HttpRequestHome(app, calls).getUserInfo();
        for (int i = 0; i < 100 && UserInfo.getInstance().getUser() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Distinguishes a real reload from the loop simply running out of rounds.
        assertNotSame(before, UserInfo.getInstance().getUser());
        assertEquals(accessToken, UserInfo.getInstance().getUser().getAccessToken());
    }

    /**
     * Wraps md5's checked exception so it can be called inside a Runnable lambda, which cannot
     * throw one.
     */
    private static String md5Quiet(String s) {
        try {
            return md5(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
