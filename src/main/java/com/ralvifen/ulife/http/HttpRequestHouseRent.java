/*
 * Sends the house rental and sale requests, all built from getVerificationParams: a paged listing,
 * a publish call and a customer service phone lookup.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.HouseRent;

import java.util.Map;

/**
 * 租售房的请求
 */
public class HttpRequestHouseRent extends HttpRequestAction {

    public HttpRequestHouseRent(Context context, HttpResultCallBack httpResultCallBack) {
        super(context, httpResultCallBack);
    }

    public void requestStart(String se, int num, int pageSize) {
        // se is sent as "rentalSales". num and pageSize become strings by concatenation under
        // "page" and "pagesize", so 2 and 20 give "2" and "20".
        Map<String, String> params = getVerificationParams();
        params.put("rentalSales", se);
        params.put("page", "" + num);
        params.put("pagesize", "" + pageSize);

        doAction(BlkConstant.TYPE_OF_HOUSE_RENT_GET_INFO, "https://app-server.example/app/android/findHousePoByrentalSales.do", params);


    }

    public void saleAndRentalStart(String input_category) {
        Map<String, String> params = getVerificationParams();
        // The text is sent unchanged as "content", and the reply is forwarded unparsed, as is the
        // phone lookup's.
        params.put("content", input_category);
        doAction(BlkConstant.TYPE_OF_HOUSE_RENT_INFO, "https://app-server.example/app/classifyHouse/release.do?", params);
    }

    public void getRentalPhone() {
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_RENTAL_PHONE, "https://app-server.example/app/phoneSetting/getCustomerServicePhone.do?", params);
    }

    /**
     * Every response is forwarded; the listing (35) as the List<HouseRent> HouseRentFragment
     * casts it to, the others unparsed.
     */
    @Override
    public void onSuccess(int type, Object object) {
        // parseArray needs the reply text to be a JSON array. Replacing object in place lets the
        // single super call serve every type.
        if (type == BlkConstant.TYPE_OF_HOUSE_RENT_GET_INFO) object = JSON.parseArray(object.toString(), HouseRent.class);
        super.onSuccess(type, object);
    }
}
