/*
 * Builds the mall's network requests and turns their JSON replies into model objects before
 * passing them to the callback. Each request method starts from getVerificationParams() and adds
 * the logged-in member. Goods-list requests also add the stored delivery address. Each then calls
 * doAction or doGetAction with an event id. That id comes back in onSuccess, which uses it to
 * choose the model type to parse. onFail passes failures on unchanged.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.AddressInfo;
import com.ralvifen.ulife.model.MailAllAds;
import com.ralvifen.ulife.model.MailCateGoods;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

public class HttpRequestMail extends HttpRequestAction {

    public HttpRequestMail(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestTopCategory() {
        // Sends only the verification parameters; the top categories need no member or address.
        doAction(BlkConstant.TYPE_OF_MAIL_TOP_CATEGORY, "https://app.example/front/xcx/index/getTopPlatformCates.do", getVerificationParams());
    }

    public void requestShopcart() {
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            // The member id is added only when a user is logged in, so a guest's request goes out
            // without it.
            params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doAction(BlkConstant.TYPE_OF_MAIL_GET_SHOPCART_RESULT, "https://app.example/front/xcx/index/countMemberShopcart.do", params);
    }

    public void requestAdAndTopic() {
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        // townPkno is fixed at "0" here, whatever address is stored.
        params.put("townPkno", "0");
        doAction(BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC, "https://app.example/app/subject/getAdvertisingAndSubjectList.do", params);
    }

    public void requestHotSales(int pageNum, int pageSize) {
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            params.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        AddressInfo addrInfo = AddressManager.getInst().getAddressInfo();
        // Each address level is sent only if it is set, so an address with only province and city
        // sends just provincesPkno and cityPkno.
        if (addrInfo != null) {
            if (addrInfo.getProvince() != null) {
                params.put("provincesPkno", addrInfo.getProvince().getProvincesPkno());
            }
            if (addrInfo.getCity() != null) {
                params.put("cityPkno", addrInfo.getCity().getCityPkno());
            }
            if (addrInfo.getArea() != null) {
                params.put("areaPkno", addrInfo.getArea().getAreaPkno());
            }
            if (addrInfo.getStreet() != null) {
                params.put("townPkno", addrInfo.getStreet().getTownpkno());
            }
        }
        // Page number and size are sent as decimal strings under the keys page and pageSize.
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        doGetAction(BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS, "https://app.example/app/goods/findRecommendGoods.do", params);
    }

    public void requestByCategory(String cateId, int pageNum, int pageSize) {
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            // This search endpoint takes the member id as memPk and the page as pageNum, unlike
            // requestHotSales.
            params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
        }
        AddressInfo addrInfo = AddressManager.getInst().getAddressInfo();
        if (addrInfo != null) {
            if (addrInfo.getProvince() != null) {
                params.put("provincesPkno", addrInfo.getProvince().getProvincesPkno());
            }
            if (addrInfo.getCity() != null) {
                params.put("cityPkno", addrInfo.getCity().getCityPkno());
            }
            if (addrInfo.getArea() != null) {
                params.put("areaPkno", addrInfo.getArea().getAreaPkno());
            }
            if (addrInfo.getStreet() != null) {
                params.put("townPkno", addrInfo.getStreet().getTownpkno());
            }
        }
        params.put("catePkno", cateId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        doGetAction(BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE, "https://app.example/app/goods/search.do", params);
    }

    /**
     * Parses the reply according to its event id. Top categories become a MailCategory list, ads
     * come from the reply's list object, goods pages become MailGoods or MailCateGoods, and the
     * cart count is an int read from data.num.
     */
    @Override
    public void onSuccess(int eventId, Object resultObj) {
        try {
            if (eventId == BlkConstant.TYPE_OF_MAIL_TOP_CATEGORY) {
                super.onSuccess(eventId, JSONObject.parseArray(resultObj.toString(), MailCategory.class));
                return;
            }
            if (eventId == BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC) {
                JSONObject obj = (JSONObject) resultObj;
                super.onSuccess(eventId, JSONObject.parseObject(obj.getJSONObject("list").toString(), MailAllAds.class));
                return;
            }
            if (eventId == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS) {
                super.onSuccess(eventId, JSONObject.parseObject(resultObj.toString(), MailGoods.class));
                return;
            }
            if (eventId == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE) {
                super.onSuccess(eventId, JSONObject.parseObject(((JSONObject) resultObj).toString(), MailCateGoods.class));
                return;
            }
            if(eventId == BlkConstant.TYPE_OF_MAIL_GET_SHOPCART_RESULT){
                JSONObject obj = (JSONObject) resultObj;
                // A cart reply without a data key returns without calling super, so the callback
                // gets no success call for it.
                if(obj.containsKey("data")){
                    super.onSuccess(eventId, obj.getJSONObject("data").getInteger("num").intValue());
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSuccess(eventId, null);

    }

    /**
     * Failures are forwarded as they are, with no parsing.
     */
    @Override
    public void onFail(int eventId, Object resultObj) {
        super.onFail(eventId, resultObj);
    }
}
