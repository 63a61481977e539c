/*
 * Holds four strings for a SIP account: account, password, host and port. Each stays null until
 * set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * SIP account of the intercom (port as a String).
 */
public class SipParam implements Serializable {
    private String account;
    private String password;
    private String host;
    /**
     * port is a String, not an int, so a caller must parse it before using it as a port number.
     * This class does no parsing.
     */
    private String port;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

}
