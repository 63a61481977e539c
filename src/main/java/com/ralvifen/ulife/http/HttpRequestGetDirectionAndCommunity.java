/*
 * Requests the communities, house-face pairs and business types for a member. It merges them from
 * every element of the reply's "list" array into three maps. The maps are handed to the callback
 * as one positional list.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取业主方向和社区
 */

public class HttpRequestGetDirectionAndCommunity extends HttpRequestAction {

    public HttpRequestGetDirectionAndCommunity(Context context, HttpResultCallBack httpResultCallBack) {
        super(context, httpResultCallBack);
    }

    public void getCommunityAndContent(String membersPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("membersPkno", membersPkno);
        Logger.e(membersPkno + "---");
        doAction(BlkConstant.TYPE_OF_HOUSE_RENT_GET_DIRECTION, "https://app-server.example/app/android/getCommunityAndContent.do", params);
    }

    /**
     * This handler never checks the type code, so every success passing through it is parsed this
     * way.
     */
    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The maps are filled across all elements of "list", so a key repeated in a later element
        // replaces the earlier value.
        Map<String, String> communityMap = new HashMap<>();
        Map<String, String> houseFaceStateMap = new HashMap<>();
        Map<String, String> typeCodeMap = new HashMap<>();
        // 外层json解析
        JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
        JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("list"));
        for (int j = 0; j < jsonArray.size(); j++) {
            String result = jsonArray.get(j).toString();
            //社区json解析
            JSONArray communitys = JSON.parseArray(JSON.parseObject(result).getString("community"));
            Logger.e("communitys.size-------------->" + communitys.size());
            for (int i = 0; i < communitys.size(); i++) {
                JSONObject object = JSON.parseObject(communitys.get(i).toString());
                String communityPkno = object.getString("communityPkno");
                String communityName = object.getString("communityName");
                communityMap.put(communityPkno, communityName);
                Logger.e(communityPkno + "-----" + communityName);
            }

            //解析方位和房屋查数组
            JSONArray houseFaceStates = JSON.parseArray(JSON.parseObject(result).get("houseFaceState").toString());
            for (int i = 0; i < houseFaceStates.size(); i++) {
                String faceState = houseFaceStates.get(i).toString();
                Logger.e("result--" + faceState);
                // Only entries containing a comma are kept. Brackets and quotes are stripped, the
                // key is the text before the first comma, and the value is the rest with every
                // comma removed. So ["12","South"] becomes 12,South, giving key "12" and value
                // "South", and a,b,c gives key "a" and value "bc".
                if (faceState.contains(",")) {
                    faceState = faceState.replace("[", "").replace("]", "").replace("\"", "");
                    String key = faceState.substring(0, faceState.indexOf(","));
                    String value = faceState.substring(key.length(), faceState.length()).replace(",", "");
                    Logger.e(key + "--5--" + value);
                    houseFaceStateMap.put(key, value);
                }
            }

            //解析业务类型
            JSONArray typeCodes = JSON.parseArray(JSON.parseObject(result)
                    .getString("typeCodes"));
            for (int i = 0; i < typeCodes.size(); i++) {
                JSONObject object1 = JSON.parseObject(typeCodes.get(i).toString());
                String typeCode = object1.getString("typeCode");
                String shortDesc = object1.getString("shortDesc");
                typeCodeMap.put(typeCode, shortDesc);
                Logger.e(typeCode + "-----" + shortDesc);
            }

        }

        // Callers read the result by position: index 0 maps community pkno to name, 1 holds the
        // house-face pairs, and 2 maps typeCode to shortDesc.
        List<Map<String, String>> list = new ArrayList<>();
        list.add(communityMap);
        list.add(houseFaceStateMap);
        list.add(typeCodeMap);
        super.onSuccess(type, list);
    }
}
