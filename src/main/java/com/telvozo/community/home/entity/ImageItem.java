/*
 * Serializable entry for one image in a list. It holds the file path, a display time string and a
 * numeric timestamp, plus a selection flag and a header id. The constructor sets the first three,
 * while checked starts false and headerId starts 0 until set.
 */
package com.telvozo.community.home.entity;

import java.io.Serializable;

/**
 * 图片实体类
 */
public class ImageItem implements Serializable {
    public String path;
    /**
     * Text form of the time, kept next to timestamp; nothing here keeps the two in step.
     */
    public String time;
    public long timestamp;
    /**
     * Selection state; a new item always starts unchecked.
     */
    public boolean checked = false;
    /**
     * Not set by the constructor, so every item starts with header id 0 until setHeaderId is
     * called.
     */
    public int headerId;

    public ImageItem(String path, String time, long timestamp) {
        this.path = path;
        this.time = time;
        this.timestamp = timestamp;
    }

    public boolean getChecked() {
        return checked;
    }

    public int getHeaderId() {
        return headerId;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
