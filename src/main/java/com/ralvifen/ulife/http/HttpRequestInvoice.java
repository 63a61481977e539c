/*
 * Fetches the invoice detail for a house's owed item and submits an invoice application. Both are
 * signed with getOwnerVerifyParams rather than the general verification params, and both carry the
 * pk of the user held by UserInfo. The detail comes back as an InvoiceDetail, and the application
 * reply is forwarded unparsed.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.InvoiceDetail;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

public class HttpRequestInvoice extends HttpRequestAction {


    public HttpRequestInvoice(Context context, HttpResultCallBack httpResultCallBack) {
        super(context, httpResultCallBack);
    }

    public void get(String housePk, String oweItemId) {
        Map<String, String> params = getOwnerVerifyParams();
        params.put("housePkno", housePk);
        params.put("oweItemId", oweItemId);
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());

        // The detail goes through doGetAction, while apply goes through doAction.
        doGetAction(BlkConstant.TYPE_OF_INVOICE_INFO, "https://app-server.example/app/propertyPayment/getInvoiceDetail", params);
    }


    /**
     * 提交申请发票
     */
    public void apply(String housePk, String oweItemId, String title, String email,float canInvoiceMoney) {
        Map<String, String> params = this.getOwnerVerifyParams();
        params.put("housePkno", housePk);
        params.put("oweItemId", oweItemId);
        params.put("title", title);
        params.put("email", email);
        // The amount is sent as Float text, so 12.5f gives "12.5" and 100f gives "100.0".
        params.put("canInvoiceMoney", String.valueOf(canInvoiceMoney));
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        doAction(BlkConstant.TYPE_OF_INVOICE_APPLY, "https://app-server.example/app/propertyPayment/submitApplyInvioce", params);
    }

    /**
     * Both failure overrides only delegate to the base class.
     */
    @Override
    public void onFail(int type, Object errorMsg) {
        super.onFail(type,errorMsg);
    }

    @Override
    public void onFail(int type, int returnCode, Object errorMsg) {
        super.onFail(type,returnCode,errorMsg);
    }

    @Override
    public void onSuccess(int type, Object object) {
        if (type == BlkConstant.TYPE_OF_INVOICE_INFO) {
            // The reply is cast to JSONObject and re-read as an InvoiceDetail. Type codes other
            // than the two handled here forward nothing.
            JSONObject jsonObject = (JSONObject) object;
            InvoiceDetail invoiceDetail = JSON.parseObject(jsonObject.toString(), InvoiceDetail.class);
            super.onSuccess(type, invoiceDetail);

        } else if (type == BlkConstant.TYPE_OF_INVOICE_APPLY) {
            super.onSuccess(type, object);
        }
    }
}
