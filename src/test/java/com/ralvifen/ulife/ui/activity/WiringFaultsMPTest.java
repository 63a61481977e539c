/*
 * Robolectric tests, run on a paused main looper, that each bring up one screen against a local
 * BackEnd server and check what the user sees. setUp prepares preferences and third-party SDKs,
 * starts the server, points Constants.DEBUG_URL at it and logs in member M0001 with token T1.
 * tearDown undoes all three in turn. One test makes the work-order detail screen receive a request
 * failure and expects its message as a toast. The other pins the door shortcut and expects the
 * DPOWER door screen to hide its create button.
 */
package com.ralvifen.ulife.ui.activity;

import static com.ralvifen.ulife.JobsTestBase.waitReplies;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.shortcut.ShortcutUtils;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;


import server.BackEnd;

/** Wiring faults of the survey act_MP.md mended in place: each case fails without its mend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public class WiringFaultsMPTest {
    /**
     * A fresh server for each test: started in setUp and stopped in tearDown.
     */
    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preference store gets the application context before the first value is written to
        // it.
        SharePreferenceUtil.getInstance().setAppContext(app);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        AppApplication.getInstance().initThirdSDK();
        // The server starts before DEBUG_URL is set, because its url is only known once it runs.
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        // The user is given as JSON; the test then runs as this logged-in member with accessToken
        // T1.
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\","
                + "\"nickName\":\"张三\",\"accessToken\":\"T1\"}");
    }

    @After
    public void tearDown() {
        backEnd.stop();
        // Resetting the url and the user keeps the next test from seeing this test's stopped
        // server or login.
        Constants.DEBUG_URL = "";
        UserInfo.getInstance().clear();
    }

    /** The work-order detail hears a failure of HttpRequestRepair, which reports it in the two-argument form. */
    @Test
    public void workOrderDetailShowsTheFailure() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixtureDetailActivity.class).putExtra("orderId", "W0001");
        // setup() carries the activity through create, start and resume, so its first requests are
        // already sent.
        MixtureDetailActivity detail = Robolectric.buildActivity(MixtureDetailActivity.class, intent).setup().get();
        // With the looper paused, the replies to those first requests are handled here, so the
        // latest toast checked below can only come from onFail.
        waitReplies();
        // The detail is passed as both constructor arguments, and the failure callback is called
        // directly with two codes and a message; the screen is expected to show exactly that
        // message.
        new HttpRequestRepair(detail, detail).onFail(8009, 500, "工单不存在");
        assertEquals("工单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Once the door shortcut (to the router OpenDoorActivity) is pinned, the door screen hides its create button. */
    @Test
    public void pinnedDoorShortcutHidesTheCreateButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The bound house must be audited and carry a door supplier; the supplier is set after
        // parsing, on the parsed object.
        BindCurrentArea area = JSON.parseObject("{\"statusCode\":\"AUDITED\",\"communityPkno\":\"C0001\",\"communityName\":\"示例花园\","
                + "\"housePkno\":\"H0001\",\"houseNo\":\"101\",\"ownermemPkno\":\"OM0001\"}", BindCurrentArea.class);
        area.setDoorSupplier("DPOWER");
        BindCommunityManager.getInstance().setBindCurrentArea(area);
        // With both Bluetooth permissions granted and the adapter enabled, the door screen finds
        // Bluetooth ready when it is set up.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The shortcut is pinned before the door screen is built, because the test checks the
        // button state after setup and the replies.
        ShortcutUtils.addShortCutCompact(app, OpenDoorActivity.class);
        OpenDoorDPowerActivity door = Robolectric.buildActivity(OpenDoorDPowerActivity.class,
                new Intent(app, OpenDoorDPowerActivity.class)).setup().get();
        waitReplies();
        // GONE, not INVISIBLE, is what the pinned state must produce.
        assertEquals(View.GONE, door.findViewById(R.id.tv_shortcut).getVisibility());
    }
}
