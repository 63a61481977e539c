/*
 * Turns a push payload into either a system notification or an intercom action. The payload is
 * JSON read into a PushMessage, and `handle` switches on its type string. For notice types,
 * `createPendingIntent` builds a click target screen from the message's action or params, and
 * `simpleNotice` then posts it under a per-category notification ID. The device-detail and
 * door-call types start an intercom call or an intercom login and post nothing. One
 * NotificationManager and one reused NotificationCompat.Builder are created in the constructor and
 * shared by every later notice, so the builder's fields carry over between calls unless
 * overwritten.
 */
package com.ralvifen.ulife.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.libintercom.utils.IntercomObserver;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.manager.SipManager;
import com.ralvifen.ulife.model.PushMessage;
import com.ralvifen.ulife.model.SipParam;
import com.ralvifen.ulife.ui.activity.AfterSaleDetailActivity;
import com.ralvifen.ulife.ui.activity.BindHouseActivity;
import com.ralvifen.ulife.ui.activity.MixtureDetailActivity;
import com.ralvifen.ulife.ui.activity.MyIntegralActivity;
import com.ralvifen.ulife.ui.activity.MyUbitActivity;
import com.ralvifen.ulife.ui.activity.ParkingBangDaoActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairDetailActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SuggestionDetailActivity;
import com.ralvifen.ulife.ui.activity.TenantAuditActivity;
import com.ralvifen.ulife.ui.activity.WaitActivity;
import com.ralvifen.ulife.utils.IconLoader;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.telvozo.cloud.intercom.manager.IntercomManager;

import java.util.Map;
import java.util.Random;

public class PushHandler {
    public static final String HOUSE_KEEPER_CHAT_MSG_RECEIVER = "com.activity_chat.keeper.msg";//管家顾问发来的消息
    public static final String HOUSE_ADVISER_CHAT_MSG_RECEIVER = "com.activity_chat.adviser.msg";//置业顾问发来的消息
    public static final String RENTAL_CUSTOMER_CHAT_MSG_RECEIVER = "com.activity_chat.customer.msg";//租售客户发来的消息
    private static String TAG = "PushHandler";
    /**
     * Notification IDs by category: a new notice posted under an ID already on screen replaces the
     * old one, so at most one notice per category stays visible.
     */
    private static final int NOTIFICATION_RALVIFEN_ID = 20000;             //默认类型
    private static final int NOTIFICATION_SYS_ID = 20001;               //系统类型
    private static final int NOTIFICATION_MAIL_ID = 20002;              //回复类型
    private static final int NOTIFICATION_ACTI_ID = 20003;              //活动类型
    private static final int NOTIFICATION_PER_ID = 20004;               //用户维修意见类型
    private static final int NOTIFICATION_CHAT_ID = 20006;              //聊天消息类型
    private static final int NOTIFICATION_URL_ID = 20005;               //点击跳转的url类型
    private static final int NOTIFICATION_START_ID = 20007;               //首页主业务推送类型
    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * Single builder reused for every notice; simpleNotice resets each field it uses so values
     * from the previous notice do not leak into the next.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Builder and manager must exist before handle runs, so initialization happens here rather
     * than lazily.
     */
    PushHandler(Context context) {
        this.mContext = context;
        initNotification();
    }

    /**
     * Returns false when the payload is empty, no user is logged in, or the parsed message has no
     * type; every other path returns true, including the early exits where the device detail or
     * the bound area is missing. `data` is only read for the device-detail type.
     */
    boolean handle(String payload, final Map<String, String> data) {
        if (TextUtils.isEmpty(payload)) {
            Log.e(TAG, "消息体为空，请检查参数");
            return false;
        }
        Log.e(TAG, payload);
        // Pushes arriving while logged out are dropped before parsing.
        if (UserInfo.getInstance().getUser() == null) return false;
        PushMessage message = JSON.parseObject(payload, PushMessage.class);

        if (message == null || TextUtils.isEmpty(message.getType())) {
            return false;
        }
        switch (message.getType()) {
            case "COUPON_DETAIL":
                simpleNotice(NOTIFICATION_MAIL_ID, message, createPendingIntent(message));
                break;
            case "UCOIN_DETAIL":
                simpleNotice(NOTIFICATION_ACTI_ID, message, createPendingIntent(message));
                break;
            case "POINTS_DETAIL":
                simpleNotice(NOTIFICATION_ACTI_ID, message, createPendingIntent(message));
                break;
            case "AFTERSALE":
                simpleNotice(NOTIFICATION_MAIL_ID, message, createPendingIntent(message));
                break;
            case "OPEN_URL":
                simpleNotice(NOTIFICATION_URL_ID, message, createPendingIntent(message));
                break;
            case "NOTICE_DETAIL":
                simpleNotice(NOTIFICATION_ACTI_ID, message, createPendingIntent(message));
                break;
            case "SUBJECT_DETAIL":
                simpleNotice(NOTIFICATION_MAIL_ID, message, createPendingIntent(message));
                break;
            case "GOOD_DETAIL":
                simpleNotice(NOTIFICATION_MAIL_ID, message, createPendingIntent(message));
                break;
            case "SEND_GOODS":
                simpleNotice(NOTIFICATION_MAIL_ID, message, createPendingIntent(message));
                break;
            case "ORDER_NOPAY":
                simpleNotice(NOTIFICATION_MAIL_ID, message, createPendingIntent(message));
                break;
            case "ACTIVITY_DETEAL": //活动详情
                simpleNotice(NOTIFICATION_ACTI_ID, message, createPendingIntent(message));
                break;
            case "LELEEN_DEVICE_DETAIL":
                // The call parameters come from the extra data map, not from the parsed payload;
                // the JSON is parsed and re-serialized, and its "account" field is the number
                // dialed.
                String deviceDetail = data.get("telvozoDeviceDetail");
                if (TextUtils.isEmpty(deviceDetail)) return true;
                JSONObject deviceJson = JSON.parseObject(deviceDetail);
                String json = deviceJson.toJSONString();
                String callNumber = deviceJson.getString("account");
                IntercomManager.startCall(json, callNumber);
                break;
            case "MEM_FEEDBACK":
                simpleNotice(NOTIFICATION_PER_ID, message, createPendingIntent(message));
                break;
            case "APP_INDEX":
                simpleNotice(NOTIFICATION_START_ID, message, createPendingIntent(message));
                break;
            case "MEM_REPAIR":
                simpleNotice(NOTIFICATION_PER_ID, message, createPendingIntent(message));
                break;
            case "AUDIT"://审核通过
                simpleNotice(NOTIFICATION_SYS_ID, message, createPendingIntent(message));
                break;
            case "OWNER_AUDIT"://租户申请
                simpleNotice(NOTIFICATION_SYS_ID, message, createPendingIntent(message));
                break;
            case "SIDEWALK_CALL_APP"://门禁呼叫
                // Without a currently bound area the door call is ignored but still counted as
                // handled.
                if (CheckParamsUtils.checkObjectIsNull(BindCommunityManager.getInstance().getBindCurrentArea()))
                    return true;
                SipParam param = SipManager.getInstance().getSipParam();
                if (!CheckParamsUtils.checkObjectIsNull(param))
                    IntercomObserver.getIns().login(param.getAccount(), param.getPassword(), param.getHost(), Integer.parseInt(param.getPort()));
                break;
            default:
                // Unknown types still get a notice, with no click action.
                simpleNotice(NOTIFICATION_RALVIFEN_ID, message, null);
                break;
        }
        return true;
    }


    /**
     * 初始化
     */
    public void initNotification() {
        // Must run before createChannel, which uses this manager.
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel, so the builder is bound to the channel ID
        // returned by createChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 如果 SDK_INT >= 26
            mBuilder = new NotificationCompat.Builder(mContext, createChannel());
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }
    }

    /**
     * Only valid on API 26 and later, because NotificationChannel does not exist below that.
     * Creating a channel with an ID that already exists does not make a duplicate, so calling this
     * on every construction is harmless.
     */
    public String createChannel() {
        // 创建 NotificationChannel
        NotificationChannel androidChannel = new NotificationChannel("RalvifenChannelID",
                "MainChannel", NotificationManager.IMPORTANCE_DEFAULT);
        // 开启通知闪灯
        androidChannel.enableLights(true);
        // 设置通知出现时的闪灯（如果 android 设备支持的话）
        androidChannel.setLightColor(Color.GREEN);
        // 是否显示角标
        androidChannel.setShowBadge(true);

        mNotificationManager.createNotificationChannel(androidChannel);
        return androidChannel.getId();
    }

    /**
     * Returns null when a type's required field is missing; simpleNotice then posts the notice
     * without a click action. Types with no case fall through to an intent with no target class.
     */
    private PendingIntent createPendingIntent(PushMessage message) {
        Intent intent = new Intent();
        switch (message.getType()) {
            case "COUPON_DETAIL":
            case "NOTICE_DETAIL":
            case "SUBJECT_DETAIL":
            case "GOOD_DETAIL":
            case "ORDER_NOPAY":
            case "SEND_GOODS":
            case "ACTIVITY_DETEAL": //活动详情
                // Web types need action.target; the web URL parameters are appended, using "?"
                // only if the URL has no query yet. For example, "page" becomes "page?" plus the
                // parameters, while "page?a=1" gets the parameters appended directly.
                if (message.getAction() == null || TextUtils.isEmpty(message.getAction().getString("target")))
                    return null;
                String target = message.getAction().getString("target");
                if (target.contains("?")) {
                    target += XUtil.getAppendWebUrlParams(mContext);
                } else {
                    target += "?" + XUtil.getAppendWebUrlParams(mContext);
                }
                intent.putExtra("target", target);
                intent.setClass(mContext, ServiceActivity.class);
                break;
            case "MEM_FEEDBACK":
                // Only a null params object is rejected here; a missing feedbackPkno is passed on
                // as a null extra.
                if (message.getParams() == null) return null;
                intent.putExtra("feedbackPkno", message.getParams().getString("feedbackPkno"));
                intent.setClass(mContext, SuggestionDetailActivity.class);
                break;
            case "MEM_REPAIR":
                if (message.getParams() == null || TextUtils.isEmpty(message.getParams().getString("repairPk")))
                    return null;
                String repairPk = message.getParams().getString("repairPk");
                intent.setClass(mContext, PropertyRepairDetailActivity.class);
                intent.putExtra("repairPk", repairPk);
                break;
            case "OPEN_URL":
                if (message.getAction() == null || TextUtils.isEmpty(message.getAction().getString("target")))
                    return null;
                String target2 = message.getAction().getString("target");
                // Unlike the other web types, user parameters are appended only when
                // params.isHaveUseInfo is exactly true; a missing or false value leaves the URL
                // untouched.
                if (message.getParams() != null && Boolean.TRUE.equals(message.getParams().getBoolean("isHaveUseInfo"))) {
                    if (target2.contains("?")) {
                        target2 += XUtil.getAppendWebUrlParams(mContext);
                    } else {
                        target2 += "?" + XUtil.getAppendWebUrlParams(mContext);
                    }
                }
                intent.putExtra("target", target2);
                intent.setClass(mContext, ServiceActivity.class);
                break;
            case "AFTERSALE":
                if (message.getParams() == null || TextUtils.isEmpty(message.getParams().getString("afterSaleServicePkno")))
                    return null;
                String afterSaleServicePkno = message.getParams().getString("afterSaleServicePkno");
                intent.putExtra("afterSaleServicePkno", afterSaleServicePkno);
                intent.setClass(mContext, AfterSaleDetailActivity.class);
                break;
            case "NEW_MATTER"://缴费
                if (message.getParams() == null || TextUtils.isEmpty(message.getParams().getString("matterPk")))
                    return null;
                String matterPks = message.getParams().getString("matterPk");
                intent.setClass(mContext, MixtureDetailActivity.class);
                intent.putExtra("orderId", matterPks);
                break;
            case "UCOIN_DETAIL":
                intent.setClass(mContext, MyUbitActivity.class);
                break;
            case "POINTS_DETAIL":
                intent.setClass(mContext, MyIntegralActivity.class);
                break;
            case "PARKING_CHARGE": //停车缴费
                intent.setClass(mContext, ParkingBangDaoActivity.class);
                break;
            case "AUDIT"://审批通过
                intent.setClass(mContext, BindHouseActivity.class);
                break;
            case "OWNER_AUDIT":
                //跳转空间 页面  租约审核
                if (message.getParams() == null || message.getParams().size() < 4) return null;
                intent.putExtra("ownermemPkno", message.getParams().getString("ownerMemberPkno"));
                intent.putExtra("ownermemDisplay", message.getParams().getString("communityName") + " "
                        + message.getParams().getString("buildingCode") + " " + message.getParams().getString("houseNo"));
                intent.setClass(mContext, TenantAuditActivity.class);
                break;
            case "APP_INDEX":
                //跳转到首页
                intent.setClass(mContext, WaitActivity.class);
                break;
            default:
                break;
        }
        // NEW_TASK is needed because the activity is started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code is random in 0..99. With FLAG_UPDATE_CURRENT, an equal intent under the
        // same code would have its extras replaced, so varying codes keep earlier notices' targets
        // mostly distinct.
        return PendingIntent.getActivity(mContext, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 通知栏消息
     *
     * @param messageBean
     * @param pendingIntent
     */
    public void simpleNotice(int notificationId, PushMessage messageBean, PendingIntent pendingIntent) {
        // 1.创建一个通知
        mBuilder.setTicker(messageBean.getTitle());
        mBuilder.setSmallIcon(R.mipmap.logo);
        mBuilder.setContentTitle(messageBean.getTitle());
        mBuilder.setContentText(messageBean.getContent());
        // The large icon is fetched from imageUrl scaled to 144x144; otherwise it is cleared
        // explicitly so the previous notice's image is not reused.
        if (!TextUtils.isEmpty(messageBean.getImageUrl())) {
            mBuilder.setLargeIcon(IconLoader.getBitmapFormUrl(messageBean.getImageUrl(), 144, 144));
        } else {
            mBuilder.setLargeIcon((Bitmap) null);
        }
        mBuilder.setAutoCancel(true);
        // A null intent is set explicitly for the same reason: the shared builder would otherwise
        // keep the last click target.
        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        } else {
            mBuilder.setContentIntent(null);
        }
        // Same ID as an earlier notice of this category replaces that notice.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
