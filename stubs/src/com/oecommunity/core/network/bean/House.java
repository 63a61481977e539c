/* Stand-in for the door SDK's (com.oecommunity.core) bound house (unit, building, room, the user's role and state). */
package com.oecommunity.core.network.bean;

import org.json.JSONObject;

import java.io.Serializable;

public class House implements Serializable {
    private String uid;
    private String bid;
    private String rid;
    private String unit_name;
    private String building_name;
    private String room_name;
    private String address;
    private String name;
    private Integer type;
    private int status;
    private Integer housCertificationNum;

    public static House from(JSONObject o) {
        House h = new House();
        h.uid = o.optString("uid");
        h.bid = o.optString("bid");
        h.rid = o.optString("rid");
        h.unit_name = o.optString("unit_name");
        h.building_name = o.optString("building_name");
        h.room_name = o.optString("room_name");
        h.address = o.optString("address");
        h.name = o.optString("name", null);
        h.type = o.optInt("type");
        h.status = o.optInt("status");
        h.housCertificationNum = o.has("housCertificationNum") ? o.optInt("housCertificationNum") : null;
        return h;
    }

    public String getUid() {
        return uid;
    }

    public String getBid() {
        return bid;
    }

    public String getRid() {
        return rid;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public Integer getHousCertificationNum() {
        return housCertificationNum;
    }
}
