/*
 * Reports a member's behavior code together with extra fields and returns the Coupon parsed from
 * the reply. reportBehavior flattens an optional JSON object string into request parameters.
 * onSuccess then parses the reply's result object into a Coupon.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.Coupon;

import java.util.Map;

public class HttpReportBehavior extends HttpRequestAction {
    public HttpReportBehavior(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void reportBehavior(String memPkno, String behaviorCode, String param) {
        Map<String, String> reqParam = getVerificationParams();
        reqParam.put("membersPkno", memPkno);
        reqParam.put("behaviorCode", behaviorCode);

        try {
            // Each top-level key of param becomes its own request field: {"orderNo":"A1"} adds
            // orderNo=A1, and a key such as membersPkno overwrites the value set above. A value
            // that is not a String fails the cast and lands in the catch. Fields copied before it
            // stay, later ones are skipped, and the request is still sent.
            if (!TextUtils.isEmpty(param)) {
                JSONObject json = JSONObject.parseObject(param);
                for (Map.Entry<String, Object> map : json.entrySet()) {
                    reqParam.put(map.getKey(), (String) map.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        doAction(BlkConstant.TYPE_OF_REPORT_BEHAVIOR, "https://api.community.example/app/api/v2/coupon/issueCoupon.do", reqParam);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // Drops the code and uses the two-argument path.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only this type is forwarded; a success for any other type produces no callback.
        if (type == BlkConstant.TYPE_OF_REPORT_BEHAVIOR) {
            JSONObject response = (JSONObject) jsonObject;
            Coupon coupon = JSONObject.parseObject(response.getJSONObject("result").toJSONString(), Coupon.class);
            super.onSuccess(type, coupon);
        }
    }
}
