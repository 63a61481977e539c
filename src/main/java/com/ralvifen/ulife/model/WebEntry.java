package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * What a web page asks the app to open: type 1 a page of the app, else params is a URL.
 */
public class WebEntry implements Serializable {
    private int type;
    private String params;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

}
