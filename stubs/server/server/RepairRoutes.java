/*
 * Routes of the repairs (R1) of the repair back end: a repair's detail (RepairListInfo), the owner's
 * answer to a repairer's return, the collection of its fee with the property fee, its bill through a
 * pay channel and the owner's rating. The repairs are the REPAIR orders of the members' order list
 * (ScreensMPRoutes.matterOrders, seeded from screens_mp.json). Nothing pays a bill here: the pay
 * channels' stand-ins answer unpaid or cancelled, so the order stays NOT_PAY.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class RepairRoutes {

    private RepairRoutes() {
    }

    static void register(BackEnd server) {
        JSONArray payments = new JSONArray();

        server.on("/app/repair/api/repairInfo/get.do", call -> {
            JSONObject repair = repair(call.param("repairPk"), call.param("memberPk"));
            return repair == null ? BackEnd.fail(0, "报修不存在") : BackEnd.ok(repair);
        });

        // a repairer returned the repair (REPAIRER_ABORT): the owner agrees to end it, or sends it
        // back to the property office
        server.on("/app/repair/api/agree/abortRepair.do", call -> {
            JSONObject repair = repair(call.param("repairPkno"), call.param("memberPk"));
            if (repair == null) return BackEnd.fail(0, "报修不存在");
            if (!"REPAIRER_ABORT".equals(repair.getString("recordStatus"))) return BackEnd.fail(0, "该报修无需确认");
            boolean agree = "true".equals(call.param("agreest"));
            repair.put("recordStatus", agree ? "REPAIRER_ABORTED" : "PROCESSING");
            repair.put("recordStatusStr", agree ? "已终止" : "已受理");
            step(repair, agree ? "您同意终止报修" : "您拒绝终止，物业将重新派单");
            return BackEnd.ok(new JSONObject(Map.of("msgCode", 1)));
        });

        // a delegated (collected) fee goes with the next property fee
        server.on("/app/repair/api/ext/doCollection.do", call -> {
            JSONObject repair = repair(call.param("repairPk"), call.param("membersPkno"));
            if (repair == null) return BackEnd.fail(0, "报修不存在");
            if (!unpaid(repair) || !"delegated".equals(repair.getString("paymentType"))) {
                return BackEnd.fail(0, "该报修无需托收");
            }
            repair.put("recordStatus", "DELEGATING");
            repair.put("recordStatusStr", "托收中");
            repair.put("paymentStatus", "DELEGATED");
            step(repair, "您已同意托收，费用将与下期物业费一并收取");
            return BackEnd.ok(null);
        });

        // an unpaid order of the repair's amount for the channel; it is paid only when the channel
        // reports it paid (never, here); the app sends no member here
        server.on("/app/repairPayment/gotoPay.do", call -> {
            JSONObject repair = repair(call.param("repairPk"));
            if (repair == null) return BackEnd.fail(0, "报修不存在");
            if (!unpaid(repair)) return BackEnd.fail(0, "该报修无需支付");
            String payType = call.param("payType");
            if (!"WXPAY".equals(payType) && !"ALIPAY".equals(payType)) return BackEnd.fail(0, "不支持的支付方式");
            String orderNo = "RP" + (100001 + payments.size());
            JSONObject payment = new JSONObject(true);
            payment.put("orderNo", orderNo);
            payment.put("repairPkno", repair.getString("repairPkno"));
            payment.put("payType", payType);
            payment.put("amount", repair.getString("paymentAmount"));
            payment.put("status", "UNPAID");
            payments.add(payment);
            String payingParam;
            if ("WXPAY".equals(payType)) {
                payingParam = WizardRoutes.wxPayingParam("wx0000000000000000", orderNo);
            } else {
                payingParam = "out_trade_no=" + orderNo + "&total_amount=" + payment.getString("amount") + "&subject=维修费";
            }
            return BackEnd.ok(new JSONObject(Map.of("orderNo", orderNo, "payingParam", payingParam)));
        });

        // one rating of a paid repair: three scores of 1 to 5 and a review
        server.on("/app/repair/api/appraisal/submit.do", call -> {
            JSONObject repair = repair(call.param("repairPkno"), call.param("memberPk"));
            if (repair == null) return BackEnd.fail(0, "报修不存在");
            if (!"PAID".equals(repair.getString("paymentStatus"))) return BackEnd.fail(0, "报修尚未完成支付");
            if (repair.getString("ranking") != null) return BackEnd.fail(0, "已评价");
            int total = 0;
            for (String key : new String[]{"responseRanking", "mannerRanking", "qualityRanking"}) {
                int score;
                try {
                    score = Integer.parseInt(call.param(key));
                } catch (RuntimeException e) {
                    return BackEnd.fail(0, "请评分");
                }
                if (score < 1 || score > 5) return BackEnd.fail(0, "请评分");
                repair.put(key, String.valueOf(score));
                total += score;
            }
            if (call.param("review") == null || call.param("review").trim().isEmpty()) return BackEnd.fail(0, "内容不能为空");
            repair.put("ranking", String.valueOf(Math.round(total / 3f)));
            repair.put("review", call.param("review"));
            JSONArray reviewImgs = server.pictures(call.param("imgsJsonStr"));
            repair.put("reviewImgsUrl", reviewImgs.isEmpty() ? "" : reviewImgs.toJSONString());
            repair.put("recordStatusStr", "已完成");
            step(repair, "您评价了本次维修");
            return BackEnd.ok(null);
        });
    }

    /** The member's REPAIR order of that key, or null. */
    private static JSONObject repair(String repairPkno, String member) {
        JSONObject repair = repair(repairPkno);
        return repair != null && repair.getString("membersPkno").equals(member) ? repair : null;
    }

    /** The REPAIR order of that key, or null. */
    private static JSONObject repair(String repairPkno) {
        for (Object o : ScreensMPRoutes.matterOrders) {
            JSONObject order = (JSONObject) o;
            if ("REPAIR".equals(order.getString("orderSystem")) && order.getString("repairPkno").equals(repairPkno)) return order;
        }
        return null;
    }

    /** A finished repair whose fee is still to pay. */
    private static boolean unpaid(JSONObject repair) {
        return "COMPLETED".equals(repair.getString("recordStatus")) && "NOT_PAY".equals(repair.getString("paymentStatus"));
    }

    /** A new step on top of the repair's process list (newest first). */
    private static void step(JSONObject repair, String desc) {
        JSONObject process = new JSONObject(true);
        process.put("processDesc", desc);
        process.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        repair.getJSONArray("repairProcessList").add(0, process);
    }
}
