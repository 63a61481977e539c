/*
 * Sends three bonus-related requests: paying by recharge number, fetching a page of the bonus
 * list, and exchanging bonus for coins. The pay and exchange replies are forwarded untouched. The
 * bonus-list reply is inspected first and can end in onFail, in a bare currentBonus string, or in
 * a list of IntegralInfo, so a caller of that one action id must handle all three outcomes.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.IntegralInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络访问
 */

public class HttpRequestRechargeNo extends HttpRequestAction {

    public HttpRequestRechargeNo(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart( String rechargeNo) {
        Map<String, String> params = getVerificationParams();
        params.put("rechargeNo", rechargeNo);
        doAction(BlkConstant.TYPE_OF_RECHARGE_PAY, "https://api.example/app/bonus/gotoPay.do", params);

    }
     /**
      * Both page and pagesize are sent as decimal strings, in page-then-pagesize order.
      */
     public void getIntegral(int page, int pagesize){
         Map<String, String> params = getVerificationParams();
         params.put("page", String.valueOf(page));
         params.put("pagesize", String.valueOf(pagesize));

         doAction(BlkConstant.TYPE_OF_GET_INTEGRAL, "https://api.example/app/bonus/getBonusList.do", params);
     }

    /**
     * The bonus amount is sent as its decimal string, for example 300 becomes "300".
     */
    public void exchangeCoinsByBonus(int bonus){
        Map<String, String> params = getVerificationParams();
        params.put("bonus", String.valueOf(bonus));

        doAction(BlkConstant.TYPE_OF_EXCHANGE_COINS_BY_BONUS, "https://api.example/app/ubit/exchangeCoinsByBonus.do", params);
    }

    @Override
    public void onSuccess(int actionId, Object jsonObject) {
        switch (actionId) {
            case BlkConstant.TYPE_OF_RECHARGE_PAY:
                super.onSuccess(actionId, jsonObject);
                break;
            case BlkConstant.TYPE_OF_GET_INTEGRAL:
                Logger.e("TYPE_OF_GET_INTEGRAL:"+jsonObject);
                List<IntegralInfo> listInfo = new ArrayList<>();
                if(jsonObject != null){
                    // All bonus data sits under the reply's "bonus" object.
                    JSONObject integralInfo = JSON.parseObject(jsonObject.toString()).getJSONObject("bonus");
                    String currentBonus = integralInfo.getString("currentBonus");
                    // When CheckParamsUtils.checkStringIsNull reports currentBonus as null, the
                    // response is reported to the caller through onFail.
                    if(CheckParamsUtils.checkStringIsNull(currentBonus)){
                        onFail(actionId, jsonObject);
                        // The return stops onSuccess here, so the caller gets only the failure and
                        // no success callback follows.
                        return;
                    }
                    String detailList = integralInfo.getString("memBonusdetailPos");
                    // 无明细时只返回当前积分
                    if(CheckParamsUtils.checkStringIsNull(detailList)){
                        // In this case the success payload is a String, not a list.
                        super.onSuccess(actionId, currentBonus);
                        return;
                    }

                    listInfo = JSON.parseArray(detailList, IntegralInfo.class);
                    for(IntegralInfo info : listInfo){
                        // currentBonus is one reply-level value copied onto every detail row.
                        info.setCurrentBonus(currentBonus);
                    }
                }
                // A null reply reaches this line with the empty list.
                super.onSuccess(actionId, listInfo);
                break;
            case BlkConstant.TYPE_OF_EXCHANGE_COINS_BY_BONUS:
                super.onSuccess(actionId, jsonObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(int actionId, Object jsonObject) {
        super.onFail(actionId, jsonObject);
    }

    @Override
    public void onFail(int actionId, int errorType, Object jsonObject) {
        // errorType is dropped, and the call goes through the two-argument onFail.
        onFail(actionId, jsonObject);
    }
}
