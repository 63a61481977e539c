/*
 * Routes of the back-end stand-in for the app's screens Q-Z: complaints and their
 * replies, visitor invitations, the tenants an owner audits (ShellRoutes' bindings), replies and
 * ratings of work orders (the orders ScreensMPRoutes stores), repair parts.
 * State in memory, seeded from screens_qz.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class ScreensQZRoutes {
    private ScreensQZRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("screens_qz.json");
        registerFeedback(server, state);
        registerInvites(server, state);
        registerTenants(server);
        registerMatters(server);
        registerPayments(server);
        registerRepairPositions(server, state);
        registerContracts(server, state);
    }

    // ---- complaints (R3) ----

    private static void registerFeedback(BackEnd server, JSONObject state) {
        JSONArray feedbacks = state.getJSONArray("feedbacks");
        server.on("/app/door/getFeedbackTips.do", call -> {
            JSONObject data = new JSONObject(true);
            data.put("feedbackTips", state.getString("feedbackTips"));
            return BackEnd.ok(data);
        });
        server.on("/app/feedback/submitFeedback.do", call -> {
            if (empty(call.param("membersPkno"))) return BackEnd.fail(40004, "用户不存在");
            if (empty(call.param("describeContent"))) return BackEnd.fail(0, "内容不能为空");
            JSONObject f = new JSONObject(true);
            f.put("feedbackPkno", "FB" + String.format("%04d", feedbacks.size() + 1));
            f.put("membersPkno", call.param("membersPkno"));
            f.put("tCode", call.param("tCode"));
            f.put("describeContent", call.param("describeContent"));
            f.put("ownermemPkno", call.param("ownermemPkno"));
            f.put("imgsJsonStr", call.param("imgsJsonStr"));
            // the pictures (the uploader's keys in imgsJsonStr) as the addresses the list and detail show (imageArray, a JSON array string)
            f.put("imageArray", server.pictures(call.param("imgsJsonStr")).toJSONString());
            // the number, the member's name and phone and the house the detail shows
            f.put("feedbackNo", "TS" + now().replaceAll("\\D", "").substring(0, 8) + String.format("%03d", feedbacks.size() + 1));
            for (Object o : ShellRoutes.bindingsOf(call.param("membersPkno"))) {
                JSONObject b = (JSONObject) o;
                if (!b.getString("ownermemPkno").equals(call.param("ownermemPkno"))) continue;
                f.put("ownerName", b.getString("bindName"));
                f.put("ownerPhone", b.getString("bindPhone"));
                f.put("feedbackAddress", b.getString("houseAddress"));
            }
            // the state words SuggestionListAdapter reads: 已提交/待办理 (to handle), 已完成 or 拒绝, else in hand
            f.put("state", "NEW");
            f.put("stateDesc", "待办理");
            f.put("inputTime", now());
            f.put("replys", new JSONArray());
            feedbacks.add(f);
            return BackEnd.ok(new JSONObject(Map.of("feedbackPkno", f.getString("feedbackPkno"))));
        });
        // The member's complaints, newest first, one page of pagesize.
        server.on("/app/feedback/getMemFeedbacks.do", call -> {
            JSONArray mine = new JSONArray();
            for (int i = feedbacks.size() - 1; i >= 0; i--) {
                JSONObject f = feedbacks.getJSONObject(i);
                if (f.getString("membersPkno").equals(call.param("memPk"))) mine.add(listed(f));
            }
            return BackEnd.ok(new JSONObject(Map.of("feedbacks", page(mine, call))));
        });
        server.on("/app/feedback/getFeedbackDetails.do", call -> {
            JSONObject f = byKey(feedbacks, "feedbackPkno", call.param("feedbackPkno"));
            if (f == null) return BackEnd.fail(0, "投诉不存在");
            JSONObject data = new JSONObject(true);
            data.put("feedback", listed(f));
            data.put("replys", f.getJSONArray("replys"));
            return BackEnd.ok(data);
        });
        server.on("/app/feedback/saveFeedbackReply.do", call -> {
            JSONObject f = byKey(feedbacks, "feedbackPkno", call.param("feedbackPkno"));
            if (f == null) return BackEnd.fail(0, "投诉不存在");
            if (empty(call.param("replyContent"))) return BackEnd.fail(0, "回复内容不能为空");
            JSONObject r = new JSONObject(true);
            r.put("replyRole", "业主");
            r.put("replyContent", call.param("replyContent"));
            r.put("replyTime", now());
            r.put("memberPk", call.param("memberPk"));
            r.put("feedbackPkno", f.getString("feedbackPkno"));
            // the pictures (the uploader's keys in imgsJsonStr) as the addresses the reply list shows (imgsUrl)
            r.put("imgsUrl", server.pictures(call.param("imgsJsonStr")));
            f.getJSONArray("replys").add(r);
            return BackEnd.ok(null);
        });
    }

    private static JSONObject listed(JSONObject f) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(f));
        copy.remove("replys");
        return copy;
    }

    // ---- visitor invitations (V2) ----

    private static void registerInvites(BackEnd server, JSONObject state) {
        JSONArray invites = state.getJSONArray("invites");
        server.on("/app/invite/submit.do", call -> {
            if (empty(call.param("memberPkno"))) return BackEnd.fail(40004, "用户不存在");
            if (empty(call.param("visitorName"))) return BackEnd.fail(0, "请输入访客姓名");
            String phone = call.param("visitorPhone") != null ? call.param("visitorPhone") : call.param("visitorTel");
            if (phone == null || !phone.matches("1\\d{10}")) return BackEnd.fail(0, "访客电话不正确");
            JSONObject v = new JSONObject(true);
            long id = 1001 + invites.size();
            v.put("inviteId", String.valueOf(id));
            v.put("memberPkno", call.param("memberPkno"));
            v.put("visitorName", call.param("visitorName"));
            v.put("visitorPhone", phone);
            v.put("carNo", call.param("carNo"));
            v.put("visitStatus", 0);
            v.put("createDate", now());
            v.put("startTime", now());
            String end = call.param("endTime"); // the app sends the end as milliseconds
            v.put("endTime", end != null && end.matches("\\d+")
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(end))) : end);
            // the inviting member and his house (the one named, else the current one)
            JSONObject member = AppRoutes.memberByPkno(call.param("memberPkno"));
            JSONObject house = ShellRoutes.binding(call.param("memberPkno"));
            for (Object o : ShellRoutes.bindingsOf(call.param("memberPkno"))) {
                if (((JSONObject) o).getString("housePkno").equals(call.param("housePkno"))) house = (JSONObject) o;
            }
            v.put("ownerName", member == null ? null : member.getString("realName"));
            v.put("ownerPhone", member == null ? null : member.getString("phone"));
            v.put("houseInfo", house == null ? null : house.getString("houseAddress"));
            // a visitor's car (V1, CarVisitActivity) is invited to a house's car park
            for (String key : new String[]{"housePkno", "parkCode", "supplierId", "businesserCode", "personCode"}) {
                if (call.param(key) != null) v.put(key, call.param(key));
            }
            invites.add(v);
            return BackEnd.ok(new JSONObject(Map.of("id", id)));
        });
        server.on("/app/invite/inviteRecord.do", call -> {
            // V1's record (HttpVisitorRecord) names the member membersPkno and reads its car visits by month
            if (call.param("membersPkno") != null) {
                return BackEnd.ok(new JSONObject(Map.of("resultData", VisitorRoutes.carVisits(invites, call.param("membersPkno")))));
            }
            JSONArray mine = new JSONArray();
            for (int i = invites.size() - 1; i >= 0; i--) {
                JSONObject v = invites.getJSONObject(i);
                if (v.getString("memberPkno").equals(call.param("memberPkno"))) mine.add(v);
            }
            return BackEnd.ok(page(mine, call));
        });
        server.on("/app/invite/detail.do", call -> {
            JSONObject v = byKey(invites, "inviteId", call.param("inviteId"));
            if (v == null || !v.getString("memberPkno").equals(call.param("memberPkno"))) {
                return BackEnd.fail(0, "邀请不存在");
            }
            return BackEnd.ok(v);
        });
        // The member's visitors once each (the latest invite of each phone).
        server.on("/app/invite/invitePeople.do", call -> {
            Map<String, JSONObject> people = new LinkedHashMap<>();
            for (int i = invites.size() - 1; i >= 0; i--) {
                JSONObject v = invites.getJSONObject(i);
                if (!v.getString("memberPkno").equals(call.param("memberPkno"))) continue;
                people.putIfAbsent(v.getString("visitorPhone"), new JSONObject(Map.of(
                        "visitorName", v.getString("visitorName"), "visitorPhone", v.getString("visitorPhone"),
                        "carNo", v.getString("carNo") == null ? "" : v.getString("carNo"),
                        "createDate", v.getString("createDate"))));
            }
            return BackEnd.ok(new JSONArray(new java.util.ArrayList<>(people.values())));
        });
    }

    // ---- tenants of an owner's house (B2), on ShellRoutes' bindings ----

    private static void registerTenants(BackEnd server) {
        // The owner's binding (ownermemPkno) must be the member's own: the other bindings of its house.
        server.on("/app/address/getBindingAddressUnderMyHouse.do", call -> {
            JSONObject owner = ownBinding(call.param("memPk"), call.param("ownermemPkno"));
            if (owner == null) return BackEnd.fail(0, "不是您的房屋");
            JSONArray list = new JSONArray();
            for (Object o : ShellRoutes.bindings()) {
                JSONObject b = (JSONObject) o;
                if (!"1".equals(b.getString("ownertypeCode")) && b.getString("housePkno").equals(owner.getString("housePkno"))) {
                    list.add(ShellRoutes.shown(b));
                }
            }
            return BackEnd.ok(new JSONObject(Map.of("addressBiding", list)));
        });
        server.on("/app/address/ownerApplyAudit.do", call -> audit(call, "AUDITED"));
        server.on("/app/address/ownerEjectAudit.do", call -> audit(call, "REJECTED"));
        server.on("/app/address/ownerReAudit.do", call -> audit(call, "NOTAUDIT"));
    }

    /** The member's audited owner binding of that key, or null. */
    private static JSONObject ownBinding(String member, String ownermemPkno) {
        JSONObject b = byKey(ShellRoutes.bindingsOf(member), "ownermemPkno", ownermemPkno);
        return b != null && "1".equals(b.getString("ownertypeCode")) && "AUDITED".equals(b.getString("statusCode")) ? b : null;
    }

    /** Sets a tenant's or family member's binding state; only the owner of that house may. */
    private static Object audit(BackEnd.Call call, String newState) {
        JSONObject t = byKey(ShellRoutes.bindings(), "ownermemPkno", call.param("ownermemPkno"));
        if (t == null || "1".equals(t.getString("ownertypeCode"))) return BackEnd.fail(0, "授权记录不存在");
        boolean owner = false;
        for (Object o : ShellRoutes.bindingsOf(call.param("memPk"))) {
            JSONObject b = (JSONObject) o;
            owner |= ownBinding(call.param("memPk"), b.getString("ownermemPkno")) != null && t.getString("housePkno").equals(b.getString("housePkno"));
        }
        if (!owner) return BackEnd.fail(0, "不是您的房屋");
        if ("AUDITED".equals(newState)) {
            if (empty(call.param("expireDate"))) return BackEnd.fail(0, "请选择授权期限");
            t.put("expireDate", call.param("expireDate"));
        }
        t.put("statusCode", newState);
        t.put("isauditFlag", "AUDITED".equals(newState) ? "Y" : "N");
        return BackEnd.ok(null);
    }

    // ---- replies and ratings of work orders (R2) ----

    // the orders that /app/matter/api/create stores (ScreensMPRoutes)
    private static void registerMatters(BackEnd server) {
        server.on("/app/matter/api/replyList", call -> {
            JSONObject m = ScreensMPRoutes.matterOrder(call.param("orderId"), call.param("membersPkno"));
            if (m == null) return BackEnd.fail(0, "工单不存在");
            return BackEnd.ok(new JSONObject(Map.of("result", m.getJSONArray("replies"))));
        });
        server.on("/app/matter/api/ownerReply", call -> {
            JSONObject m = ScreensMPRoutes.matterOrder(call.param("orderId"), call.param("membersPkno"));
            if (m == null) return BackEnd.fail(0, "工单不存在");
            if (empty(call.param("content"))) return BackEnd.fail(0, "请输入内容");
            JSONObject r = new JSONObject(true);
            r.put("replyTag", "业主回复");
            r.put("content", call.param("content"));
            r.put("operateTime", now());
            // the pictures, as the addresses the detail shows
            r.put("imageList", server.pictures(call.param("imageList")));
            m.getJSONArray("replies").add(r);
            return BackEnd.ok(null);
        });
        // One rating per order, 1 to 5 stars.
        server.on("/app/matter/api/ownerComment", call -> {
            JSONObject m = ScreensMPRoutes.matterOrder(call.param("orderId"), call.param("membersPkno"));
            if (m == null) return BackEnd.fail(0, "工单不存在");
            if (m.containsKey("ranking")) return BackEnd.fail(0, "已评价");
            float ranking;
            try {
                ranking = Float.parseFloat(call.param("ranking"));
            } catch (RuntimeException e) {
                return BackEnd.fail(0, "请评分");
            }
            if (ranking < 1 || ranking > 5) return BackEnd.fail(0, "请评分");
            m.put("ranking", ranking);
            m.put("comment", call.param("content"));
            return BackEnd.ok(null);
        });
    }

    // ---- the cashier (P3): orders of property fees and prepayments ----

    private static void registerPayments(BackEnd server) {
        Map<String, JSONObject> orders = new LinkedHashMap<>();
        BackEnd.Route order = call -> {
            String member = call.param("memberPkno") != null ? call.param("memberPkno") : call.param("memPk");
            if (empty(member)) return BackEnd.fail(40004, "用户不存在");
            if ("8".equals(call.param("orderType"))) {
                // a BD parking card's renewal is of the member's card, not of a house
                String refused = cardRenewalRefused(call, member);
                if (refused != null) return BackEnd.fail(0, refused);
            } else if (empty(call.param("housePkno"))) return BackEnd.fail(0, "请选择房屋");
            String money = call.param("totalMoney") != null ? call.param("totalMoney") : call.param("depositSum");
            try {
                if (Double.parseDouble(money) <= 0) return BackEnd.fail(0, "金额不正确");
            } catch (RuntimeException e) {
                return BackEnd.fail(0, "金额不正确");
            }
            String payType = call.param("payType");
            String num = "PO" + (100001 + orders.size());
            JSONObject o = new JSONObject(true);
            o.put("orderNum", num);
            o.put("orderStatus", "01");
            o.put("money", money);
            o.put("payType", payType);
            orders.put(num, o);
            // The cashier page of the channel; nothing pays it here, so the order stays unpaid.
            String payUrl = "http://127.0.0.1:" + server.port() + "/front/pay/cashier?orderNum=" + num;
            JSONObject data = new JSONObject(true);
            data.put("orderNum", num);
            data.put("orderStatus", "01");
            data.put("payInfo", "A".equals(payType) ? new JSONObject(Map.of("payUrl", payUrl)).toJSONString() : payUrl);
            data.put("merchantId", "MCH0001");
            data.put("idBiz", num);
            return BackEnd.ok(new JSONObject(Map.of("result", data)));
        };
        server.on("/app/propertyPayment/feeOrder", order);
        server.on("/app/propertyPayment/prestore", order);
        server.on("/app/propertyPayment/queryOrderStatus", call -> {
            JSONObject o = orders.get(String.valueOf(call.param("orderNum")));
            if (o == null) return BackEnd.fail(0, "订单不存在");
            return BackEnd.ok(new JSONObject(Map.of("result", new JSONObject(Map.of("orderNum", o.getString("orderNum"),
                    "orderStatus", o.getBooleanValue("paid") ? "1" : "0")))));
        });
        server.on("/front/pay/cashier", call -> "<html><body>收银台 " + call.param("orderNum") + "</body></html>");
    }

    /** Why a BD card's renewal is refused: not the member's card, months beyond its rule, another amount. */
    private static String cardRenewalRefused(BackEnd.Call call, String member) {
        JSONArray cards = ScreensMPRoutes.db.getJSONObject("bdCards").getJSONArray(member);
        for (int i = 0; cards != null && i < cards.size(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (!card.getString("id").equals(call.param("parkingMonthCardId"))) continue;
            int months;
            try {
                months = Integer.parseInt(call.param("parkingMonthCount"));
            } catch (RuntimeException e) {
                months = 0;
            }
            if (months < 1 || months > card.getIntValue("renewMonthCountMax")) return "请选择续费时间";
            java.math.BigDecimal money = card.getBigDecimal("monthPrice").multiply(java.math.BigDecimal.valueOf(months));
            try {
                return money.compareTo(new java.math.BigDecimal(call.param("totalMoney"))) == 0 ? null : "金额不正确";
            } catch (RuntimeException e) {
                return "金额不正确";
            }
        }
        return "未找到该月卡";
    }

    // ---- repair parts and places (R1): a house's own (cate 0, with its housePkno) or the public
    // ones of its building (cate 1) ----

    private static void registerRepairPositions(BackEnd server, JSONObject state) {
        JSONArray positions = state.getJSONArray("repairPositions");
        server.on("/app/repair/api/ext/warrantyPositionList.do", call -> {
            if (empty(call.param("memberPk"))) return BackEnd.fail(40004, "用户不存在");
            if ("0".equals(call.param("cate")) && empty(call.param("housePkno"))) return BackEnd.fail(0, "请选择房屋");
            String keyword = call.param("keyword");
            JSONArray found = new JSONArray();
            for (Object o : positions) {
                JSONObject p = (JSONObject) o;
                if (p.getString("cate").equals(call.param("cate")) && ofPlace(p, call)
                        && (empty(keyword) || p.getString("problem").contains(keyword))) found.add(p);
            }
            return BackEnd.ok(page(found, call));
        });
        // whether the house (privateCateHas) and its building (publicCateHas) have parts to pick
        server.on("/app/repair/api/ext/hasWarrantyPosition.do", call -> {
            if (empty(call.param("memberPk"))) return BackEnd.fail(40004, "用户不存在");
            JSONObject has = new JSONObject(true);
            has.put("privateCateHas", false);
            has.put("publicCateHas", false);
            for (Object o : positions) {
                JSONObject p = (JSONObject) o;
                if (ofPlace(p, call)) has.put("0".equals(p.getString("cate")) ? "privateCateHas" : "publicCateHas", true);
            }
            return BackEnd.ok(has);
        });
    }

    /** A house's own part is of the house asked for, a public one of the building asked for. */
    private static boolean ofPlace(JSONObject p, BackEnd.Call call) {
        return "0".equals(p.getString("cate")) ? p.getString("housePkno").equals(call.param("housePkno"))
                : p.getString("buildingPkno").equals(call.param("buildingPkno"));
    }

    // ---- collection contracts of a house (P5): the member's contracts for that house ----

    /** Shared with WizardRoutes, which signs new contracts. */
    static JSONArray contracts;

    private static void registerContracts(BackEnd server, JSONObject state) {
        contracts = state.getJSONArray("contracts");
        server.on("/app/propertyCollectionContract/list", call -> {
            if (empty(call.param("memberPkno"))) return BackEnd.fail(40004, "用户不存在");
            JSONArray mine = new JSONArray();
            for (Object o : contracts) {
                JSONObject c = (JSONObject) o;
                if (c.getString("memberPkno").equals(call.param("memberPkno"))
                        && c.getString("houseId").equals(call.param("houseId"))) mine.add(c);
            }
            return BackEnd.ok(new JSONObject(Map.of("result", mine)));
        });
    }

    // ---- helpers ----

    private static JSONArray page(JSONArray all, BackEnd.Call call) {
        int page = Math.max(1, parse(call.param("page"), 1));
        int size = Math.max(1, parse(call.param("pagesize"), 10));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JSONObject byKey(JSONArray list, String key, String value) {
        if (value == null) return null;
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (value.equals(j.getString(key))) return j;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
