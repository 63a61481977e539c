/* Stand-in for the door SDK's (com.oecommunity.accesscontrol) visitor code of one unit: address, password, issue date (ms) and the hours it is valid. */
package com.oecommunity.accesscontrol.api.bean;

import org.json.JSONObject;

public class DoorVisitor {
    private String address;
    private String pwd;
    private String date;
    private int activeTime;

    public static DoorVisitor from(JSONObject o) {
        DoorVisitor v = new DoorVisitor();
        v.address = o.optString("address");
        v.pwd = o.optString("pwd");
        v.date = o.optString("date");
        v.activeTime = o.optInt("activeTime", 24);
        return v;
    }

    public String getAddress() {
        return address;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDate() {
        return date;
    }

    public int getActiveTime() {
        return activeTime;
    }
}
