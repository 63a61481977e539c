/*
 * Turns a push action into navigation. It reads the action's type and, for each type, fills an
 * Intent with the target activity and with extras taken from the param map, then starts it as a
 * new task. Web-page types open the web container with a target URL, optionally extended with app
 * parameters. Two intercom types act on the intercom instead and return without opening a page.
 * Types whose required parameter is missing or empty return early, so no activity starts.
 */
package com.ralvifen.ulife.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.libintercom.utils.IntercomObserver;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.manager.SipManager;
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
import com.ralvifen.ulife.utils.XUtil;
import com.telvozo.cloud.intercom.manager.IntercomManager;

import java.util.Map;

/**
 * 点击事件操作类
 */
class ActionHandler {
    private static String TAG = "ActionHandler";

    private Context mContext;

    ActionHandler(Context context) {
        mContext = context;
    }

    /**
     * 根据推送类型跳转到对应页面
     * @param actionObject 推送的 action，含类型 "type"
     * @param param 额外附带的数据
     */
    void handler(JSONObject actionObject, Map<String, String> param) {
        // Left empty until a case sets its class; every early return below abandons it unstarted.
        Intent intent = new Intent();
        Log.e(TAG, actionObject.toJSONString());
        // Switching on a null String throws NullPointerException, so an action without a type
        // fails here rather than reaching default.
        String type = actionObject.getString("type"); // 通知类型
        switch (type) {
            // webview类型
            case "SEND_GOODS":
            case "ACTIVITY_DETEAL":
            case "COUPON_DETAIL":
            case "GOOD_DETAIL":
            case "ORDER_NOPAY":
            case "SUBJECT_DETAIL":
            case "NOTICE_DETAIL":
                // The seven web-page types share this branch: a non-empty target is required, and
                // the app's URL parameters are always appended to it.
                if (param != null && !TextUtils.isEmpty(param.get("target"))) {
                    String url = param.get("target");
                    String result;
                    // Picks the joiner: for target page?id=1 the parameters are appended directly,
                    // and for target page a ? is inserted first.
                    if (url.contains("?")) {
                        result = url + XUtil.getAppendWebUrlParams(mContext);
                    } else {
                        result = url + "?" + XUtil.getAppendWebUrlParams(mContext);
                    }
                    intent.putExtra("target", result);
                    intent.setClass(mContext, ServiceActivity.class);
                } else {
                    return;
                }
                break;
            //租户审核
            case "OWNER_AUDIT": {
                // param is used without a null check here, so it must be non-null. The size check
                // counts entries only and does not confirm that the four keys below exist.
                if (param.size() < 4) {
                    return;
                }
                intent.putExtra("ownermemPkno", param.get("ownerMemberPkno"));
                // The display text joins community, building and house with single spaces, so A, 3
                // and 1201 give A 3 1201; a missing key becomes the text null.
                intent.putExtra("ownermemDisplay", param.get("communityName") + " "
                        + param.get("buildingCode") + " " + param.get("houseNo"));
                intent.setClass(mContext, TenantAuditActivity.class);
                break;
            }
            //新代办事项
            case "NEW_MATTER":
                if (param != null && !TextUtils.isEmpty(param.get("matterPk"))) {
                    // The matter key is passed to MixtureDetailActivity under the extra name
                    // orderId.
                    String orderId = param.get("matterPk");
                    intent.setClass(mContext, MixtureDetailActivity.class);
                    intent.putExtra("orderId", orderId);

                } else {
                    return;
                }

                break;
            // 报修
            case "MEM_REPAIR": {
                if (param != null && !TextUtils.isEmpty(param.get("repairPk"))) {
                    String pkno = param.get("repairPk");
                    intent.setClass(mContext, PropertyRepairDetailActivity.class);
                    intent.putExtra("repairPk", pkno);

                } else {
                    return;
                }
                break;
            }
            // 售后
            case "AFTERSALE": {
                if (param != null && !TextUtils.isEmpty(param.get("afterSaleServicePkno"))) {
                    intent.putExtra("afterSaleServicePkno", param.get("afterSaleServicePkno"));
                    intent.setClass(mContext, AfterSaleDetailActivity.class);
                } else {
                    return;
                }
                break;
            }
            // 我的U币
            case "UCOIN_DETAIL":
                // This type and the next two need no parameters and open their page directly.
                intent.setClass(mContext, MyUbitActivity.class);
                break;
            //停车缴费
            case "PARKING_CHARGE":
                intent.setClass(mContext, ParkingBangDaoActivity.class);
                break;
            //业主审核
            case "AUDIT":
                intent.setClass(mContext, BindHouseActivity.class);
                break;
            case "OPEN_URL": {// 打开链接
                if (param != null && !TextUtils.isEmpty(param.get("target"))) {
                    String url = param.get("target");
                    // Parameters are appended only when isHaveUseInfo equals true ignoring case,
                    // so TRUE qualifies, while yes or a missing key leaves the URL unchanged.
                    if (param.containsKey("isHaveUseInfo") &&
                            param.get("isHaveUseInfo").equalsIgnoreCase("true")) {
                        if (url.contains("?")) {
                            url = url + XUtil.getAppendWebUrlParams(mContext);
                        } else {
                            url = url + "?" + XUtil.getAppendWebUrlParams(mContext);
                        }
                    }
                    intent.putExtra("target", url);
                    intent.setClass(mContext, ServiceActivity.class);
                } else {
                    return;
                }
            }
            break;
            //物业投诉建议
            case "MEM_FEEDBACK": {
                // param has no null check here; a missing feedbackPkno key still opens the page,
                // with a null extra.
                intent.putExtra("feedbackPkno", param.get("feedbackPkno"));
                intent.setClass(mContext, SuggestionDetailActivity.class);
                break;
            }
            //门禁语音呼叫
            case "SIDEWALK_CALL_APP": {
                // With no bound area, nothing happens. With one, the stored SIP credentials log in
                // to the intercom, and the method returns without opening a page.
                if (CheckParamsUtils.checkObjectIsNull(BindCommunityManager.getInstance().getBindCurrentArea())){
                    return;
                }
                SipParam sipParam = SipManager.getInstance().getSipParam();
                if (!CheckParamsUtils.checkObjectIsNull(sipParam)) {
                    // Integer.parseInt throws NumberFormatException if the stored port is not a
                    // plain integer, and that exception leaves this method.
                    IntercomObserver.getIns().login(sipParam.getAccount(), sipParam.getPassword(), sipParam.getHost(), Integer.parseInt(sipParam.getPort()));
                }
                return;
            }
            //积分详情
            case "POINTS_DETAIL": {
                intent.setClass(mContext, MyIntegralActivity.class);
                break;
            }
            //APP主页
            case "APP_INDEX": {
                intent.setClass(mContext, WaitActivity.class);
                break;
            }
            //立林门禁呼叫
            case "LELEEN_DEVICE_DETAIL":{
                // telvozoDeviceDetail holds JSON text, whose "account" field identifies the call
                // target.
                String messageEntity = param.get("telvozoDeviceDetail");
                // A missing or empty detail means no call is placed.
                if (TextUtils.isEmpty(messageEntity)){
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(messageEntity);
                // The parsed object is re-serialized, so the call receives normalized JSON text
                // along with the account read from it.
                IntercomManager.startCall(jsonObject.toJSONString(), jsonObject.getString("account"));
               return;
            }
            default:
                break;
        }
        // Starting an activity from a Context that is not an Activity requires this flag; without
        // it, startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.e("ActionHandler", "startActivity");
        mContext.startActivity(intent);

    }
}
