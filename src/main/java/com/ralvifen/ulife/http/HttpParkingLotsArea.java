/*
 * Fetches parking-lot area data for the logged-in member and hands it back as a list of
 * ParkingLotsArea. getBindArea sends the request, and onSuccess parses the resultData array,
 * turning an empty reply into a failure.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.ParkingLotsArea;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.List;
import java.util.Map;

public class HttpParkingLotsArea extends HttpRequestAction {

    public HttpParkingLotsArea(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取已绑定的小区信息
     */
    public void getBindArea() {
        Map<String, String> param = getVerificationParams();
        // Without a logged-in user the member key is left out and the request is still sent.
        if (UserInfo.getInstance().getUser() != null)
            param.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_GET_PARKING_LOTS_AREA, "https://api.community.example/app/visitorParkingLot/getParkingLotAndHouse.do", param);
    }


    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Folds the coded failure into the two-argument path and discards the code.
        onFail(type, errorMsg);
    }


    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only this request type is forwarded; a success for any other type produces no callback
        // at all.
        if (type == BlkConstant.TYPE_OF_GET_PARKING_LOTS_AREA) {
            JSONObject result = (JSONObject) jsonObject;
            // An empty object has no resultData, so it is reported as "empty response" instead of
            // being parsed.
            if (result.size() == 0) {
                super.onFail(type, "empty response");
                return;
            }
            List<ParkingLotsArea> inviteInfoList;
            inviteInfoList = JSON.parseArray(result.getJSONArray("resultData").toString(), ParkingLotsArea.class);
            super.onSuccess(type, inviteInfoList);
        }
    }
}
