/*
 * Holds one message's text fields together with two fastjson JSONObject maps, params and action.
 * This class fixes no keys for either map, so readers look up what they need by key. A map that
 * was never set reads as null.
 */
package com.ralvifen.ulife.model;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;

/**
 * A push message; params and action are JSON objects.
 */
public class PushMessage implements Serializable {
    /**
     * type is a free string; nothing here limits which values it may take.
     */
    private String type;
    private String title;
    private String content;
    private String imageUrl;
    /**
     * Both JSONObject fields are held by reference, so entries added through getParams or
     * getAction later show in this message.
     */
    private JSONObject params;
    private JSONObject action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public JSONObject getAction() {
        return action;
    }

    public void setAction(JSONObject action) {
        this.action = action;
    }

}
