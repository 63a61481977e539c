/* Routes of the back-end stand-in for the app's screens A-L (ui.activity A*-L*): the member's houses. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class ScreensALRoutes {
    private ScreensALRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("screens_al.json");
        // each member's bound houses (B1: BindHouseActivity, HouseListActivity)
        JSONObject bindings = state.getJSONObject("bindings");

        // 1010: the houses grouped by city
        server.on("/app/address/bindingListShowWithCity.do", call -> {
            JSONArray houses = housesOf(bindings, call.param("memPk"));
            if (houses == null) return BackEnd.fail(40004, "用户不存在");
            JSONObject byCity = new JSONObject(true);
            for (Object o : houses) {
                JSONObject h = (JSONObject) o;
                JSONArray list = byCity.getJSONArray(h.getString("cityName"));
                if (list == null) byCity.put(h.getString("cityName"), list = new JSONArray());
                list.add(h);
            }
            return BackEnd.ok(new JSONObject(Map.of("addressMap", byCity)));
        });

        // 1013: one house becomes the default, the others not
        server.on("/app/address/updateDefaultBinding.do", call -> {
            JSONObject house = house(bindings, call.param("memPk"), call.param("ownermemPkno"));
            if (house == null) return BackEnd.fail(40005, "房屋不存在");
            for (Object o : housesOf(bindings, call.param("memPk"))) {
                ((JSONObject) o).put("isdefaultFlag", o == house ? "Y" : "N");
            }
            return BackEnd.ok(new JSONObject(Map.of("defaultAddress", house.toJSONString())));
        });

        // 1014: the binding is removed; msgcode 1 done, -1 no such binding
        server.on("/app/address/deleteMemberBinding.do", call -> {
            JSONObject house = house(bindings, call.param("memPk"), call.param("ownermemPkno"));
            if (house != null) housesOf(bindings, call.param("memPk")).remove(house);
            return BackEnd.ok(new JSONObject(Map.of("msg", new JSONObject(Map.of("msgcode", house == null ? -1 : 1)))));
        });
    }

    private static JSONArray housesOf(JSONObject bindings, String memPk) {
        return memPk == null ? null : bindings.getJSONArray(memPk);
    }

    private static JSONObject house(JSONObject bindings, String memPk, String ownermemPkno) {
        JSONArray houses = housesOf(bindings, memPk);
        if (houses == null || ownermemPkno == null) return null;
        for (Object o : houses) {
            if (ownermemPkno.equals(((JSONObject) o).getString("ownermemPkno"))) return (JSONObject) o;
        }
        return null;
    }
}
