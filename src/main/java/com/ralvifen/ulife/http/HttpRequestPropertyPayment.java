/*
 * Sends property-fee, prepayment and Ubit requests and reshapes their replies for the caller.
 * Every request starts from getOwnerVerifyParams(), while the other request classes here use
 * getVerificationParams(). onSuccess switches on the action id. Some cases forward the raw reply
 * or its "result" object. Others build model lists and copy summary fields from the reply onto the
 * items. getPrepayHistory and reqPrepay read the member number from the UserInfo singleton, so a
 * user must already be loaded when they are called.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.Deduction;
import com.ralvifen.ulife.model.PayHistoryListInfo;
import com.ralvifen.ulife.model.PayListInfo;
import com.ralvifen.ulife.model.PrepayHistory;
import com.ralvifen.ulife.model.PropertyPaymentInfo;
import com.ralvifen.ulife.model.UbitInfo;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物业缴费目标网络访问
 */

public class HttpRequestPropertyPayment extends HttpRequestAction {

    public HttpRequestPropertyPayment(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 根据所有者编号获取物业缴费数据
     *
     * @param ownermemPkno 所有者带M编号
     */
    public void getPayPropertyPayInfo(String ownermemPkno) {
        Map<String, String> params = getOwnerVerifyParams();
        params.put("ownermemPkno", ownermemPkno);
        // Also sends the app version from XUtil next to the owner number.
        params.put("appVersion", XUtil.getAppVersion(mContext));
        doAction(BlkConstant.TYPE_OF_PAY_PROPERTY_PAYINFO,
                "https://api.example/app/ralviFenPropertyPayment/getPropertyPaymentMsg.do",
                params);
    }

    /**
     * 物业缴费购买操作
     * @param payType 支付方式
     * @param ownermemPkno 所有者带M编号
     * @param typeId 物业缴费编号及编号金额
     */
    public void getPayPropertyPayCharge(String payType,
                                        String ownermemPkno,
                                        String typeId){
        Map<String, String> params = getOwnerVerifyParams();
        params.put("payType", payType);
        params.put("ownermemPkno",ownermemPkno);
        // typeId is sent under the key extraData, not typeId.
        params.put("extraData", typeId);

        doAction(BlkConstant.TYPE_OF_PROPERTY_PAY,
                "https://api.example/app/ralviFenPropertyPayment/gotoPay.do",
                params);
    }

    /**
     * 获取物业费所有信息（费用、流水、联系方式）
     * @param ownermemPkno 所有者编号
     */
    public void getPropertyFeeMsg(String ownermemPkno){
        Map<String, String> params = getOwnerVerifyParams();
        params.put("ownermemPkno",ownermemPkno);

        doAction(BlkConstant.TYPE_OF_GET_PROPERTY_FEE_MSG,
                "https://api.example/app/ralviFenPropertyPayment/getPropertyFeeMsg.do",
                params);
    }


    /**
     * 充值U币
     * @param payType
     * @param amount
     */
    public void rechargeUbit(String payType, String amount){
        Map<String, String> params = getOwnerVerifyParams();
        params.put("payType",payType);
        params.put("amount",amount);

        doAction(BlkConstant.TYPE_OF_RECHARGE_UBIT,
                "https://api.example/app/ubit/gotoBuyUbit.do",
                params);
    }

    /**
     * 获取U币余额
     */
    public void getUbitCount(){
         // Sends no fields beyond the owner verification params.
         doAction(BlkConstant.TYPE_OF_GET_UBIT_COUNT,
                "https://api.example/app/ubit/getResidualUrCoins.do",
                getOwnerVerifyParams());
    }

    /**
     * 获取U币抵扣明细
     */
    public void getUbitChangehis(int pagesize, int page){
        Map<String, String> params = getOwnerVerifyParams();
        // Both numbers are sent as decimal strings. The parameter order here is pagesize then
        // page, the reverse of getIntegral in HttpRequestRechargeNo.
        params.put("page",String.valueOf(page));
        params.put("pagesize",String.valueOf(pagesize));

        doAction(BlkConstant.TYPE_OF_GET_UBIT_CHANGEHIS,
                "https://api.example/app/ubit/getUbitChangeHis.do",
                params);
    }

    /**
     * 物业缴费
     * @param housePkno 房屋编号
     * @param payType 支付渠道
     * @param map 必要参数
     */
    public void getPropertyQuickPay(String payType, Map<String, String> map, String housePkno) {
        Map<String, String> params = getOwnerVerifyParams();
        params.put("payType", payType);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves housePkno out of the
        // request.
        if(!TextUtils.isEmpty(housePkno)){
            params.put("housePkno",housePkno);
        }
        // map is merged last, so any entry named payType or housePkno replaces the value set
        // above. For example, a map holding payType "X" overrides the payType argument.
        params.putAll(map);
        doAction(BlkConstant.TYPE_OF_QUICK_PAY_ORDER,
                "https://api.example/app/propertyPayment/feeOrder",
                params);
    }

    /**
     * 物业缴费检测缴费状态
     * @param orderNum 订单编号
     */
    public void getPayStatue(String orderNum) {
        Map<String, String> params = getOwnerVerifyParams();
        params.put("orderNum", orderNum);
        // The order status is polled with GET by order number. onSuccess forwards only the reply's
        // "result" object.
        doGetAction(BlkConstant.TYPE_OF_QUICK_PAY_STATUS,
                "https://api.example/app/propertyPayment/queryOrderStatus",
                params);
    }

    /**
     * 预存历史记录
     */
    public void getPrepayHistory(String housePkno){
        Map<String, String> params = getOwnerVerifyParams();
        params.put("housePkno", housePkno);
        // The member number comes from UserInfo.getInstance().getUser(), not from a parameter, so
        // it always belongs to the currently stored user.
        params.put("memberPkno",UserInfo.getInstance().getUser().getMembersPkno());
        doGetAction(BlkConstant.TYPE_OF_GET_PREPAY_HISTORY,
                "https://api.example/app/propertyPayment/getPrestoreData",
                params);

    }

    /**
     * 预存接口
     */
    public void reqPrepay(String housePkno, String depositSum, String payType){
        Map<String, String> params = getOwnerVerifyParams();
        params.put("housePkno", housePkno);
        params.put("depositSum", depositSum);
        params.put("payType", payType);
        params.put("memberPkno",UserInfo.getInstance().getUser().getMembersPkno());

        doAction(BlkConstant.TYPE_OF_REQ_PREPAY,
                "https://api.example/app/propertyPayment/prestore",
                params);
    }

    @Override
    public void onSuccess(int actionId, Object jsonObject) {
        switch (actionId){
            case BlkConstant.TYPE_OF_PAY_PROPERTY_PAYINFO:
                // Starts as an empty list, so the caller gets an empty list, not null, when the
                // body is null or propertyPaymentMsg is missing or empty.
                List<PropertyPaymentInfo> listInfo = new ArrayList<>();
                if (null != jsonObject) {
                    String propertyPaymentMsg = JSON.parseObject(jsonObject.toString()).getString("propertyPaymentMsg");
                    // The array is parsed once just to check its size before it is parsed into
                    // PropertyPaymentInfo.
                    if(null != propertyPaymentMsg && JSON.parseArray(propertyPaymentMsg).size() > 0) {
                        listInfo = JSON.parseArray(propertyPaymentMsg,PropertyPaymentInfo.class);
                        if(listInfo.size()>0){
                            // status and paymentFlag are top-level reply fields and are copied
                            // onto the first item only, with paymentFlag stored as its channel.
                            // Later items keep whatever the array parse gave them.
                            listInfo.get(0).setStatus(JSON.parseObject(jsonObject.toString()).getString("status"));
                            listInfo.get(0).setChannel(JSON.parseObject(jsonObject.toString()).getString("paymentFlag"));
                        }
                    }
                }
                super.onSuccess(actionId,listInfo);
                break;
            case BlkConstant.TYPE_OF_PROPERTY_PAY:
                super.onSuccess(actionId, jsonObject);
                break;
            case BlkConstant.TYPE_OF_QUICK_PAY_ORDER:
                // These three cases cast the reply to a fastjson JSONObject directly and forward
                // only its "result" object.
                super.onSuccess(actionId,((JSONObject) jsonObject).getJSONObject("result"));
                break;
            case BlkConstant.TYPE_OF_REQ_PREPAY:
                super.onSuccess(actionId,((JSONObject) jsonObject).getJSONObject("result"));
                break;
            case BlkConstant.TYPE_OF_QUICK_PAY_STATUS:
                super.onSuccess(actionId,((JSONObject) jsonObject).getJSONObject("result"));
                break;
            case BlkConstant.TYPE_OF_GET_UBIT_COUNT:
                if(jsonObject.toString() != null){
                    // The whole reply is mapped onto Deduction and passed on.
                    Deduction refferralCode = JSON.parseObject(((JSONObject) jsonObject).toString(), Deduction.class);
                    super.onSuccess(actionId, refferralCode);
                }else{
                    super.onSuccess(actionId, null);
                }
                break;
            case BlkConstant.TYPE_OF_RECHARGE_UBIT:
                // The raw reply is logged at error level and then forwarded unchanged.
                Logger.e("TYPE_OF_RECHARGE_UBIT\uff1a"+jsonObject.toString());
                super.onSuccess(actionId, jsonObject);
                break;
            // No method in this class sends this id. The branch reads payHistory.payList into
            // PayListInfo items and then fills in each item's owe details.
            case 2020:
                Logger.e("TYPE_OF_GET_PAY_HISTORY\uff1a"+jsonObject.toString());
                List<PayListInfo> payListInfos = new ArrayList<>();
                if (jsonObject != null) {
                    JSONObject payHistory = JSON.parseObject(jsonObject.toString()).getJSONObject("payHistory");
                    String total = payHistory.getString("total");
                    payListInfos = JSON.parseArray(payHistory.getString("payList"), PayListInfo.class);
                    for(PayListInfo info : payListInfos){
                        String detailJson = info.getDetailJson();
                        // For each item with detailJson, that string is parsed again. Its
                        // oweDetail array becomes a list of OweDetail and its ubit value is copied
                        // onto the item. Items without detailJson keep only their directly parsed
                        // fields.
                        if(detailJson != null){
                            String detail = JSON.parseObject(detailJson).getString("oweDetail");
                            String ubit = JSON.parseObject(detailJson).getString("ubit");
                            List<PayListInfo.OweDetail> oweDetails = JSON.parseArray(detail, PayListInfo.OweDetail.class);
                            info.setOweDetail(oweDetails);
                            info.setUbit(ubit);
                        }
                    }
                }
                super.onSuccess(actionId, payListInfos);
                break;
            case BlkConstant.TYPE_OF_GET_UBIT_CHANGEHIS:
                List<UbitInfo>  getUbitChangehis = new ArrayList<>();
                if(jsonObject != null){
                    String currentUbit = "";
                    // If changeHis is absent, the empty list from above is delivered.
                    JSONObject result = JSON.parseObject(jsonObject.toString()).getJSONObject("changeHis");
                    if(result != null){
                        String changeDetail = result.getString("changeDetail");
                        currentUbit = result.getString("currentUbit");
                        getUbitChangehis = JSON.parseArray(changeDetail, UbitInfo.class);
                        for(UbitInfo info : getUbitChangehis){
                            // currentUbit is a single value from the reply, copied onto every row
                            // so each row carries the balance.
                            info.setCurrentUbit(currentUbit);
                        }
                    }

                }

                super.onSuccess(actionId, getUbitChangehis);
                break;
            case BlkConstant.TYPE_OF_GET_PROPERTY_FEE_MSG:
                Logger.e("TYPE_OF_GET_PROPERTY_FEE_MSG:"+jsonObject.toString());
                List<PayHistoryListInfo> payHistoryListInfos = new ArrayList<>();
                if(jsonObject != null){
                    JSONObject propertyFeeMsg_result = JSON.parseObject(jsonObject.toString());
                    String hadPay = propertyFeeMsg_result.getString("hadPay");
                    String notPay = propertyFeeMsg_result.getString("notPay");
                    List<PayHistoryListInfo> hadPayList = null;
                    List<PayHistoryListInfo> notPayList = null;
                    // A missing or empty hadPay string is skipped. Otherwise every parsed entry is
                    // marked "Y" and every notPay entry is marked "N". For example, two paid
                    // entries and one unpaid entry give a three-item list whose first item is the
                    // unpaid one, marked "N".
                    if(hadPay != null && !"".equals(hadPay)){
                        hadPayList = JSON.parseArray(hadPay, PayHistoryListInfo.class);
                        for(PayHistoryListInfo hadPay_info : hadPayList){
                            hadPay_info.setPaystatus("Y");
                        }
                    }

                    if(notPay != null && !"".equals(notPay)){
                        notPayList = JSON.parseArray(notPay, PayHistoryListInfo.class);
                        for(PayHistoryListInfo notPay_info : notPayList){
                            notPay_info.setPaystatus("N");
                        }

                    }

                    // 未缴在前，已缴在后
                    if(notPayList != null){
                        payHistoryListInfos.addAll(notPayList);
                    }
                    if(hadPayList != null){
                        payHistoryListInfos.addAll(hadPayList);
                    }
                }
                super.onSuccess(actionId, payHistoryListInfos);
                break;
            case BlkConstant.TYPE_OF_GET_PREPAY_HISTORY:
                // The "result" object is turned back into a string and parsed as one
                // PrepayHistory.
                PrepayHistory prepayHistory = JSON.parseObject(((JSONObject) jsonObject).getJSONObject("result").toString(), PrepayHistory.class);
                super.onSuccess(actionId, prepayHistory);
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
        // errorType is dropped, so all failures share the two-argument onFail.
        onFail(actionId, jsonObject);
    }
}
