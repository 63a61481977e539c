/* Routes of the back-end stand-in for the app's start and main screen (shell): privacy
 * consent, home page, discover grid, current binding, profile, mall categories and cart count,
 * the mall's goods, the start advert, the help list, the door keys, the member's SIP account, card layouts, the
 * member's info. State in memory, seeded from shell.json. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ShellRoutes {
    private ShellRoutes() {
    }

    /** Members who agreed to the privacy policy (agreePrivacyPolicy). */
    static final Set<String> privacyAgreed = ConcurrentHashMap.newKeySet();
    private static JSONObject state;

    static void register(BackEnd server) {
        state = BackEnd.seed("shell.json");
        privacyAgreed.clear();

        server.on("/app/v3/agreePrivacyPolicy", call -> {
            String member = call.param("memberPkno");
            if (empty(member)) return BackEnd.fail(40004, "用户不存在");
            privacyAgreed.add(member);
            return BackEnd.ok(null);
        });

        // Home page (v3): entries, messages, banners, cards; the member must be given.
        server.on("/app/v3/index.do", call -> {
            if (empty(call.param("memPkno"))) return BackEnd.fail(40004, "用户不存在");
            JSONObject home = (JSONObject) state.getJSONObject("home").clone();
            home.put("popUpImage", server.url() + home.getString("popUpImage"));
            // the banners' pictures are this back end's placeholders
            home.put("bannerList", server.served(home.getJSONArray("bannerList"), "image"));
            // the grid's entries too, each a picture of its own (below)
            home.put("majorEntries", server.served(home.getJSONArray("majorEntries"), "image"));
            return BackEnd.ok(home);
        });

        server.on("/app/v3/resource.do", call -> {
            if (empty(call.param("memPkno"))) return BackEnd.fail(40004, "用户不存在");
            return BackEnd.ok(state.getJSONObject("discover"));
        });

        // The member's current (default) house, {} when none is bound.
        server.on("/app/community/getCurrentBinding.do", call -> {
            JSONObject binding = binding(call.param("memPkno"));
            JSONObject data = new JSONObject(true);
            data.put("currentBinding", binding == null ? new JSONObject() : shown(binding));
            return BackEnd.ok(data);
        });

        // The member's page: any member of the account routes, with what is seeded for it.
        server.on("/app/profile/myInformation.do", call -> {
            JSONObject member = AppRoutes.memberByPkno(call.param("memPk"));
            if (member == null) return BackEnd.fail(40004, "用户不存在");
            JSONObject profile = new JSONObject(true);
            profile.put("nickName", empty(member.getString("nickName")) ? member.getString("phone") : member.getString("nickName"));
            profile.put("headImgurl", "");
            JSONObject seeded = state.getJSONObject("profiles").getJSONObject(call.param("memPk"));
            if (seeded != null) profile.putAll(seeded);
            // 我的房屋: the member's current (default) house, as getCurrentBinding.do finds it
            JSONObject house = binding(call.param("memPk"));
            profile.put("address", house == null ? "" : house.getString("houseAddress"));
            // the counts are the member's wallet (Wallets)
            JSONObject wallet = Wallets.of(call.param("memPk"));
            profile.put("bonusTotal", wallet.getIntValue("currentBonus"));
            profile.put("countEcCoupon", wallet.getJSONArray("coupons").size());
            profile.put("residualUrCoins", wallet.getString("ubit"));
            profile.put("customerService", state.getJSONObject("customerService"));
            return BackEnd.ok(profile);
        });

        server.on("/front/xcx/index/getTopPlatformCates.do", call -> BackEnd.ok(state.getJSONArray("categories")));

        server.on("/front/xcx/index/countMemberShopcart.do", call -> {
            String member = call.param("membersPkno");
            int num = empty(member) ? 0 : state.getJSONObject("carts").getIntValue(member);
            JSONObject count = new JSONObject(true);
            count.put("num", num);
            JSONObject data = new JSONObject(true);
            data.put("data", count);
            return BackEnd.ok(data);
        });

        // The mall's adverts and subjects (none seeded), recommended goods, goods of a category.
        server.on("/app/subject/getAdvertisingAndSubjectList.do", call -> {
            JSONObject data = new JSONObject(true);
            data.put("list", state.getJSONObject("mallAds"));
            return BackEnd.ok(data);
        });

        server.on("/app/goods/findRecommendGoods.do", call -> {
            JSONArray top = new JSONArray();
            for (Object o : state.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (!"1".equals(g.getString("isTop"))) continue;
                JSONObject po = new JSONObject(true);
                po.put("isTop", "1");
                po.put("platformCatePkno", g.getString("catePkno"));
                po.put("goodsVo", g);
                top.add(po);
            }
            int size = intParam(call.param("pageSize"), 10);
            JSONObject data = new JSONObject(true);
            data.put("totalPageNum", Math.max(1, (top.size() + size - 1) / size));
            data.put("data", page(top, intParam(call.param("page"), 1), size));
            return BackEnd.ok(data);
        });

        server.on("/front/xcx/index/getGoodsByCatePkno.do", call -> {
            JSONArray inCategory = new JSONArray();
            for (Object o : state.getJSONArray("goods")) {
                if (((JSONObject) o).getString("catePkno").equals(call.param("catePkno"))) inCategory.add(o);
            }
            JSONObject goods = new JSONObject(true);
            goods.put("data", page(inCategory, intParam(call.param("page"), 1), intParam(call.param("pageSize"), 10)));
            JSONObject data = new JSONObject(true);
            data.put("data", goods);
            return BackEnd.ok(data);
        });

        // The start advert (AppService caches it for WaitActivity): the advert as JSON text, "" with none.
        server.on("/app/advertising/getStartAppAds.do", call -> {
            JSONObject ad = state.getJSONObject("startAd");
            if (ad != null) {
                ad = (JSONObject) ad.clone();
                ad.put("img", server.url() + ad.getString("img"));
                ad.put("url", server.url() + ad.getString("url"));
            }
            JSONObject data = new JSONObject(true);
            data.put("startAppAds", ad == null ? "" : ad.toJSONString());
            return BackEnd.ok(data);
        });

        // The adverts' pictures (a plain placeholder, one colour) and pages.
        server.on("/front/ads/*", call -> call.path.endsWith(".png") ? placeholder()
                : "<html><body>" + call.path.substring(call.path.lastIndexOf('/') + 1) + "</body></html>");

        // The grid's entry pictures: a square of one colour, the hues spread over the entries, so each tells
        // its entry from the others.
        server.on("/front/entries/*", call -> {
            JSONArray entries = state.getJSONObject("home").getJSONArray("majorEntries");
            for (int i = 0; i < entries.size(); i++) {
                if (call.path.equals(entries.getJSONObject(i).getString("image"))) {
                    return picture(64, 64, java.awt.Color.getHSBColor(i / (float) entries.size(), 0.6f, 0.85f));
                }
            }
            return BackEnd.fail(404, "no picture " + call.path);
        });

        // The door keys of the OE (zero-one) door SDK and the communities they open.
        server.on("/app/zeroOneOpenDoor/getKey.do", call -> {
            JSONObject data = new JSONObject(true);
            data.put("result", state.getJSONObject("zeroKey"));
            return BackEnd.ok(data);
        });

        // The member's SIP account for the D-Power intercom (the home page logs it in).
        server.on("/app/sidewalk/app2saas/getSipAccount", call -> {
            JSONObject sip = state.getJSONObject("sipAccounts").getJSONObject(call.param("membersPkno"));
            if (sip == null) return BackEnd.fail(40005, "未开通可视对讲");
            JSONObject data = new JSONObject(true);
            data.put("sdkParam", sip);
            return BackEnd.ok(data);
        });

        // Card layouts by code (MY_PAGE for "我的"), as the JSON text of the card list.
        server.on("/app/appFunctionCard/get.do", call -> {
            JSONArray cards = state.getJSONObject("functionCards").getJSONArray(call.param("code"));
            JSONObject data = new JSONObject(true);
            data.put("functionCard", cards == null ? "[]" : cards.toJSONString());
            return BackEnd.ok(data);
        });

        // The member as the account routes keep it (a login's userinfo).
        server.on("/app/members/getMembersInfo", call -> {
            JSONObject member = AppRoutes.memberByPkno(call.param("membersPkno"));
            if (member == null) return BackEnd.fail(40004, "用户不存在");
            JSONObject data = new JSONObject(true);
            data.put("userinfo", AppRoutes.userInfo(server, member));
            return BackEnd.ok(data);
        });

        // The help list; each page is on this back end (a full address, as the app opens only those).
        server.on("/app/help/getHelps.do", call -> {
            JSONArray list = new JSONArray();
            for (Object o : state.getJSONArray("helps")) {
                JSONObject help = (JSONObject) ((JSONObject) o).clone();
                help.put("detailUrl", server.url() + help.getString("detailUrl"));
                list.add(help);
            }
            JSONObject helps = new JSONObject(true);
            helps.put("helps", list);
            JSONObject data = new JSONObject(true);
            data.put("helpsMsg", helps);
            return BackEnd.ok(data);
        });
        server.on("/front/help/*", call -> {
            for (Object o : state.getJSONArray("helps")) {
                JSONObject help = (JSONObject) o;
                if (help.getString("detailUrl").startsWith(call.path)) {
                    return "<html><body><h3>" + help.getString("helpTitle") + "</h3><p>" + help.getString("helpContent") + "</p></body></html>";
                }
            }
            return BackEnd.fail(404, "no help " + call.path);
        });
    }

    /** Every house binding of the estate (members' and the tenants' the property office entered), one store. */
    static JSONArray bindings() {
        return state.getJSONArray("bindings");
    }

    /** The member's bindings, in the store's order. */
    static JSONArray bindingsOf(String member) {
        JSONArray mine = new JSONArray();
        for (Object o : bindings()) {
            if (member != null && member.equals(((JSONObject) o).getString("memPk"))) mine.add(o);
        }
        return mine;
    }

    /** The member's current (default) house binding, or null. */
    static JSONObject binding(String member) {
        for (Object o : bindingsOf(member)) {
            if ("Y".equals(((JSONObject) o).getString("isdefaultFlag"))) return (JSONObject) o;
        }
        return null;
    }

    /** A binding as the app reads it: its audit state and owner type also as code objects. */
    static JSONObject shown(JSONObject binding) {
        JSONObject b = new JSONObject(new java.util.LinkedHashMap<>(binding));
        b.put("auditState", new JSONObject(java.util.Map.of("code", binding.getString("statusCode"))));
        b.put("ownerType", new JSONObject(java.util.Map.of("code", binding.getString("ownertypeCode"))));
        return b;
    }

    /** A small PNG of one colour. */
    private static byte[] placeholder() throws java.io.IOException {
        return picture(64, 32, new java.awt.Color(0x4A90E2));
    }

    /** A PNG of that size and colour. */
    private static byte[] picture(int width, int height, java.awt.Color color) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Page (from 1) of a list. */
    static JSONArray page(JSONArray all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private static int intParam(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
