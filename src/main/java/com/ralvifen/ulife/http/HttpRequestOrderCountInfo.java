/*
 * Asks the server how many orders a member has in each order state and hands the callback a map
 * from state to count.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpRequestOrderCountInfo extends HttpRequestAction {

    public HttpRequestOrderCountInfo(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String memPkno) {
        Map<String, String> params = getVerificationParams();
        // The member number is sent under the key memPk.
        params.put("memPk", memPkno);

        String url = "https://app.example/app/homePage/countOrders.do";
        doAction(BlkConstant.TYPE_OF_ME_GET_ORDER_INFO, url, params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        if (type == BlkConstant.TYPE_OF_ME_GET_ORDER_INFO) {
            //对json做拆解
            JSONObject object = JSON.parseObject(jsonObject.toString());
            // listMap is an object whose values each describe one state; its keys are not used.
            // Example: {"listMap":{"x":{"ordersState":"2","ordersNum":5}}} becomes the map
            // {"2":"5"}.
            Object mapContact = object.get("listMap");
            Map<String, String> map = new HashMap<>();
            // Without listMap the callback still receives an empty map.
            if (mapContact != null) {
                JSONObject jsonObj = JSON.parseObject(mapContact.toString());
                Set<Map.Entry<String, Object>> es = jsonObj.entrySet();
                Iterator it = es.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    JSONObject orderObj = JSON.parseObject(entry.getValue().toString());
                    // Counts are stored as strings; a missing ordersNum becomes "null", and a
                    // repeated state keeps the last entry read.
                    map.put(orderObj.getString("ordersState"), "" + orderObj.get("ordersNum"));
                }
            }

            super.onSuccess(type, map);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Drops the status code and reports through the two-argument onFail.
        onFail(type, errorMsg);
    }
}
