/* Stand-in for the door SDK's (com.oecommunity.core) resident of a house as the approval list gives it. */
package com.oecommunity.core.network.bean;

import org.json.JSONObject;

public class ApprovalBean {
    private String uid;
    private String receipt;
    private int type;
    private String status;
    private String name;
    private String telephone;
    private String idCode;
    private long validTime;
    private String icon;
    private String idPic1;
    private String idPic2;
    private String registered;
    private String vtFirst;

    public static ApprovalBean from(JSONObject o) {
        ApprovalBean a = new ApprovalBean();
        a.uid = o.optString("uid");
        a.receipt = o.optString("receipt", null);
        a.type = o.optInt("type");
        a.status = o.optString("status");
        a.name = o.optString("name", null);
        a.telephone = o.optString("telephone", null);
        a.idCode = o.optString("idCode", null);
        a.validTime = o.optLong("validTime");
        a.icon = o.optString("icon", null);
        a.idPic1 = o.optString("idPic1", null);
        a.idPic2 = o.optString("idPic2", null);
        a.registered = o.optString("registered", null);
        a.vtFirst = o.optString("vtFirst", null);
        return a;
    }

    public String getUid() {
        return uid;
    }

    public String getReceipt() {
        return receipt;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIdCode() {
        return idCode;
    }

    public long getValidTime() {
        return validTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdPic1() {
        return idPic1;
    }

    public String getIdPic2() {
        return idPic2;
    }

    public String getRegistered() {
        return registered;
    }

    public String getVtFirst() {
        return vtFirst;
    }

    public void setVtFirst(String vtFirst) {
        this.vtFirst = vtFirst;
    }
}
