/*
 * Exercises the intercom screens: the door-station list with monitoring and unlock, public
 * cameras, incoming door calls, and paged call records. The app's own SIP setup drives them, a
 * local BackEnd serves HTTP, and DoorStation places SIP calls. setUp clears any SIP account left
 * over, initialises the app's SDKs and SIP speaking, and registers an Online callback. It also
 * points Constants.DEBUG_URL at the back end and sets a member and a house, and tearDown undoes
 * these after hanging up and deinitialising SIP. Every screen is opened through start, which
 * records its controller in opened so tearDown can destroy it. Tests that end a screen themselves
 * remove it from that list first. Waiting uses the class's own waitFor, which advances the main
 * looper 50 ms per round.
 */
package com.android.libintercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.libintercom.activity.DeviceActivity;
import com.android.libintercom.activity.IntercomActivity;
import com.android.libintercom.activity.MonitorActivity;
import com.android.libintercom.activity.MonitorDeviceActivity;
import com.android.libintercom.activity.RecordActivity;
import com.android.libintercom.activity.RecordDetailActivity;
import com.android.libintercom.activity.RingingActivity;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.utils.IntercomObserver;
import com.alibaba.fastjson.JSON;
import com.android.libsip.service.SipInstance;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.base.AppApplication;
import com.android.libsip.callback.SipCallback;
import com.ralvifen.ulife.utils.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.DoorStation;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackEnd;

/** Jobs I1 to I4 of the D-Power intercom, driven by ulife's DPowerService as the app sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.libsip.sip")
public class IntercomJobsTest {
    /**
     * Static, so setupContentProvider for Picasso runs only on the first setUp while this class's
     * static state lives. Later tests reuse that registration.
     */
    private static boolean picasso;
    private Application app;
    /**
     * Holds the SIP registration state that login() waits on.
     */
    private final Online online = new Online();
    /**
     * Controllers of every screen opened through start, in opening order. tearDown destroys
     * whatever is still listed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        app = RuntimeEnvironment.getApplication();
        // Camera and microphone permissions are granted up front, so the call and monitor screens
        // find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        // Registers Picasso's content provider under the authority the app's manifest expects,
        // which keeps image loading from failing in the list screens.
        if (!picasso) Robolectric.setupContentProvider(PicassoProvider.class, "com.ralvifen.ulife.com.squareup.picasso");
        picasso = true;
        // an account left registered by an earlier test class goes, as on a new start of the app
        SipInstance.getIns().deinit();
        // the app after consent (initThirdSDK) with MainActivity open (enableSipSpeak)
        ((AppApplication) app).initThirdSDK();
        AppApplication.getInstance().enableSipSpeak(true);
        // Registered after initThirdSDK and enableSipSpeak, so the callback is in place before any
        // test calls login.
        IntercomObserver.getIns().registerSipCallback(online);
        // Sends the app's HTTP requests to the local back end. tearDown resets the value to an
        // empty string.
        Constants.DEBUG_URL = BackEnd.get().url();
        SharePreferenceUtil.getInstance().setAppContext(app);
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M1001\",\"loginName\":\"13800001001\"}");
        // H0001 is the default house with three door stations and paged records. Some tests switch
        // to H2001 or H3001 to get other record replies.
        useHouse("H0001");
    }

    @After
    public void tearDown() {
        // calls end first and their callbacks run (deinit waits for them) while every screen is
        // still registered: a screen unregistering during those callbacks would break their loop
        SipInstance.getIns().hangUpAll();
        SipInstance.getIns().deinit();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // The remaining cleanup runs in reverse order of setUp, after the SIP layer and the
        // screens are gone.
        AppApplication.getInstance().enableSipSpeak(false);
        IntercomObserver.getIns().unregisterSipCallback(online);
        Constants.DEBUG_URL = "";
        BackEnd.get().stop();
    }

    /** I1: door-station list, monitor one, unlock it. */
    @Test
    public void doorStationsMonitorAndUnlock() {
        // The door-station screens need a registered SIP account, so the test logs in first.
        login();
        // startDeviceView starts DeviceActivity from the application context, so the intent is
        // taken from the application shadow's queue rather than an activity's.
        IntercomObserver.getIns().startDeviceView();
        DeviceActivity list = start(DeviceActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The check on getChildCount makes sure the RecyclerView has laid out rows, so that
        // getChildAt(0) returns a view.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        assertEquals("1栋1单元门口机", text(rv.getChildAt(0), R.id.tv_name));

        // Tapping the first door starts IntercomActivity in monitor mode, as the isMonitor extra
        // asserted below shows.
        rv.getChildAt(0).performClick();
        Intent monitor = shadowOf(list).getNextStartedActivity();
        assertEquals(IntercomActivity.class.getName(), monitor.getComponent().getClassName());
        assertTrue(monitor.getBooleanExtra("isMonitor", false));
        IntercomActivity call = start(IntercomActivity.class, monitor);
        // The call timer becoming visible marks the monitor session as running, and the status
        // then reads as monitoring.
        waitFor(() -> call.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.dp_monitoring), text(call, R.id.tv_status));

        call.findViewById(R.id.ib_unlock).performClick();
        waitFor(() -> "开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unlock request reaches the back end's /open with the door's device id D1001 and type
        // 10, and is checked after its success toast appears.
        BackEnd.Call open = lastCall("/open");
        assertEquals("D1001", open.param("iotDeviceId"));
        assertEquals("10", open.param("type"));
    }

    /** I2: public cameras, tap one, its stream plays. */
    @Test
    public void publicCameraStreamPlays() {
        // Public cameras need no SIP login, so this test skips login().
        IntercomObserver.getIns().startMonitorDeviceView();
        MonitorDeviceActivity list = start(MonitorDeviceActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        assertEquals(app.getString(R.string.dp_public_monitor), text(list, R.id.tv_title));

        rv.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        // The next activity starts asynchronously. The lambda stores it in a one-element array
        // because a lambda can capture only effectively final locals.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MonitorActivity.class.getName(), next[0].getComponent().getClassName());
        // The pull URL is built from the camera's id, 3001, on the local RTSP address.
        assertEquals("rtsp://127.0.0.1:8554/ipc/3001", next[0].getStringExtra("pullUrl"));
        MonitorActivity monitor = start(MonitorActivity.class, next[0]);
        assertEquals(app.getString(R.string.dp_loading), text(monitor, R.id.tv_status));
        // The loading view turning INVISIBLE marks the stream as playing.
        waitFor(() -> monitor.findViewById(R.id.tv_loading).getVisibility() == View.INVISIBLE);
        assertEquals(app.getString(R.string.dp_monitoring), text(monitor, R.id.tv_status));

        // the screen turned to landscape is made again: the session goes on until it is left
        List<String> finished = new ArrayList<>();
        // A dynamic proxy implements OutSideCallback without naming all its methods, and records
        // both arguments of each onMonitorFinish. equals compares identity so that register and
        // unregister can find the proxy. Every other method returns null, so the proxy fits only
        // callbacks with void or object results.
        IntercomObserver.OutSideCallback watcher = (IntercomObserver.OutSideCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IntercomObserver.OutSideCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onMonitorFinish")) finished.add(args[0] + " " + args[1]);
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                });
        IntercomObserver.getIns().registerOutsideCallback(watcher);
        android.content.res.Configuration landscape = new android.content.res.Configuration(monitor.getResources().getConfiguration());
        landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The MonitorActivity's controller is the last one opened.
        ActivityController<?> controller = opened.get(opened.size() - 1);
        // configurationChange recreates the activity for the new orientation. No monitor-finish
        // may be reported while that happens.
        controller.configurationChange(landscape);
        assertTrue(finished.isEmpty());
        // Leaving the screen must end the session exactly once. The controller is removed from
        // opened so tearDown does not destroy it a second time.
        controller.pause().stop().destroy();
        opened.remove(controller);
        IntercomObserver.getIns().unregisterOutsideCallback(watcher);
        assertEquals(1, finished.size());
    }

    /** I3: a door station calls, the ringing screen names it, answering starts the talk; the door's log of the call is the newest record (I4). */
    @Test
    public void incomingCallRingsAndIsAnswered() throws Exception {
        login();
        // ring keeps retrying the call until DoorStation returns a non-negative id, then remembers
        // that id for doorLog.
        int id = DoorStationSteps.ring("1001");
        Intent[] ring = new Intent[1];
        waitFor(() -> (ring[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(RingingActivity.class.getName(), ring[0].getComponent().getClassName());
        RingingActivity ringing = start(RingingActivity.class, ring[0]);
        waitFor(() -> "1栋1单元门口机".equals(text(ringing, R.id.tv_name)));
        // EARLY is the SIP state while the call is still ringing and unanswered.
        assertEquals(pjsip_inv_state.PJSIP_INV_STATE_EARLY, DoorStation.state(id));

        ringing.findViewById(R.id.ib_answer).performClick();
        // Answering starts IntercomActivity for device D1001 in talk mode, with isMonitor false.
        Intent talk = shadowOf(ringing).getNextStartedActivity();
        assertEquals("D1001", talk.getStringExtra("deviceId"));
        assertFalse(talk.getBooleanExtra("isMonitor", true));
        IntercomActivity call = start(IntercomActivity.class, talk);
        waitFor(() -> app.getString(R.string.dp_calling).equals(text(call, R.id.tv_status)));
        // CONFIRMED shows that the answer reached the door station's side of the call.
        assertEquals(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, DoorStation.state(id));

        call.findViewById(R.id.ib_unlock).performClick();
        waitFor(() -> "开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(150); // the screen drops a tap within 100 ms of the last
        call.findViewById(R.id.ib_hangup).performClick();
        // Hanging up finishes the call screen. The test destroys the screen and removes it from
        // opened itself.
        assertTrue(call.isFinishing());
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Index 2 of times is the call's end time, in the same start, answer, end order that
        // doorLog uploads. A value above zero means the call has ended.
        waitFor(() -> DoorStation.times(id)[2] > 0);
        // Uploads the door's log of this call, so the newest record shows the app's answer and the
        // unlock.
        DoorStationSteps.doorLog("1001");
        RecordActivity records = start(RecordActivity.class, new Intent(app, RecordActivity.class));
        RecyclerView rv = records.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        RecordDetailActivity detail = start(RecordDetailActivity.class, shadowOf(records).getNextStartedActivity());
        assertEquals(app.getString(R.string.dp_app_answer), text(detail, R.id.tv_detail));
        assertEquals(app.getString(R.string.dp_yes), text(detail, R.id.tv_unlock));
    }

    /** I4: call records from the door list, a second page on pulling up, one record's details. */
    @Test
    public void callRecordsPagedWithDetail() {
        IntercomObserver.getIns().startDeviceView();
        DeviceActivity list = start(DeviceActivity.class, shadowOf(app).getNextStartedActivity());
        list.findViewById(R.id.tv_record).performClick();
        RecordActivity records = start(RecordActivity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView rv = records.findViewById(R.id.recyclerview);
        // The first page holds 10 records.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);

        // Pulling up at the end of the list loads the next page. Twelve items are the 10 already
        // shown plus 2 from page 2, and the last records request asks for page 2.
        pullUp(records.findViewById(R.id.refreshLayout), rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("2", lastCall("/call/records").param("page"));

        // Scrolls back to the top so that position 0 has a bound view holder to click.
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecordDetailActivity detail = start(RecordDetailActivity.class, shadowOf(records).getNextStartedActivity());
        // The detail screen shows the first record's date, answer, unlock flag and a 42-second
        // duration formatted as "42s".
        assertEquals("2026-12-16 20:15:03", text(detail, R.id.tv_date));
        assertEquals(app.getString(R.string.dp_app_answer), text(detail, R.id.tv_detail));
        assertEquals(app.getString(R.string.dp_yes), text(detail, R.id.tv_unlock));
        assertEquals("42s", text(detail, R.id.tv_duration));
    }

    /** One call at a time: a second door calling while the first rings is answered busy. */
    @Test
    public void secondCallWhileRingingIsBusy() {
        login();
        int first = DoorStation.call("1001");
        // The second call is placed only once the first is ringing, so it arrives while a call is
        // already in progress.
        waitFor(() -> DoorStation.state(first) == pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        int second = DoorStation.call("1002");
        // A null state marks the second call as ended. The first call must still be ringing
        // afterwards.
        waitFor(() -> DoorStation.state(second) == null);
        assertEquals(pjsip_inv_state.PJSIP_INV_STATE_EARLY, DoorStation.state(first));
    }

    /** The door hangs up before the answer: the ringing screen closes with "hung up". */
    @Test
    public void doorHangsUpWhileRinging() {
        login();
        int id = DoorStation.call("1002");
        Intent[] ring = new Intent[1];
        waitFor(() -> (ring[0] = shadowOf(app).getNextStartedActivity()) != null);
        RingingActivity ringing = start(RingingActivity.class, ring[0]);
        // The door hangs up before the answer, which must close the ringing screen and toast the
        // decline text.
        DoorStation.hangup(id);
        waitFor(ringing::isFinishing);
        waitFor(() -> app.getString(R.string.dp_decline).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A stream the player cannot open closes the monitor screen with "connection failed". */
    @Test
    public void streamThatCannotOpenCloses() {
        // "no stream" is passed as the pull URL, and the player cannot open it.
        IntercomObserver.getIns().startMonitorView(new MonitorDevice("小区大门监控", 3001, "P0001"), "no stream");
        MonitorActivity monitor = start(MonitorActivity.class, shadowOf(app).getNextStartedActivity());
        waitFor(monitor::isFinishing);
        waitFor(() -> app.getString(R.string.dp_connection_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A house without records: the empty reply ends the refresh with the server's note. */
    @Test
    public void emptyRecordListEndsRefresh() {
        // H2001's record reply is empty. The screen must stop refreshing, show the server's
        // message as a toast and show the empty view.
        useHouse("H2001");
        RecordActivity records = start(RecordActivity.class, new Intent(app, RecordActivity.class));
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        waitFor(() -> "服务器没有返回数据，请联系管理员!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_null_list).getVisibility());
    }

    /** A load-more that fails (an empty last page here) asks for the same page next time. */
    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        // For H3001 the second page is empty. Each of the two pulls must ask for page 2 again, and
        // the list keeps its 10 items.
        useHouse("H3001");
        RecordActivity records = start(RecordActivity.class, new Intent(app, RecordActivity.class));
        RecyclerView rv = records.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        for (int i = 0; i < 2; i++) {
            pullUp(refresh, rv);
            waitFor(() -> !refresh.isLoading());
            assertEquals("2", lastCall("/call/records").param("page"));
        }
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    // ---- helpers

    private static void useHouse(String house) {
        // Binds an audited area with the given house id. The tests use the house id to choose
        // which seeded record set the back end returns.
        BindCommunityManager.getInstance().setBindCurrentArea(
                JSON.parseObject("{\"statusCode\":\"AUDITED\",\"housePkno\":\"" + house + "\"}", BindCurrentArea.class));
    }

    private void login() {
        // Logs the SIP account in against the local server, then blocks until Online reports it
        // registered.
        IntercomObserver.getIns().login("8001", "8001", "127.0.0.1", 5060);
        waitFor(() -> online.on);
    }

    /** Registration as the SIP layer reports it (DPowerService ignores it; the tests wait on it). */
    private static final class Online implements SipCallback {
        /**
         * Volatile because onLoginState may be called on a thread other than the one polling the
         * field.
         */
        volatile boolean on;

        @Override public void onLoginState(boolean isConnect, String errStr) { on = isConnect; }
        @Override public void onNewCallIn(String number, int type) { }
        @Override public void onCallState(String number) { }
        @Override public void onCallStart() { }
        @Override public void onCallEnd(int id, String number) { }
        @Override public void onMessage(String number, String msg) { }
        @Override public void onRequest(String number, int id, String result) { }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails with a clear message when no activity was started, instead of a
        // NullPointerException from buildActivity.
        assertNotNull("no activity started", intent);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        // Moves the main looper's clock forward 50 ms and runs whatever falls due, so delayed
        // posts on the main thread make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Polls up to 2000 rounds. Each round advances the looper 50 ms and sleeps 10 ms of real time,
     * giving about 100 s of looper time and at least 20 s of wall time before the wait fails.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the most recent recorded back-end call whose path ends with the suffix. It fails
     * when there is none, so param checks always read a real request.
     */
    private static BackEnd.Call lastCall(String path) {
        BackEnd.Call last = null;
        for (BackEnd.Call c : BackEnd.get().calls) {
            if (c.path.endsWith(path)) last = c;
        }
        assertNotNull("no call to " + path, last);
        return last;
    }

    /** Scrolls the list to its end, then drags up on the refresh layout. */
    private static void pullUp(View refresh, RecyclerView rv) {
        // Scrolling to the last item puts the list at its bottom, where the refresh layout treats
        // an upward drag as loading more.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The drag starts 10 px above the bottom edge and moves up 100 px and then 300 px, 50 ms
        // apart, before release.
        float y = refresh.getHeight() - 10f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
