/* Routes of the back-end stand-in for the home page's content (session 2, home): the park pages
 * (projects, a project's home, merchants by category, merchant search), the page adverts of the
 * pay/door/sign-in result pages, and the coupons, points and U-coins a member's behaviour earns
 * (each behaviour once a day). State in memory, seeded from home.json. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class HomeRoutes {
    private HomeRoutes() {
    }

    /** "member|behaviour|day" of every issue already made. */
    static final Set<String> issued = ConcurrentHashMap.newKeySet();

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("home.json");
        issued.clear();
        registerField(server, state);
        registerAdverts(server, state);
        registerCoupons(server, state);
    }

    // ---- park pages (H5) ----

    private static void registerField(BackEnd server, JSONObject state) {
        JSONArray projects = state.getJSONArray("projects");
        JSONArray merchants = state.getJSONArray("merchants");

        // Every project, for the picker.
        server.on("/front/v2/world/project.do", call -> {
            JSONArray list = new JSONArray();
            for (Object o : projects) {
                JSONObject p = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("projectId", p.getLongValue("projectId"));
                item.put("projectName", p.getString("projectName"));
                list.add(item);
            }
            return result(list);
        });

        // A project's home: by projectId, or (communityPkno = the member) the member's project.
        server.on("/front/v2/world/index.do", call -> {
            long id = longParam(call.param("projectId"), -1L);
            if (id == -1L) {
                String member = call.param("communityPkno");
                if (empty(member)) return BackEnd.fail(40004, "用户不存在");
                id = state.getJSONObject("memberProjects").getLongValue(member);
                if (id == 0) id = ((JSONObject) projects.get(0)).getLongValue("projectId");
            }
            JSONObject project = project(projects, id);
            if (project == null) return BackEnd.fail(0, "项目不存在");
            JSONObject home = (JSONObject) project.clone();
            JSONArray recommended = new JSONArray();
            for (Object o : merchants) {
                JSONObject m = (JSONObject) o;
                if (m.getLongValue("projectId") == id && m.getBooleanValue("recommend")) recommended.add(m);
            }
            home.put("merchantList", recommended);
            return result(home);
        });

        // Merchants of a category in a project, one page.
        server.on("/front/v2/world/categoryMerchant.do", call -> {
            long id = longParam(call.param("projectId"), 0);
            if (project(projects, id) == null) return BackEnd.fail(0, "项目不存在");
            JSONArray found = new JSONArray();
            for (Object o : merchants) {
                JSONObject m = (JSONObject) o;
                if (m.getLongValue("projectId") == id && m.getString("categoryId").equals(call.param("categoryId"))) found.add(m);
            }
            return result(page(found, call));
        });

        // Merchants of a project whose name, category or address holds the key, one page.
        server.on("/front/v2/world/search.do", call -> {
            String key = call.param("key");
            if (empty(key)) return BackEnd.fail(0, "请输入关键字");
            long id = longParam(call.param("projectId"), 0);
            JSONArray found = new JSONArray();
            for (Object o : merchants) {
                JSONObject m = (JSONObject) o;
                if (id != 0 && m.getLongValue("projectId") != id) continue;
                if (m.getString("merchantName").contains(key) || m.getString("categoryName").contains(key)
                        || m.getString("merchantAddress").contains(key)) found.add(m);
            }
            return result(page(found, call));
        });
    }

    // ---- page adverts (M4) ----

    private static void registerAdverts(BackEnd server, JSONObject state) {
        server.on("/app/advertising/getAdvertisingByType.do", call -> {
            String type = call.param("advertisingType");
            if (empty(type)) return BackEnd.fail(0, "广告类型不能为空");
            JSONArray ads = state.getJSONObject("adverts").getJSONArray(type);
            // the pictures and pages are this back end's (ShellRoutes' /front/ads/*)
            return result(ads == null ? new JSONArray() : server.served(ads, "imagePath", "completeImgUrl", "url"));
        });
    }

    // ---- coupons, points and U-coins for a behaviour (M4) ----

    private static void registerCoupons(BackEnd server, JSONObject state) {
        server.on("/app/api/v2/coupon/issueCoupon.do", call -> {
            String member = call.param("membersPkno");
            String behavior = call.param("behaviorCode");
            if (empty(member)) return BackEnd.fail(40004, "用户不存在");
            if (empty(behavior)) return BackEnd.fail(0, "行为编码不能为空");
            JSONObject rule = state.getJSONObject("couponRules").getJSONObject(behavior);
            JSONObject coupon = new JSONObject(true);
            coupon.put("getType", 1);
            coupon.put("couponInfoDtos", new JSONArray());
            coupon.put("pointsInfoDtos", new JSONArray());
            coupon.put("ucoinInfoDtos", new JSONArray());
            // a behaviour earns its reward once a day; a repeat (or a behaviour without reward) earns nothing
            if (rule != null && issued.add(member + "|" + behavior + "|" + LocalDate.now())) {
                coupon.put("couponInfoDtos", rule.getJSONArray("couponInfos"));
                if (rule.getIntValue("points") > 0) coupon.getJSONArray("pointsInfoDtos").add(release(rule.getIntValue("points")));
                if (rule.getIntValue("ucoins") > 0) coupon.getJSONArray("ucoinInfoDtos").add(release(rule.getIntValue("ucoins")));
                // credited to the member's wallet (Wallets), which the lists and the "我的" page read
                JSONObject wallet = Wallets.of(member);
                wallet.getJSONArray("coupons").addAll(rule.getJSONArray("couponInfos"));
                Wallets.credit(wallet, "行为奖励", behavior, rule.getIntValue("points"), rule.getIntValue("ucoins"));
            }
            return result(coupon);
        });
    }

    private static JSONObject release(int counts) {
        JSONObject o = new JSONObject(true);
        o.put("releaseCounts", counts);
        return o;
    }

    private static JSONObject project(JSONArray projects, long id) {
        for (Object o : projects) {
            if (((JSONObject) o).getLongValue("projectId") == id) return (JSONObject) o;
        }
        return null;
    }

    /** The page (from 1, pageSize) the call asks for. */
    private static JSONArray page(JSONArray all, BackEnd.Call call) {
        int page = (int) longParam(call.param("page"), 1);
        int size = (int) longParam(call.param("pageSize"), 10);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private static JSONObject result(Object value) {
        JSONObject data = new JSONObject(true);
        data.put("result", value);
        return BackEnd.ok(data);
    }

    private static long longParam(String s, long otherwise) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
