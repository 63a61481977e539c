/*
 * Builds and sends the owner-side requests for work orders and repair applications, then reshapes
 * each server reply before it reaches the callback. Every request method starts from
 * getOwnerVerifyParams(), adds its own fields, and calls doAction or doGetAction with a
 * BlkConstant code. onSuccess later switches on that same code to parse the reply into model
 * objects, or to turn the reply into a failure. Most methods read membersPkno from UserInfo's
 * current user, so they expect a logged-in user. Replies whose code has no branch are passed on
 * unchanged.
 */
package com.ralvifen.ulife.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.ChatInfo;
import com.ralvifen.ulife.model.EvaluateInfo;
import com.ralvifen.ulife.model.IssueTag;
import com.ralvifen.ulife.model.MyOrder;
import com.ralvifen.ulife.model.RepairInfo;
import com.ralvifen.ulife.model.RepairListInfo;
import com.ralvifen.ulife.model.RepairRegion;
import com.ralvifen.ulife.model.RepairStatus;
import com.ralvifen.ulife.model.TaskDetail;
import com.ralvifen.ulife.utils.UserInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestRepair extends HttpRequestAction {
    public HttpRequestRepair(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * @param imgObjs 图片输入流列表
     * @param cate    分类
     */
    public void uploadRepairImage(List<InputStream> imgObjs, String cate) {
        // mContext is cast to Activity, so this class must be built with an Activity context or
        // the cast throws ClassCastException. The upload uses this object as its callback, so the
        // reply comes back through onSuccess under TYPE_OF_UPLOADER_FILE and is forwarded
        // unchanged.
        Map mparams = getOwnerVerifyParams();
        mparams.put("cate", cate);
        new HttpRequestUploadFile((Activity) mContext, imgObjs, mparams, "https://app.example/app/uploader/upload.do", this, BlkConstant.TYPE_OF_UPLOADER_FILE);
    }

    /**
     * 工单 获取问题类别 标签
     */
    public void getTabs() {
        // onSuccess parses the reply's "result" object into an IssueTag. A null reply yields an
        // empty IssueTag rather than a failure.
        doGetAction(BlkConstant.TYPE_OF_GET_TAGS, "https://app.example/app/matter/api/problemTagList", getOwnerVerifyParams());
    }

    /**
     * Sends a work order. Optional fields are put only when TextUtils.isEmpty is false, which
     * covers both null and "", so the server sees them as absent rather than blank. orderType,
     * tagId and content are always put, even when null.
     */
    public void createTask(String communityPkno, String buildingPkno, String housePkno
            , String orderType, String tagId, String content, String files, String phone, String reporter, String positionId) {
        Map params = getOwnerVerifyParams();
        if (!TextUtils.isEmpty(communityPkno))
            params.put("communityPkno", communityPkno);// 小区pno

        if (!TextUtils.isEmpty(buildingPkno))
            params.put("buildingPkno", buildingPkno);// 楼栋pno

        if (!TextUtils.isEmpty(housePkno))
            params.put("housePkno", housePkno);// 房号pno

        if (!TextUtils.isEmpty(files))
            params.put("imageList", files);// 图片

        if (!TextUtils.isEmpty(reporter))
            params.put("reporter", reporter);// 报事人姓名

        if (!TextUtils.isEmpty(phone))
            params.put("reporterTel", phone);// 报事人电话

        if (!TextUtils.isEmpty(positionId))
            params.put("positionProblemRecordId", positionId);// 故障点id

        params.put("orderType", orderType);

        params.put("tagId", tagId);// 问题类别标签ID

        params.put("content", content);// 内容

        params.put("startProcessBy", "OWNER");

        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        // There is a branch for this code in onSuccess, but it forwards the reply unchanged.
        doAction(BlkConstant.TYPE_MIXTURE_CREATE_TASK, "https://app.example/app/matter/api/create", params);
    }

    /**
     * onSuccess parses the reply's "result" array into a list of ChatInfo. A null reply is
     * reported as a failure with an empty-data message.
     */
    public void getChatInfo(String orderId) {
        Map params = getOwnerVerifyParams();
        params.put("orderId", orderId);
        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_REQ_MIXTURE_CHAT_INFO, "https://app.example/app/matter/api/replyList", params);
    }

    public void replyChat(String orderId, String content, String imgUrls) {
        Map params = getOwnerVerifyParams();
        params.put("orderId", orderId);
        params.put("content", content);
        // imageList is left out for text-only replies.
        if (!TextUtils.isEmpty(imgUrls))
            params.put("imageList", imgUrls);
        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_REQ_MIXTURE_OUTER_CHAT, "https://app.example/app/matter/api/ownerReply", params);
    }

    /**
     * Submits the owner's rating and comment for a work order. No onSuccess branch handles this
     * code, so the reply reaches the callback as received.
     */
    public void reviewTask(String orderId, String content, String ranking) {
        Map params = getOwnerVerifyParams();
        params.put("orderId", orderId);
        params.put("content", content);
        params.put("ranking", ranking);
        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_REQ_MIXTURE_REVIEW_TASK, "https://app.example/app/matter/api/ownerComment", params);
    }

    /**
     * 保存报修
     *
     * @param mRepairInfo
     */
    public void saveRepair(RepairInfo mRepairInfo) {
        Map mparams = getOwnerVerifyParams();
        // Integer.parseInt throws NumberFormatException when cate is null or not numeric. The
        // owner member pkno is sent only when cate is 1.
        if (Integer.parseInt(mRepairInfo.getCate()) == 1) {
            mparams.put("ownermemPkno", mRepairInfo.getOwnermemPkno());
        }
        mparams.put("cate", mRepairInfo.getCate());
        mparams.put("memberPk", mRepairInfo.getMembersPkno());
        mparams.put("reporterTel", mRepairInfo.getReporterTel());
        mparams.put("reporter", mRepairInfo.getReporter());
        mparams.put("problemDesc", mRepairInfo.getDescribeContent());
        mparams.put("imgsJsonStr", mRepairInfo.getImgsJsonStr());
        mparams.put("startProcessBy", "owner");
        mparams.put("processDefinitionKey", "repair");
        Log.d("xxx", "content: " + mRepairInfo.getDescribeContent());
        // onSuccess casts this reply to a String, parses it, and reports "执行失败" through onFail
        // when "succeed" is false.
        doAction(BlkConstant.TYPE_OF_SAVE_REPAIR, "https://app.example/app/repair/api/owner/submitApplication.do", mparams);
    }

    /**
     * This is the only request here that checks for a null user; with no user, membersPkno is left
     * out. The reply's "result" array is parsed into a list of MyOrder, and a null reply gives an
     * empty list.
     */
    public void getMyOrders(int page, int pageSize) {
        Map params = getOwnerVerifyParams();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        if (UserInfo.getInstance().getUser() != null)
            params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_REQ_MIXTURE_ORDER_LIST, "https://app.example/app/matter/api/myOrder", params);
    }

    /**
     * onSuccess parses the reply's "result" object into a TaskDetail. A null reply yields an empty
     * TaskDetail.
     */
    public void getTaskDetail(String orderId) {
        Map params = getOwnerVerifyParams();
        params.put("orderId", orderId);
        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_GET_MIXTURE_TASK_DETAIL, "https://app.example/app/matter/api/detail", params);
    }

    public void getRepairList(String membersPkno, int pageNum, int pageSize) {
        Map mparams = getOwnerVerifyParams();
        mparams.put("memberPk", membersPkno);
        // status is sent as an empty string.
        mparams.put("status", "");
        mparams.put("page", String.valueOf(pageNum));
        doAction(BlkConstant.TYPE_OF_REPAIR_RECORD_LIST, "https://app.example/app/repair/api/owner/applicationRecord/get.do", mparams);
    }

    public void getRepairDetail(String repairPk) {
        Map mparams = getOwnerVerifyParams();
        mparams.put("repairPk", repairPk);
        mparams.put("memberPk", UserInfo.getInstance().getUser().getMembersPkno());
        // onSuccess parses the whole reply into a RepairListInfo. A null reply yields an empty
        // instance, and a null parse result is logged and then forwarded as null.
        doAction(BlkConstant.TYPE_OF_REPAIR_RECORD_DETAIL, "https://app.example/app/repair/api/repairInfo/get.do", mparams);
    }

    public void confirmDelegatePay(String repairPk) {
        Map mparams = getOwnerVerifyParams();
        mparams.put("repairPk", repairPk);
        // source is always "0". This endpoint takes the user under "membersPkno", while the other
        // repair endpoints here use "memberPk".
        mparams.put("source", "0");
        mparams.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_CONFIRM_DELEGATE, "https://app.example/app/repair/api/ext/doCollection.do", mparams);
    }

    /**
     * 用户评价接口
     *
     * @param mEvaluateInfo
     */
    public void saveEvaluate(EvaluateInfo mEvaluateInfo) {
        Map mparams = getOwnerVerifyParams();
        // All fields, including the member pkno, come from the EvaluateInfo argument rather than
        // from UserInfo.
        mparams.put("memberPk", mEvaluateInfo.getMembersPkno());
        mparams.put("repairPkno", mEvaluateInfo.getRepairPkno());
        mparams.put("responseRanking", mEvaluateInfo.getResponseRanking());
        mparams.put("mannerRanking", mEvaluateInfo.getMannerRanking());
        mparams.put("qualityRanking", mEvaluateInfo.getQualityRanking());
        mparams.put("review", mEvaluateInfo.getReview());
        mparams.put("imgsJsonStr", mEvaluateInfo.getImgsJsonStr());
        doAction(BlkConstant.TYPE_OF_REPAIR_EVALUATE, "https://app.example/app/repair/api/appraisal/submit.do", mparams);
    }

    /**
     * 业主端撤销报修
     *
     * @param repairPkno
     */
    public void abortRepair(String repairPkno, boolean agreest) {
        Map mparams = getOwnerVerifyParams();
        mparams.put("memberPk", UserInfo.getInstance().getUser().getMembersPkno());
        mparams.put("repairPkno", repairPkno);
        // The boolean goes out as the string "true" or "false".
        mparams.put("agreest", String.valueOf(agreest));
        // onSuccess treats a null reply, or a reply whose msgCode is 0, as failure and calls
        // onFail with "操作失败". Any other reply is forwarded.
        doAction(BlkConstant.TYPE_OF_ABORT_REPAIR, "https://app.example/app/repair/api/agree/abortRepair.do", mparams);
    }

    /**
     * 获取房屋是否在维保期内
     *
     * @param buildingPkno 楼栋pno
     * @param housePkno    房屋pno:可不传
     */
    public void getRegionInfo(String buildingPkno, String housePkno) {
        Map mparams = getOwnerVerifyParams();
        mparams.put("memberPk", UserInfo.getInstance().getUser().getMembersPkno());
        mparams.put("buildingPkno", buildingPkno);
        if (!TextUtils.isEmpty(housePkno))
            mparams.put("housePkno", housePkno);
        // onSuccess parses the whole reply object, not a "result" field, into
        // RepairRegion.RegionInfo. A null reply is reported as a failure.
        doGetAction(BlkConstant.TYPE_OF_GET_REGION_INFO, "https://app.example/app/repair/api/ext/hasWarrantyPosition.do", mparams);
    }

    /**
     * 获取位置、部位列表
     *
     * @param keyword      搜索关键字(可不传)
     * @param buildingPkno 楼栋pno
     * @param housePkno    房屋pno:可不传
     * @param cate         分类
     * @param page         页码
     * @param pageSize     每页条数
     */
    public void getRepairRegion(String keyword, String buildingPkno, String housePkno, String cate, int page, int pageSize) {
        Map mparams = getOwnerVerifyParams();
        mparams.put("memberPk", UserInfo.getInstance().getUser().getMembersPkno());
        mparams.put("buildingPkno", buildingPkno);
        if (!TextUtils.isEmpty(housePkno))
            mparams.put("housePkno", housePkno);
        if (!TextUtils.isEmpty(keyword))
            mparams.put("keyword", keyword);
        mparams.put("cate", cate);
        mparams.put("page", String.valueOf(page));
        mparams.put("pagesize", String.valueOf(pageSize));
        // onSuccess expects this reply to be a JSONArray itself and parses it into a list of
        // RepairRegion. A null reply is reported as a failure.
        doGetAction(BlkConstant.TYPE_OF_GET_REPAIR_REGION, "https://app.example/app/repair/api/ext/warrantyPositionList.do", mparams);
    }

    /**
     * Each branch casts the reply to the shape its endpoint returns: a JSONObject for tags,
     * orders, task detail, chat and region info, a JSONArray for regions, and a String for a saved
     * repair. A reply of another shape throws ClassCastException.
     */
    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (BlkConstant.TYPE_OF_GET_TAGS == type) {
            if (null == jsonObject) {
                super.onSuccess(type, new IssueTag());
            } else {
                JSONObject jo = ((JSONObject) jsonObject).getJSONObject("result");
                IssueTag issueTag = JSON.parseObject(jo.toJSONString(), IssueTag.class);
                super.onSuccess(type, issueTag);
            }
        } else if (type == 2003) {
            // The reply is turned into text and its "data" field is parsed as a list of
            // RepairStatus. A null reply or a missing "data" field leaves the list empty.
            List<RepairStatus> parseArray = new ArrayList<RepairStatus>();
            if (null != jsonObject) {
                String data = JSONObject.parseObject(jsonObject.toString()).getString("data");
                if (null != data)
                    parseArray = JSONObject.parseArray(data, RepairStatus.class);
            }
            super.onSuccess(type, parseArray);
        } else if (type == 33) {
            // "dates" is a comma-separated string; split it into a list
            String dates = JSON.parseObject(jsonObject.toString()).get("dates").toString();
            List<String> mlist = new ArrayList<String>();
            // Each pass cuts off text up to and including the next comma and adds it without the
            // comma. For example "a,b," gives "a", then "b", and stops once dates is "".
            while (dates.contains(",")) {
                String substring = dates.substring(0, dates.indexOf(",") + 1);
                dates = dates.substring(substring.length(), dates.length());
                Logger.e("dates---" + dates);
                mlist.add(substring.replace(",", ""));
            }
            super.onSuccess(type, mlist);
        } else if (BlkConstant.TYPE_REQ_MIXTURE_ORDER_LIST == type) {
            List<MyOrder> tasks = new ArrayList<>();
            if (null != jsonObject) {
                JSONObject so = (JSONObject) jsonObject;
                JSONArray jsonArray = so.getJSONArray("result");
                tasks = JSON.parseArray(jsonArray.toJSONString(), MyOrder.class);
            }
            super.onSuccess(type, tasks);
        } else if (BlkConstant.TYPE_OF_SAVE_REPAIR == type) {
            JSONObject mJsonObject = JSON.parseObject((String) jsonObject);
            if (mJsonObject.getBoolean("succeed")) {//提交成功
                super.onSuccess(type, jsonObject);
            } else {
                super.onFail(type, "执行失败");
            }
        } else if (BlkConstant.TYPE_OF_UPLOADER_FILE == type) {
            super.onSuccess(type, jsonObject);
        } else if (BlkConstant.TYPE_OF_REPAIR_EVALUATE == type) {
            super.onSuccess(type, jsonObject);
        } else if (BlkConstant.TYPE_MIXTURE_CREATE_TASK == type) {
            super.onSuccess(type, jsonObject);
        } else if (BlkConstant.TYPE_OF_REPAIR_RECORD_DETAIL == type) {
            RepairListInfo mRepairListInfo = new RepairListInfo();
            if (null != jsonObject) {
                mRepairListInfo = JSONObject.parseObject(jsonObject.toString(), RepairListInfo.class);
            }
            // A null parse result is only logged; it is still forwarded.
            if (mRepairListInfo == null) Logger.e("mRepairListInfo == null");
            super.onSuccess(type, mRepairListInfo);
        } else if (BlkConstant.TYPE_GET_MIXTURE_TASK_DETAIL == type) {
            if (null == jsonObject) {
                super.onSuccess(type, new TaskDetail());
            } else {
                JSONObject jo = ((JSONObject) jsonObject).getJSONObject("result");
                TaskDetail task = JSON.parseObject(jo.toJSONString(), TaskDetail.class);
                super.onSuccess(type, task);
            }
        } else if (BlkConstant.TYPE_OF_ABORT_REPAIR == type) {
            if (null == jsonObject || ((JSONObject) jsonObject).getIntValue("msgCode") == 0) {
                onFail(type, "操作失败");
            } else {
                super.onSuccess(type, jsonObject);
            }
        } else if (BlkConstant.TYPE_REQ_MIXTURE_CHAT_INFO == type) {
            if (null == jsonObject) {
                super.onFail(type, "空数据返回");
            } else {
                JSONArray jo = ((JSONObject) jsonObject).getJSONArray("result");
                List<ChatInfo> replies = JSON.parseArray(jo.toJSONString(), ChatInfo.class);
                super.onSuccess(type, replies);
            }
        } else if (BlkConstant.TYPE_OF_GET_REGION_INFO == type) {
            if (null == jsonObject) {
                super.onFail(type, "空数据返回");
            } else {
                JSONObject jo = ((JSONObject) jsonObject);
                RepairRegion.RegionInfo regionInfo = JSON.parseObject(jo.toJSONString(), RepairRegion.RegionInfo.class);
                super.onSuccess(type, regionInfo);
            }
        } else if (BlkConstant.TYPE_OF_GET_REPAIR_REGION == type) {
            if (null == jsonObject) {
                super.onFail(type, "空数据返回");
            } else {
                JSONArray jo = ((JSONArray) jsonObject);
                List<RepairRegion> repairRegions = JSON.parseArray(jo.toJSONString(), RepairRegion.class);
                super.onSuccess(type, repairRegions);
            }
        } else {
            super.onSuccess(type, jsonObject);
        }
    }

    /**
     * The two-argument form goes straight to the base class.
     */
    @Override
    public void onFail(int code, Object erroMsg) {
        super.onFail(code, erroMsg);
    }

    /**
     * The numeric code is dropped, and the message is routed through the two-argument onFail.
     */
    @Override
    public void onFail(int type, int code, Object errorMsg) {
        onFail(type, errorMsg);
    }
}
