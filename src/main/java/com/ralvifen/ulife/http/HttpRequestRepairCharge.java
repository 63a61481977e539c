/*
 * Sends the repair payment request: the repair detail id and pay type are added to
 * getVerificationParams() and posted under TYPE_OF_REPAIR_PAY. The class does not override
 * onSuccess, so the base class delivers the reply to the callback.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.Map;

public class HttpRequestRepairCharge extends HttpRequestAction {
    public HttpRequestRepairCharge(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }
    /**
     * 维修支付接口
     * 
     * @param repairPk
     *            维修明细ID
     * @param payType
     *            支付类别
     */
    public void requestStart(String repairPk, String payType) {
        // The base parameters come from getVerificationParams, not the getOwnerVerifyParams used
        // by HttpRequestRepair.
        Map mparams = getVerificationParams();
        mparams.put("repairPk", repairPk);
        mparams.put("payType", payType);
        doAction(BlkConstant.TYPE_OF_REPAIR_PAY, "https://app.example/app/repairPayment/gotoPay.do", mparams);
    }
}
