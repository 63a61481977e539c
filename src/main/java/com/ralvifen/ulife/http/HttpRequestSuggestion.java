/*
 * Builds requests for the owner feedback feature: listing a member's feedback, uploading images,
 * submitting feedback, loading one feedback's details, posting an owner reply and fetching tip
 * text. Each request method starts from the map that getVerificationParams returns, adds its own
 * fields, and passes a BlkConstant type code to doGetAction or doAction. The same type code comes
 * back in onSuccess, which turns the raw JSON into model objects before handing them to the base
 * class. Failures that carry a status code are folded into the two-argument onFail.
 */
package com.ralvifen.ulife.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.FeedBackDetail;
import com.ralvifen.ulife.model.ReplyMessage;
import com.ralvifen.ulife.model.SuggestionInfo;
import com.ralvifen.ulife.utils.UserInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpRequestSuggestion extends HttpRequestAction {

    public HttpRequestSuggestion(Context contxt, HttpResultCallBack callBack) {
        super(contxt, callBack);
    }

    /**
     * Page and page size are sent as strings under "page" and "pagesize". onSuccess turns the
     * reply into a list of SuggestionInfo.
     */
    public void getSuggestionList(String memPk, String page, String pageSize) {
        Map<String, String> params = getVerificationParams();
        params.put("memPk", memPk);
        params.put("page", page);
        params.put("pagesize", pageSize);
        doGetAction(BlkConstant.TYPE_OF_GET_SUGGESTION_LIST, "https://api.example/app/feedback/getMemFeedbacks.do", params);
    }
    
    /**
     * @Description 上传意见图片
     * @param files
     * @param cate
     */
    public void uploadSuggestionImage(List<InputStream> files, String cate) {
        Map<String, String> params = getVerificationParams();
        params.put("cate", cate);
        // The context given to the constructor must be an Activity when this method is used, or
        // the cast throws ClassCastException. This object is passed as the upload's callback, and
        // onSuccess forwards TYPE_OF_UPLOADER_FILE replies unchanged.
        new HttpRequestUploadFile((Activity) mContext, files, params, "https://api.example/app/uploader/upload.do", this, BlkConstant.TYPE_OF_UPLOADER_FILE);
    }

    /**
     * @Description 保存意见
     * @param mSuggestionInfo
     */
    public void saveSuggestion(SuggestionInfo mSuggestionInfo) {
        Map<String, String> params = getVerificationParams();
        // Each SuggestionInfo value is copied as it is. The server reply reaches the caller raw
        // under TYPE_OF_SUGGESTION_SAVE.
        params.put("membersPkno", mSuggestionInfo.getMembersPkno());
        params.put("tCode", mSuggestionInfo.getTCode());
        params.put("describeContent", mSuggestionInfo.getDescribeContent());
        params.put("imgsJsonStr", mSuggestionInfo.getImgsJsonStr());
        params.put("ownermemPkno", mSuggestionInfo.getOwnermemPkno());
        doAction(BlkConstant.TYPE_OF_SUGGESTION_SAVE, "https://api.example/app/feedback/submitFeedback.do", params);
    }

    /**
     * @Description 查询意见
     * @param feedbackPkno
     */
    public void getSuggestionDetail(String feedbackPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("feedbackPkno", feedbackPkno);
        // This needs a current user in UserInfo, because getMembersPkno is called directly on
        // getUser(). The viewpoint sent is fixed to owner, as in saveReply.
        params.put("viewpoint", "owner");
        params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_OF_SUGGESTION_DETAIL, "https://api.example/app/feedback/getFeedbackDetails.do", params);
    }

    /**
     * @Description 业主回复
     */
    public void saveReply(ReplyMessage mReplyMessage) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", mReplyMessage.getMemberPk());
        params.put("feedbackPkno", mReplyMessage.getFeedbackPkno());
        params.put("replyContent", mReplyMessage.getReplyContent());
        params.put("imgsJsonStr", mReplyMessage.getImgsJsonStr());
        params.put("viewpoint", "owner");
        Log.d("xxx", "content: "+mReplyMessage.getReplyContent());
        doAction(BlkConstant.TYPE_OF_SAVE_SUGGESTION_REVIEW, "https://api.example/app/feedback/saveFeedbackReply.do", params);
    }

    public void getReplyTips() {
        Map<String, String> params = getVerificationParams();
        doGetAction(BlkConstant.TYPE_OF_GET_SUGGESTION_TIPS, "https://api.example/app/door/getFeedbackTips.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Each branch matches one request type. A type not listed here gets no success callback,
        // and neither does a null reply in the detail or tips branch.
        if (type == BlkConstant.TYPE_OF_GET_SUGGESTION_LIST) {
            // The reply is reparsed from its string form, and its "feedbacks" member is read as
            // JSON text and parsed into SuggestionInfo objects. For example,
            // {"feedbacks":[{...},{...}]} gives a two-element list.
            String arrayStrToken = JSON.parseObject(jsonObject.toString()).getString("feedbacks");
            List<SuggestionInfo> mkLise = JSON.parseArray(arrayStrToken, SuggestionInfo.class);
            super.onSuccess(type, mkLise);
        } else if (type == BlkConstant.TYPE_OF_SUGGESTION_SAVE) {
            super.onSuccess(type, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_UPLOADER_FILE) {
            super.onSuccess(type, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_SAVE_SUGGESTION_REVIEW) {
            super.onSuccess(type, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_SUGGESTION_DETAIL) {
            // Starts from an empty FeedBackDetail, which is replaced by the parsed reply whenever
            // the reply parses to an object.
            FeedBackDetail feedBackDetail = new FeedBackDetail();
            if (jsonObject != null) {
                JSONObject token = JSON.parseObject(jsonObject.toString());
                if (token != null) {
                    feedBackDetail = JSON.parseObject(
                            token.toString(), FeedBackDetail.class);
                }
                super.onSuccess(type, feedBackDetail);
            }
        }else if( type == BlkConstant.TYPE_OF_GET_SUGGESTION_TIPS){
            if (jsonObject != null) {
                JSONObject token = JSON.parseObject(jsonObject.toString());
                // Callers receive an empty string rather than null when the reply does not parse
                // to an object.
                String tips = "";
                if ( token!= null){
                    tips = token.getString("feedbackTips");
                }
                super.onSuccess(type, tips);
            }
        }

    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The status code is dropped, so callers see the same failure path whatever the code was.
        onFail(type, errorMsg);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

}
