package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.http.Calls;
import com.ralvifen.ulife.http.HttpRequestDoorType;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.accesscontrol.callback.Notice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * D3 the Zero (OE) door: the router opens it for a LINGYI community; it refreshes the member's door
 * data with the door key the home page fetched, opens the door and shows the visitor codes.
 */
public class ZeroDoorJobsTest extends JobsTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        System.setProperty("oecommunity.host", backEnd.url());
        logIn("13800000001");
        BindCurrentArea area = JSON.parseObject("{\"statusCode\":\"AUDITED\",\"communityPkno\":\"C0001\",\"communityName\":\"示例花园\","
                + "\"housePkno\":\"H0001\",\"houseNo\":\"101\",\"houseAddress\":\"1栋101\"}", BindCurrentArea.class);
        area.setDoorSupplier("LINGYI");
        BindCommunityManager.getInstance().setBindCurrentArea(area);
        // the door key, as the home page fetches and keeps it
        Calls calls = new Calls();
        Object[] key = calls.await(() -> new HttpRequestDoorType(app, calls).getDoorType());
        SharePreferenceUtil.getInstance().setObject("door_type", key[2]);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    @Override
    public void tearDown() {
        System.clearProperty("oecommunity.host");
        super.tearDown();
    }

    private static void logIn(String phone) {
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"" + phone + "\",\"phone\":\"" + phone + "\","
                + "\"nickName\":\"张三\",\"accessToken\":\"T1\"}");
    }

    private OpenDoorZeroActivity openFromRouter() throws InterruptedException {
        Activity router = Robolectric.buildActivity(OpenDoorActivity.class,
                new Intent(app, OpenDoorActivity.class).putExtra("source", "shortcut")).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(OpenDoorZeroActivity.class.getName(), next.getComponent().getClassName());
        return open(OpenDoorZeroActivity.class, next);
    }

    // D3: the router opens the Zero screen; a tap opens the member's door, recorded by the door server
    @Test
    public void zeroDoorOpensFromTheRouter() throws Exception {
        OpenDoorZeroActivity door = openFromRouter();
        assertEquals(1, calls("/oe/user/refresh"));
        door.findViewById(R.id.ll_open_door).performClick();
        waitReplies();
        assertEquals(1, calls("/oe/door/open"));
        assertEquals("门已打开", ((TextView) door.findViewById(R.id.txt_msg)).getText().toString());
        assertFalse(door.findViewById(R.id.ll_open_door).isEnabled());
    }

    // D3: 访客授权 lists today's visitor code of each unit the member may open (his two houses)
    @Test
    public void visitorCodesAreListed() throws Exception {
        OpenDoorZeroActivity door = openFromRouter();
        door.findViewById(R.id.visitor_authorization).performClick();
        Intent next = shadowOf(door).getNextStartedActivity();
        assertEquals(DoorVisitorZeroActivity.class.getName(), next.getComponent().getClassName());
        DoorVisitorZeroActivity visitors = Robolectric.buildActivity(DoorVisitorZeroActivity.class, next).setup().get();
        waitReplies();
        assertEquals(1, calls("/oe/visitor/code"));
        RecyclerView list = visitors.findViewById(R.id.key_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        String pwd = DeviceProxy.getInstance(app).loadVisitorCache().get(0).getPwd();
        assertEquals(6, pwd.length());
        assertEquals(pwd, ((TextView) list.getChildAt(0).findViewById(R.id.tv_visitor_pass)).getText().toString());
    }

    // a member with no unit: told so on arrival, and the tap opens nothing; its NO_HOUSE notice
    // becomes the door module's notification (Y4)
    @Test
    public void memberWithoutUnitsCannotOpen() throws Exception {
        logIn("13800000002");
        OpenDoorZeroActivity door = openFromRouter();
        assertEquals("该用户未分配任何开门权限", ShadowToast.getTextOfLatestToast());
        door.findViewById(R.id.ll_open_door).performClick();
        waitReplies();
        assertEquals(0, calls("/oe/door/open"));
        TextView tip = door.findViewById(R.id.txt_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("用户验证有问题", tip.getText().toString());
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0x5561);
        assertEquals(app.getString(com.talleno.cchenglib.R.string.notice_user_no_auth), notice.extras.getString(Notification.EXTRA_TEXT));
    }

    // D1/B1: a member the SMS login created is a door user; with no audited binding he has no unit
    @Test
    public void smsMemberIsKnownToTheDoorSdk() throws Exception {
        Calls calls = new Calls();
        Object[] sms = calls.await(() -> new HttpRequestSms(app, calls).requestStart("13900000099", "APP_OWNER_LOGIN", false));
        String code = ((com.alibaba.fastjson.JSONObject) sms[2]).getString("number");
        calls.await(() -> new HttpRequestLogin(app, calls).requestSmsLogin("13900000099", code, "", true));
        openFromRouter();
        assertEquals("该用户未分配任何开门权限", ShadowToast.getTextOfLatestToast());
    }

    // a notice of the door SDK reaches the screen through its receiver; the idle state comes back after 5 s
    @Test
    public void doorNoticesShowAndClear() throws Exception {
        OpenDoorZeroActivity door = openFromRouter();
        Intent notice = new Intent(DeviceProxy.ACTION_NOTICE).addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(app.getPackageName()).putExtra("noticeType", Notice.BE_TOO_FAR_AWAY);
        app.sendBroadcast(notice);
        ShadowLooper.idleMainLooper();
        TextView tip = door.findViewById(R.id.txt_tip);
        assertEquals("请靠近门禁重试", tip.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(door.findViewById(R.id.ll_open_door).isEnabled());
    }
}
