/*
 * Fetches a community's announcements and a paged news list. Announcement replies reach the
 * callback unchanged, while news replies are parsed from their "news" array into
 * NoticeManagementAdapter.Notice items.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.adapter.NoticeManagementAdapter;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestNotice extends HttpRequestAction {

    public HttpRequestNotice(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取公告栏
     *
     * @param commPkno
     */
    public void getNoticeList(String commPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("communityPkno", commPkno);
        String url = "https://app.example/app/annoucement/getAnnoucements.do";
        doAction(BlkConstant.TYPE_OF_GET_ANNOUNCEMENT_LIST, url, params);
    }

    public void getNewsList(int page, int pageSize) {
        Map<String, String> params = getVerificationParams();
        params.put("page", String.valueOf(page));
        // The page size goes out under the lowercase key "pagesize".
        params.put("pagesize", String.valueOf(pageSize));

        String url = "https://app.example/app/news/getNewsList.do";
        doAction(BlkConstant.TYPE_OF_GET_NEWS_LIST, url, params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only the announcement and news types are forwarded; other types end here.
        if (type == BlkConstant.TYPE_OF_GET_ANNOUNCEMENT_LIST) {
            super.onSuccess(type, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_GET_NEWS_LIST) {
            Logger.e("TYPE_OF_GET_NEWS_LIST:" + jsonObject);
            // A null payload yields an empty list rather than null.
            List<NoticeManagementAdapter.Notice> list = new ArrayList<>();
            if (jsonObject != null) {
                // Works on any payload whose toString is JSON text; the "news" field is read back
                // as a string and parsed into Notice objects.
                JSONObject object = JSON.parseObject(jsonObject.toString());
                String jsonArray = object.getString("news");
                list = JSON.parseArray(jsonArray, NoticeManagementAdapter.Notice.class);
            }
            super.onSuccess(type, list);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The status code is dropped and the failure goes through the two-argument onFail.
        onFail(type, errorMsg);
    }
}
