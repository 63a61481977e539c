/*
 * Handles pass-through payload broadcasts: it reads the byte-array "payload" extra, parses it as
 * JSON and branches on its "type". Voice-chat messages are first turned into a ChatMessage,
 * rebroadcast to the matching chat screen and saved to the local database, and then a notification
 * is shown. The other types are mapped to a title, text and an extra string (an ID, URL or chat
 * type) passed to `notification`. `initIntent` uses that extra string to build the click intent.
 * The `message` field links these steps: `receiverMsg` must set it before `notification` so the
 * voice-chat click intent carries the new message.
 */
package com.ralvifen.ulife.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import chat.HousekeeperChatActivity;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.ui.activity.BindHouseActivity;
import com.ralvifen.ulife.ui.activity.NoticeActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairDetailActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SuggestionDetailActivity;
import com.ralvifen.ulife.ui.activity.TenantAuditActivity;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import java.util.Random;

/**
 * 接收透传消息广播，解析后弹出通知
 **/
public class BlkGeTuiReceiver extends BroadcastReceiver {
    
    public static final String  CUSTOMER_MSG_RECEIVER = "com.activity_chat.msg";
    
    public static final String HOUSE_KEEPER_CHAT_MSG_RECEIVER = "com.activity_chat.keeper.msg"; // 管家发来的消息
    public static final String HOUSE_ADVISER_CHAT_MSG_RECEIVER = "com.activity_chat.adviser.msg"; // 置业顾问发来的消息
    public static final String RENTAL_CUSTOMER_CHAT_MSG_RECEIVER = "com.activity_chat.customer.msg"; // 租售客户发来的消息
    /**
     * Every notification here uses this one ID, so each new one replaces the last one shown.
     */
    private static final int NOTIFICATION_FLAG = 10086;
    /**
     * Last chat message built by receiverMsg; initIntent puts it in the voice-chat click intent.
     */
    ChatMessage message;
    private static final String NOTICE = "NOTICE";//物业公告
    private static final String OUTSTOCK = "OUTSTOCK";
    private static final String DELIVER = "DELIVER";
    private static final String PRICE_CHANGE = "PRICE_CHANGE";
    
    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.e("GetuiSdkDemo onReceive() action=" + bundle.getInt("action"));
        // Ignored unless a user with a non-empty login name is present.
        if (UserInfo.getInstance().getUser()==null||UserInfo.getInstance().getUser().getLoginName()==null||UserInfo.getInstance().getUser().getLoginName().equals("")) {
            return;
        }
        
        try {
            // 获取透传（payload）数据
            byte[] payload = bundle.getByteArray("payload");
            Logger.e("messageid------>" + bundle.getString("messageid"));
            
            if (payload != null) {
                // Decoded with the platform default charset.
                String data = new String(payload);
                Logger.e("GetuiSdkDemo receiver payload : " + data);
                Logger.e("data------>" + data);
                JSONObject json = JSON.parseObject(data);
                // Payloads without a "type" key produce nothing.
                if (json.containsKey("type")) {
                    String type = json.getString("type");
                    if (type.equals("voice_chat")) {
                        
                        String content = json.getString("content");
                        String sender = json.getString("sender");
                        String file = json.getString("file");
                        String sendName = json.getString("senderName");
                        String playTime = json.getString("soundTimeLength");
                        String chatType = json.getString("sceneCode");
                        // Order matters: receiverMsg fills the message field that notification
                        // reads through initIntent. The chat type is passed as the last argument
                        // so the title and target can depend on it.
                        receiverMsg(context, content, playTime, sender, file, chatType);
                        notification(context, sendName, content, "voice_chat", chatType);
                        Logger.e("file------------->" + file);
                    } else if (type.equals("OWNER_AUDIT")) {
                        // "message" holds a nested JSON string; the tenant owner's member number
                        // is read from it and becomes the click extra.
                        notification(context,"通知","您好，您有新的租户绑定申请","OWNER_AUDIT",JSON.parseObject(json.getString("message")).getString("ownerMemberPkno"));
                    } else if (type.equals("AUDIT")){
                        notification(context,"通知",json.getString("message"),"AUDIT","");
                    }else if(type.equals("MEM_FEEDBACK")){
                        notification(context,"投诉建议","您有新的一条新的投诉建议回复","MEM_FEEDBACK",JSON.parseObject(json.getString("message")).getString("feedbackPkno"));
                    }else if (json.containsKey("message")) {
                        // The remaining types carry a nested "message" JSON string holding title
                        // and content; if it is absent, both stay null.
                        JSONObject messageO = JSON.parseObject(json.getString("message"));
                        String message = null;
                        String title = null;
                        if (messageO == null) {
                            message = null;
                        }else {
                            message = messageO.getString("content");
                        }
                        title = messageO != null ? messageO.getString("title") : null;
                        
                        if (type.equals(NOTICE)) {
                            //公告详情
                            notification(context, "公告详情", message, "NOTICE", "");
                        } else if (type.equals("PRODUCE_REPAIR")) {
                            //生活报修
                            notification(context, title, message, "PRODUCE_REPAIR", "");
                        } else if (type.equals(OUTSTOCK)) {
                            //订单详情
                            notification(context, title, message, "OUTSTOCK", messageO.getString("ordersPkno"));
                        } else if (type.equals("shop_type")) {
                            //便民商城
                            notification(context, title, message, "shop_type", "");
                        } else if (type.equals("PMGUIDE")) {
                            //社区调研
                            notification(context, title, message, "PMGUIDE", "https://mobile-app.example/front/communityResearch/index.do?");
                        } else if (type.equals("KEY_AUTHORIZATION")) {
                            Log.e("KEY_AUTHORIZATION", "KEY_AUTHORIZATION");
                            String auditState = messageO.getString("auditState");
                            String auditState_tips = messageO.getString("tips");
                            // Only the exact value "Y" counts as passed; any other value,
                            // including a missing one, shows the not-passed title.
                            if ("Y".equals(auditState)){
                                notification(context,"门禁审核已通过",auditState_tips,"KEY_AUTHORIZATION","");
                            }else {
                                notification(context,"门禁审核未通过",auditState_tips,"KEY_AUTHORIZATION","");
                            }
                        }else if (messageO.containsKey("attach_url")){
                            notification(context,title, message, "OTHER_REPAIR", messageO.getString("attach_url"));
                        }
                    }
                    else if (json.containsKey("attach_url")){
                        Logger.e("attach_url------------>");
                        String message = json.getString("content");
                        notification(context,json.getString("title"), message, "OTHER_REPAIR", json.getString("attach_url"));

                    } 
                    
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed payload, ends processing with only a stack trace.
            e.printStackTrace();
        }
    }
    
    
    /**
     * Layout is chosen from `file`: null, "null" or empty gives text using content; a name
     * containing ".mp3" or ".MP3" gives voice; anything else gives an image. For example, "a.mp3"
     * is voice and "a.jpg" is an image, and in both cases the file name is also the message text.
     */
    private void receiverMsg(Context context, String content, String playTime, String sender, String file, String chatType) {
        message = new ChatMessage();
        Logger.e(file + "------file");
        if (file == null || "null".equals(file) || "".equals(file)) {
            Logger.e(file + "------file");
            message.setLayoutType(ChatMessage.LayoutType.coming_text.ordinal());
            message.setMessageText(content);
        } else {
            if (file.contains(".mp3") || file.contains(".MP3")) {
                message.setLayoutType(ChatMessage.LayoutType.coming_voice.ordinal());
                message.setMessageText(file);
            } else {
                message.setLayoutType(ChatMessage.LayoutType.coming_img.ordinal());
                Logger.e(file + "------Imagefile");
                message.setMessageText(file);
            }
        }
        message.setUploadUrl(file);
        message.setToNumber(sender);
        message.setMessageTime(System.currentTimeMillis());
        message.setSoundTime(playTime);
        
        // Only property chat ("pm") messages are tagged with the "chat" source.
        if (chatType.equals("pm")) {
            message.setSendFromWhatFace("chat");
        }
        
        Logger.e(sender + "-------->sender");
        // Reads the logged-in user again; onReceive has already checked that one exists.
        message.setOwnNumber(UserInfo.getInstance().getUser().getMembersPkno());
        
        Intent intent = new Intent();
        // Picks the chat screen's broadcast action; any other chat type leaves the action unset,
        // but the broadcast is still sent.
        if (chatType.equals("pm")) {//聊天类型：pm物业，rc置业撮合，cc租售撮合
            intent.setAction(BlkGeTuiReceiver.HOUSE_KEEPER_CHAT_MSG_RECEIVER);
        } else if (chatType.equals("rc")) {
            intent.setAction(BlkGeTuiReceiver.HOUSE_ADVISER_CHAT_MSG_RECEIVER);
        } else if (chatType.equals("cc")) {
            intent.setAction(BlkGeTuiReceiver.RENTAL_CUSTOMER_CHAT_MSG_RECEIVER);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        intent.putExtras(bundle);
        // The live broadcast goes out first, then the message is stored so it persists for later
        // viewing.
        context.sendBroadcast(intent);
        ChatMessageDao dao =   new ChatMessageDao(context);
        dao.saveMessage(message);
        
    }
    
    /**
     * For voice chat, attach_url carries the chat type ("pm", "rc" or "cc") and title is the
     * sender's name; for the other types, title is used as is.
     */
    private void notification(Context context, String title, String content, String type, String attach_url) {
        
        //点击通知后的跳转
        Intent intent = new Intent();
        initIntent(context, intent, type, attach_url);
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // A voice chat with any other chat type gets no content title.
        if (type.equals("voice_chat")) {
            if (attach_url.equals("pm")) {
                builder.setContentTitle("来自管家" + title + "消息");
            } else if (attach_url.equals("rc")) {
                builder.setContentTitle("来自置业顾问" + title + "消息");
            } else if (attach_url.equals("cc")) {
                builder.setContentTitle("来自租售客服" + title + "消息");
            }
        } else {
            Logger.e("title--------------->" + title);
            builder.setContentTitle(title);
        }
        
        builder.setContentText(content)                    //设置通知的内容
                .setTicker(title)
                .setAutoCancel(true)                          //点击后通知消失
                .setDefaults(Notification.DEFAULT_ALL)   //获取默认通知
                .setSmallIcon(R.mipmap.logo)//设置状态栏内的小图标
                .setContentIntent(getDefalutIntent(context, intent, PendingIntent.FLAG_UPDATE_CURRENT | 0x20));
        
        Logger.e("notication");
        notificationManager.notify(NOTIFICATION_FLAG, builder.build());
    }
    
    /**
     * Random request code over the full int range, so each notification gets its own PendingIntent
     * instead of updating an earlier one.
     */
    private PendingIntent getDefalutIntent(Context context, Intent intent, int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, flags);
        return pendingIntent;
    }
    
    /**
     * Starts from a MAIN/LAUNCHER intent; each case then sets an explicit target class. Types with
     * no case keep only the action and category.
     */
    private void initIntent(Context context, Intent intent, String type, String attach_url) {
        //设置Intent 的Action属性
        intent.setAction(Intent.ACTION_MAIN);
        //添加分类
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        switch (type) {
            case "PRODUCE_REPAIR":
                intent.putExtra("target", "https://mobile-app.example/front/repair/repairList.do?" + XUtil.getAppendWebUrlParams(context));
                intent.setClass(context, ServiceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "PMGUIDE":
                // The survey URL already ends in "?", so the parameters are appended directly.
                intent.putExtra("target", attach_url+ XUtil.getAppendWebUrlParams(context));
                intent.setClass(context, ServiceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "OUTSTOCK":
                intent.putExtra("target", "https://mobile-app.example/front/order/view.do?1=1&ordersPkno=" + attach_url + "&showwxpaytitle=1" + XUtil.getAppendWebUrlParams(context));
                intent.setClass(context, ServiceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "NOTICE":
                intent.setClass(context, NoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "OTHER_REPAIR":
                // The repair key is everything after the first "="; for example
                // "detail?repairPk=42" gives "42". With no "=", indexOf returns -1 and the whole
                // string is used.
                String repairPk = attach_url.substring(attach_url.indexOf("=") + 1,attach_url.length());
                intent.setClass(context, PropertyRepairDetailActivity.class);
                intent.putExtra("repairPk", repairPk);
                break;

            case "OWNER_AUDIT":
                intent.putExtra("ownermemPkno", attach_url);
                intent.setClass(context, TenantAuditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case "MEM_FEEDBACK":
                intent.putExtra("feedbackPkno", attach_url);
                intent.setClass(context, SuggestionDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "AUDIT":
                intent.setClass(context, BindHouseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            // Only property chat sets a target class; the message field set by receiverMsg is
            // attached for the chat screen.
            case "voice_chat":
            //点击进入聊天
                if (attach_url.equals("pm")) {
                    intent.setClass(context, HousekeeperChatActivity.class);
                } 
                intent.putExtra("message", message);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                break;
        }
    }
}
