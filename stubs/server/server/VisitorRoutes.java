/* Routes of the back-end stand-in for visitors' cars (V1: the record and bill tabs of
 * CarVisitRecordActivity, CarVisitBillActivity, VisitorBillPayActivity, the checkout's visitor order)
 * and the invitations' payment record (V2: VisitPayHistoryFragment). The car parks know which cars
 * are in (since when) and their hourly price; a car's fee counts each hour begun; an order is made
 * for the fee of now and stays unpaid (the pay stand-ins pay nothing); the paid orders are listed.
 * The car visits are ScreensQZRoutes' invitations made with a car park. Seeded from visitor.json. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class VisitorRoutes {
    private VisitorRoutes() {
    }

    private static JSONObject parks;

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("visitor.json");
        parks = state.getJSONObject("parks");
        int n = 0;
        for (String code : parks.keySet()) {
            for (Object o : parks.getJSONObject(code).getJSONArray("cars")) {
                JSONObject car = (JSONObject) o;
                car.put("entered", System.currentTimeMillis() - 60_000L * car.getLongValue("enteredMinutesAgo"));
                car.put("orderNo", String.format("VP%04d", ++n));
            }
        }
        JSONArray payments = state.getJSONArray("payments");
        JSONArray orders = new JSONArray();

        // 6014: the fee now of a car in the car park
        server.on("/app/visitorParkingLot/getReplacepayfee.do", call -> {
            JSONObject car = car(call.param("parkCode"), call.param("carNo"));
            if (car == null) return BackEnd.fail(40050, "该车辆不在场");
            return BackEnd.ok(new JSONObject(Map.of("resultData", payInfo(call, car))));
        });

        // 6013: the order of the fee shown; a fee grown since is answered as resultDate to pay again
        server.on("/app/visitorParkingLot/addPlVisitorOrder.do", call -> {
            JSONObject car = car(call.param("parkCode"), call.param("carNo"));
            if (car == null || !car.getString("orderNo").equals(call.param("orderNo"))) return BackEnd.fail(40050, "该车辆不在场");
            String method = call.param("paymentMethod");
            if (!"WXPAY".equals(method) && !"ALIPAY".equals(method)) return BackEnd.fail(40030, "不支持的支付方式");
            JSONObject info = payInfo(call, car);
            BigDecimal shown;
            try {
                shown = new BigDecimal(call.param("totalFee"));
            } catch (RuntimeException e) {
                return BackEnd.fail(40032, "金额不正确");
            }
            if (shown.compareTo(info.getBigDecimal("totalFee")) != 0) return BackEnd.ok(new JSONObject(Map.of("resultDate", info)));
            JSONObject order = new JSONObject(true);
            order.put("orderDetailId", "VD" + (1001 + orders.size()));
            order.put("orderNo", info.getString("orderNo"));
            order.put("payMoney", info.getString("totalFee"));
            order.put("paymentMethod", method);
            order.put("status", "UNPAID");
            orders.add(order);
            JSONObject paying = new JSONObject(true);
            paying.put("orderDetailId", order.getString("orderDetailId"));
            paying.put("result", FeesRoutes.paying(order));
            return BackEnd.ok(new JSONObject(Map.of("payingParam", paying)));
        });

        // 6012: the member's paid visitor parking, by month of payment, newest first
        server.on("/app/visitorParkingLot/getVisitorInviteOrderResult.do", call -> {
            Map<String, JSONArray> byMonth = new LinkedHashMap<>();
            for (JSONObject p : paid(payments, call.param("membersPkno"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"visitorName", "carNo", "einlassDate", "payMoney", "payDate", "endDate"}) row.put(key, p.get(key));
                for (String key : new String[]{"payDate", "endDate", "einlassDate"}) row.put(key + "MH", p.getString(key).substring(5, 16));
                byMonth.computeIfAbsent(month(p.getString("payDate")), k -> new JSONArray()).add(row);
            }
            return BackEnd.ok(new JSONObject(Map.of("resultData", grouped(byMonth))));
        });

        // 9024: the same payments as the invitations' payment record, paged
        server.on("/app/invite/paymentRecord.do", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject p : paid(payments, call.param("memberPkno"))) {
                JSONObject row = new JSONObject(true);
                row.put("visitorName", p.getString("visitorName"));
                row.put("carNo", p.getString("carNo"));
                row.put("startTime", p.getString("einlassDate"));
                row.put("endTime", p.getString("endDate"));
                row.put("payTime", p.getString("payDate"));
                row.put("price", p.getString("payMoney"));
                row.put("invoiceId", p.getString("invoiceId"));
                rows.add(row);
            }
            int page = Math.max(1, parse(call.param("page"), 1));
            int size = Math.max(1, parse(call.param("pagesize"), 10));
            return BackEnd.ok(new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        });
    }

    /** V1's record (inviteRecord.do with membersPkno): the member's invitations with a car park, by month, newest first. */
    static JSONArray carVisits(JSONArray invites, String member) {
        Map<String, JSONArray> byMonth = new LinkedHashMap<>();
        for (int i = invites.size() - 1; i >= 0; i--) {
            JSONObject v = invites.getJSONObject(i);
            if (!v.getString("memberPkno").equals(member) || v.getString("parkCode") == null) continue;
            JSONObject car = car(v.getString("parkCode"), v.getString("carNo"));
            String status = car != null ? "1" : v.getString("endTime") != null && v.getString("endTime").compareTo(now()) < 0 ? "3" : "0";
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"businesserCode", "carNo", "parkCode", "supplierId", "visitorName", "personCode"}) row.put(key, v.get(key));
            row.put("cardNo", "");
            row.put("createTime", v.getString("createDate"));
            row.put("createTimeMH", v.getString("createDate").substring(5, 16));
            row.put("status", status);
            row.put("enabledStatus", "3".equals(status) ? "N" : "Y");
            row.put("supplierVisitorId", v.getString("inviteId"));
            byMonth.computeIfAbsent(month(v.getString("createDate")), k -> new JSONArray()).add(row);
        }
        return grouped(byMonth);
    }

    /** A car now in that car park, or null. */
    private static JSONObject car(String parkCode, String carNo) {
        JSONObject park = parkCode == null ? null : parks.getJSONObject(parkCode);
        if (park == null) return null;
        for (Object o : park.getJSONArray("cars")) {
            if (((JSONObject) o).getString("carNo").equals(carNo)) return (JSONObject) o;
        }
        return null;
    }

    /** What the car owes now: each hour begun at the car park's hourly price. */
    private static JSONObject payInfo(BackEnd.Call call, JSONObject car) {
        long minutes = Math.max(1, (System.currentTimeMillis() - car.getLongValue("entered")) / 60_000L);
        int rate = parks.getJSONObject(call.param("parkCode")).getIntValue("yuanPerHour");
        JSONObject info = new JSONObject(true);
        info.put("retcode", "0");
        for (String key : new String[]{"supplierId", "supplierVisitorId", "parkCode", "businesserCode"}) {
            info.put(key, call.param(key) == null ? "" : call.param(key));
        }
        info.put("cardNo", "");
        info.put("carNo", car.getString("carNo"));
        info.put("einlassDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(car.getLongValue("entered"))));
        info.put("totalFee", new BigDecimal(rate * ((minutes + 59) / 60)).setScale(2).toPlainString());
        info.put("orderNo", car.getString("orderNo"));
        info.put("billingLength", minutes / 60 + "小时" + minutes % 60 + "分钟");
        return info;
    }

    private static java.util.List<JSONObject> paid(JSONArray payments, String member) {
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (Object o : payments) {
            if (((JSONObject) o).getString("memberPkno").equals(member)) mine.add((JSONObject) o);
        }
        mine.sort((a, b) -> b.getString("payDate").compareTo(a.getString("payDate")));
        return mine;
    }

    private static JSONArray grouped(Map<String, JSONArray> byMonth) {
        JSONArray groups = new JSONArray();
        byMonth.forEach((month, rows) -> groups.add(new JSONObject(Map.of("yearAndMonthDate", month, "yearAndMonthData", rows))));
        return groups;
    }

    /** "2026-12-10 ..." is 2026年12月. */
    private static String month(String date) {
        return date.substring(0, 4) + "年" + date.substring(5, 7) + "月";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
