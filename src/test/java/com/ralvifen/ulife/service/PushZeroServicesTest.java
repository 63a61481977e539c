package com.ralvifen.ulife.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.aidl.IYouLifeListener;
import com.ralvifen.ulife.aidl.IYouLifeService;
import com.ralvifen.ulife.http.Calls;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.ui.activity.LoginActivity;
import com.ralvifen.ulife.ui.activity.MainActivity;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * AppService (started by the main screen: the stored login signs in again, the start advert is
 * kept) and YouLifeService (another app binds it and opens the Zero door through ZeroOneDoor).
 */
public class PushZeroServicesTest extends JobsTestBase {

    private ActivityController<MainActivity> main;

    @After
    @Override
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        System.clearProperty("oecommunity.host");
        super.tearDown();
    }

    /** An SMS login, as the login screen makes it: the user and its token are stored. */
    private void smsLogin() throws InterruptedException {
        Calls calls = new Calls();
        JSONObject sms = (JSONObject) calls.await(() -> new HttpRequestSms(app, calls)
                .requestStart("13800000001", HttpRequestSms.TYPE.APP_OWNER_LOGIN.toString(), false))[2];
        calls.await(() -> new HttpRequestLogin(app, calls).requestSmsLogin("13800000001", sms.getString("number"), "", false));
    }

    /** The main screen opened from the launcher (not straight after a login) and the service it starts. */
    private ActivityController<MainActivity> startMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppService.class, service).create();
        waitReplies();
        return main;
    }

    // C3 AppService: the stored login signs in again by its token (a new token is kept); the server's start advert replaces the old one
    @Test
    public void appServiceRenewsTheLoginAndTheAdvert() throws Exception {
        smsLogin();
        String token = (String) SharePreferenceUtil.getInstance().get("access_token", "");
        SharePreferenceUtil.getInstance().put("start_app_advert", "{\"img\":\"http://127.0.0.1/old.png\"}");
        startMain();
        assertEquals(2, calls("/app/AppLogin/nopwd/login.do"));
        assertNotEquals(token, SharePreferenceUtil.getInstance().get("access_token", ""));
        assertEquals("13800000001", UserInfo.getInstance().getUser().getLoginName());
        assertEquals(1, calls("/app/advertising/getStartAppAds.do"));
        assertTrue(SharePreferenceUtil.getInstance().get("start_app_advert", "").toString().contains(backEnd.url() + "/front/ads/start.png"));
    }

    // a stale token: the main screen logs out to the login page
    @Test
    public void staleTokenLogsOut() throws Exception {
        smsLogin();
        SharePreferenceUtil.getInstance().put("access_token", "stale");
        startMain();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Another app binds the service and asks it to open the door; what it hears back. */
    private List<String> openDoorFromAnotherApp() throws Exception {
        System.setProperty("oecommunity.host", backEnd.url());
        UserInfo.getInstance().setUser(MEMBER);
        SharePreferenceUtil.getInstance().put("user_info", "{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\"}");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        YouLifeService service = Robolectric.buildService(YouLifeService.class).create().get();
        waitReplies(); // no door key kept yet: the service fetches it
        IYouLifeService remote = IYouLifeService.Stub.asInterface(service.onBind(new Intent()));
        List<String> heard = new ArrayList<>();
        remote.registerListener(new IYouLifeListener.Stub() {
            @Override
            public void onParamResponse(String imei) {
            }

            @Override
            public void onLoginResponse(boolean isLogin) {
                heard.add("login " + isLogin);
            }

            @Override
            public void onOpenDoor(int code, String desc) {
                heard.add(code + " " + desc);
            }
        });
        remote.isLogin();
        remote.openDoor();
        waitReplies();
        return heard;
    }

    private static void bindArea(String communityPkno) {
        BindCurrentArea area = JSON.parseObject("{\"statusCode\":\"AUDITED\",\"communityPkno\":\"" + communityPkno
                + "\",\"communityName\":\"示例花园\",\"housePkno\":\"H0001\",\"houseNo\":\"101\"}", BindCurrentArea.class);
        area.setDoorSupplier("LINGYI");
        BindCommunityManager.getInstance().setBindCurrentArea(area);
    }

    // D3 YouLifeService: another app opens the member's door on the first request
    @Test
    public void anotherAppOpensTheDoor() throws Exception {
        bindArea("C0001");
        List<String> heard = openDoorFromAnotherApp();
        assertEquals("[login true, 1 success]", heard.toString());
        assertEquals(1, calls("/app/zeroOneOpenDoor/getKey.do"));
        assertEquals(1, calls("/oe/door/open"));
    }

    // a community the door key does not cover is refused before the SDK is asked
    @Test
    public void communityWithoutTheDoorKeyIsRefused() throws Exception {
        bindArea("C999");
        assertEquals("[login true, -505 community no perms]", openDoorFromAnotherApp().toString());
        assertEquals(0, calls("/oe/door/open"));
    }
}
