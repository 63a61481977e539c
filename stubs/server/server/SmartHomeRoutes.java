/*
 * Routes of the back-end stand-in for the smart-home REST server (com.mx01.control's APIService:
 * userAuth, building/house/detail, building/pattern/list, building/scene/list, building/part/list),
 * seeded from smarthome.json. Every request must carry the app id and a valid HMAC-SHA1 sign;
 * userAuth opens a session for a known user and one of his houses (keyed by the header token), the
 * building calls answer only within such a session. Part states and modes are shared with the TCP
 * stand-in (SmartHomeTcp), which is started here and to which the module is pointed.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SmartHomeRoutes {
    /** Path of the module's REST calls on the stand-in (RetrofitUtil.BASE_URL points here). */
    public static final String PREFIX = "/econtrol/";

    /** The seeded state: users, houses with their patterns, scenes and parts. */
    static JSONObject state;
    /** userId -> header token of the session opened by userAuth. */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();

    private SmartHomeRoutes() {
    }

    static void register(BackEnd server) {
        state = BackEnd.seed("smarthome.json");
        sessions.clear();
        SmartHomeTcp.restart();
        pointModule(server);

        server.on(PREFIX + "userAuth", call -> {
            JSONObject req = JSON.parseObject(call.param("data"), Feature.OrderedField);
            JSONObject bad = check(req);
            if (bad != null) return bad;
            JSONObject user = user(req.getString("account"));
            if (user == null || !req.getString("account").equals(req.getString("userId"))) {
                return result("1003", "用户未开通智能家居服务");
            }
            JSONObject house = house(req.getString("houseId"));
            if (house == null || !user.getJSONArray("houses").contains(req.getString("houseId"))) {
                return result("1004", "该住址未开通智能家居服务");
            }
            sessions.put(user.getString("account"), token(call));
            JSONObject out = result("0000", "授权成功");
            out.put("device", house.getString("deviceNo"));
            return out;
        });
        server.on(PREFIX + "building/house/detail", call -> building(call, (req, house) -> {
            JSONObject h = new JSONObject(true);
            h.put("houseId", house.getString("houseId"));
            h.put("name", house.getString("name"));
            h.put("deviceNo", house.getString("deviceNo"));
            JSONObject out = result("0000", "");
            out.put("house", h);
            return out;
        }));
        server.on(PREFIX + "building/pattern/list", call -> building(call, (req, house) -> {
            JSONObject out = result("0000", "");
            out.put("patterns", house.getJSONArray("patterns"));
            return out;
        }));
        server.on(PREFIX + "building/scene/list", call -> building(call, (req, house) -> {
            JSONArray list = new JSONArray();
            for (Object o : house.getJSONArray("scenes")) {
                JSONObject s = (JSONObject) o;
                JSONObject scene = new JSONObject(true);
                scene.put("id", s.getString("id"));
                scene.put("name", s.getString("name"));
                scene.put("icon", s.getString("icon"));
                list.add(scene);
            }
            JSONObject out = result("0000", "");
            out.put("sceneList", list);
            return out;
        }));
        server.on(PREFIX + "building/part/list", call -> building(call, (req, house) -> {
            JSONObject scene = null;
            for (Object o : house.getJSONArray("scenes")) {
                if (((JSONObject) o).getString("id").equals(req.getString("scenePlanId"))) scene = (JSONObject) o;
            }
            if (scene == null) return result("1005", "场景不存在");
            JSONObject out = result("0000", "");
            out.put("airConditionerList", new JSONArray());
            out.put("blowerList", new JSONArray());
            out.put("lightList", new JSONArray());
            for (Object code : scene.getJSONArray("parts")) {
                JSONObject part = part(house, (String) code);
                out.getJSONArray(part.getString("kind") + "List").add(part);
            }
            return out;
        }));
    }

    /** Points the module at the stand-ins through its own settings (its REST base URL and TCP host). */
    private static void pointModule(BackEnd server) {
        try {
            Class.forName("com.mx01.control.net.RetrofitUtil").getField("BASE_URL").set(null, server.url() + PREFIX);
            Class<?> tcp = Class.forName("com.mx01.control.net.TcpClient");
            tcp.getField("HOST").set(null, "127.0.0.1");
            tcp.getField("PORT").set(null, String.valueOf(SmartHomeTcp.port()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    interface Building {
        Object answer(JSONObject req, JSONObject house);
    }

    /** A building call: signed, within a session of its user, for one of his houses. */
    private static Object building(BackEnd.Call call, Building building) {
        JSONObject req = JSON.parseObject(call.body, Feature.OrderedField);
        JSONObject bad = check(req);
        if (bad != null) return bad;
        String token = sessions.get(String.valueOf(req.getString("userId")));
        if (token == null || !token.equals(token(call))) return result("1006", "授权已失效，请重新进入");
        JSONObject user = user(req.getString("userId"));
        JSONObject house = house(req.getString("houseId"));
        if (house == null || !user.getJSONArray("houses").contains(req.getString("houseId"))) {
            return result("1004", "该住址未开通智能家居服务");
        }
        synchronized (SmartHomeRoutes.class) {
            return building.answer(req, house);
        }
    }

    /** The app id and the sign of a request or command; null when both are right. */
    static JSONObject check(JSONObject req) {
        if (req == null || !state.getString("appId").equals(req.getString("appId"))) {
            return result("1001", "应用未授权");
        }
        if (!sign(req).equals(req.getString("sign"))) return result("1002", "签名错误");
        return null;
    }

    /**
     * The sign rule of the module (TcpClient.generateSign): the fields but appId, sign and randomStr
     * sorted by name as name=value& (a nested object as its JSON text, '"' written as '\''), then
     * randomStr=..&secret=.., HMAC-SHA1 with the secret as key, in lower-case hex.
     */
    static String sign(JSONObject req) {
        String secret = state.getString("secret");
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            if (e.getValue() == null) continue;
            sorted.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            String k = e.getKey();
            if (k.equals("appId") || k.equals("sign") || k.equals("randomStr")) continue;
            sb.append(k).append('=').append(e.getValue().replaceAll("\"", "'")).append('&');
        }
        sb.append("randomStr=").append(req.getString("randomStr")).append('&').append("secret=").append(secret);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject result(String result, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("msg", msg);
        return o;
    }

    private static String token(BackEnd.Call call) {
        String header = call.headers.get("header");
        if (header == null) return "";
        JSONObject token = JSON.parseObject(header).getJSONObject("headerToken");
        return token == null ? "" : String.valueOf(token.getString("token"));
    }

    static JSONObject user(String account) {
        for (Object o : state.getJSONArray("users")) {
            if (((JSONObject) o).getString("account").equals(account)) return (JSONObject) o;
        }
        return null;
    }

    static JSONObject house(String houseId) {
        for (Object o : state.getJSONArray("houses")) {
            if (((JSONObject) o).getString("houseId").equals(houseId)) return (JSONObject) o;
        }
        return null;
    }

    /** The house whose controller has this device number. */
    static JSONObject houseOfDevice(String deviceNo) {
        for (Object o : state.getJSONArray("houses")) {
            if (((JSONObject) o).getString("deviceNo").equals(deviceNo)) return (JSONObject) o;
        }
        return null;
    }

    static JSONObject part(JSONObject house, String code) {
        for (Object o : house.getJSONArray("parts")) {
            if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        }
        return null;
    }
}
