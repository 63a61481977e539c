/* The members' points, U-coins and coupons (H4, M4), one store per member: what the sign-in, the
 * door red packet, a behaviour's reward (issueCoupon) and the exchange credit is what the points and
 * U-coin lists, the U-coin balance and the "我的" page read. Seeded from wizard.json "wallets". */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Wallets {
    private Wallets() {
    }

    private static JSONObject wallets;
    /** The seeded member, whose wallet a device that named no member yet reads. */
    private static String seededMember;
    /** The member each device last named (most of these calls name none: the device's session). */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();

    static void seed(JSONObject seeded) {
        wallets = seeded;
        seededMember = seeded.keySet().iterator().next();
        sessions.clear();
    }

    /** Notes the member a call names as its device's session. */
    static void see(BackEnd.Call call) {
        for (String key : new String[]{"membersPkno", "memPkno", "memPk", "memberPk"}) {
            String member = call.param(key);
            if (member != null && !member.isEmpty() && call.param("deviceId") != null) {
                sessions.put(call.param("deviceId"), member);
                return;
            }
        }
    }

    /** The wallet of the call's device's member (a device that named none yet: the seeded member's). */
    static JSONObject of(BackEnd.Call call) {
        return of(member(call));
    }

    /** The member of the call's device (a device that named none yet: the seeded member). */
    static String member(BackEnd.Call call) {
        String device = call.param("deviceId");
        String member = device == null ? null : sessions.get(device);
        return member == null ? seededMember : member;
    }

    /** A member's wallet, empty at first. */
    static synchronized JSONObject of(String member) {
        if (member == null) member = seededMember;
        JSONObject wallet = wallets.getJSONObject(member);
        if (wallet == null) {
            wallet = JSONObject.parseObject("{\"currentBonus\":0,\"ubit\":0,\"paymentFund\":0,\"paymentFundFlg\":0}");
            for (String list : new String[]{"coupons", "bonusDetails", "ubitDetails"}) wallet.put(list, new JSONArray());
            wallets.put(member, wallet);
        }
        return wallet;
    }

    /** Credits points (with their row in the points list) and U-coins (with theirs). */
    static void credit(JSONObject wallet, String why, String code, int points, int ubit) {
        if (points != 0) {
            wallet.put("currentBonus", wallet.getIntValue("currentBonus") + points);
            wallet.getJSONArray("bonusDetails").add(0, WizardRoutes.detail(why, String.valueOf(points), code));
        }
        if (ubit != 0) {
            wallet.put("ubit", wallet.getIntValue("ubit") + ubit);
            wallet.getJSONArray("ubitDetails").add(0, WizardRoutes.ubitDetail(why, String.valueOf(ubit)));
        }
    }
}
