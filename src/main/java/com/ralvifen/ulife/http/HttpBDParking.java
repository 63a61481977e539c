/*
 * Builds the parking requests for the signed-in member and turns their responses into model
 * objects. Each request method starts from getVerificationParams and adds memberPkno only when
 * UserInfo holds a user. It then hands a task id, URL and parameter map to doGetAction. The same
 * task id comes back into onSuccess, which picks the model class from it: list payloads become
 * typed lists, the renew payload becomes one BDCardRenew, and any other id is passed on unchanged.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BDCardRenew;
import com.ralvifen.ulife.model.BDParkingCard;
import com.ralvifen.ulife.model.BDPaymentRecord;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.InvoiceRecord;
import com.ralvifen.ulife.model.ParkingInvoice;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Map;

public class HttpBDParking extends HttpRequestAction {
    public HttpBDParking(Context context, HttpResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    public void getParkingCard() {
        String url = "https://api.service.example/app/parking/carList";
        Map<String, String> params = getVerificationParams();

        if (null != UserInfo.getInstance().getUser()) {
            params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_OF_PARKING_BD_CARS, url, params);
    }

    /**
     * The id is sent alongside memberPkno, and the answer is decoded as a single BDCardRenew in
     * onSuccess.
     */
    public void getCarInfo(String id) {
        String url = "https://api.service.example/app/parking/getRenewData";
        Map<String, String> params = getVerificationParams();
        params.put("id", id);
        if (null != UserInfo.getInstance().getUser()) {
            params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_REQ_PARKING_RENEW_DATA, url, params);
    }

    public void getCarInvoice() {
        String url = "https://api.service.example/app/parking/canInvoiceList";
        Map<String, String> params = getVerificationParams();

        if (null != UserInfo.getInstance().getUser()) {
            params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_OF_PARKING_INVOICE_LIST, url, params);
    }

    public void getInvoiceRecord() {
        String url = "https://api.service.example/app/parking/invoiceRecordList";
        Map<String, String> params = getVerificationParams();

        if (null != UserInfo.getInstance().getUser()) {
            params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        doGetAction(BlkConstant.TYPE_OF_PARKING_INVOICE_RECORD, url, params);
    }

    /**
     * 预交费用接口
     */
    public void prepayFee() {
        // The bound area is read first and used below without a null check, so this request needs
        // BindCommunityManager to hold a current area.
        BindCurrentArea mCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        String url = "https://api.service.example/app/lingyi/api/getMembersCarNoData";
        Map<String, String> params = getVerificationParams();

        if (null != UserInfo.getInstance().getUser()) {
            params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        // communityPkno and partsPkno tie the request to the area returned by
        // BindCommunityManager.
        params.put("communityPkno",mCurrentArea.getCommunityPkno());
        params.put("partsPkno",mCurrentArea.getPartsPkno());
        doGetAction(BlkConstant.TYPE_REQ_PARKING_INFO, url, params);
    }

    /**
     * Builds the same URL, parameters and task id as prepayFee, so onSuccess and the callback
     * cannot tell the two apart. Its result falls through to the final branch as raw JSON.
     */
    public void gotoPays() {
        BindCurrentArea mCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        String url = "https://api.service.example/app/lingyi/api/getMembersCarNoData";
        Map<String, String> params = getVerificationParams();

        if (null != UserInfo.getInstance().getUser()) {
            params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        params.put("communityPkno",mCurrentArea.getCommunityPkno());
        params.put("partsPkno",mCurrentArea.getPartsPkno());
        doGetAction(BlkConstant.TYPE_REQ_PARKING_INFO, url, params);
    }

    /**
     * carId goes out under the key id, the same key getCarInfo uses, and the list that comes back
     * is decoded as BDPaymentRecord items.
     */
    public void getPayRecords(String carId) {
        String url = "https://api.service.example/app/parking/paymentRecordList";
        Map<String, String> params = getVerificationParams();

        if (null != UserInfo.getInstance().getUser()) {
            params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        params.put("id", carId);
        doGetAction(BlkConstant.TYPE_REQ_PARKING_PAY_RECORD, url, params);
    }

    @Override
    public void onFail(int taskid, Object erroMsg) {
        super.onFail(taskid, erroMsg);
    }

    /**
     * Drops statusCode and routes to the two-argument handler, so callers of this class only see
     * the error message.
     */
    @Override
    public void onFail(int taskid, int statusCode, Object erroMsg) {
        onFail(taskid, erroMsg);
    }

    /**
     * Each branch serialises the fastjson value back to text and re-parses it into the target
     * class. The cast must match the payload shape: the four list ids expect a JSONArray and the
     * renew id a JSONObject, otherwise a ClassCastException is thrown before the callback runs.
     * Example: a carList response holding two objects reaches the callback as a List of two
     * BDParkingCard.
     */
    @Override
    public void onSuccess(int taskid, Object jsonObject) {
        if (taskid == BlkConstant.TYPE_OF_PARKING_BD_CARS) {
            String result = ((JSONArray) jsonObject).toJSONString();
            super.onSuccess(taskid, JSON.parseArray(result, BDParkingCard.class));
        } else if (taskid == BlkConstant.TYPE_OF_PARKING_INVOICE_LIST) {
            String result = ((JSONArray) jsonObject).toJSONString();
            super.onSuccess(taskid, JSON.parseArray(result, ParkingInvoice.class));
        } else if (taskid == BlkConstant.TYPE_OF_PARKING_INVOICE_RECORD) {
            String result = ((JSONArray) jsonObject).toJSONString();
            super.onSuccess(taskid, JSON.parseArray(result, InvoiceRecord.class));
        } else if (taskid == BlkConstant.TYPE_REQ_PARKING_PAY_RECORD) {
            String result = ((JSONArray) jsonObject).toJSONString();
            super.onSuccess(taskid, JSON.parseArray(result, BDPaymentRecord.class));
        }  else if (taskid == BlkConstant.TYPE_REQ_PARKING_RENEW_DATA) {
            String result = ((JSONObject)jsonObject).toJSONString();
            super.onSuccess(taskid, JSON.parseObject(result, BDCardRenew.class));
        } else {
            super.onSuccess(taskid, jsonObject);
        }
    }
}
