/*
 * Requests invoice details for chosen parking payments and submits an invoice application, both
 * built from getOwnerVerifyParams plus memberPkno. Only the details query is decoded, into an
 * InvoiceQuery, in onSuccess. The submit result is passed through raw, and failures lose their
 * status code.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.InvoiceQuery;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

public class HttpBdInvoice extends HttpRequestAction {
    public HttpBdInvoice(Context context, HttpResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    /**
     * ids is sent as the single payOrderIds value. getUser() is dereferenced without a check, so a
     * signed-in user is required here and in submit.
     */
    public void getInvoiceInfo(String ids) {
        String url = "https://api.service.example/app/parking/getInvoiceInfo";
        Map<String, String> params = getOwnerVerifyParams();
        params.put("payOrderIds", ids);
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_OF_INVOICE_QUERY, url, params);
    }

    /**
     * Mind the parameter order: the second argument is the invoice type, and payOrderIds is sent
     * under the key parkingPaymentRecordId. Unlike getInvoiceInfo, this goes through doAction
     * rather than doGetAction.
     */
    public void submit(String payOrderIds, String type, String invoiceTitle, String email, String companyTaxNum,
                       String companyPhone, String companyBandName, String companyBandAccount, String companyAddress) {
        String url = "https://api.service.example/app/parking/submitInvoice";
        Map<String, String> params = getOwnerVerifyParams();
        params.put("parkingPaymentRecordId", payOrderIds);
        // The five company fields are optional. TextUtils.isEmpty treats null and "" alike, so
        // blank company data leaves these keys out of the map entirely.
        if (!TextUtils.isEmpty(companyAddress)) {
            params.put("companyAddress", companyAddress);
        }
        if (!TextUtils.isEmpty(companyBandAccount)) {
            params.put("companyBandAccount", companyBandAccount);
        }
        if (!TextUtils.isEmpty(companyBandName)) {
            params.put("companyBandName", companyBandName);
        }
        if (!TextUtils.isEmpty(companyPhone)) {
            params.put("companyPhone", companyPhone);
        }
        if (!TextUtils.isEmpty(companyTaxNum)) {
            params.put("companyTaxNum", companyTaxNum);
        }
        // email, invoiceTitle and invoiceType are always put, even when they are empty or null.
        params.put("email", email);
        params.put("invoiceTitle", invoiceTitle);
        params.put("invoiceType", type);
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_INVOICE_APPLY, url, params);
    }

    @Override
    public void onFail(int taskid, Object erroMsg) {
        super.onFail(taskid, erroMsg);
    }

    @Override
    public void onFail(int taskid, int statusCode, Object erroMsg) {
        onFail(taskid, erroMsg);
    }

    @Override
    public void onSuccess(int taskid, Object jsonObject) {
        if (BlkConstant.TYPE_OF_INVOICE_QUERY == taskid) {
            String result = ((JSONObject) jsonObject).toJSONString();
            super.onSuccess(taskid, JSON.parseObject(result, InvoiceQuery.class));
        } else {
            super.onSuccess(taskid, jsonObject);
        }
    }
}
