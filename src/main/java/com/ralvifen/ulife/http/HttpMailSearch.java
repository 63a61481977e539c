/*
 * Builds and sends mall search requests and reshapes their replies before they reach the caller's
 * callback. Each public method starts from the base class verification parameters, adds its own
 * fields and tags the call with a request-type constant. onSuccess branches on that constant to
 * turn the raw JSON into model objects. For either read request, an empty JSON object becomes a
 * failure. Requests with no special handling are forwarded unchanged.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.model.MailKeywords;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * 商城搜索
 */
public class HttpMailSearch extends HttpRequestAction {
    public HttpMailSearch(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * Sends only the verification parameters; unlike the other two requests it adds no member key.
     */
    public void getKeywords() {
        Map<String, String> param = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_MAIL_GET_RECENT_SEARCH, "https://api.community.example/app/hotGoods/selectSearchHotGoodsList.do", param);
    }

    /**
     * The member key is added only when a user is logged in; otherwise the request goes out
     * without it.
     */
    public void removeRecent() {
        Map<String, String> param = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            param.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doAction(BlkConstant.TYPE_OF_MAIL_DEL_RECENT_SEARCH, "https://api.community.example/app/hotGoods/deleteHotGoodsListByMembersPkno.do", param);
    }

    /**
     * page and pageSize are sent as decimal strings: page 2 and pageSize 20 become "2" and "20".
     */
    public void search(String key, int page, int pageSize) {
        Map<String, String> param = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            param.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        param.put("keyWord", key);
        param.put("page", String.valueOf(page));
        param.put("pageSize", String.valueOf(pageSize));
        doAction(BlkConstant.TYPE_OF_MAIL_GET_SEARCH_RESULT, "https://api.community.example/app/hotGoods/selectSaveHotSearchGoods.do", param);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    /**
     * The numeric code is dropped, so callers see the same failure path as the two-argument
     * version.
     */
    @Override
    public void onFail(int type, int code, Object errorMsg) {
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_MAIL_GET_RECENT_SEARCH) {
            JSONObject response = (JSONObject) jsonObject;
            // A reply with no fields at all is reported as a failure instead of being parsed,
            // since resultData would be missing.
            if (response.size() == 0) {
                super.onFail(type, "empty response");
                return;
            }
            MailKeywords result = JSON.parseObject(response.getJSONObject("resultData").toString(), MailKeywords.class);
            super.onSuccess(type, result);
            return;
        }
        if (type == BlkConstant.TYPE_OF_MAIL_GET_SEARCH_RESULT) {
            JSONObject response = (JSONObject) jsonObject;
            if (response.size() == 0) {
                super.onFail(type, "empty response");
                return;
            }
            // Only the goodsData array inside resultData is kept, so the caller receives a list of
            // GoodsVo rather than the surrounding object.
            List<MailGoods.GoodsVo> result = JSON.parseArray(response.getJSONObject("resultData").getJSONArray("goodsData").toString(), MailGoods.GoodsVo.class);
            super.onSuccess(type, result);
            return;
        }
        // Any other type, such as the delete-recent request, reaches the callback as the raw
        // reply.
        super.onSuccess(type, jsonObject);
    }
}
