/* Routes of the back-end stand-in for binding a house (B1: AddBindHouseActivity with its area and
 * building pickers, AddSearchHouseActivity): the cities served with their areas (the regions of
 * wizard.json, the initials of mall.json), the estate's communities of an area, by name and near a
 * place, a community's parts, buildings and houses, and the binding saved into ShellRoutes' bindings,
 * not yet audited. The communities are seeded from house.json. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class HouseRoutes {
    private HouseRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("house.json");
        JSONObject regions = BackEnd.seed("wizard.json");
        JSONObject letters = BackEnd.seed("mall.json").getJSONObject("firstLetters");
        JSONArray communities = state.getJSONArray("communities");

        // 1011: each city with its province and areas
        server.on("/app/address/findAllCities.do", call -> {
            JSONArray cities = new JSONArray();
            for (Object o : regions.getJSONArray("cities")) {
                JSONObject city = (JSONObject) o;
                JSONObject province = WizardRoutes.children(regions.getJSONArray("provinces"), "provincesPkno", city.getString("provincesPkno")).getJSONObject(0);
                JSONArray areas = new JSONArray();
                for (Object a : WizardRoutes.children(regions.getJSONArray("areas"), "cityPkno", city.getString("cityPkno"))) {
                    areas.add(new JSONObject(Map.of("areaPkno", ((JSONObject) a).getString("areaPkno"), "areaName", ((JSONObject) a).getString("area"))));
                }
                JSONObject info = new JSONObject(true);
                info.put("firstLetter", letters.getString(city.getString("cityPkno")));
                info.put("cityName", city.getString("city"));
                info.put("cityPkno", city.getString("cityPkno"));
                info.put("provincePkno", province.getString("provincesPkno"));
                info.put("provinceName", province.getString("provincesName"));
                info.put("areas", areas);
                cities.add(info);
            }
            return BackEnd.ok(new JSONObject(Map.of("cities", cities)));
        });

        // 1018: the communities of an area
        server.on("/app/address/findCommunityByArea.do", call -> {
            JSONArray found = new JSONArray();
            for (Object o : WizardRoutes.children(communities, "areaPkno", String.valueOf(call.param("areaPkno")))) {
                JSONObject c = (JSONObject) o;
                found.add(new JSONObject(Map.of("communityPkno", c.getString("communityPkno"),
                        "communityName", c.getString("communityName"), "firstLetter", c.getString("firstLetter"))));
            }
            return BackEnd.ok(new JSONObject(Map.of("communities", found)));
        });

        // 1228: a community's parts, each with its buildings and their houses
        server.on("/app/address/findPartsAndBuildingsAndHousesByCommunity.do", call -> {
            JSONObject c = community(communities, call.param("communityPkno"));
            if (c == null) return BackEnd.fail(40041, "小区不存在");
            return BackEnd.ok(new JSONObject(Map.of("parts", c.getJSONArray("parts"))));
        });

        // 106: the communities whose name holds the words, with their place
        server.on("/app/address/findCommunityBySearchField.do", call -> {
            String words = call.param("searchField") == null ? "" : call.param("searchField").trim();
            JSONArray found = new JSONArray();
            for (Object o : communities) {
                JSONObject c = (JSONObject) o;
                if (words.isEmpty() || !c.getString("communityName").contains(words)) continue;
                JSONObject detail = place(regions, c.getString("areaPkno"));
                detail.put("communityPkno", c.getString("communityPkno"));
                detail.put("communityName", c.getString("communityName"));
                detail.put("firstLetter", c.getString("firstLetter"));
                detail.put("baseAddress", detail.getString("provinceName") + detail.getString("cityName") + detail.getString("areaName"));
                found.add(detail);
            }
            return BackEnd.ok(new JSONObject(Map.of("communities", found)));
        });

        // 1023: the province, city and area of the community nearest to the place, within nearKm
        server.on("/app/address/matchingAddressByLL.do", call -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(call.param("latitude"));
                lng = Double.parseDouble(call.param("longitude"));
            } catch (RuntimeException e) {
                return BackEnd.fail(40042, "位置不正确");
            }
            JSONObject nearest = null;
            double best = state.getDoubleValue("nearKm");
            for (Object o : communities) {
                JSONObject c = (JSONObject) o;
                double km = 111.2 * Math.hypot(c.getDoubleValue("latitude") - lat,
                        (c.getDoubleValue("longitude") - lng) * Math.cos(Math.toRadians(lat)));
                if (km <= best) {
                    best = km;
                    nearest = c;
                }
            }
            if (nearest == null) return BackEnd.fail(40043, "附近没有服务的小区");
            JSONObject p = place(regions, nearest.getString("areaPkno"));
            JSONObject direction = new JSONObject(true);
            direction.put("provincesPkno", p.getString("provincePkno"));
            direction.put("provincesName", p.getString("provinceName"));
            direction.put("cityPkno", p.getString("cityPkno"));
            direction.put("cityName", p.getString("cityName"));
            direction.put("areaPkno", p.getString("areaPkno"));
            direction.put("areaName", p.getString("areaName"));
            return BackEnd.ok(new JSONObject(Map.of("directionMap", direction)));
        });

        AtomicInteger ids = new AtomicInteger(ShellRoutes.bindings().size());
        // 1012: the member's binding of a house of the directory, waiting for its audit (an owner's
        // by the property, a tenant's or family member's by the owner); one binding a house
        server.on("/app/address/saveOrUpdateBinding.do", call -> {
            String member = call.param("memPk");
            if (AppRoutes.memberByPkno(member) == null) return BackEnd.fail(40004, "用户不存在");
            JSONObject c = community(communities, call.param("communityPkno"));
            JSONObject[] found = c == null ? null : house(c, call.param("partsPkno"), call.param("buildingPkno"), call.param("housePkno"));
            if (found == null) return BackEnd.fail(40005, "房屋不存在");
            String type = call.param("ownerTypeCode");
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return BackEnd.fail(40044, "请选择身份类型");
            String name = call.param("ownerName");
            if (name == null || name.trim().isEmpty()) return BackEnd.fail(40045, "请输入绑定的姓名");
            for (Object o : ShellRoutes.bindingsOf(member)) {
                if (call.param("housePkno").equals(((JSONObject) o).getString("housePkno"))) return BackEnd.fail(40046, "您已绑定该房屋");
            }
            JSONObject p = place(regions, c.getString("areaPkno"));
            JSONObject b = new JSONObject(true);
            b.put("memPk", member);
            b.put("ownermemPkno", String.format("OM%04d", ids.incrementAndGet()));
            b.put("bindName", name.trim());
            b.put("bindPhone", call.param("ownerTel"));
            b.put("ownertypeCode", type);
            b.put("statusCode", "NOTAUDIT");
            b.put("isauditFlag", "N");
            b.put("isdefaultFlag", ShellRoutes.binding(member) == null ? "Y" : "N");
            b.put("cityName", p.getString("cityName"));
            b.put("areaPkno", p.getString("areaPkno"));
            for (String key : new String[]{"communityPkno", "communityName", "communityNumber", "officeHour", "doorSupplier"}) {
                b.put(key, c.getString(key));
            }
            b.put("partsPkno", found[0].getString("partPkno"));
            b.put("partsName", found[0].getString("partName"));
            b.put("buildingPkno", found[1].getString("buildingPkno"));
            b.put("buildingName", found[1].getString("buildingName"));
            b.put("houseNo", found[2].getString("houseNo"));
            b.put("housePkno", found[2].getString("housePkno"));
            b.put("externalHouseId", found[2].getString("housePkno"));
            b.put("houseNumber", found[2].getString("houseNumber"));
            b.put("houseAddress", c.getString("communityName") + found[0].getString("partName")
                    + found[1].getString("buildingName") + found[2].getString("houseNo"));
            ShellRoutes.bindings().add(0, b); // the newest first in the member's houses
            return BackEnd.ok(ShellRoutes.shown(b));
        });
    }

    private static JSONObject community(JSONArray communities, String pkno) {
        for (Object o : communities) {
            if (((JSONObject) o).getString("communityPkno").equals(pkno)) return (JSONObject) o;
        }
        return null;
    }

    /** The part, building and house of a community with those keys, or null. */
    private static JSONObject[] house(JSONObject community, String part, String building, String house) {
        for (Object p : community.getJSONArray("parts")) {
            if (!((JSONObject) p).getString("partPkno").equals(part)) continue;
            for (Object b : ((JSONObject) p).getJSONArray("buildings")) {
                if (!((JSONObject) b).getString("buildingPkno").equals(building)) continue;
                for (Object h : ((JSONObject) b).getJSONArray("houses")) {
                    if (((JSONObject) h).getString("housePkno").equals(house)) return new JSONObject[]{(JSONObject) p, (JSONObject) b, (JSONObject) h};
                }
            }
        }
        return null;
    }

    /** The province, city and area (names and keys) of an area of wizard.json. */
    private static JSONObject place(JSONObject regions, String areaPkno) {
        JSONObject area = WizardRoutes.children(regions.getJSONArray("areas"), "areaPkno", areaPkno).getJSONObject(0);
        JSONObject city = WizardRoutes.children(regions.getJSONArray("cities"), "cityPkno", area.getString("cityPkno")).getJSONObject(0);
        JSONObject province = WizardRoutes.children(regions.getJSONArray("provinces"), "provincesPkno", city.getString("provincesPkno")).getJSONObject(0);
        JSONObject p = new JSONObject(true);
        p.put("provincePkno", province.getString("provincesPkno"));
        p.put("provinceName", province.getString("provincesName"));
        p.put("cityPkno", city.getString("cityPkno"));
        p.put("cityName", city.getString("city"));
        p.put("areaPkno", areaPkno);
        p.put("areaName", area.getString("area"));
        return p;
    }
}
