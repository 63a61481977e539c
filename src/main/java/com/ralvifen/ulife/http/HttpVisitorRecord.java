/*
 * Fetches the member's visitor invitation records and parses them into VisitorRecord objects. It
 * uses the same endpoint and type code as HttpVisitorInvite.queryRecords, but it sends membersPkno
 * with no paging. It also reads a JSONObject whose "resultData" holds the array, so each class
 * keeps its own parsing for that type.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.VisitorRecord;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.List;
import java.util.Map;

public class HttpVisitorRecord extends HttpRequestAction {

    public HttpVisitorRecord(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void getVisitorRecord() {
        Map<String, String> map = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            map.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doAction(BlkConstant.TYPE_OF_INVITE_RECORD, "https://app.service.example/app/invite/inviteRecord.do", map);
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
        if (type == BlkConstant.TYPE_OF_INVITE_RECORD) {
            JSONObject json = (JSONObject) obj;
            // A reply with no keys becomes a failure with "empty response" rather than being
            // parsed into an empty list.
            if (json.size() == 0) {
                super.onFail(type, "empty response");
                return;
            }
            JSONArray jsonArray = json.getJSONArray("resultData");
            List<VisitorRecord> records =
                    JSON.parseArray(jsonArray.toString(), VisitorRecord.class);
            super.onSuccess(type, records);
        }
    }
}
