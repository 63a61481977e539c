/*
 * Sends the home-screen, message, advert, activity and account requests. Each is built from
 * getVerificationParams plus its own fields and tagged with a type code, and onSuccess turns each
 * reply into what the callback receives. The type code is the only link between a request method
 * and its branch, so a new request needs a matching branch; a code with no branch gets no
 * callback. Several branches also write shared state: SharePreferenceUtil caches, the UserInfo
 * user and the SipManager parameters. getUserInfo, getHomeInfo and getDiscover go through
 * doGetAction, and the rest go through doAction.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.adapter.RemindAdapter;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.manager.SipManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.model.MessageInfo;
import com.ralvifen.ulife.model.MyActivityInfo;
import com.ralvifen.ulife.model.SipParam;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestHome extends HttpRequestAction {

    public HttpRequestHome(Context context, HttpResultCallBack httpResultCallBack) {
        super(context, httpResultCallBack);
    }

    /**
     * The reply for this type is forwarded unparsed.
     */
    public void getBindArea(String memberPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPkno", memberPkno);
        doAction(BlkConstant.TYPE_OF_GET_BIND_AREA, "https://app-server.example/app/appBinding/findBindingList.do", params);
    }

    /**
     * 返回当前绑定
     */
    public void getBindAreaCurrent() {
        // The pk comes from the user held by UserInfo, so a user must be set before this is
        // called. The same holds for getSipParams, getUserInfo, getHomeInfo and getDiscover.
        Map<String, String> params = getVerificationParams();
        params.put("memPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT, "https://app-server.example/app/community/getCurrentBinding.do", params);
    }

    //存储sip参数
    public void getSipParams() {
        Map<String, String> params = getVerificationParams();
        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_GET_SIP_PARAMS, "https://app-server.example/app/sidewalk/app2saas/getSipAccount", params);
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        Map<String, String> params = getVerificationParams();
        params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_OF_GET_USER_INFO, "https://app-server.example/app/members/getMembersInfo", params);
    }

    public void getAdvertList(String advertisingType) {
        Map<String, String> params = getVerificationParams();
        long timeNow = System.currentTimeMillis();

        params.put("isdeleteFlag", "N");
        params.put("isupdown", "N");

        params.put("advertisingType", advertisingType);

        //开始 结束 时间
        params.put("beginTime", XUtil.longToDate(timeNow - 10_000));
        params.put("endTime", XUtil.longToDate(timeNow));

        // The reply is reduced to its "advertiseList" string, or null when the reply text is
        // empty.
        doAction(BlkConstant.TYPE_OF_GET_HOME_ADVERT, "https://app-server.example/app/advertising/getAdvertisingList.do", params);
    }

    /**
     * 获取启动页广告
     */
    public void getStartAdvertList() {
        // The reply is reduced to its "startAppAds" string.
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_START_ADVERT, "https://app-server.example/app/advertising/getStartAppAds.do", params);
    }

    /**
     * 获取首页自定义配置
     */
    public void getHomepageConfig() {
        // The reply is reduced to its "functionCard" string, which is also logged.
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_HOMEPAGE_CONFIG, "https://app-server.example/app/homePage/getHomePageConfig.do", params);
    }

    /**
     * 获取卡片配置
     */
    public void getCardConfig(String code) {
        Map<String, String> params = getVerificationParams();
        params.put("code", code);
        // The literal 2011 is both this request's type code and the key of its branch in
        // onSuccess. That branch returns the "functionCard" string, as getHomepageConfig does.
        doAction(2011, "https://app-server.example/app/appFunctionCard/get.do", params);
    }

    /**
     * 获取热卖
     */
    public void getSelling(String memPkno) {
        // The reply is reduced to its "hotGoods" string.
        Map<String, String> params = getVerificationParams();
        params.put("memPk", memPkno);
        doAction(BlkConstant.TYPE_GET_HOT_GOODS, "https://app-server.example/app/appGoods/getHotGoods.do", params);
    }

    /**
     * 获取最新消息
     */
    public void getLatestMsg(String memPkno, String pageNum, String pageSize) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", memPkno);
        // This endpoint takes "page" and "pagesize", while getHomeMsgCard and getMsgListByTypeCode
        // send "pageNum" and "pageSize".
        params.put("page", pageNum);
        params.put("pagesize", pageSize);
        doAction(BlkConstant.TYPE_GET_LATEST_MSG, "https://app-server.example/app/appMessage/member/getLatestMsg.do", params);
    }


    /**
     * 获取最新消息卡片
     */
    public void getLatestMsgCard(String memPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", memPkno);
        // When AddressManager holds address info, its request params are appended to the URL after
        // a "?". Without it the bare URL is used. getHomeMsgCard chooses its URL the same way.
        doAction(BlkConstant.TYPE_OF_GET_LATEST_MSG_CARD,
                AddressManager.getInst().getAddressInfo() != null ? "https://app-server.example/app/appMessage/member/getLatestMsgCard2.do?"
                        + AddressManager.getInst().getAddressInfo().getRequestParams()
                        : "https://app-server.example/app/appMessage/member/getLatestMsgCard2.do",
                params);

    }

    public void getHomeMsgCard(String memPkno, int pageNum, int pageSize) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", memPkno);
        // The int page values are sent as strings made with String.valueOf.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        doAction(BlkConstant.TYPE_OF_GET_HOME_MSG_CARD,
                AddressManager.getInst().getAddressInfo() != null ? "https://app-server.example/app/v2/homeCard/getHomeCardList.do?"
                        + AddressManager.getInst().getAddressInfo().getRequestParams()
                        : "https://app-server.example/app/v2/homeCard/getHomeCardList.do",
                params);
    }

    public void getMsgCardIgnore(String memPkno, String messageId) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", memPkno);
        params.put("messageId", messageId);
        // The reply is forwarded unparsed, as for the two read-status updates.
        doAction(BlkConstant.TYPE_OF_GET_MSG_CARD_IGNORE, "https://app-server.example/app/appMessage/member/getMsgcardIgnore.do", params);

    }

    /**
     * 消息列表
     */
    public void getMsgListByTypeCode(String membersPkno, String messageType, String typeCode, String page, String pagesize) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPk", membersPkno);
        // messageType is sent as "parentTypeCode", the key updateReadStatusByMessageType also
        // uses.
        params.put("parentTypeCode", messageType);
        params.put("typeCode", typeCode);
        params.put("pageNum", page);
        params.put("pageSize", pagesize);
        doAction(BlkConstant.TYPE_GET_MSG_LIST_BY_TYPE_CODE, "https://app-server.example/app/appMessage/member/getMemberMsgListByTypeCode.do", params);
    }


    /**
     * 更新消息已读状态
     */
    public void updateReadStatusByMessageId(String messageId) {
        Map<String, String> params = getVerificationParams();
        params.put("messageId", messageId);
        doAction(BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_ID, "https://app-server.example/app/appMessage/member/updateReadStatusByMessageId.do", params);
    }


    /**
     * 更新某一类型消息已读状态
     */
    public void updateReadStatusByMessageType(String membersPkno, String messageType) {
        Map<String, String> params = getVerificationParams();
        // The member key here is "memPk", not the "memberPk" of the other message calls.
        params.put("memPk", membersPkno);
        params.put("parentTypeCode", messageType);
        doAction(BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_TYPE, "https://app-server.example/app/appMessage/member/updateReadStatusByMemPk.do", params);
    }

    /**
     * 获取活动日历列表 分页
     */
    public void getActivityCalendar(String startTime, String endTime, int page, int pagesize) {
        Map<String, String> params = getVerificationParams();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        doAction(BlkConstant.TYPE_OF_GET_ACTIVITY_CALENDAR, "https://app-server.example/app/activityCalendar/get.do", params);
    }

    /**
     * 获取热门活动
     */
    public void getTopActivityCalendar(int pagesize) {
        Map<String, String> params = getVerificationParams();
        params.put("pagesize", String.valueOf(pagesize));
        // This is tagged with the literal 2023 and handled by the branch that reads the "activity"
        // array.
        doAction(2023, "https://app-server.example/app/activityCalendar/top.do", params);
    }

    public void getMembermsgListByTypeCode(int pagesize) {
        Map<String, String> params = getVerificationParams();
        params.put("pagesize", String.valueOf(pagesize));
        // This sends the same request and type code as getTopActivityCalendar, so its reply also
        // goes through the 2023 branch.
        doAction(2023, "https://app-server.example/app/activityCalendar/top.do", params);
    }

    /**
     * 获取首页信息
     */
    public void getHomeInfo() {
        Map<String, String> params = getVerificationParams();
        params.put("memPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_OF_GET_HOME, "https://app-server.example/app/v3/index.do", params);
    }

    /**
     * 发现
     */
    public void getDiscover() {
        Map<String, String> params = getVerificationParams();
        params.put("memPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_OF_GET_DISCOVER, "https://app-server.example/app/v3/resource.do", params);
    }

    @Override
    public void onSuccess(int type, Object object) {
        // Dispatches on the type code set by the request method. Each branch forwards at most
        // once, and a code with no branch forwards nothing.
        if (type == BlkConstant.TYPE_OF_GET_HOME) {
            HomeInfo homeInfo = JSON.parseObject(object.toString(), HomeInfo.class);
            // The raw text is cached under "app_home_info" as well as parsed into HomeInfo.
            SharePreferenceUtil.getInstance().put("app_home_info", object.toString());
            super.onSuccess(type, homeInfo);

        } else if (type == BlkConstant.TYPE_OF_GET_DISCOVER) {
            HomeInfo.Discover discover = JSON.parseObject(object.toString(), HomeInfo.Discover.class);
            super.onSuccess(type, discover);

        } else if (type == BlkConstant.TYPE_OF_GET_HOME_ADVERT) {
            String advertiseList = null;
            String result = object.toString();
            if (result != null && !"".equals(result)) {
                JSONObject jsonObject = JSON.parseObject(result);
                advertiseList = jsonObject.getString("advertiseList");
            }
            super.onSuccess(type, advertiseList);

        } else if (type == BlkConstant.TYPE_OF_GET_BIND_AREA) {
            super.onSuccess(type, object);

        } else if (type == BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT) {
            JSONObject jsonObject = JSON.parseObject(object.toString());
            JSONObject currentObjcet = jsonObject.getJSONObject("currentBinding");
            // An empty "currentBinding" object is reported as a null result rather than as an
            // empty BindCurrentArea.
            if (currentObjcet.size() == 0) {
                super.onSuccess(type, null);
            } else {
                BindCurrentArea bindCurrentArea = JSON.parseObject(currentObjcet.toJSONString(), BindCurrentArea.class);
                super.onSuccess(type, bindCurrentArea);
            }

        } else if (type == BlkConstant.TYPE_OF_GET_START_ADVERT) {
            JSONObject jsonObject = JSON.parseObject(object.toString());
            String startAppAds = jsonObject.getString("startAppAds");
            super.onSuccess(type, startAppAds);

        } else if (type == BlkConstant.TYPE_OF_GET_HOMEPAGE_CONFIG) {
            JSONObject jsonObject = JSON.parseObject(object.toString());
            String functionCard = jsonObject.getString("functionCard");
            Logger.e("functionCard:" + functionCard);
            super.onSuccess(type, functionCard);

        } else if (type == BlkConstant.TYPE_GET_HOT_GOODS) {
            JSONObject jsonObject = JSON.parseObject(object.toString());
            String hotGoods = jsonObject.getString("hotGoods");
            super.onSuccess(type, hotGoods);

        } else if (type == BlkConstant.TYPE_GET_LATEST_MSG) {
            List list = new ArrayList();
            // An empty reply or a missing "data" field yields an empty list rather than null. The
            // other list branches start from an empty list the same way.
            if (object != null && !"".equals(object.toString())) {
                JSONObject jsonObject = JSONObject.parseObject(object.toString());
                String data = jsonObject.getString("data");
                if (data != null) {
                    list = JSON.parseArray(data, RemindAdapter.RemindInfo.class);
                }
            }
            super.onSuccess(type, list);
        } else if (type == BlkConstant.TYPE_OF_GET_LATEST_MSG_CARD) {
            Logger.e("TYPE_OF_GET_LATEST_MSG_CARD:" + object.toString());
            List list = new ArrayList();
            if (object != null && !"".equals(object.toString())) {
                JSONObject jsonObject = JSONObject.parseObject(object.toString());
                String data = jsonObject.getString("data");
                if (data != null) {
                    list = JSON.parseArray(data, MessageInfo.class);
                    // The raw "data" string is cached under "home_app_msg_card". The
                    // TYPE_OF_GET_HOME_MSG_CARD branch writes a HomeCard to the same key, so
                    // whichever runs last leaves its value there.
                    SharePreferenceUtil.getInstance().put("home_app_msg_card",data);
                }
            }
            super.onSuccess(type, list);
        } else if (type == BlkConstant.TYPE_OF_GET_HOME_MSG_CARD) {
            Log.e("CARD: ", object.toString());
            HomeCard card = null;
            if (object != null && !"".equals(object.toString())) {
                    // The reply is cast to JSONObject and its "result" field parsed into a
                    // HomeCard. The callback is sent only when the reply text is non-empty, so an
                    // empty reply gets none.
                    card = JSONObject.parseObject(((JSONObject) object).get("result").toString(), HomeCard.class);
                    if (card != null)
                        SharePreferenceUtil.getInstance().put("home_app_msg_card", card);
                super.onSuccess(type, card);
            }

        } else if (type == BlkConstant.TYPE_OF_GET_MSG_CARD_IGNORE) {
            Logger.e("TYPE_OF_GET_MSG_CARD_IGNORE:" + object.toString());
            super.onSuccess(type, object);
        } else if (type == 2011) {
            JSONObject jsonObject = JSON.parseObject(object.toString());
            String functionCard = jsonObject.getString("functionCard");
            super.onSuccess(type, functionCard);
        } else if (type == BlkConstant.TYPE_OF_GET_ACTIVITY_CALENDAR) {
            Logger.e("TYPE_OF_GET_ACTIVITY_CALENDAR :" + object.toString());
            List list = new ArrayList();
            if (object != null) {
                JSONObject jsonObject = JSONObject.parseObject(object.toString());
                // The page of activities is read from "Rows", with a capital R.
                String row = jsonObject.getString("Rows");
                if (row != null) {
                    list = JSON.parseArray(row, MyActivityInfo.class);
                }
            }

            super.onSuccess(type, list);

        } else if (type == 2023) {
            Logger.e("TYPE_OF_GET_TOP_ACTIVITY_CALENDAR :" + object.toString());
            List list = new ArrayList();
            if (object != null) {
                JSONObject jsonObject = JSONObject.parseObject(object.toString());
                String row = jsonObject.getString("activity");
                if (row != null) {
                    list = JSON.parseArray(row, MyActivityInfo.class);
                }
            }

            super.onSuccess(type, list);

        } else if (type == BlkConstant.TYPE_GET_MSG_LIST_BY_TYPE_CODE) {
            List list = new ArrayList();
            if (object != null) {
                if (!"".equals(object.toString())) {
                    Logger.e("TYPE_GET_MSG_LIST_BY_TYPE_CODE :" + object.toString());
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    String data = jsonObject.getString("data");
                    // The typed parse runs only when "data" is a non-empty array; otherwise the
                    // empty list is forwarded.
                    if (data != null && JSON.parseArray(data).size() > 0)
                        list = JSON.parseArray(data, MessageInfo.class);
                }
            }
            super.onSuccess(type, list);
        } else if (type == BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_ID) {
            super.onSuccess(type, object);
        } else if (type == BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_TYPE) {
            super.onSuccess(type, object);

        } else if (type == BlkConstant.TYPE_OF_GET_USER_INFO) {
            // The user JSON replaces the in-memory user and is persisted under "user_info"; it
            // carries no access token, so the saved one is attached as the login does. This
            // code sends no success callback.
            JSONObject jsonObject = (JSONObject) object;
            String user = jsonObject.getJSONObject("userinfo").toJSONString();
            if (!TextUtils.isEmpty(user)) {
                String accessToken = (String) SharePreferenceUtil.getInstance().get("access_token", "");
                UserInfo.getInstance().setUser(user);
                UserInfo.getInstance().getUser().setAccessToken(accessToken);
                SharePreferenceUtil.getInstance().put("user_info", user);
            }
        } else if (type == BlkConstant.TYPE_OF_GET_SIP_PARAMS) {
            JSONObject jsonObject = (JSONObject) object;
            String sipParam = jsonObject.getJSONObject("sdkParam").toJSONString();
            // The parameters are stored in SipManager before the callback, so the receiver already
            // finds them there. No callback is sent when the serialized object is empty.
            if (!TextUtils.isEmpty(sipParam)) {
                SipParam sipParam1 = JSON.parseObject(sipParam, SipParam.class);
                SipManager.getInstance().setSipParam(sipParam1);
                super.onSuccess(type, sipParam1);
            }

        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        // A failure without a code goes to the base two-argument handler. It then goes, through
        // the override below, to the three-argument handler with code 500.
        super.onFail(type, errorMsg);
        onFail(type, 500, errorMsg);
    }

    @Override
    public void onFail(int type, int returnCode, Object errorMsg) {
        super.onFail(type, returnCode, errorMsg);
    }
}
