/*
 * Sends a door-opening result to the server as a JSON string and passes the outcome to the
 * caller's callback. Successes for type 5003 are swallowed. Every other success and every failure
 * is forwarded.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.EventTrack;

import java.util.Map;

/**
 * Report the result of opening the door
 */
public class HttpReport extends HttpRequestAction {
    private static final String TAG = HttpReport.class.getSimpleName();

    public HttpReport(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void reportResult(String json) {
        Map<String, String> param = getVerificationParams();
        // The caller's JSON goes unchanged into a single form field, resultJson.
        param.put("resultJson", json);
        doAction(BlkConstant.TYPE_OF_OPEN_DOOR_RECORD, "https://api.community.example/app/miaodou/saveOpenDoorErrorRecord", param);
    }

    public void reportTracks(EventTrack track) {
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Drops the status code and reuses the two-argument failure path.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == 5003) {
            return;
        }
        super.onSuccess(type, jsonObject);
    }

}
