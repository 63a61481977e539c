/*
 * Holds the unread notice count as a String, so callers parse it before comparing numbers.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * Unread notice count.
 */
public class NoticeCount implements Serializable {
    private String unread;

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

}
