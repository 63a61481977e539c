/*
 * Handles visitor parking payment. getPayInfo asks for the fee owed on a VisitorRecord.Record, and
 * gotoPay submits an order built from a VisitorPayInfo, the type that getPayInfo's reply is parsed
 * into. The optional codes are always sent, as an empty string when missing, so each request
 * carries a fixed set of keys. onSuccess passes the order reply on unchanged, turns the fee
 * reply's "resultData" into a VisitorPayInfo, and reports an empty fee reply as a failure.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.VisitorPayInfo;
import com.ralvifen.ulife.model.VisitorRecord;

import java.util.Map;

public class HttpVisitorPay extends HttpRequestAction {

    public HttpVisitorPay(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 发起支付过程
     * @param ch
     * @param info
     */
    public void gotoPay(String ch, VisitorPayInfo info) {
        // ch is sent as paymentMethod, and carNo, orderNo, parkCode and totalFee are put as given.
        // businesserCode, supplierId and supplierVisitorId fall back to empty strings.
        Map<String, String> map = getVerificationParams();
        if (TextUtils.isEmpty(info.getBusinesserCode())) {
            map.put("businesserCode", "");
        } else {
            map.put("businesserCode", info.getBusinesserCode());
        }
        map.put("carNo", info.getCarNo());
        map.put("orderNo", info.getOrderNo());
        map.put("parkCode", info.getParkCode());
        map.put("paymentMethod", ch);
        if (TextUtils.isEmpty(info.getSupplierId())) {
            map.put("supplierId", "");
        } else {
            map.put("supplierId", info.getSupplierId());
        }
        if (TextUtils.isEmpty(info.getSupplierVisitorId())) {
            map.put("supplierVisitorId", "");
        } else {
            map.put("supplierVisitorId", info.getSupplierVisitorId());
        }
        map.put("totalFee", info.getTotalFee());
        doAction(BlkConstant.TYPE_OF_POST_INVITE_PAY, "https://app.service.example/app/visitorParkingLot/addPlVisitorOrder.do", map);
    }

    /**
     * 获取待支付信息
     * @param record
     */
    public void getPayInfo(VisitorRecord.Record record) {
        // Here cardNo and parkCode also get the empty-string fallback; only carNo is put as given.
        Map<String, String> map = getVerificationParams();
        if (TextUtils.isEmpty(record.getBusinesserCode())) {
            map.put("businesserCode", "");
        } else {
            map.put("businesserCode", record.getBusinesserCode());
        }
        map.put("carNo", record.getCarNo());
        if (TextUtils.isEmpty(record.getCardNo())) {
            map.put("cardNo", "");
        } else {
            map.put("cardNo", record.getCardNo());
        }
        if (TextUtils.isEmpty(record.getParkCode())) {
            map.put("parkCode", "");
        } else {
            map.put("parkCode", record.getParkCode());
        }
        if (TextUtils.isEmpty(record.getSupplierId())) {
            map.put("supplierId", "");
        } else {
            map.put("supplierId", record.getSupplierId());
        }
        if (TextUtils.isEmpty(record.getSupplierVisitorId())) {
            map.put("supplierVisitorId", "");
        } else {
            map.put("supplierVisitorId", record.getSupplierVisitorId());
        }
        doAction(BlkConstant.TYPE_OF_POST_INVITE_PAY_INFO, "https://app.service.example/app/visitorParkingLot/getReplacepayfee.do", map);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int errorCode, Object obj) {
        // errorCode is dropped before delegating.
        onFail(type, obj);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        // The order reply is forwarded without conversion.
        if (type == BlkConstant.TYPE_OF_POST_INVITE_PAY) {
            super.onSuccess(type, obj);
        } else if (type == BlkConstant.TYPE_OF_POST_INVITE_PAY_INFO) {
            JSONObject json = (JSONObject) obj;
            // An empty JSON object is treated as a failure with the message "empty response"
            // instead of being parsed. Calling super.onFail directly has the same effect as this
            // class's override, which only delegates.
            if (json.size() == 0) {
                super.onFail(type, "empty response");
                return;
            }
            // The fee data sits under "resultData", not "result" as in the contract replies.
            JSONObject results = json.getJSONObject("resultData");
            VisitorPayInfo info = JSON.parseObject(results.toString(), VisitorPayInfo.class);
            super.onSuccess(type, info);
        }
    }
}
