/*
 * Robolectric tests of the door features' failure and timeout paths: a refused SDK secret, a door
 * station that hangs up, an unanswered call that times out, and the rows of the transfer dialog.
 * The call tests share ringAndOpenCallScreen. It starts the server, refreshes the owner's info and
 * starts the intercom from the refresh callback. It then rings and builds InCallActivity from the
 * intent the app started. tearDown releases the same singletons and the server after each test.
 */
package com.talleno.cchenglib;

import static com.talleno.cchenglib.DoorTestSupport.OWNER;
import static com.ralvifen.ulife.JobsTestBase.waitReplies;
import static com.talleno.cchenglib.DoorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.oecommunity.core.TalleNoSDK;
import com.talleno.talkback.visualintercom.VisualIntercomProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class DoorRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackEnd backEnd;

    @After
    public void tearDown() {
        VisualIntercomProxy.getInstance(app).stopTalkBack(app);
        LinphoneManager.destroy();
        if (backEnd != null) backEnd.stop();
    }

    @Test
    public void wrongAppSecretIsRefusedAndTheDoorTabSaysDataIsNotReady() throws Exception {
        backEnd = DoorTestSupport.start(OWNER);
        // Re-initialises the SDK with a wrong secret after OEHelper.init has run in start, so the
        // next refresh is refused.
        TalleNoSDK.getInstance(app).init("YOUR_APP_ID", "not-the-secret", 30);
        TallenoDoorActivity activity = Robolectric.buildActivity(TallenoDoorActivity.class).setup().get();
        waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.equals("/oe/user/refresh")));
        waitReplies(); // the refusal in

        activity.findViewById(R.id.iv_open_door).performClick();
        // The click is rejected locally with the not-initialised notice, because the refused
        // refresh never set the data.
        assertEquals(app.getString(R.string.notice_no_init), ShadowToast.getTextOfLatestToast());
        assertFalse(TalleNoSDK.getInstance(app).isDataInit());
    }

    @Test
    public void doorStationHangingUpClosesTheCallScreen() throws Exception {
        InCallActivity call = ringAndOpenCallScreen();
        // The door side ends the call; the screen must close without any user tap.
        DoorTestSupport.post(backEnd, "/talkback/door/hangup?callId=call-1");
        // isFinishing is polled because the server's hang-up reaches the app on a background
        // thread.
        waitFor(call::isFinishing);
        assertEquals(0, LinphoneManager.getLc().getCallsNb());
    }

    @Test
    public void unansweredCallIsHungUpAfterThirtySeconds() throws Exception {
        InCallActivity call = ringAndOpenCallScreen();
        // Advances the main looper clock by 31 seconds without a real wait; the 30-second timeout
        // fires only if it is posted on that looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(call.isFinishing());
        // After the timeout, the app must also report the hang-up to the server.
        waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.equals("/talkback/hangup")));
    }

    @Test
    public void transferDialogRowsShowTheirOwnResident() {
        // A bare Activity serves as host because the dialog needs an activity context to show.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransferUserInfoDialog.Builder builder = new TransferUserInfoDialog.Builder(host);
        // The third argument is 1 for the first entry and 0 for the second; the second row is
        // expected to render the not-online text.
        builder.setUserListArray(Arrays.asList(new TransferUserInfo("张一", "13900000001", 1),
                new TransferUserInfo("张二", "13900000002", 0)));
        builder.setTitle(R.string.talkback_transfer_dialog_title);
        builder.create().show();
        // The list is read after show, once the dialog has been created.
        ListView list = builder.getListView();
        shadowOf(list).populateItems();
        // Row 0 must show the first entry's name, and row 1 the second entry's state, so each row
        // is bound to its own entry.
        assertEquals("张一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_transfer_userName)).getText().toString());
        assertEquals("不在线", ((TextView) list.getChildAt(1).findViewById(R.id.tv_transfer_isOnline)).getText().toString());
    }

    private InCallActivity ringAndOpenCallScreen() throws Exception {
        backEnd = DoorTestSupport.start(OWNER);
        // The intercom is started inside the refresh callback, so it starts only after the owner's
        // info has arrived.
        TalleNoSDK.getInstance(app).refreshInfo(OWNER, r -> VisualIntercomProxy.getInstance(app).initVisualIntercom(app));
        // The ring is posted only after the first poll, so the app is already listening when it
        // arrives.
        waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.equals("/talkback/poll")));
        DoorTestSupport.post(backEnd, "/talkback/ring?deviceId=door-1&room=r-101");
        // peek waits without consuming the intent; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(InCallActivity.class, intent).setup().get();
    }
}
