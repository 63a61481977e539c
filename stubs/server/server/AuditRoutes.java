/* Routes of the back-end stand-in for the audited jobs (session 2, branch audit): binding a phone to
 * a WeChat sign-in (S4), the houses for rent or sale and the free-text sale/rent notices (H6), the
 * PDF files web pages open (H3). State in memory, seeded from audit.json. */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class AuditRoutes {
    private AuditRoutes() {
    }

    private static JSONObject state;
    /** The SMS code sent for each WeChat access token and the phone it went to (token -> {phone, code}). */
    static final Map<String, String[]> wxCodes = new ConcurrentHashMap<>();
    /** WeChat union ids bound to a member (unionid -> membersPkno). */
    static final Map<String, String> wxBound = new ConcurrentHashMap<>();
    /** Free-text sale/rent notices posted (release.do), newest last. */
    static final CopyOnWriteArrayList<String> notices = new CopyOnWriteArrayList<>();
    /** The listings' pictures by path. */
    static final Map<String, byte[]> housePictures = new ConcurrentHashMap<>();

    static void register(BackEnd server) {
        state = BackEnd.seed("audit.json");
        wxCodes.clear();
        wxBound.clear();
        notices.clear();
        housePictures.clear();

        // S4 (2025): WeChat's user info of a sign-in. A union id bound to a member signs that member
        // in; another waits for its phone under a new token (isBind N, the binding page's token).
        server.on("/app/wxLogin/verifyUnionid.do", call -> {
            JSONObject wechat = null;
            try {
                wechat = JSON.parseObject(call.param("userinfo"));
            } catch (RuntimeException e) {
                // not WeChat's user info
            }
            String unionid = wechat == null ? null : wechat.getString("unionid");
            if (empty(unionid)) return BackEnd.fail(40019, "微信授权已失效，请重新登录");
            JSONObject result = new JSONObject(true);
            JSONObject member = AppRoutes.memberByPkno(wxBound.get(unionid));
            if (member == null) {
                String token = UUID.randomUUID().toString().replace("-", "");
                JSONObject waiting = new JSONObject(true);
                waiting.put("unionid", unionid);
                waiting.put("nickName", wechat.getString("nickname"));
                state.getJSONObject("wechatUnbound").put(token, waiting);
                result.put("isBind", "N");
                result.put("accessToken", token);
            } else {
                JSONObject login = AppRoutes.loginData(server, member);
                result.put("isBind", "Y");
                result.put("member", login.getString("userinfo"));
                result.put("accessToken", login.getString("accessToken"));
                result.put("apiHost", login.getString("apiHost"));
            }
            return BackEnd.ok(new JSONObject(Map.of("verifyResult", result)));
        });

        // S4: the code goes to the phone only for a WeChat sign-in still waiting for its phone.
        server.on("/app/wxLogin/getVerifyCode.do", call -> {
            String token = call.param("accessToken");
            String phone = call.param("phone");
            if (empty(token) || state.getJSONObject("wechatUnbound").getJSONObject(token) == null) {
                return BackEnd.fail(40019, "微信授权已失效，请重新登录");
            }
            if (empty(phone) || !phone.matches("1\\d{10}")) return BackEnd.fail(40005, "手机号格式错误");
            String code = String.format("%06d", new Random().nextInt(1000000));
            wxCodes.put(token, new String[]{phone, code});
            return BackEnd.ok(null);
        });

        // S4: the code sent for this token binds the WeChat account to the phone's member (a new
        // phone becomes a new member) and signs in.
        server.on("/app/wxLogin/bindUnionid.do", call -> {
            String token = call.param("accessToken");
            JSONObject wechat = empty(token) ? null : state.getJSONObject("wechatUnbound").getJSONObject(token);
            if (wechat == null) return BackEnd.fail(40019, "微信授权已失效，请重新登录");
            String[] sent = wxCodes.get(token);
            if (sent == null || !sent[1].equals(call.param("phoneCode"))) return BackEnd.fail(40003, "验证码错误");
            wxCodes.remove(token);
            JSONObject member = AppRoutes.memberByPhone(sent[0]);
            if (member == null) {
                member = new JSONObject(true);
                member.put("membersPkno", "M" + UUID.randomUUID().toString().substring(0, 8));
                member.put("loginName", sent[0]);
                member.put("phone", sent[0]);
                member.put("nickName", wechat.getString("nickName"));
                member.put("licenseVersion", 0);
                AppRoutes.addMember(member);
            }
            wxBound.put(wechat.getString("unionid"), member.getString("membersPkno"));
            state.getJSONObject("wechatUnbound").remove(token);
            // a login's token: the main screen's service signs in again with it
            JSONObject login = AppRoutes.loginData(server, member);
            JSONObject result = new JSONObject(true);
            result.put("member", login.getString("userinfo"));
            result.put("accessToken", login.getString("accessToken"));
            return BackEnd.ok(new JSONObject(Map.of("bindResult", result)));
        });

        // H6: one page of the houses for rent ("renting") or for sale ("sell").
        server.on("/app/android/findHousePoByrentalSales.do", call -> {
            String kind = call.param("rentalSales");
            int page = Math.max(1, parse(call.param("page"), 1));
            int size = Math.max(1, parse(call.param("pagesize"), 10));
            JSONArray all = new JSONArray();
            for (Object o : state.getJSONArray("houses")) {
                if (((JSONObject) o).getString("rentalSales").equals(kind)) all.add(o);
            }
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
            return BackEnd.ok(out);
        });

        // H6 (36): the communities a listing may name (the member's bound ones), the directions and
        // the renovation grades.
        server.on("/app/android/getCommunityAndContent.do", call -> {
            if (empty(call.param("membersPkno"))) return BackEnd.fail(40004, "用户不存在");
            JSONObject form = state.getJSONObject("listingForm");
            return BackEnd.ok(new JSONObject(Map.of("list", new JSONArray(java.util.List.of(form)))));
        });

        // H6 (38, multipart): a listing with its pictures; it is listed under its kind afterwards.
        server.on("/app/android/saveHouse.do", call -> {
            Map<String, String> fields = new java.util.LinkedHashMap<>();
            java.util.List<byte[]> pictures = new java.util.ArrayList<>();
            int files = multipart(call, fields, pictures);
            JSONObject form = state.getJSONObject("listingForm");
            String community = null;
            for (Object o : form.getJSONArray("community")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("communityPkno").equals(fields.get("communityPkno"))) community = c.getString("communityName");
            }
            String renovation = null;
            for (Object o : form.getJSONArray("typeCodes")) {
                JSONObject t = (JSONObject) o;
                if (t.getString("typeCode").equals(fields.get("typeCode"))) renovation = t.getString("shortDesc");
            }
            String kind = fields.get("rentalSales");
            JSONObject result = new JSONObject(true);
            if (empty(fields.get("membersPkno")) || community == null || renovation == null || files == 0
                    || !("renting".equals(kind) || "sell".equals(kind))) {
                result.put("msgcode", 0);
                return BackEnd.ok(result);
            }
            JSONObject house = new JSONObject(true);
            for (String key : new String[]{"houseTitle", "price", "monthPrice", "houseNum", "hallNum", "toiletNum",
                    "floor", "content", "housePhone", "houseDescribe", "rentalSales"}) {
                house.put(key, fields.get(key));
            }
            house.put("inputTime", java.time.LocalDate.now().toString());
            house.put("communityName", community);
            house.put("typeDesc", renovation);
            // every picture posted is the listing's (descImage1 onward), served where the listings' pictures are
            for (int i = 0; i < pictures.size(); i++) {
                String picture = "house/" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
                housePictures.put(picture, pictures.get(i));
                house.put("descImage" + (i + 1), picture);
            }
            state.getJSONArray("houses").add(0, house);
            result.put("msgcode", 1);
            return BackEnd.ok(result);
        });

        // the list asks <images host>/front/ + descImage, the detail <picture host>/front + descImage
        for (String front : new String[]{"/front/", "/front"}) {
            server.on(front + "house/*", call -> {
                byte[] picture = housePictures.get(call.path.substring(front.length()));
                return picture == null ? BackEnd.fail(40404, "图片不存在") : picture;
            });
        }

        // H6: a free-text sale/rent notice; empty text is refused.
        server.on("/app/classifyHouse/release.do", call -> {
            String content = call.param("content");
            if (empty(content) || content.trim().isEmpty()) return BackEnd.fail(40006, "内容不能为空");
            notices.add(content);
            return BackEnd.ok(null);
        });

        server.on("/app/phoneSetting/getCustomerServicePhone.do", call ->
                BackEnd.ok(new JSONObject(Map.of("phone", state.getString("customerServicePhone")))));

        // H3 (2032): an estate on promotion (the estates served by houseAdvertising/get.do) with its
        // description page, for the estate detail (WebScrollFragment).
        JSONArray estates = BackEnd.seed("screens_al.json").getJSONArray("estates");
        server.on("/app/houseAdvertising/load.do", call -> {
            String pkno = call.param("housePkno");
            for (Object o : estates == null ? new JSONArray() : estates) {
                JSONObject estate = (JSONObject) o;
                if (!estate.getString("housePkno").equals(pkno)) continue;
                JSONObject house = (JSONObject) estate.clone();
                house.put("houseRemark", state.getJSONObject("estateRemarks").getString(pkno));
                return BackEnd.ok(new JSONObject(Map.of("house", house)));
            }
            return BackEnd.fail(40040, "楼盘不存在");
        });

        // H3: the PDF files pages open (openPdfTab), each a one-page PDF naming itself; any other
        // name has no route and answers 404.
        for (Object name : state.getJSONArray("pdfFiles")) {
            server.on("/front/files/" + name, call -> pdf(String.valueOf(name)));
        }
    }

    /** The form fields of a multipart body into fields, its files' bytes into files; the number of files. */
    private static int multipart(BackEnd.Call call, Map<String, String> fields, java.util.List<byte[]> files) {
        String type = call.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return 0;
        String boundary = "--" + type.substring(at + 9).trim();
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            if (headers.contains("filename=")) {
                files.add(value.getBytes(StandardCharsets.ISO_8859_1));
                continue;
            }
            fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return files.size();
    }

    private static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 20 50 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
