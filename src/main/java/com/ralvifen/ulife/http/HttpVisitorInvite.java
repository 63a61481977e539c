/*
 * Sends visitor invitation requests and converts their replies into visitor models. Each method
 * builds on getVerificationParams, adds memberPkno when UserInfo has a user, and issues a call
 * tagged with a BlkConstant type code. onSuccess uses that same code to choose how to parse the
 * reply. submit and inviteVisitor post to the same submit endpoint under the same type, so both
 * replies are read as the new invitation's id. Nothing here reads a bound area; a house pkno is
 * sent only by inviteVisitor, taken from the parking lot object.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.BDVisitorPay;
import com.ralvifen.ulife.model.ParkingLotsArea;
import com.ralvifen.ulife.model.VisitorContact;
import com.ralvifen.ulife.model.VisitorHistory;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.List;
import java.util.Map;

public class HttpVisitorInvite extends HttpRequestAction {

    public HttpVisitorInvite(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 邀请访客
     * @param visitorName
     * @param visitorPhone
     * @param carNo
     * @param endTime
     */
    public void submit(String visitorName, String visitorPhone, String carNo, String endTime) {
        // carNo is optional and left out when empty, while visitorName, visitorPhone and endTime
        // are always put. This goes through doGetAction, whereas inviteVisitor reaches the same
        // endpoint through doAction.
        Map<String, String> map = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        if (!TextUtils.isEmpty(carNo))
            map.put("carNo", carNo);
        map.put("visitorName", visitorName);
        map.put("visitorPhone", visitorPhone);
        map.put("endTime", endTime);
        doGetAction(BlkConstant.TYPE_OF_INVITE_VISITOR, "https://app.service.example/app/invite/submit.do", map);
    }

    /**
     * 获取邀请人列表
     */
    public void list() {
        // The reply for this type is cast to a JSON array and parsed into VisitorContact objects.
        Map<String, String> map = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_OF_VISITOR_CONTACTS, "https://app.service.example/app/invite/invitePeople.do", map);
    }

    /**
     * 查询邀请记录
     * @param page
     * @param pagesize
     */
    public void queryRecords(int page, int pagesize) {
        Map<String, String> map = getVerificationParams();
        // page and pagesize are sent as decimal strings: page 2 with pagesize 20 becomes "2" and
        // "20". No range check happens here.
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pagesize));
        if (UserInfo.getInstance().getUser() != null) {
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_OF_INVITE_RECORD, "https://app.service.example/app/invite/inviteRecord.do", map);
    }

    /**
     * 查询自己的支付记录
     * @param page
     * @param pagesize
     */
    public void queryPayRecords(int page, int pagesize) {
        // Uses the same paging keys as queryRecords; the reply array's rows are parsed into
        // BDVisitorPay.
        Map<String, String> map = getVerificationParams();
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pagesize));
        if (UserInfo.getInstance().getUser() != null) {
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_REQ_VISITOR_PAY_RECORD, "https://app.service.example/app/invite/paymentRecord.do", map);
    }

    /**
     * 获取邀请详情
     * @param inviteId
     */
    public void queryDetail(String inviteId) {
        // The reply for this type is a single object, parsed whole into VisitorHistory.
        Map<String, String> map = getVerificationParams();
        map.put("inviteId", inviteId);
        if (UserInfo.getInstance().getUser() != null) {
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_OF_VISITOR_DETAIL, "https://app.service.example/app/invite/detail.do", map);
    }

    /**
     * Invites a visitor to a parking lot, taking housePkno, parkCode, businesserCode, personCode
     * and supplierId from the lot. businesserCode, personCode and supplierId are always present,
     * as an empty string when the lot's value is null or empty. carNo, housePkno, parkCode,
     * visitorName and visitorPhone are put as given.
     */
    public void inviteVisitor(ParkingLotsArea lot, String carNo, String visitorName, String visitorTel) {
        Map<String, String> map = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            // submit.do reads the member as memberPkno, as submit() sends it.
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        if (!TextUtils.isEmpty(lot.getBusinesserCode())) {
            map.put("businesserCode", lot.getBusinesserCode());
        } else {
            map.put("businesserCode", "");
        }
        map.put("carNo", carNo);
        map.put("housePkno", lot.getHousePkno());
        map.put("parkCode", lot.getParkCode());
        if (!TextUtils.isEmpty(lot.getPersonCode())) {
            map.put("personCode", lot.getPersonCode());
        } else {
            map.put("personCode", "");
        }
        if (!TextUtils.isEmpty(lot.getSupplierId())) {
            map.put("supplierId", lot.getSupplierId());
        } else {
            map.put("supplierId", "");
        }
        map.put("visitorName", visitorName);
        map.put("visitorPhone", visitorTel);
        // Shares TYPE_OF_INVITE_VISITOR with submit, so onSuccess reads the id the same way for
        // both.
        doAction(BlkConstant.TYPE_OF_INVITE_VISITOR, "https://app.service.example/app/invite/submit.do", map);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int errorCode, Object obj) {
        // errorCode is discarded before delegating to the two-argument onFail.
        onFail(type, obj);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        // Each type this class issues has a branch. Invite and detail replies are cast to
        // JSONObject, while the contacts, record and pay-record replies are cast to JSONArray.
        if (type == BlkConstant.TYPE_OF_INVITE_VISITOR) {
            JSONObject jsonObj = (JSONObject) obj;
            // fastjson's getLongValue returns 0 when "id" is absent, so such a reply reaches the
            // callback as 0L.
            super.onSuccess(type, jsonObj.getLongValue("id"));
        } else if (type == BlkConstant.TYPE_OF_VISITOR_DETAIL) {
            JSONObject jsonObj = (JSONObject) obj;
            VisitorHistory history =
                    JSON.parseObject(jsonObj.toJSONString(), VisitorHistory.class);
            super.onSuccess(type, history);
        } else if (type == BlkConstant.TYPE_OF_VISITOR_CONTACTS) {
            JSONArray jsonArray = (JSONArray) obj;
            List<VisitorContact> contact =
                    JSON.parseArray(jsonArray.toJSONString(), VisitorContact.class);
            super.onSuccess(type, contact);
        } else if (type == BlkConstant.TYPE_OF_INVITE_RECORD) {
            JSONArray jsonArray = (JSONArray) obj;
            List<VisitorHistory> historys =
                    JSON.parseArray(jsonArray.toJSONString(), VisitorHistory.class);
            super.onSuccess(type, historys);
        } else if (type == BlkConstant.TYPE_REQ_VISITOR_PAY_RECORD) {
            JSONArray jsonArray = (JSONArray) obj;
            List<BDVisitorPay> payList =
                    JSON.parseArray(jsonArray.toJSONString(), BDVisitorPay.class);
            super.onSuccess(type, payList);
        }
    }
}
