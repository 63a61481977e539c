/*
 * Fetches the logged-in member's visitor parking order results and parses them into
 * VisitorPayRecord objects. The request sends membersPkno, spelled with an s unlike the invite
 * requests, and only when UserInfo has a user. onSuccess reports a reply object with no keys as a
 * failure and otherwise parses its "resultData" array.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.VisitorPayRecord;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.List;
import java.util.Map;

public class HttpVisitorPayRecord extends HttpRequestAction {

    public HttpVisitorPayRecord(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void getPayRecord() {
        Map<String, String> map = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            map.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doAction(BlkConstant.TYPE_OF_POST_INVITE_PAY_RECORD, "https://app.service.example/app/visitorParkingLot/getVisitorInviteOrderResult.do", map);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int errorCode, Object obj) {
        // errorCode is dropped; only the type and object go on.
        onFail(type, obj);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        if (type == BlkConstant.TYPE_OF_POST_INVITE_PAY_RECORD) {
            JSONObject json = (JSONObject) obj;
            // json.size() counts top-level keys, so {} fails with "empty response" while any reply
            // that has keys is parsed.
            if (json.size() == 0) {
                super.onFail(type, "empty response");
                return;
            }
            JSONArray jsonArray = json.getJSONArray("resultData");
            List<VisitorPayRecord> records =
                    JSON.parseArray(jsonArray.toString(), VisitorPayRecord.class);
            super.onSuccess(type, records);
        }
    }
}
