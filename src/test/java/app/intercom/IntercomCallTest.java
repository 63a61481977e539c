/*
 * Drives a door call end to end under Robolectric, with the door unit simulated in process. A push
 * to IntercomManager.startCall makes the engine start IntercomCallActivity, and each test then
 * clicks that screen's buttons or advances the main looper's clock. Each test checks
 * CallManager.callState, the commands the door unit received, toasts and whether the screen is
 * finishing. Because the engine keeps its state in singletons (ClientManager, TimerManager,
 * CallManager, DoorUnit), setUp and tearDown clear them around every test. The last tests check
 * the 15 s invite timer through explicit ticks, and check that the command table has one handler
 * per state and command pair.
 */
package app.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telvozo.cloud.intercom.entity.EventInfo;
import com.telvozo.cloud.intercom.listener.IntercomListener;
import com.telvozo.cloud.intercom.manager.IntercomManager;
import com.telvozo.community.R;
import com.telvozo.community.home.intercom.view.activity.IntercomCallActivity;
import com.tutk.IOTC.DoorUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import app.intercom.event2.CommandTable;
import app.intercom.sdk.core.timer.ClientManager;
import app.intercom.timer.CallManager;
import app.intercom.timer.TimerManager;
import event.EventPacket;
import com.ralvifen.ulife.manager.LeelinManager;

import server.BackEnd;

/** Job T8: a door call pushed to IntercomManager.startCall, answered on the call screen; the engine's rules. */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    private Application app;
    private ActivityController<IntercomCallActivity> screen;
    /**
     * Static, so it keeps counting across test instances in the same JVM; it only needs to make
     * each push's callId differ from the one before.
     */
    private static int seq;

    /**
     * After the back end starts, the microphone permission is granted and the SDK is initialised.
     * Then the engine's clients, timers, queued events, call state and the simulated door are all
     * reset, so no call left by another test can make the next push count as busy.
     */
    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // What AppApplication.initThirdSDK does for the community SDK once the user has agreed.
        LeelinManager.getInstance().init(app);
        ClientManager.getInstance().closeAll();
        TimerManager.getInstance().release();
        TimerManager.getInstance().mEventInfoList.clear();
        CallManager.getInstance().forceReset();
        DoorUnit.reset();
    }

    @After
    public void tearDown() {
        // screen stays null in tests that never ring, such as the offline-door test.
        if (screen != null) screen.pause().stop().destroy();
        ClientManager.getInstance().closeAll();
        TimerManager.getInstance().release();
        CallManager.getInstance().forceReset();
    }

    /** The push's call: the device JSON and the account. */
    private boolean push(String sn) {
        seq++;
        // The first push in a run gets callId c-100001, the next c-100002, and so on, while pid
        // takes nanoTime so it never repeats either; the timeOut of 45 is the ring limit the
        // timeout tests measure against.
        String json = "{\"pid\":\"pid-" + System.nanoTime() + "\",\"sn\":\"" + sn + "\",\"deviceNo\":\"01020304\","
                + "\"deviceMark\":\"M-01\",\"neighNo\":\"N001\",\"neighStructure\":\"0102\",\"caller\":\"0102-0304?1\","
                + "\"callId\":\"c-" + (100000 + seq) + "\",\"timeOut\":45}";
        // The boolean tells whether the engine took the call; the busy test shows it is false
        // while another call is ringing.
        return IntercomManager.startCall(json, "13800000001");
    }

    /**
     * Polls every 20 ms and fails after 20 s. Idling the main looper on each round lets callbacks
     * posted by engine threads run. The last idle, after the condition holds, flushes whatever was
     * posted between the check and the return.
     */
    private static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!ok.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rings: the door acked the invite, and the call screen was started with the event. */
    private IntercomCallActivity ring() throws InterruptedException {
        assertTrue(push("DOOR-UID-0001"));
        final Intent[] started = new Intent[1];
        waitFor("the call screen", () -> {
            // getNextStartedActivity removes each intent it returns, so the matching one is kept
            // in started[0] and later polls cannot lose it.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(IntercomCallActivity.class.getName())) started[0] = next;
            return started[0] != null;
        });
        // A ringing call leaves callState at 2; answering moves it to 3 and ending it to 0.
        assertEquals(2, CallManager.getInstance().callState);
        EventInfo info = (EventInfo) started[0].getSerializableExtra("BUNDLE_EVENT_INFO");
        assertEquals("DOOR-UID-0001", DoorUnit.connectedUid());
        assertNotNull(info);
        // setup runs create, start and resume with the engine's intent, so the screen reads the
        // same BUNDLE_EVENT_INFO extra that was asserted above.
        screen = Robolectric.buildActivity(IntercomCallActivity.class, started[0]).setup();
        return screen.get();
    }

    @Test
    public void doorCall_ringUnlockAnswerSnapshotHangUp() throws Exception {
        IntercomCallActivity activity = ring();
        assertTrue(DoorUnit.receivedCommands().contains(262));

        activity.findViewById(R.id.iv_unlock).performClick();
        // The unlock reply arrives on another thread, so the test waits for the success toast and
        // only then checks that the door counted exactly one unlock.
        waitFor("the unlock ack", () -> app.getString(R.string.intercom_talk_unlock_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DoorUnit.unlocks());

        activity.findViewById(R.id.iv_answer).performClick();
        // connected turns true asynchronously once the door accepts the answer, so the callState
        // check only follows the wait.
        waitFor("talking", () -> activity.connected);
        assertEquals(3, CallManager.getInstance().callState);
        assertNotNull(DoorUnit.lastReceived(258).fields.get("AudioBackChannel"));

        activity.findViewById(R.id.iv_capture_image).performClick();
        File snap = new File(activity.snapPaths.get(0));
        assertTrue(snap.length() > 0);

        activity.findViewById(R.id.iv_hang_up_connected).performClick();
        assertTrue(activity.isFinishing());
        // Hanging up finishes the screen at once, but the engine reaches state 0 only after its
        // exchange with the door, hence the wait before the last command is checked.
        waitFor("the call to end", () -> CallManager.getInstance().callState == 0);
        assertNotNull(DoorUnit.lastReceived(261));
    }

    @Test
    public void doorCancels_callEndsAndScreenCloses() throws Exception {
        IntercomCallActivity activity = ring();
        DoorUnit.cancel("1");
        waitFor("the screen to close", activity::isFinishing);
        assertEquals(0, CallManager.getInstance().callState);
        assertEquals(app.getString(R.string.others_have_dealt_with), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busy_secondCallRefusedAndBusyDoorRefusesUnlock() throws Exception {
        IntercomCallActivity activity = ring();
        // A second door is refused while the first call rings. The door is set busy only
        // afterwards, so the ring itself is unaffected and only the unlock is refused, leaving the
        // unlock count at 0.
        assertFalse(push("DOOR-UID-0002"));
        DoorUnit.setBusy(true);
        activity.findViewById(R.id.iv_unlock).performClick();
        waitFor("the unlock refusal", () -> app.getString(R.string.unlock_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DoorUnit.unlocks());
    }

    @Test
    public void offlineDoor_reportsErrorAndStaysIdle() throws Exception {
        DoorUnit.setOffline("DOOR-UID-0003", true);
        final String[] error = new String[1];
        // The listener is a dynamic proxy that records only onError's first argument. equals and
        // hashCode are answered by identity, so the manager can keep and compare it; any other
        // method gets null, which suits void callbacks only.
        IntercomManager.addListener((IntercomListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IntercomListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) error[0] = (String) args[0];
                    if (method.getName().equals("equals")) return proxy == args[0];
                    return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
                }));
        // The push is still accepted; the failure to reach the offline door arrives later through
        // onError as "-90", and no call state is left behind.
        assertTrue(push("DOOR-UID-0003"));
        waitFor("the error", () -> error[0] != null);
        assertEquals("-90", error[0]);
        assertEquals(0, CallManager.getInstance().callState);
    }

    @Test
    public void ringTimeout_45s_thenTalkTimeout_90s() throws Exception {
        IntercomCallActivity activity = ring();
        // 44 s is one second under the push's 45 s timeOut, so the screen must still be open when
        // the call is answered.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(44));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_answer).performClick();
        waitFor("talking", () -> activity.connected);
        // After answering, the screen survives 85 s of talk but is finishing by 95 s, bracketing
        // the 90 s talk limit the test name gives; the engine then sends the door its last
        // command.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(85));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(activity.isFinishing());
        waitFor("the hang-up", () -> DoorUnit.lastReceived(261) != null);
    }

    @Test
    public void ringTimeout_unansweredCallEndsAfter45s() throws Exception {
        IntercomCallActivity activity = ring();
        // 46 s passes the 45 s ring limit with no answer, so the screen closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(46));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trying_unansweredInviteTimesOutAfter15s() throws Exception {
        DoorUnit.setBusy(false);
        // State 1 is set directly instead of ringing a door. After the timer starts, 749 ticks
        // leave the event list empty and the 750th queues an event with cmdType 512. That means
        // the test counts 15000 ms as 750 ticks, 20 ms each.
        CallManager.getInstance().callState = 1;
        CallManager.getInstance().startIoCtrlTimer(15000);
        for (int i = 0; i < 749; i++) CallManager.getInstance().tickTimers();
        assertEquals(0, TimerManager.getInstance().mEventInfoList.size());
        CallManager.getInstance().tickTimers();
        EventInfo timeout = TimerManager.getInstance().mEventInfoList.get(0);
        assertEquals(512, timeout.cmdType);
    }

    @Test
    public void eventTable_everyStateCommandPairHasOneHandler() {
        // Keys are "state/cmd" strings; Set.add returns false on a repeat, which fails with the
        // duplicated pair in the message.
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (EventPacket p : CommandTable.commands) {
            assertTrue("twice: " + p.stateType + "/" + p.cmdType, seen.add(p.stateType + "/" + p.cmdType));
        }
        for (int cmd : new int[]{256, 262}) assertTrue(seen.contains("0/" + cmd));
        // State 2 is labelled ringing and state 3 talking, matching the callState values the call
        // tests see.
        for (int cmd : new int[]{258, 261, 290, 293, 272, 273, 512}) assertTrue("ringing " + cmd, seen.contains("2/" + cmd));
        for (int cmd : new int[]{258, 261, 272, 512}) assertTrue("talking " + cmd, seen.contains("3/" + cmd));
        assertTrue(seen.contains("7/272") && seen.contains("7/512") && seen.contains("9/272"));
    }
}
