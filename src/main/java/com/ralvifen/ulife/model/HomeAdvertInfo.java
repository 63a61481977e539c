/*
 * Holds one home banner advert: an id string, a long description, an image path and a target URL,
 * each null until its setter runs.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A banner advert of the home page.
 */
public class HomeAdvertInfo implements Serializable {
    /**
     * advertisingPkno is kept exactly as set, and the setter does no check, so null or empty
     * values are stored too.
     */
    private String advertisingPkno;
    private String longDesc;
    private String imagePath;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
