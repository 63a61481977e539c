package com.talleno.cchenglib;

/**
 * A resident a talkback call can be transferred to: name, phone number, and 1 when online.
 */
public class TransferUserInfo {
    private String name;
    private String phoneNum;
    private int online;

    public TransferUserInfo(String name, String phoneNum, int online) {
        this.name = name;
        this.phoneNum = phoneNum;
        this.online = online;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int isOnline() {
        return online;
    }
}
