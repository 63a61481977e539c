/*
 * Supplies goods orders to its callback. requestOrder makes no network call; it builds three
 * GoodsOrder objects with product statuses 0, 1 and 3 and passes them straight into onSuccess
 * under TYPE_OF_MAIL_ORDER, which forwards them unchanged.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.GoodsOrder;

import java.util.ArrayList;
import java.util.List;

public class HttpRequestOrder extends HttpRequestAction {

    public HttpRequestOrder(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestOrder(int pageNum, int pageSize) {
        //test data
        GoodsOrder order1 = new GoodsOrder();
        order1.setProductStatus(0);
        GoodsOrder order2 = new GoodsOrder();
        order2.setProductStatus(1);
        GoodsOrder order3 = new GoodsOrder();
        order3.setProductStatus(3);
        List<GoodsOrder> lst = new ArrayList<>(10);
        lst.add(order1);
        lst.add(order2);
        lst.add(order3);
        // The callback fires synchronously, before requestOrder returns.
        onSuccess(BlkConstant.TYPE_OF_MAIL_ORDER, lst);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        super.onSuccess(type, jsonObject);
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
