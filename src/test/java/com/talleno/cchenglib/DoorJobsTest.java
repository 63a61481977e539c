/*
 * Robolectric tests that drive the door screens from end to end against a local BackEnd server.
 * DoorTestSupport.start launches that server, grants permissions and runs OEHelper.init for the
 * given phone. Each test then builds activities and clicks views. It polls with waitFor, which
 * idles the main looper so that background replies get handled. It checks both the UI and the
 * requests recorded in backEnd.calls. DeviceProxy, VisualIntercomProxy, CacheManager and
 * LinphoneManager are singletons that carry state from one step to the next. tearDown shuts them
 * down after each test.
 */
package com.talleno.cchenglib;

import static com.talleno.cchenglib.DoorTestSupport.OWNER;
import static com.talleno.cchenglib.DoorTestSupport.TENANT;
import static com.talleno.cchenglib.DoorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.core.module.CacheManager;
import com.talleno.talkback.visualintercom.VisualIntercomProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class DoorJobsTest {
    /**
     * The same Robolectric application that DoorTestSupport.start initialises, so the singletons
     * fetched with it are the ones the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of each test; it stays null if start threw before returning, which is why
     * tearDown checks it.
     */
    private BackEnd backEnd;

    /**
     * Runs after every test, including failing ones, so the talkback session, the Linphone core
     * and the server do not leak into the next test.
     */
    @After
    public void tearDown() {
        VisualIntercomProxy.getInstance(app).stopTalkBack(app);
        LinphoneManager.destroy();
        // Skipped when the test failed before the server was assigned.
        if (backEnd != null) backEnd.stop();
    }

    /** Y1: the door screen refreshes the user's data, opens the door from its first tab and lists visitor codes. */
    @Test
    public void y1_doorTabsOpenTheDoorAndListVisitorCodes() throws Exception {
        backEnd = DoorTestSupport.start(OWNER);
        TallenoDoorActivity activity = Robolectric.buildActivity(TallenoDoorActivity.class).setup().get();
        // The door screen starts the user-data refresh on setup. Until isDataInit is true, an
        // open-door click only shows the not-initialised notice, as DoorRulesTest checks.
        waitFor(() -> DeviceProxy.getInstance(app).isDataInit());

        activity.findViewById(R.id.iv_open_door).performClick();
        TextView state = activity.findViewById(R.id.tv_open_state);
        // contentEquals compares against the CharSequence from getText directly, so styled text
        // also matches.
        waitFor(() -> "门已打开".contentEquals(state.getText()));
        // Proves the click reached the server, not only that the label changed.
        assertTrue(backEnd.calls.stream().anyMatch(c -> c.path.equals("/oe/door/open")));

        ((ViewPager) activity.findViewById(R.id.vp_door_pagers)).setCurrentItem(1);
        ListView codes = activity.findViewById(R.id.lv_pwd);
        // The visitor-code list fills asynchronously once the second tab is shown; two is the
        // number of codes the server holds for OWNER.
        waitFor(() -> codes.getAdapter().getCount() == 2);
        // Checks only the first row: its address and that its password is six digits.
        DoorVisitorPassFragmentRows.assertRow(codes, "示例花园一区1栋101");
    }

    /** Y2: settings switch the door mode, the video-intercom screen turns the service off, the owner's residents are listed. */
    @Test
    public void y2_settingsVideoIntercomAndResidents() throws Exception {
        backEnd = DoorTestSupport.start(OWNER);
        // Built only to start the data refresh that the settings screen depends on; the activity
        // itself is not used.
        Robolectric.buildActivity(TallenoDoorActivity.class).setup();
        waitFor(() -> DeviceProxy.getInstance(app).isDataInit());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.iv_mobile_communit_type).performClick();
        // The mode toggle takes effect synchronously on click, so the flag can be read straight
        // away.
        assertFalse(DeviceProxy.getInstance(app).isUseBle());
        setting.findViewById(R.id.ll_mobile_visualIntercom).performClick();
        // Robolectric only records the started intent, so the test builds VisualIntercomActivity
        // itself on the next line.
        assertEquals(VisualIntercomActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        VisualIntercomActivity visual = Robolectric.buildActivity(VisualIntercomActivity.class).setup().get();
        ListView houses = visual.findViewById(R.id.lv_house_list);
        // Waits for the config request first, so that the visibility checked next comes from the
        // server's answer and not from the initial layout.
        waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.equals("/oe/user/config")));
        waitFor(() -> houses.getVisibility() == View.VISIBLE);
        visual.findViewById(R.id.ib_mobile_visualIntercom_type).performClick();
        // Turning the service off hides the house list, and the setting is persisted in
        // CacheManager, as the next assertion checks.
        waitFor(() -> houses.getVisibility() == View.GONE);
        assertFalse(CacheManager.getInstance(app).getSettingVideoService());

        // populateItems makes the ListView create its child views without a layout pass, so
        // getChildAt returns rows.
        shadowOf(houses).populateItems();
        houses.getChildAt(0).findViewById(R.id.rl_content).performClick();
        // Runs the handlers posted by the click before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent toAccounts = shadowOf(visual).getNextStartedActivity();
        assertEquals(AuthAccountsActivity.class.getName(), toAccounts.getComponent().getClassName());

        // The intent from the house row is passed on so the accounts screen receives the extras of
        // the chosen house.
        AuthAccountsActivity accounts = Robolectric.buildActivity(AuthAccountsActivity.class, toAccounts).setup().get();
        ListView residents = accounts.findViewById(R.id.lv_account_list);
        // 12 residents over two pages of 10, plus the owner's row
        waitFor(() -> residents.getAdapter() != null && residents.getAdapter().getCount() == 13);
        shadowOf(residents).populateItems();
        // Index 2 counts the extra owner row mentioned above among the 13 adapter items.
        View second = residents.getChildAt(2);
        assertEquals("张一", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        second.findViewById(R.id.tv_priority_called).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The confirmation is an AppCompat dialog, which is not a platform AlertDialog, so it is
        // fetched through ShadowDialog rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The request must carry the uid of the resident whose row was tapped.
        assertTrue(backEnd.calls.stream().anyMatch(c -> c.path.endsWith("/setVTFirst") && "u2001".equals(c.param("uid"))));
    }

    /** Y3: a door station calls; the call screen answers, opens the door with '#', and hangs up. */
    @Test
    public void y3_incomingTalkbackCall() throws Exception {
        backEnd = DoorTestSupport.start(OWNER);
        Robolectric.buildActivity(TallenoDoorActivity.class).setup();
        // Both SIP registration and the first poll are needed before ringing; otherwise the ring
        // posted next could arrive before the app is listening.
        waitFor(() -> VisualIntercomProxy.getInstance(app).isRegistered()
                && backEnd.calls.stream().anyMatch(c -> c.path.equals("/talkback/poll")));

        // post returns the raw reply body; a quoted "200" in it is the server's success code.
        assertTrue(DoorTestSupport.post(backEnd, "/talkback/ring?deviceId=door-1&room=r-101").contains("\"200\""));
        // peek leaves the intent in place so getNextStartedActivity can take it next; the call
        // screen is started from the application, not from an activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent callIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), callIntent.getComponent().getClassName());

        ActivityController<InCallActivity> controller = Robolectric.buildActivity(InCallActivity.class, callIntent).setup();
        InCallActivity call = controller.get();
        assertFalse(call.isFinishing());
        AlertDialog notWifi = ShadowAlertDialog.getLatestAlertDialog();
        // If the call screen raised an alert dialog on creation, its positive button moves the
        // call on. Otherwise the iv_jieting view is clicked directly.
        if (notWifi != null && notWifi.isShowing()) {
            notWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            call.findViewById(R.id.iv_jieting).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The hang-up view becomes visible only once the call is in the answered state.
        assertEquals(View.VISIBLE, call.findViewById(R.id.iv_hang_up).getVisibility());
        call.findViewById(R.id.opendoor_layout).performClick();
        // The label changes synchronously on click, while the DTMF digit reaches the server later,
        // which is why the next line waits.
        assertEquals("门已开", ((TextView) call.findViewById(R.id.open_text)).getText().toString());
        waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.equals("/talkback/dtmf") && "#".equals(c.param("digit"))));

        call.findViewById(R.id.iv_hang_up).performClick();
        // The screen finishes at once on click; the hang-up request to the server is checked after
        // that.
        assertTrue(call.isFinishing());
        waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.equals("/talkback/hangup")));
        // No call may remain in the Linphone core after the hang-up.
        assertEquals(0, LinphoneManager.getLc().getCallsNb());
    }

    /** Y4: a door notice for a user without doors becomes a notification that opens the door screen. */
    @Test
    public void y4_doorNoticeBecomesNotification() throws Exception {
        backEnd = DoorTestSupport.start(TENANT);
        // TENANT has no doors; refreshInfo is called directly, with a callback that does nothing,
        // instead of opening a door screen.
        com.oecommunity.core.TalleNoSDK.getInstance(app).refreshInfo(TENANT, r -> { });
        waitFor(() -> DeviceProxy.getInstance(app).isDataInit());

        // With a null listener, the only visible result of the refused open is the notification
        // checked below.
        DeviceProxy.getInstance(app).openTheDoor(null);
        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so a duplicate notice would fail the test.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Bundle extras = shadowOf(nm).getAllNotifications().get(0).extras;
        // "android.text" is the key the platform uses for a notification's text extra.
        assertEquals(app.getString(R.string.notice_user_no_auth), String.valueOf(extras.getCharSequence("android.text")));
        // A content intent is what lets a tap on the notification open the door screen.
        assertNotNull(shadowOf(nm).getAllNotifications().get(0).contentIntent);
    }
}
