/* Routes of the back-end stand-in for the mall (M1, M2, M3): the goods search with its hot and
 * recent words, the streets and the cities served of the delivery address (its provinces, cities and
 * areas are WizardRoutes'), and the after-sale requests filed from an order (the request page, save, edit, the
 * return's logistics number and its traces, a refund's record). The after-sale orders are those ScreensALRoutes lists;
 * the goods are the mall's goods of shell.json. State in memory, seeded from mall.json. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

final class MallRoutes {
    private MallRoutes() {
    }

    /** The after-sale types the request screen sends, and how the detail page names them. */
    private static final Map<String, String> SERVICE_TYPES =
            Map.of("RETURN_MONEY", "仅退款不退货", "RETURN_GOOD", "退货", "EXCHANGE_GOODS", "换货");

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("mall.json");
        JSONArray goods = BackEnd.seed("shell.json").getJSONArray("goods");
        // the recent search words of each device's session member; a device's session is the member
        // its last search or deletion named (the keyword list itself names nobody)
        JSONObject recentWords = new JSONObject(true);
        JSONObject sessions = new JSONObject(true);
        int[] next = {1};

        // M1 (7004): the hot words and the session member's recent words
        server.on("/app/hotGoods/selectSearchHotGoodsList.do", call -> {
            JSONObject words = new JSONObject(true);
            words.put("hotSearchGoods", state.getJSONArray("hotWords"));
            String member = member(call, sessions);
            JSONArray mine = member == null ? null : recentWords.getJSONArray(member);
            words.put("mySearchGoods", mine == null ? new JSONArray() : mine);
            return BackEnd.ok(new JSONObject(Map.of("resultData", words)));
        });
        // M1 (7005): the member's recent words are cleared
        server.on("/app/hotGoods/deleteHotGoodsListByMembersPkno.do", call -> {
            String member = member(call, sessions);
            if (member == null) return BackEnd.fail(40004, "用户不存在");
            recentWords.remove(member);
            return BackEnd.ok(null);
        });
        // M1 (7006): the goods whose name holds the word, paged; the word joins the member's recent
        // words (once, newest last)
        server.on("/app/hotGoods/selectSaveHotSearchGoods.do", call -> {
            String word = call.param("keyWord") == null ? "" : call.param("keyWord").trim();
            if (word.isEmpty()) return BackEnd.fail(40040, "请输入搜索内容");
            String member = member(call, sessions);
            if (member != null) {
                JSONArray mine = recentWords.getJSONArray(member);
                if (mine == null) recentWords.put(member, mine = new JSONArray());
                mine.remove(word);
                mine.add(word);
            }
            JSONArray found = new JSONArray();
            for (Object o : goods) {
                if (((JSONObject) o).getString("goodName").contains(word)) found.add(o);
            }
            int size = Math.max(1, parseInt(call.param("pageSize"), 10));
            int page = Math.max(1, parseInt(call.param("page"), 1));
            JSONArray pageOf = new JSONArray();
            for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) pageOf.add(found.get(i));
            return BackEnd.ok(new JSONObject(Map.of("resultData", new JSONObject(Map.of("goodsData", pageOf)))));
        });

        // M3 (3006, 3007): the streets of an area and the cities served, over the regions WizardRoutes
        // serves (provinces, cities, areas of wizard.json), with the cities' initials of mall.json
        JSONObject regions = BackEnd.seed("wizard.json");
        server.on("/app/address/getTownsByAreaID.do", call ->
                BackEnd.ok(new JSONObject(Map.of("towns", WizardRoutes.children(state.getJSONArray("towns"), "areapkno", call.param("areaID"))))));
        server.on("/app/address/getAllCities.do", call -> {
            JSONArray served = new JSONArray();
            for (Object o : regions.getJSONArray("cities")) {
                JSONObject city = (JSONObject) o;
                JSONObject province = WizardRoutes.children(regions.getJSONArray("provinces"), "provincesPkno", city.getString("provincesPkno")).getJSONObject(0);
                JSONObject info = new JSONObject(true);
                info.put("cityPkno", city.getString("cityPkno"));
                info.put("cityName", city.getString("city"));
                info.put("firstLetter", state.getJSONObject("firstLetters").getString(city.getString("cityPkno")));
                info.put("provincePkno", province.getString("provincesPkno"));
                info.put("provinceName", province.getString("provincesName"));
                served.add(info);
            }
            return BackEnd.ok(new JSONObject(Map.of("cities", served)));
        });

        // M2: after-sale requests. The member's orders are ScreensALRoutes' (the list and detail it
        // serves); the seeded ones of mall.json join them, after those.
        JSONObject afterSales = ScreensALRoutes.afterSales;
        JSONObject seeded = state.getJSONObject("afterSales");
        for (String member : seeded.keySet()) {
            JSONArray mine = afterSales.getJSONArray(member);
            if (mine == null) afterSales.put(member, mine = new JSONArray());
            mine.addAll(seeded.getJSONArray(member));
        }
        JSONObject orderDetails = state.getJSONObject("orderDetails");
        // the goods' pictures are this back end's (ShellRoutes' /front/ads/*)
        JSONArray pictured = new JSONArray(new java.util.ArrayList<>(orderDetails.values()));
        for (String member : afterSales.keySet()) pictured.addAll(afterSales.getJSONArray(member));
        for (Object o : pictured) ((JSONObject) o).put("goodImg", server.url() + ((JSONObject) o).getString("goodImg"));

        // 4010: the request page of an ordered good (from the order's web page)
        server.on("/app/aftersale/toAftersalePage.do", call -> {
            JSONObject detail = orderDetails.getJSONObject(String.valueOf(call.param("detailPkno")));
            if (detail == null) return BackEnd.fail(40030, "订单商品不存在");
            JSONObject page = new JSONObject(true);
            for (String key : new String[]{"goodName", "goodImg", "speDesc", "price", "buyNum"}) page.put(key, detail.get(key));
            return BackEnd.ok(new JSONObject(Map.of("result", page)));
        });
        // 4012: a request is filed; it heads the member's after-sale list, waiting for review
        server.on("/app/aftersale/saveAftersale.do", call -> {
            String member = call.param("memberPkno");
            JSONObject detail = orderDetails.getJSONObject(String.valueOf(call.param("orderdetailPkno")));
            if (detail == null || !detail.getString("membersPkno").equals(member)) return BackEnd.fail(40030, "订单商品不存在");
            JSONArray mine = afterSales.getJSONArray(member);
            if (mine == null) afterSales.put(member, mine = new JSONArray());
            for (Object o : mine) {
                JSONObject sale = (JSONObject) o;
                if (call.param("orderdetailPkno").equals(sale.getString("orderdetailPkno")) && !"已撤销".equals(sale.getString("status"))) {
                    return BackEnd.fail(40033, "该商品已申请售后");
                }
            }
            String refused = checkRequest(call, detail.getIntValue("buyNum"));
            if (refused != null) return BackEnd.fail(40034, refused);
            int n = next[0]++;
            JSONObject sale = new JSONObject(true);
            sale.put("afterSaleServicePkno", "AS1" + String.format("%03d", n));
            sale.put("afterSaleServiceNo", "SH" + LocalDate.now().toString().replace("-", "") + String.format("%04d", 1000 + n));
            sale.put("orderdetailPkno", call.param("orderdetailPkno"));
            sale.put("status", "待审核");
            for (String key : new String[]{"goodName", "goodImg", "speDesc", "price", "buyNum"}) sale.put(key, detail.get(key));
            sale.put("logisticNo", "");
            sale.put("isShowCancelBtn", "yes");
            sale.put("isShowLogistcBtn", "no");
            sale.put("isShowReturnMoneyBtn", "no");
            sale.put("isShowUpdateBtn", "yes");
            sale.put("eventLogs", new JSONArray());
            apply(server, sale, call);
            log(sale, "您的售后申请已提交，等待审核");
            mine.add(0, sale);
            return BackEnd.ok(null);
        });
        // 4013: the request page of a filed request that may still be changed (its type as a code)
        server.on("/app/aftersale/toUpdateAftersalePage.do", call -> {
            JSONObject sale = find(afterSales, call.param("aftersalePkno"));
            if (sale == null) return BackEnd.fail(40020, "售后单不存在");
            if (!"yes".equals(sale.getString("isShowUpdateBtn"))) return BackEnd.fail(40035, "该售后单不能修改");
            JSONObject page = new JSONObject(true);
            page.putAll(sale);
            page.put("serviceType", code(sale.getString("serviceType")));
            return BackEnd.ok(new JSONObject(Map.of("result", page)));
        });
        // 4014: the request is changed
        server.on("/app/aftersale/updateAftersale.do", call -> {
            JSONObject sale = find(afterSales, call.param("aftersalePkno"));
            if (sale == null) return BackEnd.fail(40020, "售后单不存在");
            if (!"yes".equals(sale.getString("isShowUpdateBtn"))) return BackEnd.fail(40035, "该售后单不能修改");
            String refused = checkRequest(call, sale.getIntValue("buyNum"));
            if (refused != null) return BackEnd.fail(40034, refused);
            apply(server, sale, call);
            log(sale, "您修改了售后申请，等待审核");
            return BackEnd.ok(null);
        });
        // 4016: the return's logistics number, once the shop asked for the goods back
        server.on("/app/aftersale/saveOrupdateLogisic.do", call -> {
            JSONObject sale = find(afterSales, call.param("aftersalePkno"));
            if (sale == null) return BackEnd.fail(40020, "售后单不存在");
            if (!"yes".equals(sale.getString("isShowLogistcBtn"))) return BackEnd.fail(40036, "当前状态不能填写物流单号");
            String number = call.param("logisticNo") == null ? "" : call.param("logisticNo").trim();
            if (number.isEmpty()) return BackEnd.fail(40037, "请填写物流单号");
            sale.put("logisticNo", number);
            sale.put("status", "待商家收货");
            log(sale, "您已寄回商品，物流单号：" + number);
            return BackEnd.ok(null);
        });
        // 4017: the refund of an after-sale order whose money went back (its record); none before
        server.on("/app/aftersale/refuseMoneyDetail.do", call -> {
            JSONObject sale = find(afterSales, call.param("aftersalePkno"));
            if (sale == null) return BackEnd.fail(40020, "售后单不存在");
            JSONObject record = sale.getJSONObject("returnRecord");
            if (record == null) return BackEnd.fail(40038, "该售后单尚未退款");
            return BackEnd.ok(new JSONObject(Map.of("result", new JSONObject(Map.of("returnRecordVo", record)))));
        });
        // 4018: the traces of the return's parcel (none before its number is given or the carrier
        // has it)
        JSONObject traces = state.getJSONObject("carrierTraces");
        server.on("/app/aftersale/getAftersaleLogistic.do", call -> {
            JSONObject sale = find(afterSales, call.param("aftersalePkno"));
            if (sale == null) return BackEnd.fail(40020, "售后单不存在");
            JSONArray steps = traces.getJSONArray(sale.getString("logisticNo"));
            JSONObject logistic = new JSONObject(true);
            logistic.put("afterSaleServiceNo", sale.getString("afterSaleServiceNo"));
            logistic.put("status", sale.getString("status"));
            logistic.put("logisticList", steps == null ? new JSONArray() : steps);
            return BackEnd.ok(new JSONObject(Map.of("result", logistic)));
        });
    }

    /** The member a call names, else the session member of its device; the call's member becomes its device's session. */
    private static String member(BackEnd.Call call, JSONObject sessions) {
        String member = call.param("membersPkno");
        String device = call.param("deviceId");
        if (member != null && !member.isEmpty()) {
            if (device != null) sessions.put(device, member);
            return member;
        }
        return device == null ? null : sessions.getString(device);
    }

    /** Why a request's count, reason or type is refused, or null. */
    private static String checkRequest(BackEnd.Call call, int bought) {
        int count = parseInt(call.param("applyNum"), 0);
        if (count < 1 || count > bought) return "申请数量不正确";
        if (call.param("applyReason") == null || call.param("applyReason").trim().isEmpty()) return "请填写问题描述";
        if (!SERVICE_TYPES.containsKey(call.param("serviceType"))) return "请选择售后类型";
        return null;
    }

    private static void apply(BackEnd server, JSONObject sale, BackEnd.Call call) {
        sale.put("serviceType", SERVICE_TYPES.get(call.param("serviceType")));
        sale.put("applyNum", call.param("applyNum"));
        sale.put("applyReason", call.param("applyReason"));
        // the pictures (the uploader's keys in fileUrls) as the addresses the detail shows
        sale.put("fileList", server.uploaded(call.param("fileUrls")));
    }

    private static void log(JSONObject sale, String tip) {
        JSONObject log = new JSONObject(true);
        log.put("customTip", tip);
        log.put("optionTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        sale.getJSONArray("eventLogs").add(log);
    }

    /** The type's code, for a type kept by its name (the detail page shows the name). */
    private static String code(String name) {
        for (Map.Entry<String, String> e : SERVICE_TYPES.entrySet()) {
            if (e.getValue().equals(name)) return e.getKey();
        }
        return name;
    }

    private static JSONObject find(JSONObject afterSales, String pkno) {
        for (String member : afterSales.keySet()) {
            for (Object o : afterSales.getJSONArray(member)) {
                if (((JSONObject) o).getString("afterSaleServicePkno").equals(pkno)) return (JSONObject) o;
            }
        }
        return null;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
