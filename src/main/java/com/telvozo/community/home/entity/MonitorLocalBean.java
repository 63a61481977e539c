/*
 * Persisted record, through BaseLitePalSupport, that ties a device did to the path of a locally
 * saved cover image.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 保存本地封面图片对应的设备did
 */

public class MonitorLocalBean extends BaseLitePalSupport {

    /**
     * Matches the did field's name, so code querying records by device can use this constant.
     */
    public static String DID = "did";
    /*
    * 标识：设备id
    * */
    public String did;
    /*
    * 本地封面路径
    * */
    public String coverImg;

    public String getCoverImg() {
        return coverImg;
    }

    public String getDid() {
        return did;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
