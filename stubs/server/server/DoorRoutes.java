/*
 * Routes of the back-end stand-in for the door and talkback module's servers: the door SDK's
 * server (/oe/...: user data, visitor codes, door openings, residents, user configuration), the
 * call-priority switch (/yihao01-switch-api/app/wygl/setVTFirst) and the talkback SIP server
 * (/talkback/...: registration by polling, calls from door stations, DTMF and hang-ups). Every
 * request is signed with the app's secret. State in memory, seeded from door.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

final class DoorRoutes {
    private DoorRoutes() {
    }

    static void register(BackEnd server) {
        final JSONObject db = BackEnd.seed("door.json");
        final JSONObject online = new JSONObject();      // xid -> queued events (JSONArray)
        final JSONObject calls = new JSONObject();       // callId -> call
        final JSONArray openings = new JSONArray();
        final AtomicInteger callSeq = new AtomicInteger();
        db.put("openings", openings);
        db.put("calls", calls);
        db.put("members", new JSONObject());

        server.on("/oe/user/refresh", c -> signed(db, c, () -> {
            JSONObject u = userBy(db, "username", c.param("username"));
            if (u == null) return reply("404", "用户不存在", null);
            JSONObject d = new JSONObject(true);
            d.put("xid", u.getString("xid"));
            d.put("userId", u.getString("userId"));
            d.put("houses", u.getJSONArray("houses"));
            d.put("units", u.getJSONArray("units"));
            d.put("config", u.getJSONObject("config"));
            JSONArray doors = new JSONArray();
            for (Object o : db.getJSONArray("doors")) {
                if (u.getJSONArray("units").contains(((JSONObject) o).getString("unitId"))) doors.add(o);
            }
            d.put("doors", doors);
            return reply("200", "成功", d);
        }));

        server.on("/oe/visitor/code", c -> signed(db, c, () -> {
            JSONObject u = userBy(db, "xid", c.param("xid"));
            if (u == null) return reply("401", "未登录", null);
            int hours = db.getIntValue("visitorHours");
            Calendar day = Calendar.getInstance();
            int slot = day.get(Calendar.HOUR_OF_DAY) / hours;
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            JSONArray list = new JSONArray();
            for (Object h : u.getJSONArray("houses")) {
                JSONObject house = (JSONObject) h;
                if (!u.getJSONArray("units").contains(house.getString("uid"))) continue;
                String hash = sha1(house.getString("uid") + "/" + day.getTimeInMillis() + "/" + slot);
                JSONObject v = new JSONObject(true);
                v.put("address", house.getString("address"));
                v.put("pwd", String.valueOf(Long.parseLong(hash.substring(0, 8), 16) % 900000 + 100000));
                v.put("date", String.valueOf(day.getTimeInMillis()));
                v.put("activeTime", hours);
                list.add(v);
            }
            return reply("200", "成功", list);
        }));

        server.on("/oe/door/open", c -> signed(db, c, () -> {
            JSONObject u = userBy(db, "xid", c.param("xid"));
            JSONObject door = find(db.getJSONArray("doors"), "deviceId", c.param("deviceId"));
            if (u == null || door == null || !u.getJSONArray("units").contains(door.getString("unitId"))) {
                return reply("403", "无开门权限", null);
            }
            openings.add(opening(u.getString("xid"), door.getString("deviceId"), c.param("mode")));
            return reply("200", "开门成功", null);
        }));

        server.on("/oe/approval/list", c -> signed(db, c, () -> {
            JSONObject u = userBy(db, "xid", c.param("xid"));
            JSONObject house = u == null ? null : houseOf(u, c.param("unitId"), c.param("roomCode"));
            if (house == null) return reply("403", "不是该房屋的住户", null);
            JSONArray all = residents(db, c.param("unitId"), c.param("roomCode"));
            int page = Integer.parseInt(c.param("pageNumber"));
            int size = Integer.parseInt(c.param("pageSize"));
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) out.add(all.get(i));
            return reply("200", "成功", out);
        }));

        server.on("/yihao01-switch-api/app/wygl/setVTFirst", c -> signed(db, c, () -> {
            JSONObject u = userBy(db, "xid", c.param("xid"));
            JSONObject house = u == null ? null : houseOf(u, c.param("unitId"), c.param("roomCode"));
            if (house == null || house.getIntValue("type") != 2) return reply("403", "只有业主可以设置", null);
            JSONArray all = residents(db, c.param("unitId"), c.param("roomCode"));
            String uid = c.param("uid");
            if (uid.equals(u.getString("userId"))) {
                for (Object o : all) ((JSONObject) o).put("vtFirst", "2");
                return reply("200", "ok", null);
            }
            JSONObject target = find(all, "uid", uid);
            if (target == null) return reply("404", "住户不存在", null);
            for (Object o : all) ((JSONObject) o).put("vtFirst", "2");
            target.put("vtFirst", "1");
            return reply("200", "ok", null);
        }));

        server.on("/oe/user/config", c -> signed(db, c, () -> {
            JSONObject u = userBy(db, "xid", c.param("xid"));
            return u == null ? reply("401", "未登录", null) : reply("200", "成功", u.getJSONObject("config"));
        }));

        server.on("/oe/user/config/upload", c -> signed(db, c, () -> {
            JSONObject u = userBy(db, "xid", c.param("xid"));
            if (u == null) return reply("401", "未登录", null);
            u.getJSONObject("config").putAll(JSONObject.parseObject(c.param("content")));
            return reply("200", "成功", u.getJSONObject("config"));
        }));

        // Talkback: a phone is registered while it polls; a door station's call is queued for it.
        server.on("/talkback/poll", c -> signed(db, c, () -> {
            if (userBy(db, "xid", c.param("xid")) == null) return reply("401", "未登录", null);
            synchronized (online) {
                JSONArray events = online.getJSONArray(c.param("xid"));
                online.put(c.param("xid"), new JSONArray());
                return reply("200", "成功", events == null ? new JSONArray() : events);
            }
        }));

        server.on("/talkback/unregister", c -> signed(db, c, () -> {
            synchronized (online) {
                online.remove(c.param("xid"));
            }
            return reply("200", "成功", null);
        }));

        // A door station calls a room: every registered resident whose video service is on rings.
        server.on("/talkback/ring", c -> {
            JSONObject door = find(db.getJSONArray("doors"), "deviceId", c.param("deviceId"));
            if (door == null) return reply("404", "门口机不存在", null);
            JSONArray ids = new JSONArray();
            synchronized (online) {
                for (Object o : db.getJSONArray("users")) {
                    JSONObject u = (JSONObject) o;
                    if (!online.containsKey(u.getString("xid")) || houseOf(u, door.getString("unitId"), c.param("room")) == null
                            || !u.getJSONObject("config").getBooleanValue("video.service.enabled")) continue;
                    String callId = "call-" + callSeq.incrementAndGet();
                    JSONObject call = new JSONObject(true);
                    call.put("callId", callId);
                    call.put("deviceId", door.getString("deviceId"));
                    call.put("xid", u.getString("xid"));
                    call.put("state", "ringing");
                    call.put("video", true);
                    call.put("dtmf", "");
                    calls.put(callId, call);
                    online.getJSONArray(u.getString("xid")).add(event("invite", callId, door.getString("name"), null));
                    ids.add(callId);
                }
            }
            return ids.isEmpty() ? reply("404", "无人在线", null) : reply("200", "成功", ids);
        });

        // The door station sends a tone or hangs up.
        server.on("/talkback/door/dtmf", c -> doorEvent(online, calls, c.param("callId"), "dtmf", c.param("digit")));
        server.on("/talkback/door/hangup", c -> doorEvent(online, calls, c.param("callId"), "hangup", null));

        server.on("/talkback/dtmf", c -> signed(db, c, () -> {
            JSONObject call = callOf(calls, c.param("callId"), c.param("xid"));
            if (call == null) return reply("404", "通话不存在", null);
            String digit = c.param("digit");
            call.put("dtmf", call.getString("dtmf") + digit);
            if ("0".equals(digit) && "ringing".equals(call.getString("state"))) call.put("state", "talking");
            if ("#".equals(digit)) openings.add(opening(call.getString("xid"), call.getString("deviceId"), "talkback"));
            return reply("200", "成功", null);
        }));

        server.on("/talkback/update", c -> signed(db, c, () -> {
            JSONObject call = callOf(calls, c.param("callId"), c.param("xid"));
            if (call == null) return reply("404", "通话不存在", null);
            call.put("video", Boolean.parseBoolean(c.param("video")));
            return reply("200", "成功", null);
        }));

        server.on("/talkback/hangup", c -> signed(db, c, () -> {
            JSONObject call = callOf(calls, c.param("callId"), c.param("xid"));
            if (call == null) return reply("404", "通话不存在", null);
            call.put("state", "ended");
            if (c.param("transfer") != null) call.put("transfer", c.param("transfer"));
            return reply("200", "成功", null);
        }));

        // What the door stations and doors did (for a look from outside the app).
        server.on("/talkback/calls", c -> reply("200", "成功", calls));
        server.on("/oe/door/openings", c -> reply("200", "成功", openings));
    }

    interface Action {
        Object run() throws Exception;
    }

    private static Object signed(JSONObject db, BackEnd.Call c, Action action) throws Exception {
        String secret = db.getJSONObject("apps").getString(c.param("appId"));
        if (secret == null) return reply("401", "应用未授权", null);
        Map<String, Object> params = new TreeMap<>(c.params);
        String sign = (String) params.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(secret);
        if (!sha1(sb.toString()).equals(sign)) return reply("401", "签名错误", null);
        return action.run();
    }

    private static Object doorEvent(JSONObject online, JSONObject calls, String callId, String type, String digit) {
        JSONObject call = calls.getJSONObject(callId);
        if (call == null) return reply("404", "通话不存在", null);
        if ("hangup".equals(type)) call.put("state", "ended");
        synchronized (online) {
            JSONArray q = online.getJSONArray(call.getString("xid"));
            if (q != null) q.add(event(type, callId, call.getString("deviceId"), digit));
        }
        return reply("200", "成功", null);
    }

    private static JSONObject callOf(JSONObject calls, String callId, String xid) {
        JSONObject call = calls.getJSONObject(callId);
        return call != null && call.getString("xid").equals(xid) && !"ended".equals(call.getString("state")) ? call : null;
    }

    private static JSONObject event(String type, String callId, String from, String digit) {
        JSONObject e = new JSONObject(true);
        e.put("type", type);
        e.put("callId", callId);
        e.put("from", from);
        if (digit != null) e.put("digit", digit);
        return e;
    }

    private static JSONObject opening(String xid, String deviceId, String mode) {
        JSONObject o = new JSONObject(true);
        o.put("xid", xid);
        o.put("deviceId", deviceId);
        o.put("mode", mode);
        o.put("time", System.currentTimeMillis());
        return o;
    }

    /**
     * A door user: a seeded one, else a member of AppRoutes' list (any login) as xid "x" + its key,
     * with the houses and units (rooms of door.json) of its audited bindings, read anew each time.
     */
    private static JSONObject userBy(JSONObject db, String key, String value) {
        JSONObject u = value == null ? null : find(db.getJSONArray("users"), key, value);
        JSONObject m = u != null || value == null ? null : !"xid".equals(key) ? AppRoutes.memberByPhone(value)
                : value.startsWith("x") ? AppRoutes.memberByPkno(value.substring(1)) : null;
        if (m == null) return u;
        String pkno = m.getString("membersPkno");
        u = db.getJSONObject("members").getJSONObject(pkno);
        if (u == null) {
            u = new JSONObject(true);
            u.put("username", m.getString("loginName"));
            u.put("userId", m.getString("userId") == null ? pkno : m.getString("userId"));
            u.put("xid", "x" + pkno);
            u.put("config", JSONObject.parseObject("{\"video.service.enabled\": false}"));
            db.getJSONObject("members").put(pkno, u);
        }
        JSONArray houses = new JSONArray();
        JSONArray units = new JSONArray();
        for (Object o : ShellRoutes.bindingsOf(pkno)) {
            JSONObject b = (JSONObject) o;
            JSONObject room = db.getJSONObject("rooms").getJSONObject(b.getString("housePkno"));
            if (room == null || !"AUDITED".equals(b.getString("statusCode"))) continue;
            JSONObject h = (JSONObject) room.clone();
            h.put("name", b.getString("bindName"));
            h.put("type", "1".equals(b.getString("ownertypeCode")) ? 2 : "2".equals(b.getString("ownertypeCode")) ? 1 : 3);
            h.put("status", 5);
            houses.add(h);
            if (!units.contains(room.getString("uid"))) units.add(room.getString("uid"));
        }
        u.put("houses", houses);
        u.put("units", units);
        return u;
    }

    private static JSONObject houseOf(JSONObject user, String unitId, String roomCode) {
        for (Object o : user.getJSONArray("houses")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("uid").equals(unitId) && h.getString("rid").equals(roomCode)) return h;
        }
        return null;
    }

    private static JSONArray residents(JSONObject db, String unitId, String roomCode) {
        JSONArray all = db.getJSONObject("residents").getJSONArray(unitId + "/" + roomCode);
        return all == null ? new JSONArray() : all;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject reply(String code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
