/*
 * Fetches chat history between a receiver and a sender, using fixed scene and viewpoint values,
 * and passes the chatHistory field on as raw text; failures lose their status code.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.Map;

public class HttpHistoryMsg extends HttpRequestAction {

    public HttpHistoryMsg(Context context, HttpResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    public void request(String receiver, String sender) {
        String url = "https://api.service.example/app/voiceChat/history.do";
        Map<String, String> params = getVerificationParams();
        params.put("sceneCode", "pm");
        params.put("receiver", receiver);
        params.put("sender", sender);
        // times carries the clock reading in milliseconds taken when the map is built, so each
        // call is stamped anew.
        params.put("times", Long.toString(System.currentTimeMillis()));
        params.put("viewpoint", "CUSTOM_SERVICE");
        doAction(BlkConstant.TYPE_OF_GET_HISTORY_MESSAGE, url, params);
    }

    /**
     * The whole payload is logged at error level, then re-parsed from its text form. chatHistory
     * is handed on as a string without being decoded, or as null if the key is absent.
     */
    @Override
    public void onSuccess(int taskid, Object jsonObject) {
        Logger.e("jsonObject:" + jsonObject.toString());
        JSONObject object = JSON.parseObject(jsonObject.toString());
        String chatHistory = object.getString("chatHistory");
        super.onSuccess(taskid, chatHistory);
    }

    @Override
    public void onFail(int taskid, Object erroMsg) {
        super.onFail(taskid, erroMsg);
    }

    @Override
    public void onFail(int taskid, int statusCode, Object erroMsg) {
        onFail(taskid, erroMsg);
    }
}
