/* Routes of the back-end stand-in for the app's screens A-L (ui.activity A*-L*): the member's houses,
   account closing's check, community activities, points to U-coins, the lift call, property and parking
   invoices, after-sale orders, estates on promotion,
   visitor car parks, parking card orders. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.Map;

final class ScreensALRoutes {
    /** Shared with WizardRoutes: the parking payments and their invoices. */
    static JSONObject parkingPayments;
    static JSONArray parkingInvoices;

    private ScreensALRoutes() {
    }

    /** The members' after-sale orders (MallRoutes files and changes them). */
    static JSONObject afterSales;

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("screens_al.json");

        // S6 (15): may the member close the account? its phone for the SMS code, or 400034 while an
        // order of the last 30 days stands (the member's days since the last paid order, seeded)
        JSONObject lastPaidOrder = state.getJSONObject("daysSinceLastPaidOrder");
        server.on("/app/AppLogin/cancellationVerify", call -> {
            String pkno = call.param("memberPkno");
            JSONObject m = AppRoutes.memberByPkno(pkno);
            if (m == null) return BackEnd.fail(40004, "用户不存在");
            Integer days = lastPaidOrder.getInteger(pkno);
            if (days != null && days < 30) return BackEnd.fail(400034, "您有30天内交易成功的订单，暂不能注销账户");
            return BackEnd.ok(new JSONObject(Map.of("phone", m.getString("phone"))));
        });

        // H2 (2016): the community activities from the day asked for on (startTime yyyy-MM-dd), in
        // order, paged; each seeded activity starts its "inDays" after today at its "hour"
        JSONArray activities = new JSONArray();
        for (Object o : state.getJSONArray("activities")) {
            JSONObject a = (JSONObject) o;
            LocalDateTime start = LocalDate.now().plusDays(a.getIntValue("inDays")).atTime(a.getIntValue("hour"), 0);
            JSONObject row = new JSONObject(true);
            row.put("activityName", a.getString("activityName"));
            row.put("activityAddress", a.getString("activityAddress"));
            row.put("imagePath", a.getString("imagePath"));
            row.put("startTime", String.valueOf(millis(start)));
            row.put("endTime", String.valueOf(millis(start.plusHours(a.getIntValue("hours")))));
            activities.add(row);
        }
        activities.sort(Comparator.comparing(o -> Long.valueOf(((JSONObject) o).getString("startTime"))));
        server.on("/app/activityCalendar/get.do", call -> {
            long from;
            try {
                from = millis(LocalDate.parse(call.param("startTime")).atStartOfDay());
            } catch (RuntimeException e) {
                return BackEnd.fail(40010, "开始时间不正确");
            }
            int page = Math.max(1, parseInt(call.param("page"), 1));
            int size = Math.max(1, parseInt(call.param("pagesize"), 20));
            JSONArray rows = new JSONArray();
            for (Object o : activities) {
                if (Long.parseLong(((JSONObject) o).getString("startTime")) >= from) rows.add(o);
            }
            JSONArray pageRows = new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
            return BackEnd.ok(new JSONObject(Map.of("Rows", pageRows, "Total", rows.size())));
        });

        // H4 (2022): points become U-coins at 100:1; whole hundreds only, no more than there are.
        // The points and U-coins are the member's wallet (Wallets: the device's session member).
        server.on("/app/ubit/exchangeCoinsByBonus.do", call -> {
            int bonus = parseInt(call.param("bonus"), -1);
            JSONObject wallet = Wallets.of(call);
            if (bonus <= 0 || bonus % 100 != 0) return BackEnd.fail(40011, "兑换积分数量必须是100的整倍数");
            if (bonus > wallet.getIntValue("currentBonus")) return BackEnd.fail(40012, "积分不足");
            Wallets.credit(wallet, "兑换U币", "EXCHANGE", -bonus, 0);
            Wallets.credit(wallet, "积分兑换", null, 0, bonus / 100);
            return BackEnd.ok(new JSONObject(Map.of("currentBonus", wallet.getIntValue("currentBonus"))));
        });

        // D5 (9030): the lift of one of the member's houses is called up (1) or down (2) to a floor
        JSONArray liftCalls = new JSONArray();
        server.on("/app/sidewalk/app2saas/call/lift", call -> {
            if (house(call.param("memberPkno"), call.param("houseId"), "housePkno") == null) {
                return BackEnd.fail(40005, "房屋不存在");
            }
            String direction = call.param("direction");
            if (!"1".equals(direction) && !"2".equals(direction)) return BackEnd.fail(40013, "方向不正确");
            if (parseInt(call.param("floor"), 0) == 0) return BackEnd.fail(40014, "楼层不正确");
            JSONObject lift = new JSONObject(true);
            lift.put("houseId", call.param("houseId"));
            lift.put("direction", direction);
            lift.put("floor", call.param("floor"));
            liftCalls.add(lift);
            return BackEnd.ok(new JSONObject(Map.of("callId", liftCalls.size())));
        });

        // P4 (9008, 9009): a property bill's e-invoice, read and applied for once by the house's member
        JSONObject invoices = state.getJSONObject("invoices");
        server.on("/app/propertyPayment/getInvoiceDetail", call -> {
            JSONObject invoice = invoice(invoices, call);
            return invoice == null ? BackEnd.fail(40015, "账单不存在") : BackEnd.ok(invoice);
        });
        server.on("/app/propertyPayment/submitApplyInvioce", call -> {
            JSONObject invoice = invoice(invoices, call);
            if (invoice == null) return BackEnd.fail(40015, "账单不存在");
            if (invoice.getIntValue("invoiceStatus") != 0) return BackEnd.fail(40016, "该账单已申请发票");
            String email = call.param("email");
            if (email == null || !email.contains("@")) return BackEnd.fail(40017, "邮箱不正确");
            invoice.put("invoiceStatus", 1);
            invoice.put("invoiceStatusDesc", "已提交申请，请稍后邮箱查收");
            invoice.put("email", email);
            return BackEnd.ok(null);
        });

        // M2 (4005/4007, 4008, 4009): the member's after-sale orders, newest first, paged; one
        // order's detail; a cancelled order shows as cancelled and can't be cancelled again
        afterSales = state.getJSONObject("afterSales");
        server.on("/app/aftersale/aftersaleList.do", call -> {
            JSONArray mine = afterSales.getJSONArray(String.valueOf(call.param("memberPk")));
            if (mine == null) mine = new JSONArray();
            int page = Math.max(1, parseInt(call.param("page"), 1));
            int size = Math.max(1, parseInt(call.param("pagesize"), 10));
            JSONArray list = new JSONArray();
            for (Object o : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"afterSaleServicePkno", "afterSaleServiceNo", "status", "goodName", "goodImg", "speDesc"}) {
                    row.put(key, ((JSONObject) o).get(key));
                }
                list.add(row);
            }
            return BackEnd.ok(new JSONObject(Map.of("result", new JSONObject(Map.of("list", list)))));
        });
        server.on("/app/aftersale/aftersaleDetail.do", call -> {
            JSONObject sale = afterSale(afterSales, call.param("afterSaleServicePkno"));
            if (sale == null) return BackEnd.fail(40020, "售后单不存在");
            return BackEnd.ok(new JSONObject(Map.of("result", new JSONObject(Map.of("detail", sale)))));
        });
        server.on("/app/aftersale/cancelAftersale.do", call -> {
            JSONObject sale = afterSale(afterSales, call.param("afterSaleServicePkno"));
            if (sale == null) return BackEnd.fail(40020, "售后单不存在");
            if ("no".equals(sale.getString("isShowCancelBtn"))) return BackEnd.fail(40021, "该售后单不能撤销");
            sale.put("status", "已撤销");
            for (String button : new String[]{"isShowCancelBtn", "isShowLogistcBtn", "isShowUpdateBtn"}) sale.put(button, "no");
            JSONObject log = new JSONObject(true);
            log.put("customTip", "您已撤销售后申请");
            log.put("optionTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            sale.getJSONArray("eventLogs").add(log);
            return BackEnd.ok(null);
        });

        // P4 (9025, 9009): one e-invoice for the member's paid parking records (ids joined by
        // commas), less their parts that take a paper invoice only; a record is invoiced once
        parkingPayments = state.getJSONObject("parkingPayments");
        parkingInvoices = new JSONArray();
        server.on("/app/parking/getInvoiceInfo", call -> {
            JSONArray records = parkingRecords(parkingPayments, call.param("payOrderIds"), call.param("memberPkno"));
            if (records == null) return BackEnd.fail(40022, "缴费记录不存在");
            java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
            for (Object o : records) {
                JSONObject record = (JSONObject) o;
                sum = sum.add(record.getBigDecimal("amount"));
                if (record.containsKey("cannotInvoicePrice")) sum = sum.subtract(record.getBigDecimal("cannotInvoicePrice"));
            }
            JSONObject query = new JSONObject(true);
            query.put("payOrderIds", call.param("payOrderIds"));
            query.put("recordCount", String.valueOf(records.size()));
            query.put("invoicePrice", sum.setScale(2).toPlainString());
            query.put("invoiceContent", "车位管理费");
            query.put("sellerName", state.getString("parkingInvoiceSeller"));
            query.put("tips", "电子发票将在3个工作日内发送至您的邮箱");
            return BackEnd.ok(query);
        });
        server.on("/app/parking/submitInvoice", call -> {
            JSONArray records = parkingRecords(parkingPayments, call.param("parkingPaymentRecordId"), call.param("memberPkno"));
            if (records == null) return BackEnd.fail(40022, "缴费记录不存在");
            if (empty(call.param("invoiceTitle"))) return BackEnd.fail(40023, "请填写发票抬头");
            if ("0".equals(call.param("invoiceType")) && empty(call.param("companyTaxNum"))) return BackEnd.fail(40024, "请填写纳税人识别号");
            for (Object o : records) {
                if (((JSONObject) o).getBooleanValue("invoiced")) return BackEnd.fail(40025, "所选记录已开具发票");
            }
            for (Object o : records) ((JSONObject) o).put("invoiced", true);
            JSONObject invoice = new JSONObject(true);
            invoice.putAll(call.params);
            invoice.put("invoiceTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            parkingInvoices.add(invoice);
            return BackEnd.ok(null);
        });

        // V1 (6009): the member's houses with the visitor car park of each house's community
        JSONObject carParks = state.getJSONObject("visitorCarParks");
        server.on("/app/visitorParkingLot/getParkingLotAndHouse.do", call -> {
            if (AppRoutes.memberByPkno(call.param("membersPkno")) == null) return BackEnd.fail(40004, "用户不存在");
            JSONArray houses = ShellRoutes.bindingsOf(call.param("membersPkno"));
            JSONArray areas = new JSONArray();
            for (Object o : houses) {
                JSONObject house = (JSONObject) o;
                JSONObject park = carParks.getJSONObject(house.getString("communityPkno"));
                if (park == null || !"AUDITED".equals(house.getString("statusCode"))) continue;
                JSONObject area = new JSONObject(true);
                for (String key : new String[]{"communityPkno", "communityName", "partsPkno", "partsName", "buildingName", "houseNo", "housePkno"}) {
                    area.put(key, house.get(key));
                }
                area.putAll(park);
                areas.add(area);
            }
            return BackEnd.ok(new JSONObject(Map.of("resultData", areas)));
        });

        // K1 checkout (6003): a parking card's renewal becomes an unpaid order and its payment
        // parameters for the channel chosen; nothing pays on the stand-ins, so it stays unpaid
        JSONArray parkingOrders = new JSONArray();
        server.on("/app/parkingLot/addPlOrder.do", call -> {
            String method = call.param("paymentMethod");
            if (!"WXPAY".equals(method) && !"ALIPAY".equals(method)) return BackEnd.fail(40030, "不支持的支付方式");
            if (empty(call.param("cardId"))) return BackEnd.fail(40031, "停车卡不存在");
            java.math.BigDecimal money;
            try {
                money = new java.math.BigDecimal(call.param("payMoney"));
            } catch (RuntimeException e) {
                return BackEnd.fail(40032, "金额不正确");
            }
            if (money.signum() <= 0) return BackEnd.fail(40032, "金额不正确");
            JSONObject order = new JSONObject(true);
            order.put("orderDetailId", "PL" + (1001 + parkingOrders.size()));
            order.put("cardId", call.param("cardId"));
            order.put("payMoney", money.toPlainString());
            order.put("paymentMethod", method);
            order.put("status", "UNPAID");
            parkingOrders.add(order);
            JSONObject paying = new JSONObject(true);
            paying.put("orderDetailId", order.getString("orderDetailId"));
            Object channel = FeesRoutes.paying(order);
            paying.put("result", channel instanceof JSONObject ? ((JSONObject) channel).toJSONString() : channel);
            return BackEnd.ok(new JSONObject(Map.of("payingParam", paying.toJSONString())));
        });

        // H6 (2028): the estates on promotion, paged (a page size of 0 or none: the first ten)
        JSONArray estates = state.getJSONArray("estates");
        server.on("/app/houseAdvertising/get.do", call -> {
            int page = Math.max(1, parseInt(call.param("page"), 1));
            int size = parseInt(call.param("pagesize"), 0);
            if (size <= 0) size = 10;
            JSONArray rows = new JSONArray(estates.subList(Math.min(estates.size(), (page - 1) * size), Math.min(estates.size(), page * size)));
            return BackEnd.ok(new JSONObject(Map.of("Rows", rows, "Total", estates.size())));
        });

        // 1010: the member's houses (ShellRoutes' bindings) grouped by city
        server.on("/app/address/bindingListShowWithCity.do", call -> {
            JSONObject byCity = new JSONObject(true);
            for (Object o : ShellRoutes.bindingsOf(call.param("memPk"))) {
                JSONObject h = (JSONObject) o;
                JSONArray list = byCity.getJSONArray(h.getString("cityName"));
                if (list == null) byCity.put(h.getString("cityName"), list = new JSONArray());
                list.add(ShellRoutes.shown(h));
            }
            return BackEnd.ok(new JSONObject(Map.of("addressMap", byCity)));
        });

        // 1013: one house becomes the default, the others not
        server.on("/app/address/updateDefaultBinding.do", call -> {
            JSONObject house = house(call.param("memPk"), call.param("ownermemPkno"), "ownermemPkno");
            if (house == null) return BackEnd.fail(40005, "房屋不存在");
            for (Object o : ShellRoutes.bindingsOf(call.param("memPk"))) {
                ((JSONObject) o).put("isdefaultFlag", o == house ? "Y" : "N");
            }
            return BackEnd.ok(new JSONObject(Map.of("defaultAddress", house.toJSONString())));
        });

        // 1014: the binding is removed (the member's first other house becomes the default);
        // msgcode 1 done, -1 no such binding
        server.on("/app/address/deleteMemberBinding.do", call -> {
            JSONObject house = house(call.param("memPk"), call.param("ownermemPkno"), "ownermemPkno");
            if (house != null && ShellRoutes.bindings().remove(house) && "Y".equals(house.getString("isdefaultFlag"))
                    && !ShellRoutes.bindingsOf(call.param("memPk")).isEmpty()) {
                ShellRoutes.bindingsOf(call.param("memPk")).getJSONObject(0).put("isdefaultFlag", "Y");
            }
            return BackEnd.ok(new JSONObject(Map.of("msg", new JSONObject(Map.of("msgcode", house == null ? -1 : 1)))));
        });
    }

    /** The member's binding whose key has that value. */
    private static JSONObject house(String memPk, String value, String key) {
        if (value == null) return null;
        for (Object o : ShellRoutes.bindingsOf(memPk)) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject invoice(JSONObject invoices, BackEnd.Call call) {
        JSONObject invoice = invoices.getJSONObject(String.valueOf(call.param("oweItemId")));
        if (invoice == null || !invoice.getString("housePkno").equals(call.param("housePkno"))) return null;
        return house(call.param("memberPkno"), call.param("housePkno"), "housePkno") == null ? null : invoice;
    }

    /** The member's parking payment records named (ids joined by commas); null if one is not theirs. */
    private static JSONArray parkingRecords(JSONObject payments, String ids, String member) {
        if (empty(ids)) return null;
        JSONArray records = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject record = payments.getJSONObject(id.trim());
            if (record == null || !record.getString("memberPkno").equals(member)) return null;
            records.add(record);
        }
        return records;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject afterSale(JSONObject afterSales, String pkno) {
        for (String member : afterSales.keySet()) {
            for (Object o : afterSales.getJSONArray(member)) {
                if (((JSONObject) o).getString("afterSaleServicePkno").equals(pkno)) return (JSONObject) o;
            }
        }
        return null;
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
