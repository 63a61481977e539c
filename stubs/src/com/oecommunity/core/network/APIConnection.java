/* Stand-in for the door SDK's (com.oecommunity.core) server calls: approval list, user configuration, and the signed request they share. */
package com.oecommunity.core.network;

import android.content.Context;

import com.oecommunity.core.helper.APIHelper;
import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.network.bean.ApprovalBean;
import com.oecommunity.core.network.bean.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIConnection {

    /** Sends a signed request to the SDK's server; null when the server cannot be reached. */
    public static BaseResponse<Object> request(Context context, boolean post, String path, Map<String, Object> params) {
        APIHelper.executeSign(context, params);
        String url = APIHelper.getRequestHost(path);
        try {
            String body = APIHelper.executeConnection(post ? HttpRequest.post(url, params) : HttpRequest.get(url, params, true));
            JSONObject o = new JSONObject(body);
            return new BaseResponse<>(o.optString("code"), o.optString("msg"), o.opt("data"));
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
    }

    public static BaseResponse<List<ApprovalBean>> getApproval(Context context, int curPage, String xid, String unitId,
                                                               String buildingCode, String roomCode, int pageNumber, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("xid", xid);
        params.put("unitId", unitId);
        params.put("buildingCode", buildingCode);
        params.put("roomCode", roomCode);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        BaseResponse<Object> r = request(context, false, "oe/approval/list", params);
        if (r == null) return null;
        List<ApprovalBean> list = null;
        if (r.getData() instanceof JSONArray) {
            JSONArray arr = (JSONArray) r.getData();
            list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) list.add(ApprovalBean.from(arr.optJSONObject(i)));
        }
        return new BaseResponse<>(r.getCode(), r.getMsg(), list);
    }

    /** Reads the user's configuration and keeps the video-intercom setting in the cache. */
    public static BaseResponse<String> getUserConfig(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("xid", CacheManager.getInstance(context).getXid());
        BaseResponse<Object> r = request(context, false, "oe/user/config", params);
        if (r == null) return null;
        if ("200".equals(r.getCode()) && r.getData() instanceof JSONObject) {
            boolean on = ((JSONObject) r.getData()).optBoolean("video.service.enabled", false);
            CacheManager.getInstance(context).setSettingVideoService(on ? "1" : "0");
        }
        return new BaseResponse<>(r.getCode(), r.getMsg(), r.getData() == null ? null : String.valueOf(r.getData()));
    }

    public static BaseResponse<String> uploadConfig(Context context, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("xid", CacheManager.getInstance(context).getXid());
        params.put("content", content);
        BaseResponse<Object> r = request(context, true, "oe/user/config/upload", params);
        if (r == null) return null;
        return new BaseResponse<>(r.getCode(), r.getMsg(), r.getData() == null ? null : String.valueOf(r.getData()));
    }
}
