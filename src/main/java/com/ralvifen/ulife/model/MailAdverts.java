/*
 * Describes one advert by image, link, identifier, long description and click type, all Strings
 * left null until set. Some fields are declared below their accessors, which has no runtime
 * effect.
 */
package com.ralvifen.ulife.model;

public class MailAdverts {
    private String img;
    private String url;
    private String advertisingPkno;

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

    private String longDesc;

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    /**
     * Text only; what a click does is decided by the code that reads this value.
     */
    private String clickType;


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
