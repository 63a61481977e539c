/*
 * Posts an order number and payment type to the pay endpoint and forwards the reply to the
 * callback unchanged.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;

import java.util.Map;

public class HttpRequestOrderInfo extends HttpRequestAction {

    public HttpRequestOrderInfo(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart(String orderNo, String payType) {
        Map<String, String> params = getVerificationParams();
        params.put("order_no", orderNo);
        params.put("payType", payType);

        String url = "https://app.example/app/order/gotoPay.do";
        // The literal type 11 must match the check in onSuccess; replies of any other type are not
        // forwarded.
        doAction(11, url, params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == 11) {
            super.onSuccess(type, jsonObject);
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
