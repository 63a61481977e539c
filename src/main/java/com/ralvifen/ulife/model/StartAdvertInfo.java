/*
 * Holds two strings, an image location and a link target, each null until set. Nothing here checks
 * that either one is a valid address.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * The launch advert: its image and link.
 */
public class StartAdvertInfo implements Serializable {
    private String img;
    private String url;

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
