package com.ralvifen.ulife.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.service.RalvifenIntentService;
import com.ralvifen.ulife.ui.activity.AfterSaleDetailActivity;
import com.ralvifen.ulife.ui.activity.NoticeActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairDetailActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SuggestionDetailActivity;
import com.ralvifen.ulife.ui.activity.TenantAuditActivity;
import com.ralvifen.ulife.utils.UserInfo;
import com.umeng.message.NotificationProxyBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import server.BackEnd;

/**
 * C3 push: a message the push channels hand the app (U-Push vendor tap, U-Push in-app tap, GeTui
 * service, old GeTui broadcast) becomes a notification, or opens the screen its type names.
 */
public class PushJobsTest extends JobsTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        UserInfo.getInstance().setUser(MEMBER_T1);
    }

    private static String push(String name) {
        return BackEnd.seed("pushzero.json").getJSONObject("pushes").getJSONObject(name).toJSONString();
    }

    /** A tap on a vendor-channel notification opens MipushActivity with the message in "body". */
    private MipushActivity vendorTap(String custom) {
        JSONObject body = new JSONObject();
        body.put("body", new JSONObject().fluentPut("custom", custom));
        body.put("extra", new JSONObject());
        Intent tap = new Intent(app, MipushActivity.class).putExtra("body", body.toJSONString());
        MipushActivity activity = Robolectric.buildActivity(MipushActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** The screen a tap on the notification opens. */
    private Intent opens(Notification n) throws Exception {
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    // C3: a repair message through the vendor channel becomes a notice that opens the repair's detail
    @Test
    public void vendorPushNotifiesAndOpensTheRepair() throws Exception {
        MipushActivity activity = vendorTap(push("MEM_REPAIR"));
        assertTrue(activity.isFinishing());
        Notification n = notification(20004);
        assertEquals("报修进度", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的报修已受理", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = opens(n);
        assertEquals(PropertyRepairDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("R0001", open.getStringExtra("repairPk"));
    }

    // C3: a tap on a U-Push notification with a custom action opens the page of its type
    @Test
    public void umengTapOpensTheFeedbackReply() {
        Bundle extra = new Bundle();
        extra.putString("feedbackPkno", "FB0001");
        app.sendBroadcast(new Intent(app, NotificationProxyBroadcastReceiver.class)
                .putExtra("custom", "{\"type\":\"MEM_FEEDBACK\"}").putExtra("extra", extra));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SuggestionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("FB0001", open.getStringExtra("feedbackPkno"));
    }

    // C3: a GeTui message reaches the intent service; an OPEN_URL page gets the member's parameters
    @Test
    public void getuiMessageNotifiesAndOpensThePage() throws Exception {
        Intent message = new Intent(app, RalvifenIntentService.class)
                .putExtra("payload", push("OPEN_URL").getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(RalvifenIntentService.class, message).create().startCommand(0, 1);
        Notification n = notification(20005);
        assertEquals("社区活动", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = opens(n);
        assertEquals(ServiceActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("target"), open.getStringExtra("target")
                .startsWith("https://app.example/front/activity/detail.do?id=A1&certificate=1&loginName=13800000001"));
    }

    // C3: the old GeTui broadcast: the SDK's service hands a property notice to the receiver of
    // its action (the manifest's filter), whose notice opens the notice list
    @Test
    public void getuiBroadcastNotifiesANotice() throws Exception {
        PushZeroHostSteps.getuiMessage("NOTICE");
        ShadowLooper.idleMainLooper();
        Notification n = notification(10086);
        assertEquals("公告详情", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("本周六停水", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NoticeActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void noMemberLoggedInNoNotice() {
        UserInfo.getInstance().clear();
        vendorTap(push("MEM_REPAIR"));
        assertNull(notification(20004));
    }

    // the after-sale number comes in the message's params (it was looked for in its action)
    @Test
    public void afterSaleNoticeOpensTheAfterSale() throws Exception {
        vendorTap("{\"type\":\"AFTERSALE\",\"title\":\"售后\",\"content\":\"已退款\",\"params\":{\"afterSaleServicePkno\":\"AS01\"}}");
        Intent open = opens(notification(20002));
        assertEquals(AfterSaleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("AS01", open.getStringExtra("afterSaleServicePkno"));
    }

    // a tenant application needs the owner and the house (four values), else nothing opens
    @Test
    public void tenantApplicationNeedsTheWholeHouse() {
        ActionHandler handler = new ActionHandler(app);
        java.util.Map<String, String> param = new java.util.HashMap<>();
        param.put("ownerMemberPkno", "OM0001");
        param.put("communityName", "示例花园");
        param.put("buildingCode", "1栋");
        handler.handler(JSONObject.parseObject("{\"type\":\"OWNER_AUDIT\"}"), param);
        assertNull(shadowOf(app).getNextStartedActivity());
        param.put("houseNo", "101");
        handler.handler(JSONObject.parseObject("{\"type\":\"OWNER_AUDIT\"}"), param);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TenantAuditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("示例花园 1栋 101", open.getStringExtra("ownermemDisplay"));
    }
}
