/*
 * Requests the voice-chat assistants for a member and turns the reply into one flat list. The
 * reply is an object whose values each describe a merchant and carry an "assistants" array.
 * onSuccess turns each value into a CustomerService followed by that merchant's Assistants items.
 * It then hands the combined list to the base callback.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import chat.model.Assistants;
import chat.model.CustomerService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpRequestGetCustomerService extends HttpRequestAction {

    public HttpRequestGetCustomerService(Context context, HttpResultCallBack httpResultCallBack) {
        super(context, httpResultCallBack);
    }

    /**
     * type chooses the endpoint. Exactly "customer" picks the property-management assistant URL,
     * and any other non-null value picks the merchants URL. Both use the same type code, so
     * onSuccess handles them alike.
     */
    public void requestStart(String pkno, String type) {

        Map<String, String> params = getVerificationParams();
        params.put("memberPk", pkno);
        if (type.equals("customer")) {
            doAction(BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE, "https://app-server.example/app/voiceChat/getPmVoiceChatAssistant.do", params);

        } else {
            doAction(BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE, "https://app-server.example/app/voiceChat/getMerchantsVoiceChatAssistant.do", params);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Replies under any other type code are not forwarded.
        if (type == BlkConstant.TYPE_OF_GET_CHAT_CUSTOMER_SERVICE) {
            Logger.e("jsonObject");
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
            // Each top-level key is taken as the merchant pk, and its value as that merchant's
            // details plus an "assistants" array.
            Iterator iterator = jsonObject1.entrySet().iterator();
            List<Object> customerServies = new ArrayList<>();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator .next();
                JSONObject jsonObject2 = JSON.parseObject(entry.getValue().toString());
                String merchantsName = jsonObject2.getString("merchantsName");
                String merchantsPhone = jsonObject2.getString("merchantsPhone");
                String merchantsAddress = jsonObject2.getString("merchantsAddress");
                String name = jsonObject2.getString("name");
                CustomerService customerService = new CustomerService();
                customerService.setMerchantsAddress(merchantsAddress);
                customerService.setMerchantsPk(entry.getKey().toString());
                customerService.setMerchantsPhone(merchantsPhone);
                customerService.setMerchantsName(merchantsName);
                customerService.setName(name);
                List assistants =
                        JSONObject.parseArray(jsonObject2.get("assistants").toString(), Assistants.class);
                // The CustomerService is added before its assistants, so the list reads as groups.
                // For example, entries A with a1 and a2, and B with b1, give [A, a1, a2, B, b1],
                // in the order the parsed object yields its entries.
                customerServies.add(customerService);
                customerServies.addAll(assistants);

                Logger.e(customerServies.size() + "---");
            }
            super.onSuccess(type, customerServies);
        }
    }
}
