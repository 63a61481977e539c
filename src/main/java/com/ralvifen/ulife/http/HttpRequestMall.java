/*
 * Loads shop data for the home screen: top categories, cart count, adverts with topics,
 * recommended goods and goods of one category. Requests start from the verification parameters and
 * add the member number when a user is logged in; the two goods queries also add the province,
 * city, area and town numbers of the address held by AddressManager and go through doGetAction.
 * onSuccess converts each reply into its model object, and any parse failure or unknown type is
 * delivered to the callback as null.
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

import java.util.List;
import java.util.Map;

public class HttpRequestMall extends HttpRequestAction {

    public HttpRequestMall(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 主页分类
     */
    public void requestTopCategory() {
        Map<String, String> params = getVerificationParams();
        String url = "https://app.example/front/xcx/index/getTopPlatformCates.do";
        doAction(BlkConstant.TYPE_OF_MAIL_TOP_CATEGORY, url, params);
    }

    /**
     * 购物车商品数量
     */
    public void requestShopcart() {
        Map<String, String> params = getVerificationParams();
        // Guests send no membersPkno; the request goes out without it.
        if (UserInfo.getInstance().getUser() != null) {
            String membersPkno = UserInfo.getInstance().getUser().getMembersPkno();
            params.put("membersPkno", membersPkno);
        }
        String url = "https://app.example/front/xcx/index/countMemberShopcart.do";
        doAction(BlkConstant.TYPE_OF_MAIL_GET_SHOPCART_RESULT, url, params);
    }

    /**
     * 获取广告和专题
     */
    public void requestAdAndTopic() {
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            String membersPkno = UserInfo.getInstance().getUser().getMembersPkno();
            params.put("membersPkno", membersPkno);
        }
        // townPkno is fixed at "0" here rather than taken from the saved address.
        params.put("townPkno", "0");

        String url = "https://app.example/app/subject/getAdvertisingAndSubjectList.do";
        doAction(BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC, url, params);
    }

    /**
     * 获取商品
     *
     */
    public void requestHotSales(int page, int quantity) {
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            String membersPkno = UserInfo.getInstance().getUser().getMembersPkno();
            params.put("membersPkno", membersPkno);
        }
        // Each address level is added only if present, so a partly filled address sends just the
        // known levels; with no address at all only paging and member parameters go out.
        AddressInfo addressInfo = AddressManager.getInst().getAddressInfo();
        if (addressInfo != null) {
            if (addressInfo.getProvince() != null) {
                params.put("provincesPkno", addressInfo.getProvince().getProvincesPkno());
            }

            if (addressInfo.getCity() != null) {
                params.put("cityPkno", addressInfo.getCity().getCityPkno());
            }

            if (addressInfo.getArea() != null) {
                params.put("areaPkno", addressInfo.getArea().getAreaPkno());
            }

            if (addressInfo.getStreet() != null) {
                params.put("townPkno", addressInfo.getStreet().getTownpkno());
            }
        }

        // Page and size are sent as decimal strings, e.g. page 2 with quantity 20 becomes "2" and
        // "20".
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(quantity));

        String url = "https://app.example/app/goods/findRecommendGoods.do";
        doGetAction(BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS, url, params);
    }

    /**
     * 根据分类获取商品
     */
    public void requestByCategory(String pkno, int page, int quantity) {
        Map<String, String> params = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            String membersPkno = UserInfo.getInstance().getUser().getMembersPkno();
            params.put("membersPkno", membersPkno);
        }
        AddressInfo addressInfo = AddressManager.getInst().getAddressInfo();
        if (addressInfo != null) {
            if (addressInfo.getProvince() != null) {
                params.put("provincesPkno", addressInfo.getProvince().getProvincesPkno());
            }

            if (addressInfo.getCity() != null) {
                params.put("cityPkno", addressInfo.getCity().getCityPkno());
            }

            if (addressInfo.getArea() != null) {
                params.put("areaPkno", addressInfo.getArea().getAreaPkno());
            }

            if (addressInfo.getStreet() != null) {
                params.put("townPkno", addressInfo.getStreet().getTownpkno());
            }
        }
        // Same address handling as requestHotSales, plus the category number.
        params.put("catePkno", pkno);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(quantity));

        String url = "https://app.example/front/xcx/index/getGoodsByCatePkno.do";
        doGetAction(BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE, url, params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Every branch that delivers a parsed result returns at once; reaching the end means an
        // exception was thrown or the type matched no branch, and the callback then gets null.
        try {
            if (type == BlkConstant.TYPE_OF_MAIL_TOP_CATEGORY) {
                List<MailCategory> object = JSONObject.parseArray(jsonObject.toString(), MailCategory.class);
                super.onSuccess(type, object);
                return;
            } else if (type == BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC) {
                // The payload must be a JSONObject with a "list" object; otherwise the cast or
                // null dereference is caught below and null is delivered.
                JSONObject list = ((JSONObject) jsonObject).getJSONObject("list");
                MailAllAds allAds = JSONObject.parseObject(list.toString(), MailAllAds.class);
                super.onSuccess(type, allAds);
                return;
            } else if (type == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS) {
                MailGoods mailGoods = JSONObject.parseObject(jsonObject.toString(), MailGoods.class);
                super.onSuccess(type, mailGoods);
                return;
            } else if (type == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE) {
                // Goods by category are read from the reply's "data" object, unlike hot sales,
                // which parse the whole reply.
                MailCateGoods cateGoods = JSONObject.parseObject(((JSONObject) jsonObject).getJSONObject("data").toString(), MailCateGoods.class);
                super.onSuccess(type, cateGoods);
                return;
            } else if (type == BlkConstant.TYPE_OF_MAIL_GET_SHOPCART_RESULT) {
                JSONObject object = (JSONObject) jsonObject;
                // Without a "data" key the method returns with no callback at all; with one,
                // data.num is passed as an int, and a missing num throws and yields null.
                if (object.containsKey("data")) {
                    super.onSuccess(type, object.getJSONObject("data").getInteger("num").intValue());
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onSuccess(type, null);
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
