/*
 * Sends the parking-module requests to the backend and turns each reply into a typed result before
 * passing it on. Each public request method starts from getVerificationParams(), adds its own
 * fields, and submits them with doGetAction or doAction under a BlkConstant action id. Later,
 * onSuccess switches on that same id to decide how the JSON reply is parsed, so adding a request
 * means adding both a sender and a matching case. Failures get no per-action handling: both onFail
 * overloads end in the base class.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.ParkingLotCountMoney;
import com.ralvifen.ulife.model.ParkingLotInfo;
import com.ralvifen.ulife.model.ParkingLotOweBill;
import com.ralvifen.ulife.model.ParkingLotPaymentDetail;
import com.ralvifen.ulife.model.ParkingLotPaymentRecord;

import java.util.Map;

/**
 * 停车模块网络访问类
 */
public class HttpRequestParkingLot extends HttpRequestAction {

    /**
     * The context and callback go straight to HttpRequestAction. The results built in onSuccess
     * and onFail reach it only through super calls, so nothing is kept in this class.
     */
    public HttpRequestParkingLot(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 根据用户member_pkno, 查询用户的手机号和对应停车场的供应商
     *
     * @param membersPkno
     */
    public void phoneAndSupplier(String membersPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("members_pkno", membersPkno);
        // Sent with doGetAction. The reply's "result" array is later parsed into a list of
        // ParkingLotInfo.
        doGetAction(BlkConstant.TYPE_OF_GET_PHONE_AND_SUPPLIER, "https://api.example/app/parkingLot/phoneAndSupplierAll.do", params);
    }

    /**
     * 充值、续费明细列表
     *
     * @param cardId
     * @param cardType
     * @param supplier
     */
    public void queryCardDealyListAll(String cardId, String cardType, String supplier) {
        Map<String, String> params = getVerificationParams();
        params.put("cardId", cardId);
        params.put("cardType", cardType);
        params.put("supplier", supplier);
        // Submitted through doAction, not doGetAction. The reply's "result" array becomes a list
        // of ParkingLotPaymentRecord.
        doAction(BlkConstant.TYPE_OF_POST_QUERY_CARD_DEALY_LIST_ALL, "https://api.example/app/parkingLot/queryRenewRecordAll.do", params);
    }

    /**
     * 选择会员类型或临时停车
     */
    public void selectTypeList(String cardType, String parkCode, String supplier, String typeCode) {
        Map<String, String> params = getVerificationParams();
        params.put("cardType", cardType);
        params.put("parkCode", parkCode);
        params.put("supplier", supplier);
        // typeCode is optional and the key is left out entirely when it is null. For example,
        // selectTypeList("1", "P01", "S", null) sends only cardType, parkCode and supplier besides
        // the verification params.
        if (typeCode != null) {
            params.put("typeCode", typeCode);
        }
        doAction(BlkConstant.TYPE_OF_POST_SELECT_TYPE_LIST, "https://api.example/app/parkingLot/selectTypeList.do", params);
    }

    /**
     * 支付
     */
    public void addPlOrder(Map<String, String> map) {
        Map<String, String> params = getVerificationParams();
        // The caller's map is merged after the verification params, so a caller key with the same
        // name as a verification key replaces its value.
        params.putAll(map);
        doAction(BlkConstant.TYPE_OF_POST_ADD_PL_ORDER, "https://api.example/app/parkingLot/addPlOrder.do", params);
    }

    /**
     * 判断是否有停车卡
     * 必传字段：membersPkno
     */
    public void getParkingLotNumber(String memberPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("members_pkno", memberPkno);
        // The reply carries the count at the top level under PL_COUNT rather than inside "result";
        // onSuccess reads it from there.
        doGetAction(BlkConstant.TYPE_OF_POST_PARKING_LOT_NUMBER, "https://api.example/app/parkingLot/judgeHavingPlotingByNembersPkno.do", params);
    }

    /**
     * 根据订单ID查询订单详情
     */
    public void getOrderDetailById(String orderDetailId) {
        Map<String, String> params = getVerificationParams();
        params.put("orderDetailId", orderDetailId);
        // The reply's "result" object is parsed into one ParkingLotPaymentDetail, not a list.
        doGetAction(BlkConstant.TYPE_OF_POST_ORDER_DETAIL_BY_ID, "https://api.example/app/parkingLot/getOrderDetailById.do", params);
    }

    /**
     * 获取月租金待还款的金额
     */
    public void getOweBillMoney(String endDate, String money) {
        Map<String, String> params = getVerificationParams();
        // endDate and money are sent exactly as given, with no formatting or checking here.
        params.put("endDate", endDate);
        params.put("money", money);
        doGetAction(BlkConstant.TYPE_OF_GET_OWE_BILL_MONEY, "https://api.example/app/parkingLot/getMyMoney.do", params);
    }

    /**
     * 获取月租金待还款的历史记录
     */
    public void getMyOweBillHistoryList(String endDate, String money) {
        Map<String, String> params = getVerificationParams();
        // Same parameters as getOweBillMoney but a different endpoint and action id, so the two
        // replies are told apart only by that id.
        params.put("endDate", endDate);
        params.put("money", money);
        doGetAction(BlkConstant.TYPE_OF_GET_My_OWE_BILL_HISTORY_LIST, "https://api.example/app/parkingLot/getMyPlArrearsList.do", params);
    }

    @Override
    public void onSuccess(int actionId, Object jsonObject) {
        // Every reply is first re-parsed from its string form into a plain Map, and each case
        // reads top-level keys from it. An action id with no case falls through the switch, so no
        // callback is made for it.
        Map resultMap = JSON.parseObject(jsonObject.toString(), Map.class);
        switch (actionId) {
            case BlkConstant.TYPE_OF_GET_PHONE_AND_SUPPLIER:
                super.onSuccess(actionId, JSON.parseArray(resultMap.get("result").toString(), ParkingLotInfo.class));
                break;
            case BlkConstant.TYPE_OF_POST_QUERY_CARD_DEALY_LIST_ALL:
                super.onSuccess(actionId, JSON.parseArray(resultMap.get("result").toString(), ParkingLotPaymentRecord.class));
                break;
            case BlkConstant.TYPE_OF_POST_SELECT_TYPE_LIST:
                // Only the first element of the "result" array is passed on, as a single
                // ParkingLotCountMoney. A result holding two entries yields just the first.
                super.onSuccess(actionId, JSON.parseArray(resultMap.get("result").toString(), ParkingLotCountMoney.class).get(0));
                break;
            case BlkConstant.TYPE_OF_POST_ADD_PL_ORDER:
                // The whole map is forwarded without parsing, so the caller reads the order fields
                // itself.
                super.onSuccess(actionId, resultMap);
                break;
            case BlkConstant.TYPE_OF_POST_PARKING_LOT_NUMBER:
                // PL_COUNT is cast to int and delivered as a boxed integer rather than a model
                // object.
                super.onSuccess(actionId, (int) resultMap.get("PL_COUNT"));
                break;
            case BlkConstant.TYPE_OF_POST_ORDER_DETAIL_BY_ID:
                super.onSuccess(actionId, JSON.parseObject(resultMap.get("result").toString(), ParkingLotPaymentDetail.class));
                break;
            case BlkConstant.TYPE_OF_GET_OWE_BILL_MONEY:
                // COUNT_MONEY is itself parsed as a JSON object into a Map, not read as a single
                // number.
                super.onSuccess(actionId, JSON.parseObject(resultMap.get("COUNT_MONEY").toString(), Map.class));
                break;
            case BlkConstant.TYPE_OF_GET_My_OWE_BILL_HISTORY_LIST:
                // This reply keeps its rows under RESULT_DATA instead of "result".
                super.onSuccess(actionId, JSON.parseArray(resultMap.get("RESULT_DATA").toString(), ParkingLotOweBill.class));
                break;
        }
    }

    @Override
    public void onFail(int actionId, Object jsonObject) {
        super.onFail(actionId, jsonObject);
    }

    /**
     * errorType is dropped. Three-argument failures go into the two-argument onFail, so both kinds
     * share one path.
     */
    @Override
    public void onFail(int actionId, int errorType, Object jsonObject) {
        onFail(actionId, jsonObject);
    }
}
