/*
 * Groups the four string parameters of a remote opening request; all start as null and are set
 * only through the public fields or the setters.
 */
package com.telvozo.community.home.entity;

/**
 * 远程开门接口的请求参数
 */
public class RemoteOpeningRequestParam {

    /**
     * No setter checks its argument, so null or empty strings are stored unchanged.
     */
    public String  authorizedId;           // 被授权人id
    public String  did;                    // 门口机设备id
    public String  houseCallNo;            // 住宅号
    public String  neighNo;                // 小区号

    public String getAuthorizedId() {
        return authorizedId;
    }

    public String getDid() {
        return did;
    }

    public String getHouseCallNo() {
        return houseCallNo;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public void setAuthorizedId(String authorizedId) {
        this.authorizedId = authorizedId;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHouseCallNo(String houseCallNo) {
        this.houseCallNo = houseCallNo;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }
}
