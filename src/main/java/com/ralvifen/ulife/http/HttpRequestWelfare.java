/*
 * Sends the sign-in and house advertising requests with the verification params and turns each
 * JSON reply into model objects before passing it to the base onSuccess. Each public request
 * method pairs one type constant with one endpoint, and onSuccess dispatches on that type. The
 * rule reply becomes a key-sorted list of Welfare, the history and house list replies become
 * lists, and the house detail becomes one HouseInfo, while both sign replies pass through
 * unchanged. Both onFail overloads end in the base onFail, and the three-argument one drops ret.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.HouseInfo;
import com.ralvifen.ulife.model.SignHistoryInfo;
import com.ralvifen.ulife.model.Welfare;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HttpRequestWelfare extends HttpRequestAction {

    public HttpRequestWelfare(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void signRule() {
        doAction(BlkConstant.TYPE_OF_SIGN_RULE, "https://portal.example/app/sign/rule.do", getVerificationParams());
    }

    public void signDay() {
        doAction(BlkConstant.TYPE_OF_SIGN_DAY, "https://portal.example/app/sign/day.do", getVerificationParams());
    }

    public void signWeek() {
        doAction(BlkConstant.TYPE_OF_SIGN_WEEK, "https://portal.example/app/sign/week.do", getVerificationParams());
    }

    public void getSignHistory() {
        doAction(BlkConstant.TYPE_OF_SIGN_HISTORY, "https://portal.example/app/sign/history.do", getVerificationParams());
    }

    /**
     * Page and page size are sent as decimal strings in the same map as the verification params.
     */
    public void getHouseAdvertising(int page, int pagesize) {
        Map<String, String> params = getVerificationParams();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        doAction(BlkConstant.TYPE_OF_GET_HOUSE_ADVERTISING, "https://portal.example/app/houseAdvertising/get.do", params);
    }

    public void getHouseAdvertisingDetail(String housePkno) {
        Map<String, String> params = getVerificationParams();
        params.put("housePkno", housePkno);
        doAction(BlkConstant.TYPE_OF_GET_HOUSE_ADVERTISING_DETAIL, "https://portal.example/app/houseAdvertising/load.do", params);
    }

    public Map<String, Object> json2Map(String jsonStr) {
        return JSON.parseObject(jsonStr, Map.class);
    }

    /**
     * 根据Map的key值排序
     *
     * @param maps
     * @return
     */
    public Map<String, Object> sortMapByKey(Map<String, Object> maps) {
        // Returns null rather than an empty map for null or empty input, so callers must check, as
        // onSuccess does.
        if (maps == null || maps.isEmpty()) {
            return null;
        }
        // Plain String ordering sorts keys as text, not numbers, so keys 1, 2 and 10 come out as
        // 1, 10, 2.
        Map<String, Object> sortMaps = new TreeMap<String, Object>(new MapKeyComparator());
        sortMaps.putAll(maps);
        return sortMaps;
    }

    class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }


    /**
     * Types not listed here get no callback at all.
     */
    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_SIGN_RULE) {
            // Each top-level key of the rule reply becomes a Welfare id, and its value is parsed
            // as that entry's WelfareDetail.
            Map<String, Object> maps = sortMapByKey(json2Map(jsonObject.toString()));
            List<Welfare> welfares = new ArrayList<>();
            if (maps != null && maps.size() > 0) {
                Set<String> key = maps.keySet();
                for (Iterator it = key.iterator(); it.hasNext(); ) {
                    Welfare welfare = new Welfare();
                    String s = (String) it.next();
                    welfare.setId(s);
                    welfare.setWelfareDetail(JSON.parseObject(maps.get(s).toString(), Welfare.WelfareDetail.class));
                    welfares.add(welfare);
                }
                // Reached only when the sorted map has entries, so an empty or null rule reply
                // produces no callback.
                super.onSuccess(type, welfares);
            }
        } else if (type == BlkConstant.TYPE_OF_SIGN_DAY) {
            super.onSuccess(type, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_SIGN_WEEK) {
            super.onSuccess(type, jsonObject);
        } else if (type == BlkConstant.TYPE_OF_SIGN_HISTORY) {
            List<SignHistoryInfo> signHistoryLists = new ArrayList<>();
            if (jsonObject != null) {
                final String string = JSON.parseObject(jsonObject.toString()).getString("history");
                // A missing history or the literal empty array keeps the empty list, so listeners
                // get an empty list rather than null.
                if (string != null && !"[]".equals(string)) {
                    signHistoryLists = JSON.parseArray(string, SignHistoryInfo.class);
                }
            }
            super.onSuccess(type, signHistoryLists);
        } else if (type == BlkConstant.TYPE_OF_GET_HOUSE_ADVERTISING) {//获取户型列表
            List<HouseInfo> houses = new ArrayList<>();
            if (jsonObject != null) {
                final String string = JSON.parseObject(jsonObject.toString()).getString("Rows");
                // A missing or empty Rows member likewise leaves an empty list.
                if (string != null && !"".equals(string)) {
                    houses = JSON.parseArray(string, HouseInfo.class);
                }
            }
            super.onSuccess(type, houses);
        } else if (type == BlkConstant.TYPE_OF_GET_HOUSE_ADVERTISING_DETAIL) {//获取户型详情信息
            Logger.e("TYPE_OF_GET_HOUSE_ADVERTISING_DETAIL" + jsonObject);
            HouseInfo houseInfo = new HouseInfo();
            // A null or empty reply yields a blank HouseInfo; otherwise the house member is parsed
            // into it.
            if (jsonObject != null && !"".equals(jsonObject.toString())) {
                final String string = JSON.parseObject(jsonObject.toString()).getString("house");
                houseInfo = JSON.parseObject(string, HouseInfo.class);
            }
            super.onSuccess(type, houseInfo);
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        super.onFail(type, errorMsg);
    }

    @Override
    public void onFail(int type, int ret, Object errorMsg) {
        // ret is discarded, and the message goes through the two-argument onFail to the base
        // class.
        onFail(type, errorMsg);
    }
}
