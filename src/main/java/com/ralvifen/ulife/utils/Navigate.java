package com.ralvifen.ulife.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.libintercom.utils.IntercomObserver;
import com.ralvifen.common.checkVersion.ModuleUpdate;
import com.ralvifen.common.event.LogoutEvent;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.event.EventUpdateTabs;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.CarVisitActivity;
import com.ralvifen.ulife.ui.activity.ElevatorActivity;
import com.ralvifen.ulife.ui.activity.FindButlerActivity;
import com.ralvifen.ulife.ui.activity.HelpListActivity;
import com.ralvifen.ulife.ui.activity.HouseActivity;
import com.ralvifen.ulife.ui.activity.NewFieldActivity;
import com.ralvifen.ulife.ui.activity.NoticeActivity;
import com.ralvifen.ulife.ui.activity.OpenDoorDPowerActivity;
import com.ralvifen.ulife.ui.activity.OpenDoorZeroActivity;
import com.ralvifen.ulife.ui.activity.ParkingBangDaoActivity;
import com.ralvifen.ulife.ui.activity.ParkingLotActivity;
import com.ralvifen.ulife.ui.activity.ParkingZeroOneActivity;
import com.ralvifen.ulife.ui.activity.PropertyPayActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SettingActivity;
import com.ralvifen.ulife.ui.activity.SuggestionActivity;
import com.ralvifen.ulife.ui.activity.VisitorActivity;
import com.ralvifen.ulife.ui.activity.WelfareActivity;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.telvozo.community.CommunitySdk;
import com.mx01.control.app.InitData;

import org.greenrobot.eventbus.EventBus;

public class Navigate {
    /**
     * url selects the action, and pageName only decides which click event is reported for web
     * entries.
     */
    public static void work(Context context,String pageName,String url){
        // A null or empty url does nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }

        if(url.startsWith("mapp://")){//小程序
            String params[] = url.substring(7).split(";");
            LunchMiniApp lunchMiniApp = new LunchMiniApp();
            // A fresh instance is initialised each time, which re-registers the shared API handle
            // before the launch request is sent.
            lunchMiniApp.initWX(context);
            lunchMiniApp.lunch(params[0],params.length>1?params[1]:"");
        }else if (VerifyUtil.isUrl(url)) {
            Intent intent = new Intent(context, ServiceActivity.class);
            // Login parameters are appended only to URLs containing XUtil.containUrl() and only
            // while a user is logged in. Other URLs pass through unchanged.
            if (url.contains(XUtil.containUrl()) && XUtil.checkUserIsLogin(context)) {
                // "?" is inserted only when the URL has no query yet, so the parameters either
                // extend the existing query or start a new one.
                if (url.contains("?")) {
                    intent.putExtra("target", url + XUtil.getAppendWebUrlParams(context));
                } else {
                    intent.putExtra("target", url + "?" + XUtil.getAppendWebUrlParams(context));
                }
                context.startActivity(intent);
            } else {
                intent.putExtra("target", url);
                context.startActivity(intent);
            }

            //增加数据上报事件
            if ("优邻聚".equals(pageName)) {
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_NEIGHBOR_SOCIAL);
            } else if ("周边商家".equals(pageName)) {
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_NEARBY_SHOP);
            } else if ("全民营销".equals(pageName)) {
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_HOUSE_RECOMMEND);
            } else if ("证券开户".equals(pageName)) {
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_SECURITY);
            }
        }else {
            // Anything that is neither a mini-program link nor a URL is treated as a keyword.
            tryNative(context,url);
        }
    }

    private static void tryNative(Context context,String url){
        // Each keyword is compared ignoring case, so "all" and "All" both match here.
        if("ALL".equalsIgnoreCase(url)){
            // Posts a tab update event carrying the integer 2 on the default EventBus instead of
            // starting an activity.
            EventUpdateTabs event = new EventUpdateTabs(4098);
            Integer data = 2;
            event.setData(data);
            EventBus.getDefault().post(event);
        }else if("ZHAOGUANJIA".equalsIgnoreCase(url)){
            // This guard repeats in most branches: the user must be logged in and
            // BindCommunityManager's audit check must pass, otherwise the branch does nothing.
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            Intent intent = new Intent(context, FindButlerActivity.class);
            context.startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_FIND_PROPERTY);
        }else if("SHOUJIKAIMEN".equalsIgnoreCase(url)){
            // The version check runs before the login guard, so an outdated app shows the upgrade
            // prompt even to a logged-out user.
            if(ModuleUpdate.updateVersion(context, "openDoorPage")){
                showUpdateDialog(context);
            }else {
                if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                    return;
                }
                BindCurrentArea curArea = BindCommunityManager.getInstance().getBindCurrentArea();
                Intent intent;
                // The door supplier of the currently bound area picks the activity. Any other
                // supplier returns without opening anything or reporting.
                if("DPOWER".equalsIgnoreCase(curArea.getDoorSupplier())){
                    intent = new Intent(context, OpenDoorDPowerActivity.class);
                }else if("LINGYI".equalsIgnoreCase(curArea.getDoorSupplier())){
                    intent = new Intent(context, OpenDoorZeroActivity.class);
                }else{
                    return;
                }
                // Tags the launch with the entry area it came from, for the opened activity to
                // read.
                intent.putExtra("source","常用功能区");
                context.startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_OPEN_DOOR);
            }
        }else if("TOUSUJIANYI".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            Intent intent = new Intent(context, SuggestionActivity.class);
            context.startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COMPLAINT_SUBJECT);
        }else if("SHEQUGONGGAO".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            Intent intent = new Intent(context, NoticeActivity.class);
            context.startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COMMUNITY_NOTICE);
        }else if("QIANDAO".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            Intent intent = new Intent(context, WelfareActivity.class);
            context.startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_USER_SIGN);
        }else if("PARKING_PAY".equalsIgnoreCase(url)){
            // This entry has no login, audit or version check.
            Intent intent = new Intent(context, ParkingBangDaoActivity.class);
            context.startActivity(intent);
        }else if("LINGYITINGCHE".equalsIgnoreCase(url)){
            // Each updatable module has its own key for ModuleUpdate.updateVersion. TINGCHECHANG,
            // WUYEBAOXIU and WUYEJIAOFEI use their own keys the same way.
            if(ModuleUpdate.updateVersion(context, "lingyiParkingPage")) {
                showUpdateDialog(context);
            }else {
                if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                    return;
                }
                Intent intent = new Intent(context, ParkingZeroOneActivity.class);
                context.startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_PARKING);
            }
        }else if("TINGCHECHANG".equalsIgnoreCase(url)){
            if(ModuleUpdate.updateVersion(context, "parkingPage")) {
                showUpdateDialog(context);
            }else {
                if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                    return;
                }
                Intent intent = new Intent(context, ParkingLotActivity.class);
                context.startActivity(intent);
                // Both parking keywords report the same parking event, though they open different
                // activities.
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_PARKING);
            }
        }else if("LOUPANTUIJIAN".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            Intent intent = new Intent(context, HouseActivity.class);
            context.startActivity(intent);
            // Reports with a literal event code rather than a named constant, as the
            // property-payment branch also does.
            BehaviorDataReport.reportEvent(15);
        }else if("BANGZHU".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            Intent intent = new Intent(context, HelpListActivity.class);
            context.startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_USER_HELP);
        }else if("WUYEBAOXIU".equalsIgnoreCase(url)){
            if(ModuleUpdate.updateVersion(context, "repairPage")) {
                showUpdateDialog(context);
            }else {
                if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                    return;
                }
                Intent intent = new Intent(context, PropertyRepairActivity.class);
                context.startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_PROPERTY_REPAIR);
            }
        }else if("WUYEJIAOFEI".equalsIgnoreCase(url)){
            if(ModuleUpdate.updateVersion(context, "propertyPage")) {
                showUpdateDialog(context);
            }else {
                if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                    return;
                }
                Intent intent = new Intent(context, PropertyPayActivity.class);
                context.startActivity(intent);
                BehaviorDataReport.reportEvent(7);
            }
        }else if("FANGKEYAOQING".equalsIgnoreCase(url)){
            // Shares the "inviteVisitorPage" update key and the report event with VISITOR_INVITE,
            // but opens CarVisitActivity instead of VisitorActivity.
            if(ModuleUpdate.updateVersion(context, "inviteVisitorPage")) {
                showUpdateDialog(context);
            }else {
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            Intent intent = new Intent(context, CarVisitActivity.class);
            context.startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_INVITE);
        }
        }else if("VISITOR_INVITE".equalsIgnoreCase(url)){
            if(ModuleUpdate.updateVersion(context, "inviteVisitorPage")) {
                showUpdateDialog(context);
            }else {
                if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                    return;
                }
                Intent intent = new Intent(context, VisitorActivity.class);
                context.startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_INVITE);
            }
        }else if("XINTIANDI".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            // Opens without reporting a click event.
            Intent intent = new Intent(context, NewFieldActivity.class);
            context.startActivity(intent);
        }else if("ZHINENGJIAJU".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            // The nonce is made before the house-id check. It is passed to InitData.init together
            // with a verify string derived from it.
            String  nonce = Utils.generateRandomStr();       //获取随机数
            // An area with no external house id cannot use this feature, so a long toast explains
            // this and nothing is initialised.
            if(TextUtils.isEmpty(BindCommunityManager.getInstance().getBindCurrentArea().getExternalHouseId())){
                Toaster.showLong(context,"没有houseId，本小区还没启动此功能");
                return;
            }
            try {
                String phone =  UserInfo.getInstance().getUser().getPhone();
                InitData.init(context,phone,UserInfo.getInstance().getUser().getAccessToken(),Utils.getDeviceId(context),nonce,Utils.getUpperVerifyStr(nonce),BindCommunityManager.getInstance().getBindCurrentArea().getExternalHouseId());
            }catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new LogoutEvent(40018));
            }
        }else if("IOT_DUIJIANG".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            // The IOT_ keywords hand off to CommunitySdk with the context. The DPOWER_ intercom
            // and monitor keywords use IntercomObserver, which takes no context.
            CommunitySdk.getInstance().toIntercomUnlock(context);
        }else if("IOT_GONGQUJIANKONG".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
           CommunitySdk.getInstance().toPublicMonitor(context);
        }else if("IOT_FANGKEYAOQING".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            CommunitySdk.getInstance().toGuestInvitation(context);
        }else if("IOT_HUTI".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            CommunitySdk.getInstance().toCallElevator(context);
        }else if("IOT_ERWEIMAKAIMEN".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            CommunitySdk.getInstance().toQrCodeOpenDoor(context);
        }else if("DPOWER_DUIJIANG".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            IntercomObserver.getIns().startDeviceView();

        }else if("DPOWER_GONGQUJIANKONG".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            IntercomObserver.getIns().startMonitorDeviceView();
        }else if("DPOWER_HUTI".equalsIgnoreCase(url)){
            if (!XUtil.checkUserIsLogin(context) || !BindCommunityManager.getInstance().checkAuditStatus(context)) {
                return;
            }
            // The DPOWER elevator entry opens a local activity and sends no report.
            Intent intent = new Intent(context, ElevatorActivity.class);
            context.startActivity(intent);
        }else{
            // Any keyword not matched above ends here.
            Toaster.showLong(context,"即将开放");
        }
    }

    /**
     * The dialog is parented on the activity ActivityUiManager reports as current, while the
     * settings screen is started from the context passed in. Only a click on the view with id
     * confirm does anything.
     */
    public static void showUpdateDialog(Context context){
        MyConfirmDialog confirmDialog = new MyConfirmDialog(ActivityUiManager.getInstance().currentActivity(), new DialogOnClickListener() {
            @Override
            public void onDialogClick(View view, Object... params) {
                if (view.getId() == R.id.confirm) {
                    Intent intent = new Intent();
                    intent.setClass(context, SettingActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        confirmDialog.showDialog();
        // Fills the shown dialog with an upgrade notice asking for the latest app version, plus
        // confirm and cancel labels.
        confirmDialog.changeStatus("升级提示", "使用该功能需要更新APP到最新版本", "确定", "取消");
    }

    /**
     * Uses the same dialog with a caller-supplied message and listener, so the caller decides what
     * the continue and cancel buttons do.
     */
    public static void showPrivacyTipsDialog(String content,DialogOnClickListener clickListener){
        MyConfirmDialog confirmDialog = new MyConfirmDialog(ActivityUiManager.getInstance().currentActivity(), clickListener);
        confirmDialog.showDialog();
        confirmDialog.changeStatus("温馨提示", content, "继续访问", "取消");
    }
}
