/*
 * Holds one advert's key, long description, image path, full image URL and link URL as plain
 * fields with getters and setters. Being Serializable lets an instance travel as a Java-serialized
 * value, which Intent extras and Bundles accept.
 */
package com.ralvifen.ulife.advert;

import java.io.Serializable;

/**
 * An advert of an advert slot: its image, link and name.
 */
public class Advert implements Serializable {
    private String advertisingPkno;
    private String longDesc;
    private String imagePath;
    /**
     * imagePath and completeImgUrl are stored separately, and nothing here derives one from the
     * other.
     */
    private String completeImgUrl;
    private String url;

    public String getAdvertisingPkno() {
        return advertisingPkno;
    }

    public void setAdvertisingPkno(String advertisingPkno) {
        this.advertisingPkno = advertisingPkno;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCompleteImgUrl() {
        return completeImgUrl;
    }

    public void setCompleteImgUrl(String completeImgUrl) {
        this.completeImgUrl = completeImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
