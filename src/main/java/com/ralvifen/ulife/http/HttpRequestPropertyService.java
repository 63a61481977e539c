/*
 * Asks for per-type message counts for a member and passes the "data" array on as a list of
 * NoticeCount.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.NoticeCount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物业服务目标网络访问
 */

public class HttpRequestPropertyService extends HttpRequestAction {

    public HttpRequestPropertyService(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取各类型消息数量
     */
    public void getPropertyNotice(String memberPk) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", memberPk);

        doAction(BlkConstant.TYPE_OF_PROPERTY_NOTICE, "https://api.example/app/appMessage/member/countMemberMsgByTypes", params);
    }

    @Override
    public void onSuccess(int actionId, Object jsonObject) {
        // The list is created before the switch, so a null or empty-string reply still yields an
        // empty list for the notice action.
        List<NoticeCount> listInfo = new ArrayList<>();
        switch (actionId){
            case BlkConstant.TYPE_OF_PROPERTY_NOTICE:
                if (null != jsonObject) {
                    String dataObject = jsonObject.toString();
                    if(!TextUtils.isEmpty(dataObject)) {
                        // The counts sit under the "data" key of the reply, which is read as a
                        // string and then parsed into the model list.
                        String array = JSON.parseObject(dataObject).getString("data");
                        listInfo = JSON.parseArray(array, NoticeCount.class);
                    }
                }
                super.onSuccess(actionId,listInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(int actionId, Object jsonObject) {
        super.onFail(actionId, jsonObject);
    }

    @Override
    public void onFail(int actionId, int errorType, Object jsonObject) {
        // errorType is dropped, so this failure follows the same path as the two-argument onFail.
        onFail(actionId, jsonObject);
    }
}
