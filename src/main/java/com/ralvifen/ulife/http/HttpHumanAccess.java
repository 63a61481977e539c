/*
 * Drives the intercom features for the bound house: door and camera device lists, call records,
 * the camera stream address, lift calls, door opening and caller lookup. Every request reads
 * memberPkno and houseId straight from UserInfo and BindCommunityManager without null checks, so
 * it needs a signed-in user and a bound area first. The two device-list requests start from
 * getVerificationParams and the rest from getOwnerVerifyParams, and all of them go through
 * doAction. onSuccess maps each task id to a device list, call records, a pull address string or a
 * single Device.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

public class HttpHumanAccess extends HttpRequestAction {

    public HttpHumanAccess(Context context, HttpResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    /**
     * 获取开门设备列表
     */
    public void getAccessList() {
        String url = "https://api.service.example/app/sidewalk/app2saas/open/devices";
        Map<String, String> params = getVerificationParams();
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doAction(BlkConstant.TYPE_OF_GET_ACCESS_LIST, url, params);
    }

    /**
     * 获取监控设备列表
     */
    public void getMonitorList() {
        String url = "https://api.service.example/app/sidewalk/app2saas/monitor/ipcs";
        Map<String, String> params = getVerificationParams();
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doAction(BlkConstant.TYPE_OF_GET_MONITOR_LIST, url, params);
    }

    /**
     * 获取呼叫记录
     * @param page 第几页
     * @param eachPageCount 每页有几条
     */
    public void getSpeakHistories(int page, int eachPageCount) {
        // page and eachPageCount go out as page and count, with no range check made here.
        String url = "https://api.service.example/app/sidewalk/app2saas/call/records";
        Map<String, String> params = getOwnerVerifyParams();
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        params.put("count", String.valueOf(eachPageCount));
        params.put("page", String.valueOf(page));
        doAction(BlkConstant.TYPE_OF_GET_SPEAK_HISTORIES, url, params);
    }

    /**
     * 获取监控视频
     */
    public void getMonitorStream(String deviceIDd, String iotProjectId) {
        // deviceIDd and iotProjectId select the camera. onSuccess reduces the answer to the
        // pullUrl string inside sdkParam.
        String url = "https://api.service.example/app/sidewalk/app2saas/monitor/cymeTix";
        Map<String, String> params = getOwnerVerifyParams();
        params.put("iotDeviceId", deviceIDd);
        params.put("iotProjectId", iotProjectId);
        params.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_GET_MONITOR_STREAM, url, params);
    }

    /**
     * 呼叫电梯
     */
    public void startCallElevator(int direction, String floor) {
        String url = "https://api.service.example/app/sidewalk/app2saas/call/lift";
        Map<String, String> params = getOwnerVerifyParams();
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        // direction is sent as its decimal text, and type is fixed at "2" for every lift call.
        // String.valueOf returns a String floor unchanged, or the text "null" for a null floor.
        params.put("direction", String.valueOf(direction));
        params.put("floor", String.valueOf(floor));
        params.put("type", "2");
        doAction(BlkConstant.TYPE_OF_START_CALL_ELEVATOR, url, params);
    }

    /**
     * type is passed through as given, and deviceCode goes out as iotDeviceId. onSuccess has no
     * branch for this task id, so the raw JSON reaches the callback.
     */
    public void requestUnlockDoor(String deviceCode, String type) {
        String url = "https://api.service.example/app/sidewalk/app2saas/open";
        Map<String, String> params = getOwnerVerifyParams();
        params.put("type", type);
        params.put("iotDeviceId", deviceCode);
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doAction(BlkConstant.TYPE_OF_START_UNLOCK_DOOR, url, params);
    }

    /**
     * account is sent as sipAccount; onSuccess decodes the sdkParam object of the answer as a
     * Device.
     */
    public void queryCalleeInfo(String account) {
        String url = "https://api.service.example/app/sidewalk/app2saas/getSipCallerDevice";
        Map<String, String> params = getOwnerVerifyParams();

        params.put("sipAccount", account);
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        params.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doAction(BlkConstant.TYPE_OF_QUERY_CALLEE_INFO, url, params);
    }

    /**
     * Supplies 500 as the status when none is given and passes the failure to the three-argument
     * handler, so the base class always receives a status code from this class.
     */
    @Override
    public void onFail(int taskid, Object erroMsg) {
        onFail(taskid, 500, erroMsg);
    }

    @Override
    public void onFail(int taskid, int statusCode, Object erroMsg) {
        super.onFail(taskid, statusCode, erroMsg);
    }

    /**
     * The two device lists come under devices and the call records under records, while the stream
     * and caller-lookup answers both read sdkParam. Example: a door-list response with three
     * entries under devices reaches the callback as a List of three Device. A missing key makes
     * the getter return null, and the chained call then throws.
     */
    @Override
    public void onSuccess(int taskid, Object jsonObject) {
        if(taskid == BlkConstant.TYPE_OF_GET_ACCESS_LIST) {
            super.onSuccess(taskid, JSON.parseArray(((JSONObject)jsonObject).getJSONArray("devices").toJSONString(), Device.class));
        } else if (taskid == BlkConstant.TYPE_OF_GET_MONITOR_LIST) {
            super.onSuccess(taskid, JSON.parseArray(((JSONObject)jsonObject).getJSONArray("devices").toJSONString(), MonitorDevice.class));
        } else if(taskid == BlkConstant.TYPE_OF_GET_SPEAK_HISTORIES) {
            super.onSuccess(taskid, JSON.parseArray(((JSONObject)jsonObject).getJSONArray("records").toJSONString(), Record.class));
        } else if(taskid == BlkConstant.TYPE_OF_GET_MONITOR_STREAM) {
            super.onSuccess(taskid, ((JSONObject)jsonObject).getJSONObject("sdkParam").getString("pullUrl"));
        } else if(taskid == BlkConstant.TYPE_OF_QUERY_CALLEE_INFO) {
            super.onSuccess(taskid, JSON.parseObject(((JSONObject)jsonObject).getJSONObject("sdkParam").toJSONString(), Device.class));
        } else {
            super.onSuccess(taskid, jsonObject);
        }
    }
}
