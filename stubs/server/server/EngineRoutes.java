/*
 * Routes of the back-end stand-in for the community SDK's intercom engine server (the host set by
 * IntercomManager.initIntercom(context, serverAddress); tests and the host runner pass
 * 127.0.0.1:<port>): login (/rest/api/third/app/user/login, password = MD5 of clientId + user
 * name, client id and secret checked), logout (by login mark) and the watch list of a
 * neighbourhood's door units (/rest/app/outdoor/getWatchList, needs the login mark header).
 * Answers {"code":0,"data":...} or {"code":N,"message":...}. State in memory, seeded from
 * engine.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

final class EngineRoutes {
    private EngineRoutes() {
    }

    static void register(BackEnd server) {
        final JSONObject db = BackEnd.seed("engine.json");
        final JSONObject sessions = new JSONObject();   // loginMark -> userName

        server.on("/rest/api/third/app/user/login", c -> {
            JSONObject user = byKey(db.getJSONArray("users"), "userName", c.param("userName"));
            JSONObject client = byKey(db.getJSONArray("clients"), "clientId", c.param("clientId"));
            if (client == null || !client.getString("clientSecret").equals(c.param("clientSecret"))) {
                return answer(403, "客户端未授权", null);
            }
            if (user == null) return answer(404, "用户不存在", null);
            if (!md5(c.param("clientId") + c.param("userName")).equals(c.param("password"))) {
                return answer(401, "密码错误", null);
            }
            String mark = c.param("loginMark");
            if (!"1".equals(c.param("autoLogin")) || mark == null || !user.getString("userName").equals(sessions.getString(mark))) {
                mark = UUID.randomUUID().toString().replace("-", "");
                sessions.put(mark, user.getString("userName"));
            }
            JSONObject d = new JSONObject(true);
            d.put("loginMark", mark);
            d.put("accountId", user.getLong("accountId"));
            d.put("neighList", user.getJSONArray("neighList"));
            return answer(0, "成功", d);
        });

        server.on("/rest/api/third/app/user/logout", c -> {
            String mark = c.param("loginMark");
            if (mark == null || sessions.remove(mark) == null) return answer(401, "未登录", null);
            return answer(0, "成功", null);
        });

        server.on("/rest/app/outdoor/getWatchList", c -> {
            String userName = sessions.getString(String.valueOf(c.headers.get("loginmark")));
            if (userName == null || !userName.equals(c.param("username"))) return answer(401, "未登录", null);
            JSONObject user = byKey(db.getJSONArray("users"), "userName", userName);
            String neigh = c.param("neighNo");
            if (!user.getJSONArray("neighList").contains(neigh)) return answer(403, "无权查看该小区", null);
            JSONArray list = new JSONArray();
            for (Object o : db.getJSONArray("watch")) {
                JSONObject w = (JSONObject) o;
                String deviceNo = c.param("deviceNo");
                if (neigh.equals(w.getString("neighNo"))
                        && (deviceNo == null || deviceNo.isEmpty() || deviceNo.equals(w.getString("deviceNo")))) {
                    list.add(w);
                }
            }
            return answer(0, "成功", list);
        });
    }

    private static JSONObject byKey(JSONArray list, String key, String value) {
        if (value == null) return null;
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject answer(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        if (data != null) o.put("data", data);
        return o;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
