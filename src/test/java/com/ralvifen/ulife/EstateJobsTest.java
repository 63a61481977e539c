/*
 * Runs the estate app's flows against the back end through the helpers of JobsTestBase, with one
 * Calls object as the callback for every request; calls.await runs a request and returns the
 * record it heard, with the status first and the payload third. The first test logs in by SMS,
 * opens MainActivity and collects the home and discover entries. It checks that Navigate.work
 * opens the screen listed in OPENS for each known entry code, and that MonitorListActivity's
 * request reaches the back end. The second binds a new member through the WeChat flow and checks
 * that the profile, account-closing and token-login routes accept it.
 */
package com.ralvifen.ulife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.http.Calls;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.http.HttpRequestProfile;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.http.HttpRequestToken;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.model.Token;
import com.ralvifen.ulife.ui.activity.MainActivity;
import com.ralvifen.ulife.ui.dialog.AgreementDialog;
import com.ralvifen.ulife.utils.Navigate;
import com.ralvifen.ulife.utils.XUtil;
import com.telvozo.community.home.monitor.view.activity.MonitorListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One estate: the SMS login keeps the agreement and hands the community SDK the back
 * end's address; the home and discover pages carry an entry for each feature, and Navigate opens
 * each with the member's binding; a member made by the WeChat binding is a member of every route.
 */
public class EstateJobsTest extends JobsTestBase {

    private final Calls calls = new Calls();

    /** The screen each home or discover code opens (by Navigate) for the member's house. */
    private static final Map<String, String> OPENS = new HashMap<>();

    static {
        // Keys are entry url codes and values are short activity class names, with two codes
        // opening the same screen; the test compares the whole map, so it must list exactly the
        // codes the pages reach.
        OPENS.put("ZHAOGUANJIA", "FindButlerActivity");
        OPENS.put("SHOUJIKAIMEN", "OpenDoorZeroActivity");
        OPENS.put("LOUPANTUIJIAN", "HouseActivity");
        OPENS.put("FANGKEYAOQING", "CarVisitActivity");
        OPENS.put("VISITOR_INVITE", "VisitorActivity");
        OPENS.put("ZHINENGJIAJU", "ServiceAuthActivity");
        OPENS.put("IOT_DUIJIANG", "MonitorListActivity");
        OPENS.put("IOT_GONGQUJIANKONG", "MonitorListActivity");
        OPENS.put("IOT_HUTI", "CallElevatorActivity");
        OPENS.put("IOT_ERWEIMAKAIMEN", "QrcodeOpenDoorActivity");
        OPENS.put("IOT_FANGKEYAOQING", "ReserveVisitorActivity");
        OPENS.put("DPOWER_DUIJIANG", "DeviceActivity");
        OPENS.put("DPOWER_GONGQUJIANKONG", "MonitorDeviceActivity");
        OPENS.put("DPOWER_HUTI", "ElevatorActivity");
    }

    /**
     * The back end returns the sent code in the payload's number field, so the test can log in
     * without a phone.
     */
    private String smsCode(String phone) throws InterruptedException {
        Object[] sms = calls.await(() -> new HttpRequestSms(app, calls).requestStart(phone, "APP_OWNER_LOGIN", true));
        return ((JSONObject) sms[2]).getString("number");
    }

    @Test
    public void theHomeAndDiscoverPagesReachEachFeature() throws Exception {
        String code = smsCode("13800000001");
        assertEquals("ok", calls.await(() -> new HttpRequestLogin(app, calls).requestSmsLogin("13800000001", code, "", true))[0]);
        // the agreement accepted at the login is kept: the next login is not asked again
        assertEquals("PASS", ((Token) calls.await(() -> new HttpRequestToken(app, calls).requestStart("13800000001", null))[2]).getStatus());
        // The stored api_host is the back end's address with a trailing slash.
        assertEquals(backEnd.url() + "/", SharePreferenceUtil.getInstance().get("api_host", ""));

        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
        // Opening the main screen checks the license exactly once, and the agreement dialog must
        // not be showing.
        assertEquals(1, calls("/app/AppLogin/checkLicense"));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AgreementDialog && d.isShowing()));

        HomeInfo home = (HomeInfo) calls.await(() -> new HttpRequestHome(app, calls).getHomeInfo())[2];
        HomeInfo.Discover discover = (HomeInfo.Discover) calls.await(() -> new HttpRequestHome(app, calls).getDiscover())[2];
        List<HomeInfo.Entry> entries = new ArrayList<>(home.getTopEntries());
        entries.addAll(home.getMajorEntries());
        entries.addAll(discover.getAllIconList());
        Map<String, String> opened = new HashMap<>();
        // Draining the activities already started means the next one read belongs to the
        // Navigate.work call.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own start-up
        }
        for (HomeInfo.Entry entry : entries) {
            // Codes not in OPENS are skipped, and for a code seen twice only its first entry is
            // tried.
            if (!OPENS.containsKey(entry.getUrl()) || opened.containsKey(entry.getUrl())) continue;
            Navigate.work(main, entry.getName(), entry.getUrl());
            Intent next = shadowOf(app).getNextStartedActivity();
            // The regex strips everything up to the last dot, leaving the bare class name; a code
            // that starts nothing is stored as null, so the map comparison below fails for it.
            opened.put(entry.getUrl(), next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            while (shadowOf(app).getNextStartedActivity() != null) {
                // nothing else
            }
        }
        // Equality also requires every code in OPENS to appear among the entries, since a code
        // that never appears never enters opened.
        assertEquals(OPENS, opened);

        // the community SDK asks this back end for the house's door stations
        open(MonitorListActivity.class, new Intent(app, MonitorListActivity.class));
        assertTrue(waitFor(() -> last("/api/outdoor/getDeviceList") != null));
        // The device-list request must carry the house's neighNo, N100, inside its params object.
        assertEquals("N100", last("/api/outdoor/getDeviceList").json().getJSONObject("params").getString("neighNo"));
    }

    @Test
    public void aMemberMadeByTheWeChatBindingIsAMemberOfEveryRoute() throws Exception {
        String phone = "13900000077";
        assertEquals("ok", calls.await(() -> new HttpRequestLogin(app, calls).getVerifyCode(phone, "WXAT001", true))[0]);
        // Reads the private static wxCodes map of server.AuditRoutes by reflection; the second
        // element of the array stored for WXAT001 is the code the binding needs.
        java.lang.reflect.Field sent = Class.forName("server.AuditRoutes").getDeclaredField("wxCodes");
        sent.setAccessible(true);
        String code = ((Map<?, String[]>) sent.get(null)).get("WXAT001")[1];
        assertEquals("ok", calls.await(() -> new HttpRequestLogin(app, calls).bindUnionId(code, "WXAT001", true))[0]);
        // The member key of the user the binding logged in is used for the profile request.
        String member = com.ralvifen.ulife.utils.UserInfo.getInstance().getUser().getMembersPkno();

        // "我的", the account closing's check and the stored login's renewal (AppService) know it
        assertEquals("ok", calls.await(() -> new HttpRequestProfile(app, calls).getProfile(member))[0]);
        Object[] closing = calls.await(() -> new HttpRequestLogin(app, calls).requestLogoff());
        assertEquals("ok", closing[0]);
        assertEquals(phone, ((JSONObject) closing[2]).getString("phone"));
        // The renewal logs in with no SMS code but with the stored access token, and with false as
        // its last argument.
        assertEquals("ok", calls.await(() -> new HttpRequestLogin(app, calls).requestSmsLogin(phone, "", XUtil.getAccessToken(), false))[0]);
    }
}
