/*
 * Routes of the back-end stand-in for the community SDK's server (<leelin_host>/api/...): door
 * stations and IP cameras of a house, camera streams joined and left, device remarks, call
 * records (a door station uploads its log of each call), the lift call, the QR door card number
 * (the resident's and each visitor's) and visitor bookings. Bodies are the SDK's
 * BaseRequest ({"seq":..,"params":{..}}); answers its BaseResponse ({"code":0,"seq":..,"data":..},
 * a failure has a non-zero code and result with a message). State in memory, seeded from
 * community.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(BackEnd server) {
        final JSONObject db = BackEnd.seed("community.json");
        final JSONObject streams = new JSONObject();   // did -> number of viewers
        final AtomicLong visitorIds = new AtomicLong(100);
        db.put("streams", streams);
        db.put("elevatorCalls", new JSONArray());

        server.on("/api/outdoor/getDeviceList", c -> {
            JSONObject p = params(c);
            return answer(c, 0, "", devicesOf(db, p, 1));
        });

        server.on("/api/device/getIPCList", c -> answer(c, 0, "", devicesOf(db, params(c), 2)));

        server.on("/api/device/addRemark", c -> {
            JSONObject p = params(c);
            JSONObject d = device(db, p.getString("did"));
            if (d == null) return answer(c, 404, "设备不存在", null);
            String remark = p.getString("remark");
            if (remark != null && remark.length() > 20) return answer(c, 400, "备注过长", null);
            d.put("remark", remark == null ? "" : remark);
            return answer(c, 0, "", null);
        });

        server.on("/api/device/joinCymeTix", c -> {
            JSONObject p = params(c);
            JSONObject d = device(db, p.getString("did"));
            if (d == null || d.getIntValue("type") != 2) return answer(c, 404, "设备不存在", null);
            if (d.getIntValue("status") != 1) return answer(c, 503, "设备离线", null);
            streams.put(d.getString("did"), streams.getIntValue(d.getString("did")) + 1);
            JSONObject data = new JSONObject(true);
            data.put("pullStreamAddr", "rtmp://127.0.0.1/live/" + d.getString("did"));
            return answer(c, 0, "", data);
        });

        server.on("/api/device/quitCymeTix", c -> {
            String did = params(c).getString("did");
            int viewers = streams.getIntValue(did);
            if (viewers <= 0) return answer(c, 400, "未加入", null);
            streams.put(did, viewers - 1);
            return answer(c, 0, "", null);
        });

        server.on("/api/telecom/getTelecomRecords", c -> {
            JSONObject p = params(c);
            // start is a record id: type 1 (refresh) asks for the newest page, type 2 for the
            // records older than the list's last one
            long before = p.getIntValue("type") == 2 ? p.getLongValue("start") : 0;
            int count = p.getIntValue("count") <= 0 ? 50 : p.getIntValue("count");
            JSONArray out = new JSONArray();
            for (Object o : db.getJSONArray("records")) {
                JSONObject r = (JSONObject) o;
                if (!same(r, p, "neighNo") || !same(r, p, "houseCallNo")) continue;
                if (before > 0 && r.getLongValue("recordId") >= before) continue;
                if (out.size() < count) out.add(r);
            }
            return answer(c, 0, "", out);
        });

        // the door station's side: its log of a call to a house (when it rang, who answered, the
        // talk's length, the lock opened) becomes the newest record of that house
        server.on("/api/telecom/uploadTelecomRecord", c -> {
            JSONObject p = params(c);
            JSONObject d = device(db, p.getString("sn"));
            if (d == null || d.getIntValue("type") != 1) return answer(c, 404, "设备不存在", null);
            String house = p.getString("dstNo");
            if (house == null || house.isEmpty()) return answer(c, 400, "房号为空", null);
            JSONArray records = db.getJSONArray("records");
            long id = 1;
            for (Object o : records) id = Math.max(id, ((JSONObject) o).getLongValue("recordId") + 1);
            JSONObject r = new JSONObject(true);
            r.put("neighNo", d.getString("neighNo"));
            r.put("houseCallNo", house);
            r.put("recordId", id);
            r.put("callId", "C" + id);
            r.put("calledDeviceName", "我的手机");
            r.put("callerDeviceName", d.getString("deviceName"));
            r.put("srcNo", d.getString("deviceNo"));
            r.put("dstNo", house);
            for (String key : new String[]{"talkTime", "talkLength", "isAnswer", "isUnlock", "unlockTime"}) {
                r.put(key, p.getLongValue(key));
            }
            r.put("srcType", 1);
            r.put("dstType", 3);
            r.put("netType", 1);
            r.put("isMessage", 0);
            r.put("authorizedId", p.getString("authorizedId") == null ? "" : p.getString("authorizedId"));
            records.add(0, r);
            return answer(c, 0, "", null);
        });

        server.on("/api/house/callElevator", c -> {
            JSONObject p = params(c);
            int floor = p.getIntValue("startFloor");
            int direction = p.getIntValue("direction");
            if (p.getString("houseCallNo") == null || p.getString("houseCallNo").isEmpty()) return answer(c, 400, "房号为空", null);
            if (floor < 1 || floor > db.getIntValue("elevatorFloors")) return answer(c, 400, "楼层无效", null);
            if (direction != 0 && direction != 1) return answer(c, 400, "方向无效", null);
            db.getJSONArray("elevatorCalls").add(p);
            return answer(c, 0, "", null);
        });

        server.on("/api/outdoor/getQrCodeCardNumber", c -> {
            JSONObject p = params(c);
            String phone = p.getString("operatorPhoneNumber");
            if (phone == null || phone.isEmpty()) return answer(c, 401, "未登录", null);
            String holder = p.getString("issuePhoneNumber");
            if (holder == null || holder.isEmpty()) return answer(c, 400, "手机号为空", null);
            JSONObject cards = db.getJSONObject("cardNumbers");
            // one card per kind and holder: the resident's own (type 1) or a visitor's (type 2)
            String key = p.getString("neighNo") + "/" + p.getIntValue("type") + "/" + holder;
            JSONObject data = new JSONObject(true);
            data.put("isFirstGetQrCode", cards.containsKey(key) ? 0 : 1);
            if (!cards.containsKey(key)) cards.put(key, String.format("5%09d", Math.abs(key.hashCode()) % 1000000000));
            data.put("cardNumber", cards.getString(key));
            return answer(c, 0, "", data);
        });

        server.on("/api/house/reserveVisitor", c -> {
            JSONObject p = params(c);
            String name = p.getString("visitorName");
            String phone = p.getString("phone");
            if (name == null || name.trim().isEmpty()) return answer(c, 400, "请输入访客姓名", null);
            if (phone == null || !phone.matches("1\\d{10}")) return answer(c, 400, "手机号格式不正确", null);
            if (p.getLongValue("endTime") <= p.getLongValue("beginTime")) return answer(c, 400, "时间无效", null);
            Long cancelId = p.getLong("cancelRecordId");
            if (cancelId != null) {
                JSONObject old = visitor(db, cancelId);
                if (old != null) old.put("cancelled", true);
            }
            JSONObject v = new JSONObject(true);
            v.putAll(p);
            v.remove("cancelRecordId");
            v.put("recordId", visitorIds.incrementAndGet());
            v.put("createTime", System.currentTimeMillis());
            v.put("houseAddr", "1栋1单元101");
            v.put("neighName", "示例花园");
            db.getJSONArray("visitors").add(0, v);
            JSONObject data = new JSONObject(true);
            data.put("recordId", v.getLongValue("recordId"));
            return answer(c, 0, "", data);
        });

        server.on("/api/house/getReservationList", c -> {
            JSONObject p = params(c);
            long start = p.getLongValue("start");
            int count = p.getIntValue("count") <= 0 ? 50 : p.getIntValue("count");
            String name = p.getString("visitorName");
            JSONArray out = new JSONArray();
            for (Object o : db.getJSONArray("visitors")) {
                JSONObject v = (JSONObject) o;
                if (!same(v, p, "neighNo") || !same(v, p, "houseCallNo")) continue;
                if (start > 0 && v.getLongValue("recordId") >= start) continue;
                if (name != null && !name.isEmpty() && !v.getString("visitorName").contains(name)) continue;
                if (out.size() < count) out.add(withStatus(v));
            }
            return answer(c, 0, "", out);
        });

        server.on("/api/house/getReservationDetail", c -> {
            JSONObject v = visitor(db, params(c).getLongValue("recordId"));
            if (v == null) return answer(c, 404, "预约不存在", null);
            return answer(c, 0, "", withStatus(v));
        });

        server.on("/api/house/cancelReserveVisitor", c -> {
            JSONObject v = visitor(db, params(c).getLongValue("recordId"));
            if (v == null) return answer(c, 404, "预约不存在", null);
            int status = withStatus(v).getIntValue("status");
            if (status == 3 || status == 4) return answer(c, 400, "预约已失效", null);
            v.put("cancelled", true);
            return answer(c, 0, "", null);
        });
    }

    /** Status of a booking now: 1 not yet in force, 2 in force, 3 expired, 4 cancelled. */
    static JSONObject withStatus(JSONObject v) {
        JSONObject out = new JSONObject(true);
        out.putAll(v);
        out.remove("cancelled");
        long now = System.currentTimeMillis();
        int status = v.getBooleanValue("cancelled") ? 4
                : now < v.getLongValue("beginTime") ? 1 : now <= v.getLongValue("endTime") ? 2 : 3;
        out.put("status", status);
        return out;
    }

    private static JSONObject params(BackEnd.Call c) {
        JSONObject p = c.json().getJSONObject("params");
        return p == null ? new JSONObject() : p;
    }

    private static JSONObject answer(BackEnd.Call c, int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("result", code);
        o.put("seq", c.json().getIntValue("seq"));
        o.put("message", message);
        if (data != null) o.put("data", data);
        return o;
    }

    private static boolean same(JSONObject item, JSONObject p, String key) {
        String want = p.getString(key);
        return want == null || want.isEmpty() || want.equals(item.getString(key));
    }

    private static JSONArray devicesOf(JSONObject db, JSONObject p, int type) {
        JSONArray out = new JSONArray();
        for (Object o : db.getJSONArray("devices")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("type") == type && same(d, p, "neighNo") && same(d, p, "houseCallNo")) out.add(d);
        }
        return out;
    }

    private static JSONObject device(JSONObject db, String did) {
        for (Object o : db.getJSONArray("devices")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("did").equals(did) || d.getString("sn").equals(did)) return d;
        }
        return null;
    }

    private static JSONObject visitor(JSONObject db, long recordId) {
        for (Object o : db.getJSONArray("visitors")) {
            if (((JSONObject) o).getLongValue("recordId") == recordId) return (JSONObject) o;
        }
        return null;
    }
}
