/*
 * Wraps the parking card and parking fee requests. These cover listing a member's cars, binding
 * and unbinding a monthly card, looking up a plate, listing payment records and placing a payment
 * order. The queries read the community and part keys from the current area held by
 * BindCommunityManager, so a current area must be set before they are called; removeCard and
 * payOrder do not read it. Every call is tagged with a type constant, and onSuccess uses it to
 * pick a parser. The car list arrives as a JSON array, the card lookup and records arrive as
 * objects, and the order reply is cut down to its payingParam object.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.ParkingCard;
import com.ralvifen.ulife.model.ParkingPayInfo;
import com.ralvifen.ulife.model.ParkingRecord;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * 绑定卡信息操作
 */

public class HttpParkingRequest extends HttpRequestAction {
    public HttpParkingRequest(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * Sent through doGetAction, as is queryRecords; the other requests go through doAction.
     */
    public void queryParking() {
        BindCurrentArea bindInfo = BindCommunityManager.getInstance().getBindCurrentArea();
        Map<String, String> param = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            param.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        param.put("communityPkno", bindInfo.getCommunityPkno());
        param.put("partsPkno", bindInfo.getPartsPkno());

        doGetAction(BlkConstant.TYPE_REQ_PARKING_INFO, "https://api.community.example/app/lingyi/api/getMembersCarNoData", param);
    }

    public void addCard(String carNo) {
        // 绑定卡请求
        BindCurrentArea bindInfo = BindCommunityManager.getInstance().getBindCurrentArea();
        Map<String, String> param = getVerificationParams();
        // The plate goes under the key "plate" here but under "carNo" in queryCard and
        // queryRecords.
        param.put("plate", carNo);
        if (UserInfo.getInstance().getUser() != null) {
            param.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        param.put("communityPkno", bindInfo.getCommunityPkno());
        param.put("partsPkno", bindInfo.getPartsPkno());

        doAction(BlkConstant.TYPE_REQ_PARKING_ADD_CARD, "https://api.community.example/app/lingyi/api/bindingMonthCar", param);
    }

    public void removeCard(String id) {
        // 移除卡请求
        Map<String, String> param = getVerificationParams();
        // Unbinding needs only the card id; no member, community or part key is sent.
        param.put("id", id);
        doAction(BlkConstant.TYPE_REQ_PARKING_REMOVE_CARD, "https://api.community.example/app/lingyi/api/unbindingMonthCar", param);
    }

    public void queryCard(String carNo) {
        // 按车牌号查询
        BindCurrentArea bindInfo = BindCommunityManager.getInstance().getBindCurrentArea();
        Map<String, String> param = getVerificationParams();
        param.put("carNo", carNo);
        if (UserInfo.getInstance().getUser() != null) {
            param.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        param.put("communityPkno", bindInfo.getCommunityPkno());
        param.put("partsPkno", bindInfo.getPartsPkno());

        doAction(BlkConstant.TYPE_REQ_PARKING_CARD_INFO, "https://api.community.example/app/lingyi/api/MonthCarEffect", param);
    }

    public void queryRecords(String id) {
        BindCurrentArea bindInfo = BindCommunityManager.getInstance().getBindCurrentArea();
        Map<String, String> param = getVerificationParams();
        // The argument id is sent under the key carNo.
        param.put("carNo", id);
        if (UserInfo.getInstance().getUser() != null) {
            param.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        param.put("communityPkno", bindInfo.getCommunityPkno());
        param.put("partsPkno", bindInfo.getPartsPkno());
        doGetAction(BlkConstant.TYPE_REQ_PARKING_RECORD_INFO, "https://api.community.example/app/lingyi/api/getPayOrderList", param);
    }

    public void payOrder(Map<String, String> payInfo) {
        Map<String, String> param = getVerificationParams();
        // putAll runs after the verification parameters are filled, so a key in payInfo with the
        // same name replaces the verification value.
        param.putAll(payInfo);
        doAction(BlkConstant.TYPE_OF_POST_ADD_PL_01_ORDER, "https://api.community.example/app/lingyi/api/addPlOrderForlingyi", param);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Unlike the other request classes here, this passes the status code through to the base
        // class instead of dropping it.
        super.onFail(type, code, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (BlkConstant.TYPE_REQ_PARKING_INFO == type) {
            JSONArray jsonArray = (JSONArray) jsonObject;
            // An empty car list is reported as a success carrying null, not as a failure, so
            // callers must handle a null list.
            if (jsonArray.size() == 0) {
                super.onSuccess(type, null);
                return;
            }
            List<ParkingCard> inviteInfoList;
            // The whole array is parsed, because this reply has no wrapping object.
            inviteInfoList = JSON.parseArray(jsonObject.toString(), ParkingCard.class);
            super.onSuccess(type, inviteInfoList);
        } else if (BlkConstant.TYPE_REQ_PARKING_CARD_INFO == type) {
            JSONObject result = (JSONObject) jsonObject;
            // An empty lookup reply becomes a failure whose message says no record was returned.
            if (result.size() == 0) {
                super.onFail(type, "没有记录返回");
                return;
            }
            // The whole object maps onto ParkingPayInfo; this type has no resultData wrapper.
            ParkingPayInfo info = JSON.parseObject(jsonObject.toString(), ParkingPayInfo.class);
            super.onSuccess(type, info);

        } else if (BlkConstant.TYPE_REQ_PARKING_RECORD_INFO == type) {
            JSONObject result = (JSONObject) jsonObject;
            if (result.size() == 0) {
                super.onFail(type, "没有记录返回");
                return;
            }
            List<ParkingRecord> inviteInfoList;
            // Records sit under the "result" key, not "resultData".
            inviteInfoList = JSON.parseArray(result.getJSONArray("result").toString(), ParkingRecord.class);
            super.onSuccess(type, inviteInfoList);
        } else if (BlkConstant.TYPE_OF_POST_ADD_PL_01_ORDER == type) {
            JSONObject result = (JSONObject) jsonObject;
            // Only the payingParam object is forwarded; if that key is absent, the caller receives
            // null.
            super.onSuccess(type, result.getJSONObject("payingParam"));
        } else {
            // Add, remove and any other type pass the raw reply through.
            super.onSuccess(type, jsonObject);
        }

    }
}
