/*
 * Receives push payloads as JSON, turns each into a PushMessage and posts a system notification
 * whose tap opens the screen for the message type. onReceiveMessageData drops messages when no
 * user is logged in or the type is empty, picks a notification id by type group, and asks
 * createPendingIntent for the tap target. simpleNotice then fills the one shared builder and posts
 * it under that id, so a new notice replaces the one shown for the same group. receiverMsg turns a
 * chat payload into a ChatMessage, broadcasts it by scene code and saves it.
 */
package com.ralvifen.ulife.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import chat.db.ChatMessageDao;
import chat.model.ChatMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.PushMessage;
import com.ralvifen.ulife.ui.activity.AfterSaleDetailActivity;
import com.ralvifen.ulife.ui.activity.BindHouseActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairDetailActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SuggestionDetailActivity;
import com.ralvifen.ulife.ui.activity.TenantAuditActivity;
import com.ralvifen.ulife.ui.activity.WaitActivity;
import com.ralvifen.ulife.utils.IconLoader;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class RalvifenIntentService extends GTIntentService{
    private static String TAG = RalvifenIntentService.class.getSimpleName();

    /**
     * Broadcast actions chosen in receiverMsg by scene code: pm, cc and rc, in that order.
     */
    public static final String HOUSE_KEEPER_CHAT_MSG_RECEIVER = "com.activity_chat.keeper.msg";
    public static final String RENTAL_CUSTOMER_CHAT_MSG_RECEIVER = "com.activity_chat.customer.msg";
    public static final String HOUSE_ADVISER_CHAT_MSG_RECEIVER = "com.activity_chat.adviser.msg";

    /**
     * Posting again under the same id replaces the notice showing under it, so each id acts as one
     * slot for its type group.
     */
    private static final int NOTIFICATION_SYS_ID = 20001;
    private static final int NOTIFICATION_RALVIFEN_ID = 20000;
    private static final int NOTIFICATION_MAIL_ID = 20002;
    private static final int NOTIFICATION_ACTI_ID = 20003;
    private static final int NOTIFICATION_PER_ID = 20004;
    private static final int NOTIFICATION_URL_ID = 20005;
    private static final int NOTIFICATION_CHAT_ID = 20006;
    private static final int NOTIFICATION_START_ID = 20007;

    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The builder is created once and reused for every notice, so each notice sets or clears
        // the large icon and the content intent itself.
        initNotification();
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String data = new String(payload);
        Log.e(TAG, data);

        // Messages that arrive while no user is logged in are dropped, not kept for later.
        if (UserInfo.getInstance().getUser() == null){
            return;
        }
        PushMessage pusgMessage = JSON.parseObject(data, PushMessage.class);
        // An empty type returns here. This also keeps a null type out of the string switch below,
        // which would throw on null.
        if(TextUtils.isEmpty(pusgMessage.getType())){
            return;
        }
        // Types share ids by group: a MEM_FEEDBACK notice replaces a MEM_REPAIR one still showing,
        // because both use NOTIFICATION_PER_ID. Unknown types get NOTIFICATION_RALVIFEN_ID and no
        // tap target.
        switch (pusgMessage.getType()){
            case "OWNER_AUDIT":
            case "AUDIT":
                simpleNotice(NOTIFICATION_SYS_ID, pusgMessage, createPendingIntent(pusgMessage));
                break;
            case "MEM_REPAIR":
            case "MEM_FEEDBACK":
                simpleNotice(NOTIFICATION_PER_ID, pusgMessage, createPendingIntent(pusgMessage));
                break;
            case "ACTIVITY_DETEAL":
            case "NOTICE_DETAIL":
                simpleNotice(NOTIFICATION_ACTI_ID, pusgMessage, createPendingIntent(pusgMessage));
                break;
            case "ORDER_NOPAY":
            case "SEND_GOODS":
            case "AFTERSALE":
            case "GOOD_DETAIL":
            case "SUBJECT_DETAIL":
                simpleNotice(NOTIFICATION_MAIL_ID, pusgMessage, createPendingIntent(pusgMessage));
                break;
            case "OPEN_URL":
                simpleNotice(NOTIFICATION_URL_ID, pusgMessage, createPendingIntent(pusgMessage));
                break;
            case "APP_INDEX":
                simpleNotice(NOTIFICATION_START_ID, pusgMessage, createPendingIntent(pusgMessage));
                break;
            default:
                simpleNotice(NOTIFICATION_RALVIFEN_ID, pusgMessage, null);
                break;
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }



    /**
     * mNotificationManager must be set before createChannel, which registers the channel through
     * it. From Android O a builder needs a channel id; below that the older constructor is used.
     */
    public void initNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(this, createChannel());
        } else {
            mBuilder = new NotificationCompat.Builder(this);
        }

    }
    /**
     * NotificationChannel only exists from Android O, so this is called only behind that check.
     */
    public String createChannel() {
        String CHANNEL_ID = "RalvifenChannelID";
        String CHANNEL_NAME = "RalvifenChannel";

        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        //开启通知指示灯
        notificationChannel.enableLights(true);
        //指示灯颜色
        notificationChannel.setLightColor(Color.GREEN);
        //允许在桌面图标上显示角标
        notificationChannel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(notificationChannel);
        return CHANNEL_ID;
    }

    /**
     * Returns null when a type's required field is missing, and the notice is then posted without
     * a tap target. The class set for each type picks the screen, and ACTION_MAIN with
     * CATEGORY_LAUNCHER is set on every intent.
     */
    private PendingIntent createPendingIntent(PushMessage pushMessage){

        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        switch (pushMessage.getType()){
            case "OPEN_URL":
                // The target URL is required. User parameters from XUtil are appended only when
                // params has isHaveUseInfo true, and Boolean.TRUE.equals treats a missing flag as
                // false. A target like /page gets ? followed by the parameters, while /page?id=1
                // gets them appended as they are.
                if (pushMessage.getAction() != null && !TextUtils.isEmpty(pushMessage.getAction().getString("target"))){
                    String target = pushMessage.getAction().getString("target");
                    if (pushMessage.getParams() != null && Boolean.TRUE.equals(pushMessage.getParams().getBoolean("isHaveUseInfo"))){
                        if (target.contains("?")){
                            target += XUtil.getAppendWebUrlParams(this);
                        } else {
                            target += "?" + XUtil.getAppendWebUrlParams(this);
                        }
                    }
                    intent.putExtra("target", target);
                    intent.setClass(this, ServiceActivity.class);
                }else {
                    return null;
                }
                break;
            case "APP_INDEX":
                intent.setClass(this, WaitActivity.class);
                break;

            case "NOTICE_DETAIL":
            case "ACTIVITY_DETEAL":
                // Unlike OPEN_URL, these types always get the user parameters appended, with the
                // same ? rule; the += only builds the value passed to putExtra.
                if (pushMessage.getAction() != null && !TextUtils.isEmpty(pushMessage.getAction().getString("target"))){
                    String target = pushMessage.getAction().getString("target");
                    intent.putExtra("target", target.contains("?") ? target += XUtil.getAppendWebUrlParams(this) : (target += "?" + XUtil.getAppendWebUrlParams(this)));
                    intent.setClass(this, ServiceActivity.class);
                }else {
                    return null;
                }
                break;
            case "voice_chat":
                break;
            case "MEM_FEEDBACK":
                // Only a null params map is rejected; a missing feedbackPkno is passed on as a
                // null extra.
                if (pushMessage.getParams() == null){
                    return null;
                }
                intent.putExtra("feedbackPkno", pushMessage.getParams().getString("feedbackPkno"));
                intent.setClass(this, SuggestionDetailActivity.class);
                break;
            case "OWNER_AUDIT":
                // The size check counts entries, not the keys read below, and a missing key
                // becomes the text null in the display string. Params with communityName A,
                // buildingCode 3 and houseNo 101 give A 3 101.
                if (pushMessage.getParams() == null || pushMessage.getParams().size() < 4){
                    return null;
                }
                intent.putExtra("ownermemPkno", pushMessage.getParams().getString("ownerMemberPkno"));
                intent.putExtra("ownermemDisplay", pushMessage.getParams().getString("communityName") + " " + pushMessage.getParams().getString("buildingCode") + " " + pushMessage.getParams().getString("houseNo"));
                intent.setClass(this, TenantAuditActivity.class);
                break;
            case "AUDIT":
                // AUDIT and APP_INDEX open their screens with no extras and never return null.
                intent.setClass(this, BindHouseActivity.class);
                break;
            case "MEM_REPAIR":
                if (pushMessage.getParams() == null || TextUtils.isEmpty(pushMessage.getParams().getString("repairPk"))){
                    return null;
                }
                String pkno = pushMessage.getParams().getString("repairPk");
                intent.setClass(this, PropertyRepairDetailActivity.class);
                intent.putExtra("repairPk", pkno);
                break;
            case "ORDER_NOPAY":
            case "SEND_GOODS":
            case "GOOD_DETAIL":
            case "SUBJECT_DETAIL":
                if (pushMessage.getAction() != null && !TextUtils.isEmpty(pushMessage.getAction().getString("target"))){
                    String target = pushMessage.getAction().getString("target");
                    intent.putExtra("target", target.contains("?") ? target += XUtil.getAppendWebUrlParams(this) : (target += "?" + XUtil.getAppendWebUrlParams(this)));
                    intent.setClass(this, ServiceActivity.class);
                }else {
                    return null;
                }
                break;
            case "AFTERSALE":
                if (pushMessage.getParams() != null && !TextUtils.isEmpty(pushMessage.getParams().getString("afterSaleServicePkno"))){
                    intent.putExtra("afterSaleServicePkno", pushMessage.getParams().getString("afterSaleServicePkno"));
                    intent.setClass(this, AfterSaleDetailActivity.class);
                }else {
                    return null;
                }
                break;
        }
        // NEW_TASK is needed because the screen is started from a notice, outside any activity's
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Extras are not part of a PendingIntent's identity, so the request code is taken from the
        // message type. Notices of different types keep their own PendingIntent, and
        // FLAG_UPDATE_CURRENT gives a type's PendingIntent the newest extras.
        return  PendingIntent.getActivity(this, pushMessage.getType().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Every field is set again on each call because the builder is shared, so nothing from the
     * previous notice carries over. The large icon comes from IconLoader at 144 by 144 before
     * posting, so this call waits for it. AutoCancel removes the notice once it is tapped.
     */
    public void simpleNotice(int id, PushMessage pushMessage, PendingIntent pi) {

        mBuilder.setTicker(pushMessage.getTitle());
        mBuilder.setSmallIcon(R.mipmap.logo);
        mBuilder.setContentTitle(pushMessage.getTitle());
        mBuilder.setContentText(pushMessage.getContent());
        if (!TextUtils.isEmpty(pushMessage.getImageUrl())){

            mBuilder.setLargeIcon(IconLoader.getBitmapFormUrl(pushMessage.getImageUrl(), 144, 144));
        } else {
            mBuilder.setLargeIcon(null);
        }

        mBuilder.setAutoCancel(true);
        if (pi != null) {
            mBuilder.setContentIntent(pi);
        } else {
            mBuilder.setContentIntent(null);
        }

        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Needs a logged-in user, because it reads the member number. When params is missing it
     * returns null and does nothing else. The message is broadcast before it is saved through
     * ChatMessageDao.
     */
    private ChatMessage receiverMsg(Context context, PushMessage pushMessage) {
        String title = pushMessage.getTitle();
        String content = pushMessage.getContent();
        JSONObject data = pushMessage.getParams();
        if (data == null) {
            return null;
        }
        String ownNumber = data.getString("sender");
        String file = data.getString("file");
        if (TextUtils.isEmpty(title)) {
            data.getString("senderName");
        }
        String soundTime = data.getString("soundTimeLength");
        String scenceCode = data.getString("sceneCode");
        ChatMessage message = new ChatMessage();

        // The file field picks the layout. No file gives a text message with the content, and a
        // name containing .mp3 or .MP3, such as a.MP3, gives a voice message. Any other file gives
        // an image. For files, the message text is the file itself.
        if (TextUtils.isEmpty(file)) {
            message.setLayoutType(ChatMessage.LayoutType.coming_text.ordinal());
            message.setMessageText(content);
        } else {
            if (file.contains(".mp3") || file.contains(".MP3")) {
                message.setLayoutType(ChatMessage.LayoutType.coming_voice.ordinal());
                message.setMessageText(file);
            } else {
                message.setLayoutType(ChatMessage.LayoutType.coming_img.ordinal());
                message.setMessageText(file);
            }
        }
        message.setUploadUrl(file);
        message.setToNumber(ownNumber);
        // The time is when the push was received here, not when it was sent.
        message.setMessageTime(System.currentTimeMillis());
        message.setSoundTime(soundTime);
        // rc gets a broadcast action below but no face value, and other codes get neither; an
        // intent with no action is still broadcast.
        if (scenceCode.equals("pm")) {
            message.setSendFromWhatFace("chat");
        } else if (scenceCode.equals("cc")) {
            message.setSendFromWhatFace("RentalCustomerChat");
        }

        message.setOwnNumber(UserInfo.getInstance().getUser().getMembersPkno());
        Intent intent = new Intent();
        switch (scenceCode) {
            case "pm":
                intent.setAction(HOUSE_KEEPER_CHAT_MSG_RECEIVER);
                break;
            case "cc":
                intent.setAction(RENTAL_CUSTOMER_CHAT_MSG_RECEIVER);
                break;
            case "rc":
                intent.setAction(HOUSE_ADVISER_CHAT_MSG_RECEIVER);
                break;
            default:
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        intent.putExtras(bundle);

        context.sendBroadcast(intent);
        new ChatMessageDao(context).saveMessage(message);
        return message;
    }
}
