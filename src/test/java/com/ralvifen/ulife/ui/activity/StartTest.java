/*
 * Drives the app's start, SMS login and main-screen flows in Robolectric with a paused main looper
 * against a local BackEnd. setUp gives the preference helper the application context, clears
 * UserInfo, starts the back end and publishes its URL both as Constants.DEBUG_URL and as the
 * oecommunity.host system property; tearDown closes every activity opened through open and stops
 * the back end. Tests seed preferences (is_first_install, popup_privacy, user_info,
 * start_app_advert) before launching, so the splash chooses a different next screen in each.
 * Robolectric only records started activities, so each step reads the started intent and opens the
 * next screen itself.
 */
package com.ralvifen.ulife.ui.activity;

import static com.ralvifen.ulife.JobsTestBase.waitReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.event.LogoutEvent;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.event.EventUpdateTabs;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.ui.dialog.AgreementDialog;
import com.ralvifen.ulife.ui.dialog.PrivacyDialog;
import com.ralvifen.ulife.ui.fragment.FindFragment;
import com.ralvifen.ulife.ui.fragment.MainFragment;
import com.ralvifen.ulife.ui.fragment.MallFragment;
import com.ralvifen.ulife.ui.fragment.SettingFragment;
import com.ralvifen.ulife.service.AppService;
import com.ralvifen.ulife.utils.DownImageUtil;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackEnd;

/**
 * S1/S8: the start from the launcher (WaitActivity) on a first start and with a stored user, the
 * main screen's four tabs, and the logout the main screen does on a LogoutEvent; S3, the login
 * by SMS code that opens the main screen with isLogin.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /**
     * Phone for the SMS login, apart from the stored member 13800000001 the other tests use; the
     * back end treats it as a new member, so the agreement dialog appears.
     */
    private static final String NEW_PHONE = "13900000009";

    private BackEnd backEnd;

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts an activity as its caller would; tearDown closes it (the main screen unregisters then). */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        UserInfo.getInstance().clear();
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        // The same back end URL is also published as a system property, for code that reads the
        // host from there.
        System.setProperty("oecommunity.host", backEnd.url());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        backEnd.stop();
        Constants.DEBUG_URL = "";
    }

    /**
     * Opens the splash, lets 200 ms of main-looper time pass so its wait runs out, checks that it
     * finished, and returns the intent it started; callers compare that intent's class to see
     * which screen the stored state chose.
     */
    private Intent launch() {
        Activity wait = open(WaitActivity.class, null);
        // With the looper paused, this moves the clock forward 200 ms and runs the delayed tasks
        // that fall due within that time.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(wait.isFinishing());
        return shadowOf(wait).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesThroughGuideAndPrivacyToLogin() {
        // No preferences are seeded, so this is a first start and the splash picks the guide.
        Intent next = launch();
        assertEquals(GuidedActivity.class.getName(), next.getComponent().getClassName());

        GuidedActivity guide = open(GuidedActivity.class, next);
        guide.findViewById(R.id.guide_skip).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        open(LoginActivity.class, next);
        // getLatestDialog returns the most recently created dialog, which must be the showing
        // privacy prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // the guide shows once: the next start skips it
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    // S1: a splash left before its wait is up opens nothing; shown again, it opens the next screen
    // once.
    @Test
    public void splashLeftEarlyOpensTheNextScreenOnlyWhenShownAgain() {
        // Built directly rather than through open because the test needs the controller to pause
        // and resume it; it is still added to opened so tearDown closes it.
        ActivityController<WaitActivity> wait = Robolectric.buildActivity(WaitActivity.class).setup();
        opened.add(wait);
        wait.pause();
        // 200 ms pass while paused and nothing may start, so the splash must hold its next screen
        // until it is resumed.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(wait.get()).getNextStartedActivity());
        wait.resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // After resuming and another 200 ms the guide starts; the following null shows it started
        // only once, since each call consumes one intent.
        assertEquals(GuidedActivity.class.getName(), shadowOf(wait.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(wait.get()).getNextStartedActivity());
    }

    @Test
    public void cachedStartAdvertOpensAdvertisement() {
        // is_first_install false skips the guide, and the stored start_app_advert JSON makes the
        // splash choose the advert screen.
        SharePreferenceUtil.getInstance().put("is_first_install", false);
        SharePreferenceUtil.getInstance().put("start_app_advert",
                "{\"img\":\"http://127.0.0.1/ad.png\",\"url\":\"http://127.0.0.1/ad.html\"}");
        assertEquals(AdvertisementActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** AppService stores the start advert and fetches its picture into Fresco's disk cache; the next start shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startAdvertCachedByAppServiceShowsOnTheNextStart() throws Exception {
        SharePreferenceUtil.getInstance().put("is_first_install", false);
        // Only create() runs on the service, which is enough for it to store the advert and fetch
        // its picture; the fetch is asynchronous, so waitFor polls the disk cache.
        Robolectric.buildService(AppService.class).create();
        assertTrue(JobsTestBase.waitFor(() -> DownImageUtil.hasCache(XUtil.getCacheAdvertUrl())));
        // With the picture cached, the advert screen stays open and shows it, instead of closing
        // at once as it does without one.
        AdvertisementActivity advert = open(AdvertisementActivity.class, launch());
        assertFalse(advert.isFinishing());
        assertNotNull(((ImageView) advert.findViewById(R.id.imAdvertisement)).getDrawable());
    }

    @Test
    public void storedUserOpensMainAndEachTabShows() throws Exception {
        SharePreferenceUtil.getInstance().put("is_first_install", false);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        // A stored user, with the guide and the privacy prompt already done, makes the splash open
        // MainActivity.
        SharePreferenceUtil.getInstance().put("user_info",
                "{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\"}");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, next);
        // waitReplies lets the replies the main screen requested arrive before visibility is
        // checked.
        waitReplies();
        assertShown(main, MainFragment.class);
        // tabs and shown are parallel: clicking tabs[i] must leave exactly shown[i] visible, and
        // home comes last so the loop ends on the screen it started from.
        int[] tabs = {R.id.tab_mall, R.id.tab_find, R.id.tab_mine, R.id.tab_home};
        Class<?>[] shown = {MallFragment.class, FindFragment.class, SettingFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitReplies();
            assertShown(main, shown[i]);
        }
        // a web page's gotoProfile posts tab 3
        EventUpdateTabs event = new EventUpdateTabs(4098);
        // The event's data 3 must select the mine tab, which shows SettingFragment.
        event.setData(3);
        EventBus.getDefault().post(event);
        // The main screen handles the event on the paused main looper, so the looper is idled
        // before the check.
        ShadowLooper.idleMainLooper();
        assertShown(main, SettingFragment.class);
    }

    @Test
    public void logoutEventClearsUserAndOpensLogin() {
        SharePreferenceUtil.getInstance().put("user_info", "{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\"}");
        MainActivity main = open(MainActivity.class, null);
        // A bound community is set so the test can show that logout clears it as well as the user.
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"communityPkno\":\"C0001\"}", BindCurrentArea.class));
        EventBus.getDefault().post(new LogoutEvent(40018));
        ShadowLooper.idleMainLooper();
        assertNull(UserInfo.getInstance().getUser());
        assertNull(BindCommunityManager.getInstance().getBindCurrentArea());
        // The main screen may start other activities before the login screen, so intents are
        // consumed in order until LoginActivity appears or none are left.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(next != null && main.isFinishing());
    }

    @Test
    public void smsLoginOpensMainWithIsLogin() throws Exception {
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.iv_check).performClick();
        ((EditText) login.findViewById(R.id.id_et_loginname)).setText(NEW_PHONE);
        login.findViewById(R.id.btn_getMessage).performClick();
        waitReplies();
        // a new member first agrees to the user agreement, then the code is sent
        Dialog agreement = ShadowDialog.getLatestDialog();
        // A new member must first accept the user agreement; confirming it is what lets the code
        // be sent.
        assertTrue(agreement instanceof AgreementDialog);
        agreement.findViewById(R.id.btn_confirm).performClick();
        waitReplies();
        ((EditText) login.findViewById(R.id.id_et_pwd)).setText(receivedSmsCode(NEW_PHONE));
        // The login request runs against the back end with the code typed into id_et_pwd.
        login.findViewById(R.id.id_btn_login).performClick();
        waitReplies();

        // Started intents are consumed until MainActivity, skipping any others the login starts
        // first.
        Intent next;
        do {
            next = shadowOf(login).getNextStartedActivity();
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        // MainActivity must be started with isLogin true; a missing extra reads as false and
        // fails.
        assertTrue(next != null && next.getBooleanExtra("isLogin", false));
        assertEquals(NEW_PHONE, UserInfo.getInstance().getUser().getLoginName());
        assertTrue(login.isFinishing());
        // S7: the login names the published version, which the version page offers
        assertEquals("V2.1.0", ((android.widget.TextView) open(VersionActivity.class, null).findViewById(R.id.txt_new_version)).getText().toString());
    }

    /** The code of the SMS the phone receives: the back end sends a new one, as a second tap would. */
    private String receivedSmsCode(String phone) throws Exception {
        // Posts the phone to the back end's SMS endpoint and reads the code from
        // data.result.number in the JSON reply; this sends a fresh code, and the login above uses
        // that latest one.
        HttpURLConnection c = (HttpURLConnection) new URL(backEnd.url() + "/app/aliBabaSms/sendSmsByAliBaba.do").openConnection();
        c.setDoOutput(true);
        // Once setDoOutput is set, HttpURLConnection sends a POST; the form body phone=... is not
        // URL-encoded, and for a phone number that is only digits no encoding is needed.
        c.getOutputStream().write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JSON.parseObject(body).getJSONObject("data").getJSONObject("result").getString("number");
    }

    /**
     * Counts the visible fragments: exactly one may be visible and it must be of the given type,
     * so a tab switch that leaves an old fragment showing fails the count.
     */
    private static void assertShown(MainActivity main, Class<?> type) {
        int visible = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                visible++;
                assertEquals(type, f.getClass());
            }
        }
        assertEquals(1, visible);
    }
}
