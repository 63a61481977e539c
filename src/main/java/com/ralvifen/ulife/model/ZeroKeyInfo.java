/*
 * Serializable holder for the door SDK's key and secret strings plus the list of community
 * identifiers they apply to.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * Key, secret and communities of the Zero (OE) door SDK.
 */
public class ZeroKeyInfo implements Serializable {
    private String key;
    private String secret;
    private List<String> communities;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up here; null
     * until set.
     */
    public List<String> getCommunities() {
        return communities;
    }

    public void setCommunities(List<String> communities) {
        this.communities = communities;
    }

}
