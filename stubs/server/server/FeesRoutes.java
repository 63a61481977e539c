/*
 * Routes of the fees and parking jobs: the property bill's paid and unpaid months (P1),
 * the property order of the months chosen (P3), the parking lot's arrears, renewals and payment
 * detail (K1), the ZeroOne month card's renewal rule, its payments and its order (K2). The bills,
 * cars and cards are the ones ScreensMPRoutes keeps; the months paid earlier and the payments made
 * are seeded from fees.json. Nothing pays on the stand-ins: every order made stays unpaid.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Map;

final class FeesRoutes {
    private FeesRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("fees.json");
        JSONObject db = ScreensMPRoutes.db;
        JSONArray orders = new JSONArray();

        // P1 (2033): the owner's months paid earlier and those still to pay
        server.on("/app/ralviFenPropertyPayment/getPropertyFeeMsg.do", call -> {
            JSONObject bill = db.getJSONObject("propertyBills").getJSONObject(call.param("ownermemPkno"));
            JSONArray paid = state.getJSONObject("paidMonths").getJSONArray(call.param("ownermemPkno"));
            if (bill == null && paid == null) return BackEnd.fail(404, "未查询到缴费信息");
            JSONObject data = new JSONObject(true);
            data.put("hadPay", paid == null ? new JSONArray() : paid);
            data.put("notPay", bill == null ? new JSONArray() : bill.getJSONArray("months"));
            return BackEnd.ok(data);
        });

        // P3 (56): the months chosen, the earliest owed first and at their amounts, become an unpaid
        // order; payingParam is what the channel's SDK takes (WeChat's signed fields, Alipay's order string)
        server.on("/app/ralviFenPropertyPayment/gotoPay.do", call -> {
            String payType = call.param("payType");
            if (!"WXPAY".equals(payType) && !"ALIPAY".equals(payType)) return BackEnd.fail(40030, "不支持的支付方式");
            JSONObject bill = db.getJSONObject("propertyBills").getJSONObject(call.param("ownermemPkno"));
            if (bill == null) return BackEnd.fail(404, "未查询到缴费信息");
            JSONObject info = JSON.parseObject(call.param("extraData"));
            JSONArray chosen = info == null ? null : info.getJSONArray("oweDetail");
            JSONArray owed = bill.getJSONArray("months");
            if (chosen == null || chosen.isEmpty() || chosen.size() > owed.size()) return BackEnd.fail(40033, "请选择缴费月份");
            BigDecimal money = BigDecimal.ZERO;
            for (int i = 0; i < chosen.size(); i++) {
                JSONObject c = chosen.getJSONObject(i);
                JSONObject o = owed.getJSONObject(i);
                if (!o.getString("oweyears").equals(c.getString("oweYears")) || !o.getString("owemonth").equals(c.getString("oweMonth"))
                        || o.getBigDecimal("owemoney").compareTo(c.getBigDecimal("oweMoney")) != 0) {
                    return BackEnd.fail(40034, "请按顺序选择连续的缴费月份");
                }
                money = money.add(o.getBigDecimal("owemoney"));
            }
            // the deduction not chosen is sent as "0" or not at all
            for (String deduct : new String[]{"ubit", "usePaymentFund"}) {
                if (info.getString(deduct) != null) money = money.subtract(info.getBigDecimal(deduct));
            }
            if (money.signum() <= 0) return BackEnd.fail(40032, "金额不正确");
            JSONObject order = order(orders, "WY", payType, money);
            order.put("ownermemPkno", call.param("ownermemPkno"));
            order.put("months", chosen);
            Object paying = paying(order);
            return BackEnd.ok(new JSONObject(Map.of("payingParam", paying instanceof JSONObject ? ((JSONObject) paying).toJSONString() : paying)));
        });

        // K1 (6008): one bill a month started since the card's end date, at the card's monthly price
        server.on("/app/parkingLot/getMyPlArrearsList.do", call -> {
            BigDecimal price;
            YearMonth from;
            try {
                price = new BigDecimal(call.param("money"));
                from = YearMonth.from(LocalDate.parse(call.param("endDate").substring(0, 10))).plusMonths(1);
            } catch (RuntimeException e) {
                return BackEnd.fail(40035, "参数错误");
            }
            JSONArray bills = new JSONArray();
            for (YearMonth m = from; !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
                JSONObject bill = new JSONObject(true);
                bill.put("arrearsDate", m.toString());
                bill.put("arrearsMoney", price.setScale(2).toPlainString());
                bill.put("oweBillDetails", new JSONArray(java.util.List.of(Map.of("oweName", "月租费", "oweMoney", price.setScale(2).toPlainString()))));
                bills.add(bill);
            }
            return BackEnd.ok(new JSONObject(Map.of("RESULT_DATA", bills)));
        });
        // K1 (6005, 6006): a card's renewals paid, by month; one payment's detail
        server.on("/app/parkingLot/queryRenewRecordAll.do", call -> {
            JSONArray records = state.getJSONObject("parkingLotRecords").getJSONArray(call.param("cardId"));
            return BackEnd.ok(new JSONObject(Map.of("result", records == null ? new JSONArray() : records)));
        });
        server.on("/app/parkingLot/getOrderDetailById.do", call -> {
            JSONObject records = state.getJSONObject("parkingLotRecords");
            for (String cardId : records.keySet()) {
                for (Object month : records.getJSONArray(cardId)) {
                    for (Object o : ((JSONObject) month).getJSONArray("YMDATA")) {
                        JSONObject paid = (JSONObject) o;
                        if (!paid.getString("orderDetailId").equals(call.param("orderDetailId"))) continue;
                        JSONObject detail = new JSONObject(true);
                        detail.put("orderDetailId", paid.getString("orderDetailId"));
                        detail.put("cardNo", cardId);
                        detail.put("carNo", paid.getString("carNo"));
                        detail.put("cardTypeName", "月卡");
                        detail.put("paymentMoney", paid.getString("money"));
                        detail.put("effectiveToDate", millis(LocalDate.parse(paid.getString("addTimeTo")).atStartOfDay()));
                        detail.put("payDate", millis(LocalDateTime.parse(paid.getString("createDate").replace(' ', 'T'))));
                        return BackEnd.ok(new JSONObject(Map.of("result", detail)));
                    }
                }
            }
            return BackEnd.fail(40036, "订单不存在");
        });

        // K2 (9004, 9005, 6015): a bound car's month card: its renewal rule, its payments, the order of a renewal
        server.on("/app/lingyi/api/MonthCarEffect", call -> {
            JSONObject car = boundCar(db, call.param("membersPkno"), call.param("communityPkno"), "carNo", call.param("carNo"));
            JSONObject price = state.getJSONObject("lingyiPrices").getJSONObject(call.param("communityPkno"));
            if (car == null || price == null) return BackEnd.fail(40037, "该车牌没有月卡");
            JSONObject effect = new JSONObject(true);
            effect.putAll(price);
            effect.put("endDateString", car.getString("endDateString"));
            effect.put("startDateString", LocalDate.parse(car.getString("endDateString")).plusDays(1).toString());
            return BackEnd.ok(effect);
        });
        server.on("/app/lingyi/api/getPayOrderList", call -> {
            if (boundCar(db, call.param("membersPkno"), call.param("communityPkno"), "carNo", call.param("carNo")) == null) {
                return BackEnd.fail(40037, "该车牌没有月卡");
            }
            JSONArray records = state.getJSONObject("lingyiRecords").getJSONArray(call.param("carNo"));
            return BackEnd.ok(new JSONObject(Map.of("result", records == null ? new JSONArray() : records)));
        });
        server.on("/app/lingyi/api/addPlOrderForlingyi", call -> {
            String method = call.param("paymentMethod");
            if (!"WXPAY".equals(method) && !"ALIPAY".equals(method)) return BackEnd.fail(40030, "不支持的支付方式");
            JSONObject car = boundCar(db, call.param("membersPkno"), call.param("communityPkno"), "id", call.param("cardId"));
            JSONObject price = state.getJSONObject("lingyiPrices").getJSONObject(call.param("communityPkno"));
            if (car == null || price == null) return BackEnd.fail(40037, "该车牌没有月卡");
            int months;
            try {
                months = Integer.parseInt(call.param("month"));
            } catch (RuntimeException e) {
                months = 0;
            }
            if (months < 1 || months > price.getIntValue("payMaxMonth")) return BackEnd.fail(40038, "请选择缴费时间");
            BigDecimal money = price.getBigDecimal("money").multiply(BigDecimal.valueOf(months));
            try {
                if (money.compareTo(new BigDecimal(call.param("payMoney"))) != 0) return BackEnd.fail(40032, "金额不正确");
            } catch (RuntimeException e) {
                return BackEnd.fail(40032, "金额不正确");
            }
            JSONObject order = order(orders, "LY", method, money);
            order.put("cardId", car.getString("id"));
            order.put("month", months);
            JSONObject paying = new JSONObject(true);
            paying.put("orderDetailId", order.getString("orderDetailId"));
            paying.put("result", paying(order));
            return BackEnd.ok(new JSONObject(Map.of("payingParam", paying)));
        });
    }

    /** A new unpaid order of that amount and channel. */
    private static JSONObject order(JSONArray orders, String prefix, String method, BigDecimal money) {
        JSONObject order = new JSONObject(true);
        order.put("orderDetailId", prefix + (1001 + orders.size()));
        order.put("payMoney", money.setScale(2).toPlainString());
        order.put("paymentMethod", method);
        order.put("status", "UNPAID");
        orders.add(order);
        return order;
    }

    /** What the channel's SDK takes for the order: WeChat's signed fields or Alipay's order string. */
    static Object paying(JSONObject order) {
        if ("ALIPAY".equals(order.getString("paymentMethod"))) {
            // The order string here holds only the order id and the amount and carries no
            // signature, unlike Alipay's app payment, whose order string is signed and also names
            // the app, the method and the order's business content.
            return "out_trade_no=" + order.getString("orderDetailId") + "&total_amount=" + order.getString("payMoney");
        }
        JSONObject wx = new JSONObject(true);
        // The appid and partnerid are fixed values here for every order, unlike WeChat Pay, where
        // they are the registered app's ID and the merchant's ID.
        wx.put("appid", "wx0000000000000000");
        wx.put("partnerid", "1900000109");
        // The prepayid is built from the order id here, unlike WeChat Pay, where it is the value
        // that WeChat's order API returns for that payment.
        wx.put("prepayid", "wx" + order.getString("orderDetailId"));
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", order.getString("orderDetailId"));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is a fixed text here, unlike WeChat Pay, whose app payment takes a sign
        // computed over the other fields with the merchant's key.
        wx.put("sign", "STANDIN");
        return wx;
    }

    /** The member's car bound in that community whose key has that value. */
    private static JSONObject boundCar(JSONObject db, String member, String community, String key, String value) {
        for (Object o : db.getJSONArray("boundCars")) {
            JSONObject car = (JSONObject) o;
            if (car.getString("membersPkno").equals(member) && car.getString("communityPkno").equals(community)
                    && car.getString(key).equals(value)) return car;
        }
        return null;
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
