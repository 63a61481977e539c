/*
 * Loads data for the discovery pages: the project list, a project's home page, the merchants of a
 * category and keyword search results. Every request starts from getVerificationParams, adds the
 * user's pkno when a user is signed in, and goes through doAction with its own task id. onSuccess
 * unwraps the result key of each response and decodes it by task id into FieldHome, FieldProject
 * or FieldMerchant. Failures lose their status code.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.field.model.FieldHome;
import com.ralvifen.ulife.field.model.FieldMerchant;
import com.ralvifen.ulife.field.model.FieldProject;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

public class HttpFieldRequest extends HttpRequestAction {

    public HttpFieldRequest(Context context, HttpResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    /**
     * 项目列表
     */
    public void requestFields() {
        String url = "https://api.service.example/front/v2/world/project.do";
        Map<String, String> params = getVerificationParams();
        // The member's pkno is sent under the communityPkno key, as in the other requests of this
        // class.
        if (UserInfo.getInstance().getUser() != null){
            params.put("communityPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doAction(BlkConstant.TYPE_OF_ALL_FIELDS, url, params);
    }

    /*
     * 发现页主页接口
     */
    public void requestHome(long currentProjectIds) {
        String url = "https://api.service.example/front/v2/world/index.do";
        Map<String, String> params = getVerificationParams();
        // -1 means no project is chosen; with a signed-in user, communityPkno is sent instead of
        // projectId. Example: requestHome(-1) with a user sends only communityPkno, while
        // requestHome(-1) without a user sends projectId "-1". requestHome(7) always sends
        // projectId "7" and no communityPkno.
        if (UserInfo.getInstance().getUser() != null && currentProjectIds == -1L){
            params.put("communityPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }else {
            params.put("projectId", String.valueOf(currentProjectIds));
        }
        doAction(BlkConstant.TYPE_OF_FIELD_HOME, url, params);
    }

    /*
     * 分类列表
     */
    public void requestCategory(long currentProjectId,int parentCategory, int page, int pageSize) {
        String url = "https://api.service.example/front/v2/world/categoryMerchant.do";
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null){
            params.put("communityPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        // parentCategory is sent as categoryId. page and pageSize are passed through unchecked, so
        // paging is left entirely to the caller.
        params.put("categoryId", String.valueOf(parentCategory));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("projectId", String.valueOf(currentProjectId));

        doAction(BlkConstant.TYPE_OF_REQUEST_CATE, url, params);
    }

    /**
     * 搜索
     */
    public void searchField(long currentProjectId,String keyword, int page, int pageSize) {
        String url = "https://api.service.example/front/v2/world/search.do";
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null){
            params.put("communityPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        // The keyword goes out unchanged under the key key, with the same paging and projectId
        // handling as requestCategory.
        params.put("key", keyword);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("projectId", String.valueOf(currentProjectId));
        doAction(BlkConstant.TYPE_OF_SEARCH_FIELD, url, params);
    }

    @Override
    public void onFail(int taskid, Object erroMsg) {
        super.onFail(taskid, erroMsg);
    }

    @Override
    public void onFail(int taskid, int statusCode, Object erroMsg) {
        onFail(taskid, erroMsg);
    }

    /**
     * The home object and all three lists sit under "result". If a response lacks that key,
     * getJSONObject or getJSONArray returns null and the following toJSONString throws. Search and
     * category results share the FieldMerchant model.
     */
    @Override
    public void onSuccess(int taskid, Object jsonObject) {
        if(taskid == BlkConstant.TYPE_OF_FIELD_HOME) {
            String result=((JSONObject)jsonObject).getJSONObject("result").toJSONString();
            super.onSuccess(taskid, JSON.parseObject(result,FieldHome.class));
        } else if (taskid == BlkConstant.TYPE_OF_ALL_FIELDS) {
            String result=((JSONObject)jsonObject).getJSONArray("result").toJSONString();
            super.onSuccess(taskid, JSON.parseArray(result, FieldProject.class));
        }else if (taskid == BlkConstant.TYPE_OF_SEARCH_FIELD){
            String result=((JSONObject)jsonObject).getJSONArray("result").toJSONString();
            super.onSuccess(taskid, JSON.parseArray(result, FieldMerchant.class));
        } else if(taskid == BlkConstant.TYPE_OF_REQUEST_CATE) {
            String result=((JSONObject)jsonObject).getJSONArray("result").toJSONString();
            super.onSuccess(taskid, JSON.parseArray(result, FieldMerchant.class));
        }  else {
            super.onSuccess(taskid, jsonObject);
        }
    }

}
