/* Routes of the back-end stand-in for the D-Power and community intercom servers. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The D-Power cloud as the app reaches it (ulife http/HttpHumanAccess, paths
 * /app/sidewalk/app2saas/...): a house's door stations and public cameras, a camera's stream
 * address, opening a door, the door station behind a SIP caller, and the house's call records
 * (with the door stations' logs of their calls). State (seeded from intercom.json) is kept in
 * memory: a door opened is logged in "unlocks".
 */
final class IntercomRoutes {
    private IntercomRoutes() {
    }

    static final String BASE = "/app/sidewalk/app2saas";

    /** Door types the cloud knows: 10 opens a door, 11 is an elevator's (lift controllers only). */
    static final String OPEN_DOOR = "10";
    static final String OPEN_ELEVATOR = "11";

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("intercom.json");
        JSONArray doors = state.getJSONArray("doors");
        JSONArray ipcs = state.getJSONArray("ipcs");
        JSONArray records = state.getJSONArray("records");
        JSONArray unlocks = new JSONArray();
        state.put("unlocks", unlocks);

        server.on(BASE + "/open/devices", call -> {
            String house = call.param("houseId");
            if (empty(house) || empty(call.param("memberPkno"))) return BackEnd.fail(0, "参数错误");
            JSONObject data = new JSONObject(true);
            data.put("devices", ofHouse(doors, house));
            return BackEnd.ok(data);
        });

        server.on(BASE + "/monitor/ipcs", call -> {
            String house = call.param("houseId");
            if (empty(house) || empty(call.param("memberPkno"))) return BackEnd.fail(0, "参数错误");
            JSONArray list = new JSONArray();
            for (Object o : ofHouse(ipcs, house)) {
                JSONObject ipc = (JSONObject) ((JSONObject) o).clone();
                ipc.remove("pullUrl");
                list.add(ipc);
            }
            JSONObject data = new JSONObject(true);
            data.put("devices", list);
            return BackEnd.ok(data);
        });

        server.on(BASE + "/monitor/cymeTix", call -> {
            JSONObject ipc = find(ofHouse(ipcs, call.param("houseId")), "iotDeviceId", call.param("iotDeviceId"));
            if (ipc == null || !ipc.getString("iotProjectId").equals(call.param("iotProjectId"))) {
                return BackEnd.fail(404, "监控设备不存在");
            }
            if (ipc.getIntValue("deviceStatus") != 1) return BackEnd.fail(0, "监控设备离线");
            JSONObject sdk = new JSONObject(true);
            sdk.put("pullUrl", ipc.getString("pullUrl"));
            sdk.put("expireSec", 300);
            JSONObject data = new JSONObject(true);
            data.put("sdkParam", sdk);
            return BackEnd.ok(data);
        });

        server.on(BASE + "/open", call -> {
            String type = call.param("type");
            JSONObject door = find(ofHouse(doors, call.param("houseId")), "deviceId", call.param("iotDeviceId"));
            if (door == null) return BackEnd.fail(404, "设备不存在");
            if (OPEN_ELEVATOR.equals(type)) return BackEnd.fail(0, "该设备不是电梯，无法开启");
            if (!OPEN_DOOR.equals(type)) return BackEnd.fail(0, "开门类型错误");
            if (door.getIntValue("deviceStatus") != 1) return BackEnd.fail(0, "设备离线，开门失败");
            JSONObject unlock = new JSONObject(true);
            unlock.put("deviceId", door.getString("deviceId"));
            unlock.put("memberPkno", call.param("memberPkno"));
            unlock.put("time", now());
            unlocks.add(unlock);
            return BackEnd.ok(unlock);
        });

        server.on(BASE + "/getSipCallerDevice", call -> {
            JSONObject door = find(ofHouse(doors, call.param("houseId")), "sipAccount", call.param("sipAccount"));
            if (door == null) return BackEnd.fail(404, "未找到呼叫设备");
            JSONObject data = new JSONObject(true);
            data.put("sdkParam", door);
            return BackEnd.ok(data);
        });

        // the door station's side: its log of a call to the house's phone (when it was placed,
        // answered, ended) becomes a record; the door counts as opened when the app opened it
        // during the call
        server.on("/app/sidewalk/door/callLog", call -> {
            JSONObject door = find(doors, "sipAccount", call.param("sipAccount"));
            long start;
            long answer;
            long end;
            try {
                start = Long.parseLong(call.param("start"));
                answer = Long.parseLong(call.param("answer"));
                end = Long.parseLong(call.param("end"));
            } catch (NumberFormatException e) {
                return BackEnd.fail(0, "参数错误");
            }
            if (door == null) return BackEnd.fail(404, "设备不存在");
            if (end < start) return BackEnd.fail(0, "通话未结束");
            boolean open = false;
            for (Object o : unlocks) {
                JSONObject u = (JSONObject) o;
                String at = u.getString("time");
                open |= u.getString("deviceId").equals(door.getString("deviceId"))
                        && at.compareTo(format(start)) >= 0 && at.compareTo(format(end)) <= 0;
            }
            JSONObject record = new JSONObject(true);
            record.put("houseId", door.getString("houseId"));
            record.put("deviceName", door.getString("deviceName"));
            record.put("pic", "");
            record.put("status", answer > 0 ? 1 : 0);
            record.put("date", format(start));
            record.put("duration", answer > 0 ? (end - answer) / 1000 : 0);
            record.put("open", open);
            records.add(0, record);
            return BackEnd.ok(null);
        });

        server.on(BASE + "/call/records", call -> {
            int page;
            int count;
            try {
                page = Integer.parseInt(call.param("page"));
                count = Integer.parseInt(call.param("count"));
            } catch (NumberFormatException e) {
                return BackEnd.fail(0, "分页参数错误");
            }
            if (page < 1 || count < 1) return BackEnd.fail(0, "分页参数错误");
            JSONArray mine = ofHouse(records, call.param("houseId"));
            mine.sort((a, b) -> ((JSONObject) b).getString("date").compareTo(((JSONObject) a).getString("date")));
            JSONArray pageList = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(mine.size(), page * count); i++) pageList.add(mine.get(i));
            JSONObject data = new JSONObject(true);
            data.put("records", pageList);
            data.put("total", mine.size());
            return BackEnd.ok(data);
        });
    }

    /** The house's entries (without the houseId field). */
    private static JSONArray ofHouse(JSONArray all, String houseId) {
        JSONArray out = new JSONArray();
        for (Object o : all) {
            JSONObject e = (JSONObject) o;
            if (e.getString("houseId").equals(houseId)) {
                JSONObject copy = (JSONObject) e.clone();
                copy.remove("houseId");
                out.add(copy);
            }
        }
        return out;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            JSONObject e = (JSONObject) o;
            if (value != null && value.equals(e.getString(key))) return e;
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
