/* Routes of the back-end stand-in for the signing wizard and its neighbours (session 2, branch
   wizard): collection contracts (P5: the form's cache, options, banks, garages, the address levels,
   signing with the bank's SMS or URL check, stopping), sign-in, points, U-coins and the door-open red
   packet (H4), and the BD parking payments and their invoices (K3). State in memory, seeded from
   wizard.json; the points, U-coins, parking payments and contracts are the ones ScreensALRoutes,
   ScreensMPRoutes and ScreensQZRoutes keep (so an exchange, an invoice or a listed contract agrees). */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class WizardRoutes {
    private WizardRoutes() {
    }


    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("wizard.json");
        Wallets.seed(state.getJSONObject("wallets"));
        registerContracts(server, state);
        registerSignIn(server, state);
        registerUbit(server, state);
        registerBdParking(server, state);
    }

    // ---- P5: collection contracts of the bound house ----

    private static void registerContracts(BackEnd server, JSONObject state) {
        JSONArray contracts = ScreensQZRoutes.contracts;
        contracts.add(JSONObject.parseObject("{\"id\":601,\"houseId\":\"H0001\",\"memberPkno\":\"M0001\",\"businessType\":\"708\","
                + "\"businessTypeName\":\"停车费\",\"status\":3,\"detailFlag\":1,\"userName\":\"张三\",\"relationshipName\":\"本人\","
                + "\"idcardTypeName\":\"身份证\",\"idcardNum\":\"440301199001010011\",\"phone\":\"13800000001\",\"bank\":\"工商银行\","
                + "\"bankNum\":\"6222020000000601\",\"garageCode\":\"B1-101\",\"province\":\"广东省\",\"city\":\"深圳市\","
                + "\"contractBeginDate\":\"2026-01\",\"contractEndDate\":\"2027-12\",\"contractUrl\":\"http://127.0.0.1/contract/601.pdf\"}"));
        JSONObject caches = new JSONObject(true);
        int[] nextId = {700};

        server.on("/app/propertyCollectionContract/getCache", call -> {
            if (empty(call.param("houseId"))) return BackEnd.fail(40005, "房屋不存在");
            JSONObject cache = caches.getJSONObject(call.param("houseId"));
            return BackEnd.ok(new JSONObject(Map.of("result", cache == null ? new JSONObject() : cache)));
        });
        server.on("/app/propertyCollectionContract/saveCache", call -> {
            if (empty(call.param("houseId"))) return BackEnd.fail(40005, "房屋不存在");
            JSONObject cache = new JSONObject(true);
            for (String k : new String[]{"garageId", "garageCode", "contactAddress", "bank", "bankNum", "bankAccountType",
                    "bankAccountTypeName", "bankBranchAddress", "bankId", "businessType", "businessTypeName", "city",
                    "contractEndDate", "idcardNum", "idcardType", "idcardTypeName", "mail", "phone", "province",
                    "relationship", "relationshipName", "userName"}) {
                if (call.param(k) != null) cache.put(k, call.param(k));
            }
            caches.put(call.param("houseId"), cache);
            return BackEnd.ok(null);
        });
        server.on("/app/propertyCollectionContract/getEnum", call -> BackEnd.ok(new JSONObject(Map.of("result", state.getJSONObject("contractEnum")))));
        server.on("/app/propertyCollectionContract/getBankList", call -> {
            JSONArray found = new JSONArray();
            for (Object o : state.getJSONArray("banks")) {
                JSONObject bank = (JSONObject) o;
                if (bank.getString("province").equals(call.param("province")) && bank.getString("city").equals(call.param("city"))) {
                    found.add(bank);
                }
            }
            return BackEnd.ok(new JSONObject(Map.of("result", found)));
        });
        server.on("/app/propertyHouse/getPropertyGarage", call -> {
            JSONArray garages = state.getJSONObject("garages").getJSONArray(call.param("houseId"));
            return BackEnd.ok(new JSONObject(Map.of("result", garages == null ? new JSONArray() : garages)));
        });

        // a house holds one standing contract of each kind (submitted, to verify, to sign or signed)
        server.on("/app/propertyCollectionContract/add", call -> {
            if (empty(call.param("memberPkno"))) return BackEnd.fail(40004, "用户不存在");
            for (String k : new String[]{"houseId", "businessType", "userName", "idcardType", "idcardNum", "phone",
                    "relationship", "province", "city", "bank", "bankId", "bankNum", "bankAccountType", "contractEndDate"}) {
                if (empty(call.param(k))) return BackEnd.fail(40030, "托收信息不完整：" + k);
            }
            if ("708".equals(call.param("businessType")) && empty(call.param("garageId"))) return BackEnd.fail(40031, "请选择车位");
            for (Object o : contracts) {
                JSONObject c = (JSONObject) o;
                if (c.getString("houseId").equals(call.param("houseId")) && c.getString("businessType").equals(call.param("businessType"))
                        && c.getIntValue("status") <= 3) {
                    return BackEnd.fail(40032, "该房屋已有同类托收签约");
                }
            }
            JSONObject bank = null;
            for (Object o : state.getJSONArray("banks")) {
                if (((JSONObject) o).getString("bankCodeId").equals(call.param("bankId"))) bank = (JSONObject) o;
            }
            if (bank == null) return BackEnd.fail(40033, "不支持该银行托收");
            JSONObject contract = new JSONObject(true);
            contract.putAll(call.params);
            contract.put("id", ++nextId[0]);
            contract.put("status", 1);
            contract.put("detailFlag", 1);
            contract.put("businessTypeName", "708".equals(call.param("businessType")) ? "停车费" : "物业管理费");
            contract.put("contractBeginDate", LocalDate.now().toString().substring(0, 7));
            for (Object o : state.getJSONObject("contractEnum").getJSONArray("relationList")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("id").equals(call.param("relationship"))) contract.put("relationshipName", r.getString("text"));
            }
            for (Object o : state.getJSONObject("contractEnum").getJSONArray("idcardList")) {
                JSONObject t = (JSONObject) o;
                if (t.getString("idcardType").equals(call.param("idcardType"))) contract.put("idcardTypeName", t.getString("idcardTypeText"));
            }
            if ("AM00".equals(bank.getString("authMode"))) {
                contract.put("authoriztionMode", "AM00");
            } else {
                contract.put("authoriztionMode", "AM01");
                contract.put("authorizeUrl", "http://127.0.0.1:" + server.port() + "/front/propertyCollectionContract/authorize?id=" + nextId[0]);
            }
            contracts.add(contract);
            caches.remove(call.param("houseId"));
            JSONObject mode = new JSONObject(true);
            for (String k : new String[]{"id", "authoriztionMode", "authorizeUrl", "status"}) mode.put(k, contract.get(k));
            return BackEnd.ok(new JSONObject(Map.of("result", mode)));
        });
        server.on("/front/propertyCollectionContract/authorize", call ->
                "<html><body>银行签约授权 " + call.param("id") + "</body></html>");
        // the bank's SMS code (one code in this stand-in, wizard.json) turns a contract to verify into a submitted one
        server.on("/app/propertyCollectionContract/smsValidation", call -> {
            JSONObject contract = contract(contracts, call.param("id"), call.param("houseId"));
            if (contract == null) return BackEnd.fail(40034, "签约不存在");
            if (contract.getIntValue("status") != 1) return BackEnd.fail(40035, "该签约无需验证");
            if (!state.getString("bankSmsCode").equals(call.param("authoriztionParam"))) return BackEnd.fail(40036, "验证码错误");
            contract.put("status", 0);
            return BackEnd.ok(null);
        });
        // only a signed contract can be stopped
        server.on("/app/propertyCollectionContract/stopContract", call -> {
            JSONObject contract = contract(contracts, call.param("id"), call.param("houseId"));
            if (contract == null) return BackEnd.fail(40034, "签约不存在");
            if (contract.getIntValue("status") != 3) return BackEnd.fail(40037, "当前状态不可解约");
            contract.put("status", 5);
            return BackEnd.ok(new JSONObject(Map.of("result", "已提交解约申请")));
        });

        // the address levels of the area picker
        server.on("/app/address/provinces.do", call -> BackEnd.ok(new JSONObject(Map.of("provinces", state.getJSONArray("provinces")))));
        server.on("/app/address/citys.do", call -> BackEnd.ok(new JSONObject(Map.of("cities",
                children(state.getJSONArray("cities"), "provincesPkno", call.param("provincesPkno"))))));
        server.on("/app/address/areas.do", call -> BackEnd.ok(new JSONObject(Map.of("areas",
                children(state.getJSONArray("areas"), "cityPkno", call.param("cityPkno"))))));
    }

    private static JSONObject contract(JSONArray contracts, String id, String houseId) {
        for (Object o : contracts) {
            JSONObject c = (JSONObject) o;
            if (c.getString("id").equals(id) && c.getString("houseId").equals(houseId)) return c;
        }
        return null;
    }

    /** The rows of all whose key is parent (the cities of a province, ...); MallRoutes uses it too. */
    static JSONArray children(JSONArray all, String key, String parent) {
        JSONArray found = new JSONArray();
        for (Object o : all) {
            if (((JSONObject) o).getString(key).equals(parent)) found.add(o);
        }
        return found;
    }

    // ---- H4: daily sign-in (a cycle a member), points and the door-open red packet (the member's wallet) ----

    private static void registerSignIn(BackEnd server, JSONObject state) {
        JSONObject rule = state.getJSONObject("signRule");
        // each member's sign-ins of his current cycle, oldest first: days 1-7, then the big gift of day 8
        Map<String, JSONArray> cycles = new ConcurrentHashMap<>();
        JSONObject seeded = state.getJSONObject("signedDaysAgo");
        for (String member : seeded.keySet()) {
            JSONArray cycle = cycles.computeIfAbsent(member, m -> new JSONArray());
            for (Object daysAgo : seeded.getJSONArray(member)) {
                cycle.add(signRecord(LocalDate.now().minusDays(((Number) daysAgo).longValue()), rule, cycle.size() + 1, member));
            }
        }

        // the calling member's cycle, a broken one dropped first
        Function<BackEnd.Call, JSONArray> cycleOf = call -> {
            JSONArray cycle = cycles.computeIfAbsent(Wallets.member(call), m -> new JSONArray());
            dropBrokenCycle(cycle);
            return cycle;
        };
        server.on("/app/sign/rule.do", call -> BackEnd.ok(rule));
        server.on("/app/sign/history.do", call -> BackEnd.ok(new JSONObject(Map.of("history", cycleOf.apply(call)))));
        server.on("/app/sign/day.do", call -> {
            JSONArray cycle = cycleOf.apply(call);
            if (signedToday(cycle)) return BackEnd.fail(40040, "今日已签到");
            if (cycle.size() >= 7) return BackEnd.fail(40041, "请领取连续签到大奖");
            return BackEnd.ok(sign(cycle, rule, Wallets.member(call)));
        });
        server.on("/app/sign/week.do", call -> {
            JSONArray cycle = cycleOf.apply(call);
            if (signedToday(cycle)) return BackEnd.fail(40040, "今日已签到");
            if (cycle.size() != 7) return BackEnd.fail(40042, "连续签到7天后可领取");
            return BackEnd.ok(sign(cycle, rule, Wallets.member(call)));
        });
        server.on("/app/bonus/getBonusList.do", call -> {
            JSONObject wallet = Wallets.of(call);
            JSONObject bonus = new JSONObject(true);
            bonus.put("currentBonus", String.valueOf(wallet.getIntValue("currentBonus")));
            bonus.put("memBonusdetailPos", page(wallet.getJSONArray("bonusDetails"), call));
            return BackEnd.ok(new JSONObject(Map.of("bonus", bonus)));
        });

        // one red packet a day a member after opening the door: points and U-coins
        JSONObject award = state.getJSONObject("openDoorAward");
        Map<String, String> awardedOn = new ConcurrentHashMap<>();
        server.on("/app//reward/checkOpenDoorAward2.do", call -> {
            JSONObject query = new JSONObject(true);
            boolean open = !empty(call.param("memberPk")) && !LocalDate.now().toString().equals(awardedOn.get(call.param("memberPk")));
            query.put("msgCode", open ? 1 : 0);
            query.put("redPacketTips", open ? award.getString("tips") : "");
            return BackEnd.ok(query);
        });
        server.on("/app//reward/getOpenDoorAward.do", call -> {
            if (empty(call.param("memberPk"))) return BackEnd.fail(40004, "用户不存在");
            if (LocalDate.now().toString().equals(awardedOn.get(call.param("memberPk")))) return BackEnd.fail(40043, "今日红包已领取");
            awardedOn.put(call.param("memberPk"), LocalDate.now().toString());
            Wallets.credit(Wallets.of(call.param("memberPk")), "开门红包", "REWARD", award.getIntValue("bonusAmount"), award.getIntValue("ubitAmount"));
            JSONObject bonus = new JSONObject(true);
            bonus.put("bonusAmount", award.getIntValue("bonusAmount"));
            bonus.put("ubitAmount", award.getIntValue("ubitAmount"));
            return BackEnd.ok(bonus);
        });
    }

    private static JSONObject sign(JSONArray cycle, JSONObject rule, String member) {
        JSONObject record = signRecord(LocalDate.now(), rule, cycle.size() + 1, member);
        cycle.add(record);
        int bonus = record.getIntValue("bonus");
        Wallets.credit(Wallets.of(member), cycle.size() == 8 ? "连续签到大奖" : "签到", "SIGN", bonus, 0);
        return new JSONObject(Map.of("bonusNum", bonus));
    }

    private static JSONObject signRecord(LocalDate day, JSONObject rule, int dayOfCycle, String member) {
        String des = rule.getJSONObject(String.valueOf(dayOfCycle)).getString("des");
        JSONObject record = new JSONObject(true);
        record.put("signPkno", "S" + day);
        record.put("memberPkno", member);
        record.put("createTime", String.valueOf(day.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        record.put("bonus", des.substring(0, des.indexOf("积分")));
        record.put("signFrom", "APP");
        return record;
    }

    private static LocalDate dayOf(JSONObject record) {
        return java.time.Instant.ofEpochMilli(Long.parseLong(record.getString("createTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static boolean signedToday(JSONArray cycle) {
        return !cycle.isEmpty() && dayOf(cycle.getJSONObject(cycle.size() - 1)).equals(LocalDate.now());
    }

    /** A day missed, or a full cycle ended before today, starts a new cycle. */
    private static void dropBrokenCycle(JSONArray cycle) {
        if (cycle.isEmpty() || signedToday(cycle)) return;
        LocalDate last = dayOf(cycle.getJSONObject(cycle.size() - 1));
        if (last.isBefore(LocalDate.now().minusDays(1)) || cycle.size() >= 8) cycle.clear();
    }

    static JSONObject detail(String type, String num, String code) {
        JSONObject d = new JSONObject(true);
        d.put("type", type);
        d.put("bonusNum", num);
        d.put("transtypeCode", code);
        d.put("inputTime", now());
        return d;
    }

    static JSONObject ubitDetail(String changeFor, String coins) {
        JSONObject d = new JSONObject(true);
        d.put("changeFor", changeFor);
        d.put("coinsChange", coins);
        d.put("changeTime", now());
        return d;
    }

    // ---- H4: U-coins: the history and a recharge order (paid through WeChat or Alipay) ----

    private static void registerUbit(BackEnd server, JSONObject state) {
        JSONArray orders = new JSONArray();
        server.on("/app/ubit/getUbitChangeHis.do", call -> {
            JSONObject wallet = Wallets.of(call);
            JSONObject his = new JSONObject(true);
            his.put("currentUbit", String.valueOf(wallet.getIntValue("ubit")));
            his.put("changeDetail", page(wallet.getJSONArray("ubitDetails"), call));
            return BackEnd.ok(new JSONObject(Map.of("changeHis", his)));
        });
        // an unpaid order; the coins come only when the pay channel reports it paid (never, here)
        server.on("/app/ubit/gotoBuyUbit.do", call -> {
            String payType = call.param("payType");
            if (!"WXPAY".equals(payType) && !"ALIPAY".equals(payType)) return BackEnd.fail(40050, "不支持的支付方式");
            int amount = parse(call.param("amount"), 0);
            if (amount <= 0) return BackEnd.fail(40051, "充值金额不正确");
            String orderNo = "UB" + System.currentTimeMillis() + orders.size();
            JSONObject order = new JSONObject(true);
            order.put("orderNo", orderNo);
            order.put("payType", payType);
            order.put("amount", amount);
            order.put("status", "UNPAID");
            orders.add(order);
            String payingParam;
            if ("WXPAY".equals(payType)) {
                payingParam = wxPayingParam(state.getString("ubitPayAppId"), orderNo);
            } else {
                // Alipay's app SDK takes an order string that carries app_id, method and
                // biz_content fields and a sign made with the merchant's private key. Here the
                // string is only three unsigned query fields.
                payingParam = "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=优币充值";
            }
            return BackEnd.ok(new JSONObject(Map.of("orderNo", orderNo, "payingParam", payingParam)));
        });
    }

    /** WeChat's signed fields of the order, as its SDK takes them (the app's payingParam). */
    static String wxPayingParam(String appid, String orderNo) {
        JSONObject wx = new JSONObject(true);
        wx.put("appid", appid);
        wx.put("partnerid", "1900000109");
        wx.put("prepayid", "wx" + orderNo);
        wx.put("noncestr", orderNo);
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("sign", Integer.toHexString(orderNo.hashCode()));
        return wx.toJSONString();
    }

    // ---- K3: BD parking: a card's payments, the payments still to invoice, the invoices asked for ----

    private static final java.util.Comparator<Object> NEWEST_FIRST =
            (a, b) -> ((JSONObject) b).getString("payTime").compareTo(((JSONObject) a).getString("payTime"));

    private static void registerBdParking(BackEnd server, JSONObject state) {
        JSONObject payments = ScreensALRoutes.parkingPayments;
        JSONObject bdPayments = state.getJSONObject("bdPayments");
        // the payments of another car park the seed of ScreensALRoutes does not hold
        for (String id : bdPayments.keySet()) {
            JSONObject p = bdPayments.getJSONObject(id);
            if (!payments.containsKey(id) && p.containsKey("amount")) {
                JSONObject paid = new JSONObject(true);
                paid.putAll(Map.of("memberPkno", p.getString("memberPkno"), "carNo", p.getString("plate"),
                        "amount", p.getBigDecimal("amount"), "invoiced", false));
                payments.put(id, paid);
            }
            // the part that takes a paper invoice only: the e-invoice (ScreensALRoutes) leaves it out
            if (payments.containsKey(id)) payments.getJSONObject(id).put("cannotInvoicePrice", new BigDecimal(p.getString("cannotInvoicePrice")));
        }
        server.on("/app/parking/paymentRecordList", call -> {
            if (empty(call.param("memberPkno"))) return BackEnd.fail(40004, "用户不存在");
            JSONArray rows = new JSONArray();
            for (String id : bdPayments.keySet()) {
                JSONObject p = bdPayments.getJSONObject(id);
                JSONObject paid = payments.getJSONObject(id);
                if (paid == null || !p.getString("cardId").equals(call.param("id"))
                        || !paid.getString("memberPkno").equals(call.param("memberPkno"))) continue;
                JSONObject row = new JSONObject(true);
                row.put("plate", p.getString("plate"));
                row.put("packageName", p.getString("packageName"));
                row.put("payPrice", paid.getBigDecimal("amount").setScale(2).toPlainString());
                row.put("expireDate", p.getString("endTime"));
                row.put("payTime", p.getString("payTime"));
                row.put("payee", p.getString("payee"));
                rows.add(row);
            }
            rows.sort(NEWEST_FIRST);
            return BackEnd.ok(rows);
        });
        server.on("/app/parking/canInvoiceList", call -> {
            if (empty(call.param("memberPkno"))) return BackEnd.fail(40004, "用户不存在");
            JSONArray rows = new JSONArray();
            for (String id : bdPayments.keySet()) {
                JSONObject p = bdPayments.getJSONObject(id);
                JSONObject paid = payments.getJSONObject(id);
                if (paid == null || paid.getBooleanValue("invoiced") || !paid.getString("memberPkno").equals(call.param("memberPkno"))) continue;
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"itemId", "parkinglotName", "packageName", "plate", "startTime", "endTime", "payTime", "cannotInvoicePrice"}) {
                    row.put(k, p.getString(k));
                }
                row.put("payOrderId", id);
                row.put("payPrice", paid.getBigDecimal("amount").toPlainString());
                rows.add(row);
            }
            rows.sort(NEWEST_FIRST);
            return BackEnd.ok(rows);
        });
        server.on("/app/parking/invoiceRecordList", call -> {
            if (empty(call.param("memberPkno"))) return BackEnd.fail(40004, "用户不存在");
            JSONArray rows = new JSONArray();
            for (Object o : ScreensALRoutes.parkingInvoices) {
                JSONObject invoice = (JSONObject) o;
                if (!call.param("memberPkno").equals(invoice.getString("memberPkno"))) continue;
                JSONObject row = new JSONObject(true);
                row.put("invoiceTitle", invoice.getString("invoiceTitle"));
                row.put("invoiceTime", invoice.getString("invoiceTime"));
                row.put("status", "1");
                row.put("statusDescription", "开票中");
                JSONArray items = new JSONArray();
                BigDecimal cannot = BigDecimal.ZERO;
                BigDecimal total = BigDecimal.ZERO;
                for (String id : invoice.getString("parkingPaymentRecordId").split(",")) {
                    JSONObject p = bdPayments.getJSONObject(id);
                    total = total.add(payments.getJSONObject(id).getBigDecimal("amount"));
                    if (p != null) cannot = cannot.add(new BigDecimal(p.getString("cannotInvoicePrice")));
                }
                items.add(new JSONObject(Map.of("itemName", "车位管理费", "invoiceTypeName", "电子发票",
                        "invoicePrice", total.subtract(cannot).setScale(2).toPlainString())));
                if (cannot.signum() > 0) {
                    items.add(new JSONObject(Map.of("itemName", "车位管理费", "invoiceTypeName", "纸质发票",
                            "invoicePrice", cannot.setScale(2).toPlainString())));
                }
                row.put("itemList", items);
                rows.add(0, row);
            }
            return BackEnd.ok(rows);
        });
    }

    // ---- helpers ----

    private static JSONArray page(JSONArray all, BackEnd.Call call) {
        int page = Math.max(1, parse(call.param("page"), 1));
        int size = Math.max(1, parse(call.param("pagesize"), 20));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
