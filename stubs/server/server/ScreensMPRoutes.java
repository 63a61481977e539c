/*
 * Routes of the app's screens M-P (ui.activity): the D-Power door list and its opening records,
 * work orders ("matter": tags, picture upload, create, my orders, an order's detail), ZeroOne month-card parking
 * (bound cars, bind, unbind) and the property bill with the U-coin balance and the prepayment.
 * State in memory, seeded from screens_mp.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ScreensMPRoutes {
    /**
     * The members' orders of both systems (MATTER work orders, REPAIR repairs), newest first; shared
     * with ScreensQZRoutes (replies, ratings) and RepairRoutes (a repair's detail, bill, rating).
     */
    static JSONArray matterOrders;
    /** Shared with FeesRoutes and ScreensQZRoutes: the bills, the cars and the parking cards. */
    static JSONObject db;
    /** The files uploaded (upload.do), by key; ScreensQZRoutes turns a reply's keys into their read.do addresses. */
    static final java.util.Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    private ScreensMPRoutes() {
    }

    static void register(BackEnd server) {
        db = BackEnd.seed("screens_mp.json");
        matterOrders = db.getJSONArray("matterOrders");
        uploads.clear();
        // a parking-lot card seeded with "endMonthsAgo" ended on the last day of that month before this one
        for (Object cards : db.getJSONObject("parkingLotCards").values()) {
            for (Object o : (JSONArray) cards) {
                JSONObject card = (JSONObject) o;
                if (card.containsKey("endMonthsAgo")) {
                    card.put("endDate", java.time.YearMonth.now().minusMonths(card.getIntValue("endMonthsAgo")).atEndOfMonth() + " 00:00:00");
                }
            }
        }
        JSONArray openings = new JSONArray();
        int[] next = {1};

        // D2: the locks the member may open (those of his D-Power community C0002); each opening attempt is recorded
        // the app sends no member or community here (the session is the member's): all the member's locks
        server.on("/app/door/deviceList.do", call -> BackEnd.ok(db.getJSONArray("doorLocks")));
        server.on("/app/door/submitRecord.do", call -> {
            if (call.param("deviceCode") == null || call.param("errCode") == null) {
                return BackEnd.fail(400, "参数错误");
            }
            JSONObject record = new JSONObject(true);
            record.put("deviceCode", call.param("deviceCode"));
            record.put("errCode", call.param("errCode"));
            record.put("errMsg", call.param("errMsg"));
            record.put("membersPkno", call.param("membersPkno"));
            openings.add(record);
            return BackEnd.ok(record);
        });

        // R1: work orders
        server.on("/app/matter/api/problemTagList", call -> {
            JSONObject result = new JSONObject(true);
            result.put("result", db.getJSONObject("issueTags"));
            return BackEnd.ok(result);
        });
        server.on("/app/uploader/upload.do", call -> {
            // one key per file part of the multipart body, the file kept under it (read.do serves it)
            JSONArray keys = new JSONArray();
            String raw = call.raw == null ? "" : new String(call.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
            int from = 0;
            while ((from = raw.indexOf("filename=", from)) >= 0) {
                String key = (call.param("cate") == null ? "file" : call.param("cate")) + "/" + (next[0]++) + ".jpg";
                int start = raw.indexOf("\r\n\r\n", from) + 4;
                int end = raw.indexOf("\r\n--", start);
                if (start >= 4 && end > start) uploads.put(key, raw.substring(start, end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                keys.add(key);
                from += 9;
            }
            // the uploader answers the keys' JSON array itself (its callers read the reply as a list)
            return keys;
        });
        server.on("/app/uploader/read.do", call -> uploads.getOrDefault(call.param("key"), new byte[0]));
        server.on("/app/matter/api/create", call -> {
            String tagId = call.param("tagId");
            String content = call.param("content");
            String type = call.param("orderType");
            JSONArray tags = db.getJSONObject("issueTags").getJSONArray("PRIVATE".equals(type) ? "tagPrivate" : "tagPublic");
            JSONObject tag = null;
            for (int i = 0; tags != null && i < tags.size(); i++) {
                if (tags.getJSONObject(i).getString("tagId").equals(tagId)) tag = tags.getJSONObject(i);
            }
            if (tag == null) return BackEnd.fail(400, "工单类型不存在");
            if (content == null || content.trim().isEmpty()) return BackEnd.fail(400, "请输入工单内容");
            if ("PRIVATE".equals(type) && (call.param("housePkno") == null)) return BackEnd.fail(400, "请选择房屋");
            JSONObject order = new JSONObject(true);
            String id = "MO" + String.format("%04d", 100 + next[0]++);
            order.put("repairPkno", "R" + id.substring(2));
            order.put("matterOrderId", id);
            order.put("membersPkno", call.param("membersPkno"));
            order.put("problemDesc", content);
            order.put("recordStatus", "WAITING");
            order.put("recordStatusStr", "待受理");
            order.put("createDatetimeFormattedStr", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            order.put("orderSystem", "MATTER");
            order.put("tagName", tag.getString("tagName"));
            order.put("imageList", call.param("imageList"));
            order.put("reporter", call.param("reporter"));
            order.put("reporterTel", call.param("reporterTel"));
            order.put("orderType", type);
            JSONObject binding = ShellRoutes.binding(call.param("membersPkno"));
            order.put("place", binding == null ? "" : binding.getString("PRIVATE".equals(type) ? "houseAddress" : "communityName"));
            JSONArray records = new JSONArray();
            records.add(new JSONObject(java.util.Map.of("title", "已提交", "ownerTitle", "业主提交工单",
                    "operateTime", order.getString("createDatetimeFormattedStr"), "content", content)));
            order.put("records", records);
            order.put("replies", new JSONArray());
            matterOrders.add(0, order);
            JSONObject result = new JSONObject(true);
            result.put("result", order);
            return BackEnd.ok(result);
        });
        // the detail of a work order of the member (TaskDetail): its trail, replies and rating; a
        // finished order not yet rated offers the rating (COMMENT)
        server.on("/app/matter/api/detail", call -> {
            JSONObject order = matterOrder(call.param("orderId"), call.param("membersPkno"));
            if (order == null) return BackEnd.fail(0, "工单不存在");
            boolean rated = order.containsKey("ranking");
            JSONObject detail = new JSONObject(true);
            detail.put("orderId", order.getString("matterOrderId"));
            detail.put("orderNo", order.getString("matterOrderId"));
            detail.put("content", order.getString("problemDesc"));
            detail.put("clientStatus", order.getString("recordStatusStr"));
            detail.put("classifyName", order.getString("tagName"));
            detail.put("createDateFormat", order.getString("createDatetimeFormattedStr"));
            detail.put("place", order.getString("place"));
            detail.put("reporter", order.getString("reporter"));
            detail.put("phone", order.getString("reporterTel"));
            detail.put("imageList", server.pictures(order.getString("imageList")));
            detail.put("orderRecordList", order.getJSONArray("records"));
            detail.put("replyList", order.getJSONArray("replies"));
            detail.put("ownerReplyBtnFlag", rated ? "N" : "Y");
            detail.put("internalMessageBtnFlag", "N");
            if (rated) {
                detail.put("commentRanking", order.getIntValue("ranking"));
                detail.put("commentContent", order.getString("comment"));
            }
            JSONArray operations = new JSONArray();
            if ("FINISHED".equals(order.getString("recordStatus")) && !rated) {
                operations.add(new JSONObject(java.util.Map.of("operateCode", "COMMENT", "btnValue", "评价")));
            }
            detail.put("operateList", operations);
            JSONObject result = new JSONObject(true);
            result.put("result", detail);
            return BackEnd.ok(result);
        });
        server.on("/app/matter/api/myOrder", call -> {
            int page = parse(call.param("page"), 1);
            int size = parse(call.param("pagesize"), 10);
            JSONArray mine = new JSONArray();
            for (Object o : matterOrders) {
                if (((JSONObject) o).getString("membersPkno").equals(call.param("membersPkno"))) mine.add(o);
            }
            JSONArray pageOf = new JSONArray();
            for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) pageOf.add(mine.get(i));
            JSONObject result = new JSONObject(true);
            result.put("result", pageOf);
            return BackEnd.ok(result);
        });

        // K2: ZeroOne month cards; a plate binds only when the community has a month card for it
        server.on("/app/lingyi/api/getMembersCarNoData", call -> {
            JSONArray mine = new JSONArray();
            for (Object o : db.getJSONArray("boundCars")) {
                JSONObject car = (JSONObject) o;
                String member = call.param("membersPkno") != null ? call.param("membersPkno") : call.param("memberPkno");
                if (car.getString("membersPkno").equals(member)
                        && car.getString("communityPkno").equals(call.param("communityPkno"))) mine.add(car);
            }
            return BackEnd.ok(mine);
        });
        server.on("/app/lingyi/api/bindingMonthCar", call -> {
            String plate = call.param("plate");
            String community = call.param("communityPkno");
            for (Object o : db.getJSONArray("boundCars")) {
                JSONObject car = (JSONObject) o;
                if (car.getString("carNo").equals(plate) && car.getString("communityPkno").equals(community)) {
                    return BackEnd.fail(409, "该车牌已绑定");
                }
            }
            JSONArray cards = db.getJSONObject("monthCards").getJSONArray(community);
            JSONObject card = null;
            for (int i = 0; cards != null && i < cards.size(); i++) {
                if (cards.getJSONObject(i).getString("carNo").equals(plate)) card = cards.getJSONObject(i);
            }
            if (card == null) return BackEnd.fail(404, "该车牌没有月卡");
            JSONObject car = new JSONObject(true);
            car.putAll(card);
            car.put("id", "CAR" + String.format("%04d", 100 + next[0]++));
            car.put("membersPkno", call.param("membersPkno"));
            car.put("communityPkno", community);
            car.put("partsPkno", call.param("partsPkno"));
            db.getJSONArray("boundCars").add(car);
            return BackEnd.ok(car);
        });
        server.on("/app/lingyi/api/unbindingMonthCar", call -> {
            JSONArray cars = db.getJSONArray("boundCars");
            for (int i = 0; i < cars.size(); i++) {
                if (cars.getJSONObject(i).getString("id").equals(call.param("id"))) {
                    return BackEnd.ok(cars.remove(i));
                }
            }
            return BackEnd.fail(404, "车辆不存在");
        });

        // P1/P2: the bill of the owner, the U-coin balance and the prepayment of the house
        server.on("/app/ralviFenPropertyPayment/getPropertyPaymentMsg.do", call -> {
            JSONObject bill = db.getJSONObject("propertyBills").getJSONObject(call.param("ownermemPkno"));
            if (bill == null) return BackEnd.fail(404, "未查询到缴费信息");
            JSONObject data = new JSONObject(true);
            data.put("propertyPaymentMsg", bill.getJSONArray("months").toJSONString());
            data.put("status", bill.getString("status"));
            data.put("paymentFlag", bill.getString("paymentFlag"));
            return BackEnd.ok(data);
        });
        // the U-coins and the payment fund of the member's wallet (Wallets)
        server.on("/app/ubit/getResidualUrCoins.do", call -> {
            JSONObject wallet = Wallets.of(call), balance = new JSONObject(true);
            for (String key : new String[]{"ubit", "paymentFund", "paymentFundFlg"}) balance.put(key, wallet.get(key));
            return BackEnd.ok(balance);
        });
        server.on("/app/propertyPayment/getPrestoreData", call -> {
            JSONObject prestore = db.getJSONObject("prestore").getJSONObject(call.param("housePkno"));
            if (prestore == null) return BackEnd.fail(404, "未查询到预存信息");
            JSONObject result = new JSONObject(true);
            result.put("result", prestore);
            return BackEnd.ok(result);
        });

        // D4: the member's Miaodou door keys, grouped by community; failed openings are recorded
        server.on("/app/miaodou/getEntranceGuardAndKeys.do", call -> {
            JSONArray groups = db.getJSONObject("miaodouKeys").getJSONArray(call.param("memPkno"));
            JSONObject data = new JSONObject(true);
            data.put("entranceGuardAndKeys", (groups == null ? new JSONArray() : groups).toJSONString());
            data.put("isVisitorOpened", db.getBooleanValue("miaodouVisitorOpened"));
            return BackEnd.ok(data);
        });
        server.on("/app/miaodou/saveOpenDoorErrorRecord", call -> {
            JSONObject record = new JSONObject(true);
            record.putAll(call.params);
            openings.add(record);
            return BackEnd.ok(record);
        });
        // the opening of one of the member's keys
        server.on("/app/miaodou/saveOpenDoorRecord.do", call -> {
            if (miaodouKey(db, call.param("memPkno"), call.param("entranceGuardKeyPkno")) == null) return BackEnd.fail(404, "钥匙不存在");
            JSONObject record = new JSONObject(true);
            record.putAll(call.params);
            record.put("opened", true);
            openings.add(record);
            return BackEnd.ok(record);
        });
        // a visitor's key for the member's doors shared (one day long; the visitor named or not): flag
        // false when visitors' keys are off or no door is the member's; its page (the link shared)
        // lists the doors
        JSONObject visitorKeys = new JSONObject(true);
        server.on("/app/miaodou/createVisitorKey.do", call -> {
            JSONObject visitor = JSONObject.parseObject(call.param("visitorInfo"));
            JSONArray doors = new JSONArray();
            for (Object o : JSONArray.parseArray(String.valueOf(call.param("guardAndKeys")))) {
                JSONObject key = miaodouKey(db, call.param("memPkno"), ((JSONObject) o).getString("entranceGuardKeyPkno"));
                if (key != null) doors.add(key.getString("entranceGuardName"));
            }
            JSONObject share = new JSONObject(true);
            share.put("flag", db.getBooleanValue("miaodouVisitorOpened") && !doors.isEmpty());
            if (share.getBooleanValue("flag")) {
                String id = "VK" + (1001 + visitorKeys.size());
                String expire = java.time.LocalDateTime.now().plusDays(1).withSecond(0).withNano(0).toString().replace('T', ' ');
                visitorKeys.put(id, new JSONObject(java.util.Map.of("visitor", visitor == null ? new JSONObject() : visitor, "doors", doors, "expiretime", expire)));
                share.put("expiretime", expire);
                share.put("projectPath", server.url() + "/app/");
                share.put("qrUrl", id);
            }
            return BackEnd.ok(new JSONObject(java.util.Map.of("createVisitorKey", share.toJSONString())));
        });
        server.on("/app/miaodou/gotoMiaodouQrPage.do", call -> {
            JSONObject key = visitorKeys.getJSONObject(String.valueOf(call.param("qrUrl")));
            if (key == null) return BackEnd.fail(404, "钥匙不存在");
            String name = key.getJSONObject("visitor").getString("visitorName");
            return "<html><body><h3>" + (empty(name) ? "访客" : name) + "的临时钥匙</h3><p>"
                    + String.join("、", key.getJSONArray("doors").toJavaList(String.class)) + "</p><p>有效期至" + key.getString("expiretime") + "</p></body></html>";
        });

        // K3: BD parking: the member's cards and a card's renewal rule (renewal starts the day after
        // the card ends)
        server.on("/app/parking/carList", call -> {
            JSONArray cards = db.getJSONObject("bdCards").getJSONArray(call.param("memberPkno"));
            return BackEnd.ok(cards == null ? new JSONArray() : cards);
        });
        server.on("/app/parking/getRenewData", call -> {
            JSONArray cards = db.getJSONObject("bdCards").getJSONArray(call.param("memberPkno"));
            for (int i = 0; cards != null && i < cards.size(); i++) {
                JSONObject card = cards.getJSONObject(i);
                if (!card.getString("id").equals(call.param("id"))) continue;
                JSONObject renew = new JSONObject(true);
                for (String k : new String[]{"id", "packageName", "packageTypeName", "monthPrice", "receivingUnit",
                        "renewMonthCountMax", "packageWeekIntervalesStr", "tips", "plate", "parkinglotName", "endTime"}) {
                    renew.put(k, card.get(k));
                }
                renew.put("packageType", card.getString("cardType"));
                renew.put("currentRenewStartTime", java.time.LocalDate.parse(card.getString("endTime").substring(0, 10))
                        .plusDays(1) + " 00:00:00");
                return BackEnd.ok(renew);
            }
            return BackEnd.fail(404, "未找到该月卡");
        });

        // K1: the parking lot's cards of the member, the monthly price of a card's type and the
        // arrears since a card's end date (whole months started after it, at the monthly price, and
        // the date they pay up to)
        server.on("/app/parkingLot/judgeHavingPlotingByNembersPkno.do", call -> {
            JSONArray cards = db.getJSONObject("parkingLotCards").getJSONArray(call.param("members_pkno"));
            JSONObject count = new JSONObject(true);
            count.put("PL_COUNT", cards == null ? 0 : cards.size());
            return BackEnd.ok(count);
        });
        server.on("/app/parkingLot/phoneAndSupplierAll.do", call -> {
            JSONArray cards = db.getJSONObject("parkingLotCards").getJSONArray(call.param("members_pkno"));
            JSONObject result = new JSONObject(true);
            result.put("result", cards == null ? new JSONArray() : cards);
            return BackEnd.ok(result);
        });
        server.on("/app/parkingLot/selectTypeList.do", call -> {
            JSONArray types = db.getJSONObject("parkingLotTypes").getJSONArray(call.param("parkCode"));
            JSONArray found = new JSONArray();
            for (int i = 0; types != null && i < types.size(); i++) {
                String code = call.param("typeCode");
                if (code == null || code.equals(types.getJSONObject(i).getString("typeCode"))) found.add(types.get(i));
            }
            if (found.isEmpty()) return BackEnd.fail(404, "未找到该卡类型的收费标准");
            JSONObject result = new JSONObject(true);
            result.put("result", found);
            return BackEnd.ok(result);
        });
        server.on("/app/parkingLot/getMyMoney.do", call -> {
            String end = call.param("endDate").substring(0, 10);
            int owed = monthsOwed(end);
            JSONObject money = new JSONObject(true);
            // the date the arrears pay up to: the end of the last month owed (the card's end while none is)
            money.put("END_DATE", owed == 0 ? end : java.time.YearMonth.parse(end.substring(0, 7)).plusMonths(owed).atEndOfMonth().toString());
            money.put("COUNT_MONEY", new java.math.BigDecimal(call.param("money"))
                    .multiply(java.math.BigDecimal.valueOf(owed)).setScale(2));
            JSONObject result = new JSONObject(true);
            result.put("COUNT_MONEY", money);
            return BackEnd.ok(result);
        });
    }

    /** The member's work order (MATTER) of that id, or null. */
    static JSONObject matterOrder(String orderId, String member) {
        for (Object o : matterOrders) {
            JSONObject order = (JSONObject) o;
            if ("MATTER".equals(order.getString("orderSystem")) && order.getString("matterOrderId").equals(orderId)
                    && order.getString("membersPkno").equals(member)) return order;
        }
        return null;
    }

    /** Whole months started after the end date up to today; none while the card is valid. */
    static int monthsOwed(String endDate) {
        java.time.LocalDate end = java.time.LocalDate.parse(endDate);
        java.time.LocalDate today = java.time.LocalDate.now();
        if (!end.isBefore(today)) return 0;
        return (today.getYear() * 12 + today.getMonthValue()) - (end.getYear() * 12 + end.getMonthValue());
    }

    /** The member's Miaodou key of that key pkno, or null. */
    private static JSONObject miaodouKey(JSONObject db, String member, String keyPkno) {
        JSONArray groups = member == null ? null : db.getJSONObject("miaodouKeys").getJSONArray(member);
        for (int i = 0; groups != null && i < groups.size(); i++) {
            for (Object o : groups.getJSONObject(i).getJSONArray("guardAndKeys")) {
                if (((JSONObject) o).getString("entranceGuardKeyPkno").equals(keyPkno)) return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
