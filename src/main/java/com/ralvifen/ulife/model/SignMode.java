/*
 * Holds the authorisation choice for one contract: an id, an authoriztionMode code, an
 * authorizeUrl, and an int status that reads 0 until set. The class only stores these values. No
 * branching on the mode happens here, so choosing between the code and the URL is left to whoever
 * reads them.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * How a contract is authorised: authoriztionMode "AM00" by SMS code, else by authorizeUrl.
 */
public class SignMode implements Serializable {
    private String id;
    private String authoriztionMode;
    private String authorizeUrl;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthoriztionMode() {
        return authoriztionMode;
    }

    public void setAuthoriztionMode(String authoriztionMode) {
        this.authoriztionMode = authoriztionMode;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
