/*
 * Fetches the help centre entries using only the verification params and forwards them as a list
 * of HelpListAdapter.HelpInfo.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.adapter.HelpListAdapter;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取帮助中心的列表
 */
public class HttpRequestHelpUrl extends HttpRequestAction {

    public HttpRequestHelpUrl(Context context, HttpResultCallBack httpResultCallBack) {
        super(context, httpResultCallBack);
    }

    public void getHelpList() {
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_HELP_LIST, "https://app-server.example/app/help/getHelps.do", params);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        List list = new ArrayList();
        if (type == BlkConstant.TYPE_OF_GET_HELP_LIST) {
            if (obj != null) {
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                String helpsMsg = jsonObject.getJSONObject("helpsMsg").getString("helps");
                // The list is replaced only when "helps" is present and is a non-empty array. A
                // null reply or an empty array forwards the initial empty list, and other type
                // codes forward nothing.
                if (helpsMsg != null && JSON.parseArray(helpsMsg).size() > 0) {
                    list = JSON.parseArray(helpsMsg, HelpListAdapter.HelpInfo.class);
                }
            }
            super.onSuccess(type, list);
        }
    }

}
